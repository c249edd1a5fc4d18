/*
 * Binds the task_time_layout layout. inflate builds the tree from R.layout.task_time_layout, and
 * bind finds 12 required views under the LinearLayout root and passes them to the private
 * constructor. Eight of them are RobotoTextView, three are RobotoEditText and one is a
 * TextInputLayout, all exposed as public final fields. An instance exists only when every lookup
 * succeeded; otherwise bind throws, naming the first absent ID.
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

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class TaskTimeLayoutBinding implements ViewBinding {
  /**
   * The layout's top view, which bind receives and casts. It is private and reached only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView taskActualEndDate;

  @NonNull
  public final RobotoTextView taskActualEndTime;

  @NonNull
  public final RobotoTextView taskActualStartDate;

  @NonNull
  public final RobotoTextView taskActualStartTime;

  /**
   * taskDaysView, taskHrsView and taskMinsView are typed RobotoEditText, so bind requires those
   * IDs to resolve to that class or a subclass.
   */
  @NonNull
  public final RobotoEditText taskDaysView;

  @NonNull
  public final RobotoEditText taskHrsView;

  @NonNull
  public final RobotoEditText taskMinsView;

  @NonNull
  public final RobotoTextView taskScheduledEndDate;

  @NonNull
  public final RobotoTextView taskScheduledEndTime;

  @NonNull
  public final RobotoTextView taskScheduledStartDate;

  @NonNull
  public final RobotoTextView taskScheduledStartTime;

  @NonNull
  public final TextInputLayout taskTitleFloatingLabel;

  /**
   * The parameter order must match bind's final call. Eight RobotoTextView parameters share one
   * type, so reordering one side without the other compiles but assigns the wrong views.
   */
  private TaskTimeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView taskActualEndDate, @NonNull RobotoTextView taskActualEndTime,
      @NonNull RobotoTextView taskActualStartDate,
      @NonNull RobotoTextView taskActualStartTime, @NonNull RobotoEditText taskDaysView,
      @NonNull RobotoEditText taskHrsView, @NonNull RobotoEditText taskMinsView,
      @NonNull RobotoTextView taskScheduledEndDate,
      @NonNull RobotoTextView taskScheduledEndTime,
      @NonNull RobotoTextView taskScheduledStartDate,
      @NonNull RobotoTextView taskScheduledStartTime,
      @NonNull TextInputLayout taskTitleFloatingLabel) {
    this.rootView = rootView;
    this.taskActualEndDate = taskActualEndDate;
    this.taskActualEndTime = taskActualEndTime;
    this.taskActualStartDate = taskActualStartDate;
    this.taskActualStartTime = taskActualStartTime;
    this.taskDaysView = taskDaysView;
    this.taskHrsView = taskHrsView;
    this.taskMinsView = taskMinsView;
    this.taskScheduledEndDate = taskScheduledEndDate;
    this.taskScheduledEndTime = taskScheduledEndTime;
    this.taskScheduledStartDate = taskScheduledStartDate;
    this.taskScheduledStartTime = taskScheduledStartTime;
    this.taskTitleFloatingLabel = taskTitleFloatingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a tree with no parent, so the root's XML layout params are not applied against any
    // container and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than parent. The
    // addView below then attaches it when requested, and fails with a NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.task_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If task_actual_end_date, the first ID checked, is absent, that is the ID reported even when
   * later views are missing too.
   */
  @NonNull
  public static TaskTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks out of this block on null. Because the success path returns from inside,
    // the code after the block runs only for a missing view.
    missingId: {
      id = R.id.task_actual_end_date;
      RobotoTextView taskActualEndDate = ViewBindings.findChildViewById(rootView, id);
      if (taskActualEndDate == null) {
        break missingId;
      }

      id = R.id.task_actual_end_time;
      RobotoTextView taskActualEndTime = ViewBindings.findChildViewById(rootView, id);
      if (taskActualEndTime == null) {
        break missingId;
      }

      id = R.id.task_actual_start_date;
      RobotoTextView taskActualStartDate = ViewBindings.findChildViewById(rootView, id);
      if (taskActualStartDate == null) {
        break missingId;
      }

      id = R.id.task_actual_start_time;
      RobotoTextView taskActualStartTime = ViewBindings.findChildViewById(rootView, id);
      if (taskActualStartTime == null) {
        break missingId;
      }

      id = R.id.task_days_view;
      RobotoEditText taskDaysView = ViewBindings.findChildViewById(rootView, id);
      if (taskDaysView == null) {
        break missingId;
      }

      id = R.id.task_hrs_view;
      RobotoEditText taskHrsView = ViewBindings.findChildViewById(rootView, id);
      if (taskHrsView == null) {
        break missingId;
      }

      id = R.id.task_mins_view;
      RobotoEditText taskMinsView = ViewBindings.findChildViewById(rootView, id);
      if (taskMinsView == null) {
        break missingId;
      }

      id = R.id.task_scheduled_end_date;
      RobotoTextView taskScheduledEndDate = ViewBindings.findChildViewById(rootView, id);
      if (taskScheduledEndDate == null) {
        break missingId;
      }

      id = R.id.task_scheduled_end_time;
      RobotoTextView taskScheduledEndTime = ViewBindings.findChildViewById(rootView, id);
      if (taskScheduledEndTime == null) {
        break missingId;
      }

      id = R.id.task_scheduled_start_date;
      RobotoTextView taskScheduledStartDate = ViewBindings.findChildViewById(rootView, id);
      if (taskScheduledStartDate == null) {
        break missingId;
      }

      id = R.id.task_scheduled_start_time;
      RobotoTextView taskScheduledStartTime = ViewBindings.findChildViewById(rootView, id);
      if (taskScheduledStartTime == null) {
        break missingId;
      }

      // Last lookup. Passing it means all 12 views exist, and construction below can fail only on
      // the LinearLayout cast.
      id = R.id.task_title_floating_label;
      TextInputLayout taskTitleFloatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleFloatingLabel == null) {
        break missingId;
      }

      return new TaskTimeLayoutBinding((LinearLayout) rootView, taskActualEndDate,
          taskActualEndTime, taskActualStartDate, taskActualStartTime, taskDaysView, taskHrsView,
          taskMinsView, taskScheduledEndDate, taskScheduledEndTime, taskScheduledStartDate,
          taskScheduledStartTime, taskTitleFloatingLabel);
    }
    // id still holds the ID whose lookup failed. For example, if only task_hrs_view is missing,
    // the message names com.calvodex.sdp.msp:id/task_hrs_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
