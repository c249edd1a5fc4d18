/*
 * Wraps an inflated add-tasks form whose root is a ScrollView and exposes thirty-six descendant
 * views as typed final fields: text views, edit texts, layouts and progress bars. Both inflate
 * overloads end in bind, which resolves each id in alphabetical order and either builds the
 * binding or throws on the first missing view. The root is not cast until every lookup has
 * succeeded, so a wrong root type is reported only after all children are found. Once built, an
 * instance only hands out its fixed references.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

/**
 * Callers reach the ScrollView through getRoot and every other view through a public field.
 */
public final class LayoutAddTasksBinding implements ViewBinding {
  /**
   * Never looked up by id, only cast from the view passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoTextView actualEndDate;

  @NonNull
  public final RobotoTextView actualEndTime;

  @NonNull
  public final LinearLayout actualEndTimeLayout;

  @NonNull
  public final RobotoTextView actualStartDate;

  @NonNull
  public final RobotoTextView actualStartTime;

  @NonNull
  public final LinearLayout actualStartTimeLayout;

  /**
   * comments, description and title are the only RobotoEditText fields; if the view under one of
   * these ids is of another class, bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final RobotoEditText comments;

  @NonNull
  public final RobotoEditText description;

  /**
   * group, issitevisit, owner, priority and status each come with a FrameLayout field named after
   * them and a pgbar-prefixed ProgressBar; group and status add a label view, and priority adds
   * priorityValue.
   */
  @NonNull
  public final RobotoTextView group;

  @NonNull
  public final RobotoTextView groupLabel;

  @NonNull
  public final FrameLayout groupLayout;

  @NonNull
  public final RobotoTextView issitevisit;

  @NonNull
  public final FrameLayout issitevisitLayout;

  @NonNull
  public final RobotoTextView owner;

  @NonNull
  public final FrameLayout ownerLayout;

  @NonNull
  public final ProgressBar pgbarGroup;

  @NonNull
  public final ProgressBar pgbarIssitevisit;

  @NonNull
  public final ProgressBar pgbarOwner;

  @NonNull
  public final ProgressBar pgbarPriority;

  @NonNull
  public final ProgressBar pgbarStatus;

  @NonNull
  public final RobotoTextView priority;

  @NonNull
  public final FrameLayout priorityLayout;

  @NonNull
  public final RobotoTextView priorityValue;

  /**
   * The only ProgressBar outside the five pgbar fields.
   */
  @NonNull
  public final ProgressBar processing;

  /**
   * Its paired layout field uses the differently named id remind_me_before_layout, and bind
   * requires both ids.
   */
  @NonNull
  public final RobotoTextView remindBefore;

  @NonNull
  public final FrameLayout remindMeBeforeLayout;

  /**
   * schStart, schEnd, actualStart and actualEnd each split into a date text view, a time text view
   * and a LinearLayout, twelve required views in all.
   */
  @NonNull
  public final RobotoTextView schEndDate;

  @NonNull
  public final RobotoTextView schEndTime;

  @NonNull
  public final LinearLayout schEndTimeLayout;

  @NonNull
  public final RobotoTextView schStartDate;

  @NonNull
  public final RobotoTextView schStartTime;

  @NonNull
  public final LinearLayout schStartTimeLayout;

  @NonNull
  public final RobotoTextView status;

  @NonNull
  public final RobotoTextView statusLabel;

  @NonNull
  public final FrameLayout statusLayout;

  @NonNull
  public final RobotoEditText title;

