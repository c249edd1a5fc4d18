/*
 * Wraps the add-task screen: it inflates R.layout.add_task_layout, or takes a view already
 * inflated, and exposes its text fields, labels, web views, seek bar and nested time section as
 * final fields. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order. It builds the object only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first absent id. The root must be a CoordinatorLayout, because
 * bind casts it for both getRoot and parentLayout. The task_time_layout child is wrapped in its
 * own TaskTimeLayoutBinding, so that section's children are checked by that class's bind.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class AddTaskLayoutBinding implements ViewBinding {
  /**
   * Holds the exact view handed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RobotoTextView accountsLayout;

  @NonNull
  public final TextInputLayout addCostFloatingLabel;

  @NonNull
  public final RobotoEditText addTaskTitleView;

  @NonNull
  public final TextInputLayout descriptionTextInputLayout;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final LinearLayout mainView;

  /**
   * Holds the same CoordinatorLayout as rootView rather than a separate descendant, because bind
   * fills it from the root cast instead of an id lookup.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final RobotoTextView taskAccountSpinner;

  @NonNull
  public final RobotoEditText taskAddCost;

  @NonNull
  public final RobotoEditText taskComment;

  @NonNull
  public final TextInputLayout taskCommentLayout;

  @NonNull
  public final WebView taskDetailDescriptionWebView;

  @NonNull
  public final LinearLayout taskDetailDescriptionWebViewGroup;

  @NonNull
  public final RobotoTextView taskGroupSpinner;

  @NonNull
  public final RobotoTextView taskGrpTitle;

  @NonNull
  public final RobotoTextView taskOwnerSpinner;

  @NonNull
  public final RobotoTextView taskPercentage;

  @NonNull
  public final SeekBar taskPercentageSeekbar;

  @NonNull
  public final RobotoTextView taskPrioritySpinner;

  @NonNull
  public final RobotoTextView taskStatusSpinner;

  /**
   * Holds the wrapper for the nested time section rather than the raw view, so its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final TaskTimeLayoutBinding taskTimeLayout;

  @NonNull
  public final TextInputLayout taskTitleFloatingLabel;

  @NonNull
  public final RobotoTextView taskTypeSpinner;

  @NonNull
  public final RobotoEditText tvTaskDescription;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed
   * every argument is non-null. The constructor only stores the references.
   */
  private AddTaskLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RobotoTextView accountsLayout, @NonNull TextInputLayout addCostFloatingLabel,
      @NonNull RobotoEditText addTaskTitleView, @NonNull TextInputLayout descriptionTextInputLayout,
      @NonNull WebView descriptionWebView, @NonNull LinearLayout mainView,
      @NonNull CoordinatorLayout parentLayout, @NonNull RobotoTextView taskAccountSpinner,
      @NonNull RobotoEditText taskAddCost, @NonNull RobotoEditText taskComment,
      @NonNull TextInputLayout taskCommentLayout, @NonNull WebView taskDetailDescriptionWebView,
      @NonNull LinearLayout taskDetailDescriptionWebViewGroup,
      @NonNull RobotoTextView taskGroupSpinner, @NonNull RobotoTextView taskGrpTitle,
      @NonNull RobotoTextView taskOwnerSpinner, @NonNull RobotoTextView taskPercentage,
      @NonNull SeekBar taskPercentageSeekbar, @NonNull RobotoTextView taskPrioritySpinner,
      @NonNull RobotoTextView taskStatusSpinner, @NonNull TaskTimeLayoutBinding taskTimeLayout,
      @NonNull TextInputLayout taskTitleFloatingLabel, @NonNull RobotoTextView taskTypeSpinner,
      @NonNull RobotoEditText tvTaskDescription) {
    this.rootView = rootView;
    this.accountsLayout = accountsLayout;
    this.addCostFloatingLabel = addCostFloatingLabel;
    this.addTaskTitleView = addTaskTitleView;
    this.descriptionTextInputLayout = descriptionTextInputLayout;
    this.descriptionWebView = descriptionWebView;
    this.mainView = mainView;
    this.parentLayout = parentLayout;
    this.taskAccountSpinner = taskAccountSpinner;
    this.taskAddCost = taskAddCost;
    this.taskComment = taskComment;
    this.taskCommentLayout = taskCommentLayout;
    this.taskDetailDescriptionWebView = taskDetailDescriptionWebView;
    this.taskDetailDescriptionWebViewGroup = taskDetailDescriptionWebViewGroup;
    this.taskGroupSpinner = taskGroupSpinner;
    this.taskGrpTitle = taskGrpTitle;
    this.taskOwnerSpinner = taskOwnerSpinner;
    this.taskPercentage = taskPercentage;
    this.taskPercentageSeekbar = taskPercentageSeekbar;
    this.taskPrioritySpinner = taskPrioritySpinner;
    this.taskStatusSpinner = taskStatusSpinner;
    this.taskTimeLayout = taskTimeLayout;
    this.taskTitleFloatingLabel = taskTitleFloatingLabel;
    this.taskTypeSpinner = taskTypeSpinner;
    this.tvTaskDescription = tvTaskDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view given to bind. For objects built by inflate, that is the freshly inflated
    // layout root, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static AddTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. The parent only
    // supplies layout params for the root. LayoutInflater returns the parent when it attaches, so
    // adding the view by hand below keeps bind working on the inflated layout's own root.
    View root = inflater.inflate(R.layout.add_task_layout, parent, false);
    // parent is @Nullable but must be non-null whenever attachToParent is true; a null parent here
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTaskLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // In this labeled block, any failed lookup breaks out to the throw below with id still holding
    // the failing id; only a complete set reaches the return inside. Example: if every view before
    // task_comment is found but task_comment is absent, id equals R.id.task_comment and the
    // message ends with that id's resource name, in package:id/task_comment form.
    missingId: {
      id = R.id.accounts_layout;
      // findChildViewById searches beneath the root, never the root itself, and returns null when
      // nothing matches. The result is cast to the declared type on assignment, so a view with
      // this id but another class throws ClassCastException here instead of reaching the break.
      RobotoTextView accountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountsLayout == null) {
        break missingId;
      }

      id = R.id.add_cost_floating_label;
      TextInputLayout addCostFloatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (addCostFloatingLabel == null) {
        break missingId;
      }

      id = R.id.add_task_title_view;
      RobotoEditText addTaskTitleView = ViewBindings.findChildViewById(rootView, id);
      if (addTaskTitleView == null) {
        break missingId;
      }

      id = R.id.description_text_input_layout;
      TextInputLayout descriptionTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextInputLayout == null) {
        break missingId;
      }

      id = R.id.description_web_view;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // There is no lookup here, because parentLayout is the root itself and findChildViewById
      // would never return it. A root that is not a CoordinatorLayout throws ClassCastException
      // here, before the remaining ids are checked.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.task_account_spinner;
      RobotoTextView taskAccountSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskAccountSpinner == null) {
        break missingId;
      }

      id = R.id.task_add_cost;
      RobotoEditText taskAddCost = ViewBindings.findChildViewById(rootView, id);
      if (taskAddCost == null) {
        break missingId;
      }

      id = R.id.task_comment;
      RobotoEditText taskComment = ViewBindings.findChildViewById(rootView, id);
      if (taskComment == null) {
        break missingId;
      }

      id = R.id.task_comment_layout;
      TextInputLayout taskCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskCommentLayout == null) {
        break missingId;
      }

      id = R.id.task_detail_description_web_view;
      WebView taskDetailDescriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDescriptionWebView == null) {
        break missingId;
      }

      id = R.id.task_detail_description_web_view_group;
      LinearLayout taskDetailDescriptionWebViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDescriptionWebViewGroup == null) {
        break missingId;
      }

      id = R.id.task_group_spinner;
      RobotoTextView taskGroupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskGroupSpinner == null) {
        break missingId;
      }

      id = R.id.task_grp_title;
      RobotoTextView taskGrpTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskGrpTitle == null) {
        break missingId;
      }

      id = R.id.task_owner_spinner;
      RobotoTextView taskOwnerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskOwnerSpinner == null) {
        break missingId;
      }

      id = R.id.task_percentage;
      RobotoTextView taskPercentage = ViewBindings.findChildViewById(rootView, id);
      if (taskPercentage == null) {
        break missingId;
      }

      id = R.id.task_percentage_seekbar;
      SeekBar taskPercentageSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (taskPercentageSeekbar == null) {
        break missingId;
      }

      id = R.id.task_priority_spinner;
      RobotoTextView taskPrioritySpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskPrioritySpinner == null) {
        break missingId;
      }

      id = R.id.task_status_spinner;
      RobotoTextView taskStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskStatusSpinner == null) {
        break missingId;
      }

      id = R.id.task_time_layout;
      // This is fetched as a plain View, because only its TaskTimeLayoutBinding wrapper is kept.
      View taskTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskTimeLayout == null) {
        break missingId;
      }
      // Any exception thrown by TaskTimeLayoutBinding.bind propagates from here, and the lookups
      // after this point are then never run.
      TaskTimeLayoutBinding binding_taskTimeLayout = TaskTimeLayoutBinding.bind(taskTimeLayout);

      id = R.id.task_title_floating_label;
      TextInputLayout taskTitleFloatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleFloatingLabel == null) {
        break missingId;
      }

      id = R.id.task_type_spinner;
      RobotoTextView taskTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskTypeSpinner == null) {
        break missingId;
      }

      id = R.id.tv_task_description;
      RobotoEditText tvTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDescription == null) {
        break missingId;
      }

      // The root is passed twice, once directly and once as parentLayout, and the nested binding
      // is passed in place of the raw time view.
      return new AddTaskLayoutBinding((CoordinatorLayout) rootView, accountsLayout,
          addCostFloatingLabel, addTaskTitleView, descriptionTextInputLayout, descriptionWebView,
          mainView, parentLayout, taskAccountSpinner, taskAddCost, taskComment, taskCommentLayout,
          taskDetailDescriptionWebView, taskDetailDescriptionWebViewGroup, taskGroupSpinner,
          taskGrpTitle, taskOwnerSpinner, taskPercentage, taskPercentageSeekbar,
          taskPrioritySpinner, taskStatusSpinner, binding_taskTimeLayout, taskTitleFloatingLabel,
          taskTypeSpinner, tvTaskDescription);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/entry
    // text for the message, and throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
