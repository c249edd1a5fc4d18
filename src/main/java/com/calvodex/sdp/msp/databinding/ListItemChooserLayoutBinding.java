/*
 * Binds one list_item_chooser_layout row under a LinearLayout root, exposing five RobotoTextView
 * and two ImageView children. The inflate overloads create the view tree and pass it to bind,
 * which resolves all seven ids one after another. Only then does it build the binding, whose
 * fields are final, so every public field stays non-null for the life of the object. A missing
 * child stops the lookups at that point and becomes a NullPointerException naming its resource.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemChooserLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView costTextView;

  /**
   * Held as a RobotoTextView, the type bind expects for the header_layout child.
   */
  @NonNull
  public final RobotoTextView headerLayout;

  @NonNull
  public final RobotoTextView listItemTextView;

  @NonNull
  public final ImageView resourceImageView;

  @NonNull
  public final ImageView selectedItemImageView;

  @NonNull
  public final RobotoTextView titleView;

  @NonNull
  public final RobotoTextView viewDetailsTextView;

  /**
   * Private so that every instance comes through bind with all seven views checked.
   */
  private ListItemChooserLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView costTextView, @NonNull RobotoTextView headerLayout,
      @NonNull RobotoTextView listItemTextView, @NonNull ImageView resourceImageView,
      @NonNull ImageView selectedItemImageView, @NonNull RobotoTextView titleView,
      @NonNull RobotoTextView viewDetailsTextView) {
    this.rootView = rootView;
    this.costTextView = costTextView;
    this.headerLayout = headerLayout;
    this.listItemTextView = listItemTextView;
    this.resourceImageView = resourceImageView;
    this.selectedItemImageView = selectedItemImageView;
    this.titleView = titleView;
    this.viewDetailsTextView = viewDetailsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChooserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller then places getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChooserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The branch below attaches only when asked, and
    // parent.addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chooser_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChooserLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // The order here fixes which id is reported when several are missing. For example, with
    // cost_text_view and title_view both absent, only cost_text_view, the first checked, is named.
    missingId: {
      id = R.id.cost_text_view;
      RobotoTextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RobotoTextView headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list_item_text_view;
      RobotoTextView listItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (listItemTextView == null) {
        break missingId;
      }

      id = R.id.resource_image_view;
      ImageView resourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (resourceImageView == null) {
        break missingId;
      }

      id = R.id.selected_item_image_view;
      ImageView selectedItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemImageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      RobotoTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_details_text_view;
      RobotoTextView viewDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsTextView == null) {
        break missingId;
      }

      // Reached only after the seventh lookup succeeds. It casts the root to LinearLayout, so a
      // root of another class fails with ClassCastException.
      return new ListItemChooserLayoutBinding((LinearLayout) rootView, costTextView, headerLayout,
          listItemTextView, resourceImageView, selectedItemImageView, titleView,
          viewDetailsTextView);
    }
    // getResourceName turns the saved int id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