  /**
   * Takes the root and then the 36 views in the same alphabetical order bind finds them.
   * Neighbouring parameters often share a type, so swapping two arguments here would still compile
   * but put views in the wrong fields.
   */
  private LayoutAddTasksBinding(@NonNull ScrollView rootView, @NonNull RobotoTextView actualEndDate,
      @NonNull RobotoTextView actualEndTime, @NonNull LinearLayout actualEndTimeLayout,
      @NonNull RobotoTextView actualStartDate, @NonNull RobotoTextView actualStartTime,
      @NonNull LinearLayout actualStartTimeLayout, @NonNull RobotoEditText comments,
      @NonNull RobotoEditText description, @NonNull RobotoTextView group,
      @NonNull RobotoTextView groupLabel, @NonNull FrameLayout groupLayout,
      @NonNull RobotoTextView issitevisit, @NonNull FrameLayout issitevisitLayout,
      @NonNull RobotoTextView owner, @NonNull FrameLayout ownerLayout,
      @NonNull ProgressBar pgbarGroup, @NonNull ProgressBar pgbarIssitevisit,
      @NonNull ProgressBar pgbarOwner, @NonNull ProgressBar pgbarPriority,
      @NonNull ProgressBar pgbarStatus, @NonNull RobotoTextView priority,
      @NonNull FrameLayout priorityLayout, @NonNull RobotoTextView priorityValue,
      @NonNull ProgressBar processing, @NonNull RobotoTextView remindBefore,
      @NonNull FrameLayout remindMeBeforeLayout, @NonNull RobotoTextView schEndDate,
      @NonNull RobotoTextView schEndTime, @NonNull LinearLayout schEndTimeLayout,
      @NonNull RobotoTextView schStartDate, @NonNull RobotoTextView schStartTime,
      @NonNull LinearLayout schStartTimeLayout, @NonNull RobotoTextView status,
      @NonNull RobotoTextView statusLabel, @NonNull FrameLayout statusLayout,
      @NonNull RobotoEditText title) {
    this.rootView = rootView;
    this.actualEndDate = actualEndDate;
    this.actualEndTime = actualEndTime;
    this.actualEndTimeLayout = actualEndTimeLayout;
    this.actualStartDate = actualStartDate;
    this.actualStartTime = actualStartTime;
    this.actualStartTimeLayout = actualStartTimeLayout;
    this.comments = comments;
    this.description = description;
    this.group = group;
    this.groupLabel = groupLabel;
    this.groupLayout = groupLayout;
    this.issitevisit = issitevisit;
    this.issitevisitLayout = issitevisitLayout;
    this.owner = owner;
    this.ownerLayout = ownerLayout;
    this.pgbarGroup = pgbarGroup;
    this.pgbarIssitevisit = pgbarIssitevisit;
    this.pgbarOwner = pgbarOwner;
    this.pgbarPriority = pgbarPriority;
    this.pgbarStatus = pgbarStatus;
    this.priority = priority;
    this.priorityLayout = priorityLayout;
    this.priorityValue = priorityValue;
    this.processing = processing;
    this.remindBefore = remindBefore;
    this.remindMeBeforeLayout = remindMeBeforeLayout;
    this.schEndDate = schEndDate;
    this.schEndTime = schEndTime;
    this.schEndTimeLayout = schEndTimeLayout;
    this.schStartDate = schStartDate;
    this.schStartTime = schStartTime;
    this.schStartTimeLayout = schStartTimeLayout;
    this.status = status;
    this.statusLabel = statusLabel;
    this.statusLayout = statusLayout;
    this.title = title;
  }

  /**
   * Narrows the return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, giving a detached tree.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static LayoutAddTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the ScrollView root rather than parent; a
    // non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_add_tasks, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps root pointing at the layout's own root, which bind expects.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing id throws NullPointerException naming it, and a view of the wrong class throws
   * ClassCastException where it is assigned.
   */
  @NonNull
  public static LayoutAddTasksBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // No cast of rootView happens before these lookups, unlike the CoordinatorLayout binding.
    missingId: {
      // For example, if title is the only absent id, the thirty-five earlier lookups all succeed
      // and the exception names title.
      id = R.id.actual_end_date;
      RobotoTextView actualEndDate = ViewBindings.findChildViewById(rootView, id);
      if (actualEndDate == null) {
        break missingId;
      }

      id = R.id.actual_end_time;
      RobotoTextView actualEndTime = ViewBindings.findChildViewById(rootView, id);
      if (actualEndTime == null) {
        break missingId;
      }

      id = R.id.actual_end_time_layout;
      LinearLayout actualEndTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (actualEndTimeLayout == null) {
        break missingId;
      }

      id = R.id.actual_start_date;
      RobotoTextView actualStartDate = ViewBindings.findChildViewById(rootView, id);
      if (actualStartDate == null) {
        break missingId;
      }

      id = R.id.actual_start_time;
      RobotoTextView actualStartTime = ViewBindings.findChildViewById(rootView, id);
      if (actualStartTime == null) {
        break missingId;
      }

      id = R.id.actual_start_time_layout;
      LinearLayout actualStartTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (actualStartTimeLayout == null) {
        break missingId;
      }

      id = R.id.comments;
      RobotoEditText comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.description;
      RobotoEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.group;
      RobotoTextView group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.group_label;
      RobotoTextView groupLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupLabel == null) {
        break missingId;
      }

