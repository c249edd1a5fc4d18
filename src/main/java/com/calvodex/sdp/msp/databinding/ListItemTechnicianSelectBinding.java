/*
 * Binds list_item_technician_select: a FrameLayout root holding a tick ImageView and a
 * RobotoTextView held in the field sites. The inflate overloads inflate the layout and hand the
 * root to bind, which finds ic_tick then sites by id and constructs the binding only if both are
 * present; otherwise it throws a NullPointerException with the missing view's resource name.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemTechnicianSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icTick;

  @NonNull
  public final RobotoTextView sites;

  private ListItemTechnicianSelectBinding(@NonNull FrameLayout rootView, @NonNull ImageView icTick,
      @NonNull RobotoTextView sites) {
    this.rootView = rootView;
    this.icTick = icTick;
    this.sites = sites;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTechnicianSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTechnicianSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; the view is added
    // afterwards when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_technician_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTechnicianSelectBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // ic_tick is looked up first, so if both views are absent only ic_tick appears in the error.
      id = R.id.ic_tick;
      ImageView icTick = ViewBindings.findChildViewById(rootView, id);
      if (icTick == null) {
        break missingId;
      }

      id = R.id.sites;
      RobotoTextView sites = ViewBindings.findChildViewById(rootView, id);
      if (sites == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new ListItemTechnicianSelectBinding((FrameLayout) rootView, icTick, sites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
