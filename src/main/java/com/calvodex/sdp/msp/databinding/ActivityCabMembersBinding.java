/*
 * Gives typed access to the views of the activity_cab_members layout: a floating action button, an
 * included empty-state section and a list under a RelativeLayout root. inflate builds the tree and
 * passes its root to bind, which resolves each child by id in order and hands them to the private
 * constructor. getRoot returns the root, and every field is final and non-null once built.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.sdp.msp.R;

public final class ActivityCabMembersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton changeAction;

  /**
   * A binding over the included empty-state layout, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayout;

  @NonNull
  public final RecyclerView recyclerListView;

  private ActivityCabMembersBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton changeAction,
      @NonNull LayoutEmptyViewBinding emptyViewLayout, @NonNull RecyclerView recyclerListView) {
    this.rootView = rootView;
    this.changeAction = changeAction;
    this.emptyViewLayout = emptyViewLayout;
    this.recyclerListView = recyclerListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCabMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCabMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; a true attachToParent needs a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_cab_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCabMembersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out to the throw, so ids after it go unchecked.
    missingId: {
      id = R.id.change_action;
      FloatingActionButton changeAction = ViewBindings.findChildViewById(rootView, id);
      if (changeAction == null) {
        break missingId;
      }

      id = R.id.empty_view_layout;
      // Fetched as a plain View and bound only after the null check, so a missing include is
      // reported under this id.
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyViewLayout = LayoutEmptyViewBinding.bind(emptyViewLayout);

      id = R.id.recycler_list_view;
      RecyclerView recyclerListView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListView == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a RelativeLayout.
      return new ActivityCabMembersBinding((RelativeLayout) rootView, changeAction,
          binding_emptyViewLayout, recyclerListView);
    }
    // Turns the failing numeric id into its resource name for the message, for example ending in
    // id/recycler_list_view when only the list was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