      id = R.id.group_layout;
      FrameLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.issitevisit;
      RobotoTextView issitevisit = ViewBindings.findChildViewById(rootView, id);
      if (issitevisit == null) {
        break missingId;
      }

      id = R.id.issitevisit_layout;
      FrameLayout issitevisitLayout = ViewBindings.findChildViewById(rootView, id);
      if (issitevisitLayout == null) {
        break missingId;
      }

      id = R.id.owner;
      RobotoTextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_layout;
      FrameLayout ownerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = R.id.pgbar_group;
      ProgressBar pgbarGroup = ViewBindings.findChildViewById(rootView, id);
      if (pgbarGroup == null) {
        break missingId;
      }

      id = R.id.pgbar_issitevisit;
      ProgressBar pgbarIssitevisit = ViewBindings.findChildViewById(rootView, id);
      if (pgbarIssitevisit == null) {
        break missingId;
      }

      id = R.id.pgbar_owner;
      ProgressBar pgbarOwner = ViewBindings.findChildViewById(rootView, id);
      if (pgbarOwner == null) {
        break missingId;
      }

      id = R.id.pgbar_priority;
      ProgressBar pgbarPriority = ViewBindings.findChildViewById(rootView, id);
      if (pgbarPriority == null) {
        break missingId;
      }

      id = R.id.pgbar_status;
      ProgressBar pgbarStatus = ViewBindings.findChildViewById(rootView, id);
      if (pgbarStatus == null) {
        break missingId;
      }

      id = R.id.priority;
      RobotoTextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_layout;
      FrameLayout priorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (priorityLayout == null) {
        break missingId;
      }

      id = R.id.priority_value;
      RobotoTextView priorityValue = ViewBindings.findChildViewById(rootView, id);
      if (priorityValue == null) {
        break missingId;
      }

      // Checked between priority_value and remind_before, following the alphabetical order of the
      // ids.
      id = R.id.processing;
      ProgressBar processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.remind_before;
      RobotoTextView remindBefore = ViewBindings.findChildViewById(rootView, id);
      if (remindBefore == null) {
        break missingId;
      }

      id = R.id.remind_me_before_layout;
      FrameLayout remindMeBeforeLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindMeBeforeLayout == null) {
        break missingId;
      }

      id = R.id.sch_end_date;
      RobotoTextView schEndDate = ViewBindings.findChildViewById(rootView, id);
      if (schEndDate == null) {
        break missingId;
      }

      id = R.id.sch_end_time;
      RobotoTextView schEndTime = ViewBindings.findChildViewById(rootView, id);
      if (schEndTime == null) {
        break missingId;
      }

      id = R.id.sch_end_time_layout;
      LinearLayout schEndTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (schEndTimeLayout == null) {
        break missingId;
      }

      id = R.id.sch_start_date;
      RobotoTextView schStartDate = ViewBindings.findChildViewById(rootView, id);
      if (schStartDate == null) {
        break missingId;
      }

      id = R.id.sch_start_time;
      RobotoTextView schStartTime = ViewBindings.findChildViewById(rootView, id);
      if (schStartTime == null) {
        break missingId;
      }

      id = R.id.sch_start_time_layout;
      LinearLayout schStartTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (schStartTimeLayout == null) {
        break missingId;
      }

      id = R.id.status;
      RobotoTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_label;
      RobotoTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.status_layout;
      FrameLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // Checked last, so title is reported missing only when every other view was found.
      id = R.id.title;
      RobotoEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ScrollView cast happens only here. A non-ScrollView root with every child present
      // fails with ClassCastException, while the same root missing a child fails first with
      // NullPointerException.
      return new LayoutAddTasksBinding((ScrollView) rootView, actualEndDate, actualEndTime,
          actualEndTimeLayout, actualStartDate, actualStartTime, actualStartTimeLayout, comments,
          description, group, groupLabel, groupLayout, issitevisit, issitevisitLayout, owner,
          ownerLayout, pgbarGroup, pgbarIssitevisit, pgbarOwner, pgbarPriority, pgbarStatus,
          priority, priorityLayout, priorityValue, processing, remindBefore, remindMeBeforeLayout,
          schEndDate, schEndTime, schEndTimeLayout, schStartDate, schStartTime, schStartTimeLayout,
          status, statusLabel, statusLayout, title);
    }
    // Reached only through a break, with id still holding the failed lookup, such as
    // R.id.pgbar_status if that view was the first absent one; getResourceName renders it as a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
