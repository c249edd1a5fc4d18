/*
 * Binds the layout_conversation layout: a LinearLayout root containing a LinearLayout, a ListView
 * and a ProgressBar. inflate creates the tree and passes it to bind. bind checks each child by ID
 * and packs them into one immutable binding. Callers reach the list, the progress bar and the
 * inner container through the public fields.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike contentLayout in LayoutCallRequesterBinding, this is a child found by ID, separate from
   * the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ListView conversationListView;

  @NonNull
  public final ProgressBar loading;

  private LayoutConversationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ListView conversationListView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.content = content;
    this.conversationListView = conversationListView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root. The parent, if any, only
    // shapes its layout params until addView runs.
    View root = inflater.inflate(R.layout.layout_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run content, then conversationListView, then loading. id is updated before
      // each one so that it names the first view not found.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.conversationListView;
      ListView conversationListView = ViewBindings.findChildViewById(rootView, id);
      if (conversationListView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a LinearLayout.
      return new LayoutConversationBinding((LinearLayout) rootView, content, conversationListView,
          loading);
    }
    // Reached only through a break; getResourceName turns the stored id into its package:id/name
    // form for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
