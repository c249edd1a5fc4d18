/*
 * Wraps the list_item_work_log layout in an object that holds typed references to its LinearLayout
 * root and six required child views. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id and either constructs the holder or throws, naming the
 * first id it could not find. Every reference is final and set only through the private
 * constructor, so bind is the only way to obtain an instance.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemWorkLogBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RobotoTextView delete;

  @NonNull
  public final RobotoTextView entryTime;

  @NonNull
  public final RobotoTextView ownerName;

  @NonNull
  public final RobotoTextView workAmount;

  @NonNull
  public final RobotoTextView workTime;

  private ListItemWorkLogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull RobotoTextView delete,
      @NonNull RobotoTextView entryTime, @NonNull RobotoTextView ownerName,
      @NonNull RobotoTextView workAmount, @NonNull RobotoTextView workTime) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.delete = delete;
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
  public static ListItemWorkLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row: no parent and no attachment, so the caller must add the root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot and attaches manually below. The parent is still handed
    // over so the inflater can create layout params for the root from it.
    View root = inflater.inflate(R.layout.list_item_work_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the returned root whether or not it was just added to the parent.
    return bind(root);
  }

  @NonNull
  public static ListItemWorkLogBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed. The block can only be left by return or break.
    missingId: {
      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      RobotoTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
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

      // The children were found beneath rootView, which itself must be a LinearLayout for this
      // cast to succeed.
      return new ListItemWorkLogBinding((LinearLayout) rootView, containerLayout, delete,
          entryTime, ownerName, workAmount, workTime);
    }
    // Reached only through a break. For example, a missing work_time view is reported as
    // com.calvodex.sdp.msp:id/work_time, because getResourceName expands the int id into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
