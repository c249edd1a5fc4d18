/*
 * Binds the layout_request_conversations layout, whose root is a SwipeRefreshLayout holding a
 * ProgressBar and a RecyclerView. Both inflate overloads end in bind. bind treats the root itself
 * as parentLayout and looks up the other two children by ID, throwing on the first one that is
 * missing. getRoot() and parentLayout return the same object.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutRequestConversationsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout parentLayout;

  @NonNull
  public final ProgressBar reqConversationLoader;

  @NonNull
  public final RecyclerView rvConversationList;

  private LayoutRequestConversationsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout parentLayout, @NonNull ProgressBar reqConversationLoader,
      @NonNull RecyclerView rvConversationList) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.reqConversationLoader = reqConversationLoader;
    this.rvConversationList = rvConversationList;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is this layout's root, which bind then
    // casts to SwipeRefreshLayout.
    View root = inflater.inflate(R.layout.layout_request_conversations, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestConversationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails at once with
      // ClassCastException and not with the missing-view message. id needs no value yet because no
      // break can happen before the first assignment.
      SwipeRefreshLayout parentLayout = (SwipeRefreshLayout) rootView;

      id = R.id.req_conversation_loader;
      ProgressBar reqConversationLoader = ViewBindings.findChildViewById(rootView, id);
      if (reqConversationLoader == null) {
        break missingId;
      }

      id = R.id.rv_conversation_list;
      RecyclerView rvConversationList = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationList == null) {
        break missingId;
      }

      return new LayoutRequestConversationsBinding((SwipeRefreshLayout) rootView, parentLayout,
          reqConversationLoader, rvConversationList);
    }
    // id is req_conversation_loader or rv_conversation_list, whichever was searched first without
    // being found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
