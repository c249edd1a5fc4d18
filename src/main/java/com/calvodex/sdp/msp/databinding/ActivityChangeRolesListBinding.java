/*
 * Wraps the activity_change_roles_list layout, whose root is a RelativeLayout, in a binding that
 * exposes a RecyclerView and a nested binding for the included empty-view layout. inflate inflates
 * the layout and passes the result to bind. bind looks up both children by id and throws a
 * NullPointerException naming the first one it cannot find.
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

import com.calvodex.sdp.msp.R;

public final class ActivityChangeRolesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayout;

  @NonNull
  public final RecyclerView recyclerListView;

  private ActivityChangeRolesListBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyViewLayout,
      @NonNull RecyclerView recyclerListView) {
    this.rootView = rootView;
    this.emptyViewLayout = emptyViewLayout;
    this.recyclerListView = recyclerListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeRolesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeRolesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here; the root is attached by the addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_roles_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeRolesListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // empty_view_layout is checked before recycler_list_view, so if both are missing only
    // empty_view_layout appears in the error.
    missingId: {
      id = R.id.empty_view_layout;
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // The included layout is bound at once, so a failure inside it surfaces before
      // recycler_list_view is looked up.
      LayoutEmptyViewBinding binding_emptyViewLayout = LayoutEmptyViewBinding.bind(emptyViewLayout);

      id = R.id.recycler_list_view;
      RecyclerView recyclerListView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityChangeRolesListBinding((RelativeLayout) rootView, binding_emptyViewLayout,
          recyclerListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
