/*
 * Wraps the list_item_worklog_v3 layout in an object holding its LinearLayout root plus one
 * container, two image views and four text views, all required. The inflate overloads create the
 * tree and delegate to bind. bind resolves every child by id in a fixed order and throws at the
 * first one it cannot find. Callers reach the rows' edit and delete image views through the public
 * final fields, and the root through getRoot.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemWorklogV3Binding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final AppCompatImageView deleteWlog;

  @NonNull
  public final AppCompatImageView editWlog;

  @NonNull
  public final RobotoTextView entryTime;

  @NonNull
  public final RobotoTextView ownerName;

  @NonNull
  public final RobotoTextView workAmount;

  @NonNull
  public final RobotoTextView workTime;

  private ListItemWorklogV3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull AppCompatImageView deleteWlog,
      @NonNull AppCompatImageView editWlog, @NonNull RobotoTextView entryTime,
      @NonNull RobotoTextView ownerName, @NonNull RobotoTextView workAmount,
      @NonNull RobotoTextView workTime) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.deleteWlog = deleteWlog;
    this.editWlog = editWlog;
    this.entryTime = entryTime;
    this.ownerName = ownerName;
    this.workAmount = workAmount;
    this.workTime = workTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorklogV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorklogV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; attachment happens below only when asked. When
    // attachToParent is true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.list_item_worklog_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorklogV3Binding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its id.
    int id;
    // Lookups run in written order, so when several views are absent only the first is reported.
    // If both edit_wlog and entry_time are missing, the message names edit_wlog.
    missingId: {
      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.delete_wlog;
      AppCompatImageView deleteWlog = ViewBindings.findChildViewById(rootView, id);
      if (deleteWlog == null) {
        break missingId;
      }

      id = R.id.edit_wlog;
      AppCompatImageView editWlog = ViewBindings.findChildViewById(rootView, id);
      if (editWlog == null) {
        break missingId;
      }

      id = R.id.entry_time;
      RobotoTextView entryTime = ViewBindings.findChildViewById(rootView, id);
      if (entryTime == null) {
        break missingId;
      }

      id = R.id.owner_name;
      RobotoTextView ownerName = ViewBindings.findChildViewById(rootView, id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.work_amount;
      RobotoTextView workAmount = ViewBindings.findChildViewById(rootView, id);
      if (workAmount == null) {
        break missingId;
      }

      id = R.id.work_time;
      RobotoTextView workTime = ViewBindings.findChildViewById(rootView, id);
      if (workTime == null) {
        break missingId;
      }

      // Returned only when all seven lookups succeeded, so none of the public fields is ever null.
      return new ListItemWorklogV3Binding((LinearLayout) rootView, containerLayout, deleteWlog,
          editWlog, entryTime, ownerName, workAmount, workTime);
    }
    // id still holds the value assigned just before the failing lookup, which is why each step
    // sets id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
