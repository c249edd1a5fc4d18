/*
 * Binds the draggable filter row layout, exposing its drag handle, name text, tick image and the
 * LinearLayout root, which is also held as parentLayout. inflate creates the row and delegates to
 * bind. bind looks up drag_handle, filterName and tick in order and throws a NullPointerException
 * naming the first missing one.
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

public final class ListItemFilterDragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final RobotoTextView filterName;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ImageView tick;

  private ListItemFilterDragBinding(@NonNull LinearLayout rootView, @NonNull ImageView dragHandle,
      @NonNull RobotoTextView filterName, @NonNull LinearLayout parentLayout,
      @NonNull ImageView tick) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.filterName = filterName;
    this.parentLayout = parentLayout;
    this.tick = tick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back as the view to bind; attachToParent then adds it
    // exactly once.
    View root = inflater.inflate(R.layout.list_item_filter_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterDragBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, with the root cast between them: a missing drag_handle or
    // filterName is reported before a wrong root type would raise ClassCastException.
    missingId: {
      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.filterName;
      RobotoTextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      // parentLayout is the root itself, so it is cast rather than searched for among children.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      return new ListItemFilterDragBinding((LinearLayout) rootView, dragHandle, filterName,
          parentLayout, tick);
    }
    // For a layout without tick, the two earlier lookups succeed and the message names the tick
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
