/*
 * Exposes the views of the activity_conversation layout: a Toolbar, plus two nested bindings for
 * included layouts, one for an empty view and one for request conversations. Both inflate
 * overloads end in bind. bind resolves the children in a fixed order under the CoordinatorLayout
 * root and throws a NullPointerException naming the first missing id. Each nested binding is
 * created as soon as its included view is found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LayoutEmptyViewBinding layoutEmptyView;

  @NonNull
  public final LayoutRequestConversationsBinding layoutRequestConversations;

  @NonNull
  public final Toolbar toolbar;

  private ActivityConversationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutEmptyViewBinding layoutEmptyView,
      @NonNull LayoutRequestConversationsBinding layoutRequestConversations,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutEmptyView = layoutEmptyView;
    this.layoutRequestConversations = layoutRequestConversations;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run as layout_empty_view, layout_request_conversations, toolbar, and id is
    // overwritten before each one, so the message after this block names the first of these found
    // missing.
    missingId: {
      id = R.id.layout_empty_view;
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_layoutEmptyView = LayoutEmptyViewBinding.bind(layoutEmptyView);

      id = R.id.layout_request_conversations;
      View layoutRequestConversations = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequestConversations == null) {
        break missingId;
      }
      // Reached only after the empty-view layout was found and bound, so a problem there is
      // reported first.
      LayoutRequestConversationsBinding binding_layoutRequestConversations = LayoutRequestConversationsBinding.bind(layoutRequestConversations);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityConversationBinding((CoordinatorLayout) rootView,
          binding_layoutEmptyView, binding_layoutRequestConversations, toolbar);
    }
    // For example, a missing toolbar yields a message ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
