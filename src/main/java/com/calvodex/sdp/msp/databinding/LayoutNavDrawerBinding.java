/*
 * Binds the navigation drawer layout to typed references for its 25 named child views plus its
 * LinearLayout root. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or hand an already-inflated root straight to bind. bind looks up every
 * child by resource id in a fixed order and builds the object only when all of them exist. The
 * first absent id aborts the whole binding with a NullPointerException that names it. Once
 * constructed, every field is final and non-null, so callers can use them without checks.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutNavDrawerBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the inflated layout; it is exposed through getRoot rather than as a
   * public field, and bind receives it as its argument rather than looking it up.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountsListview;

  @NonNull
  public final ImageView accountsListviewDownIcon;

  @NonNull
  public final ImageView addRequestIcon;

  @NonNull
  public final LinearLayout addRequestLayout;

  @NonNull
  public final RobotoTextView addTask;

  @NonNull
  public final ImageView addTaskIcon;

  @NonNull
  public final ImageView assetIcon;

  @NonNull
  public final View assetSeperator;

  @NonNull
  public final LinearLayout assets;

  @NonNull
  public final ImageView feedbackIcon;

  @NonNull
  public final ImageView myPendingApprovalsIcon;

  @NonNull
  public final ImageView organizrFiltersIcon;

  @NonNull
  public final LinearLayout pendingApprovals;

  @NonNull
  public final View pendingApprovalsSeperator;

  @NonNull
  public final RobotoTextView request;

  @NonNull
  public final ImageView requestIcon;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final RobotoTextView task;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final ImageView templatesIcon;

  @NonNull
  public final LinearLayout templatesTab;

  /**
   * Declared with the app's own FloatingButton type, so the view carrying the user_icon id must be
   * of that class for bind to succeed.
   */
  @NonNull
  public final FloatingButton userIcon;

  @NonNull
  public final RobotoTextView username;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found; the constructor itself only stores the references and checks nothing.
   */
  private LayoutNavDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView accountsListview,
      @NonNull ImageView accountsListviewDownIcon, @NonNull ImageView addRequestIcon,
      @NonNull LinearLayout addRequestLayout, @NonNull RobotoTextView addTask,
      @NonNull ImageView addTaskIcon, @NonNull ImageView assetIcon, @NonNull View assetSeperator,
      @NonNull LinearLayout assets, @NonNull ImageView feedbackIcon,
      @NonNull ImageView myPendingApprovalsIcon, @NonNull ImageView organizrFiltersIcon,
      @NonNull LinearLayout pendingApprovals, @NonNull View pendingApprovalsSeperator,
      @NonNull RobotoTextView request, @NonNull ImageView requestIcon,
      @NonNull ImageView settingsIcon, @NonNull RobotoTextView task, @NonNull ImageView taskIcon,
      @NonNull ImageView templatesIcon, @NonNull LinearLayout templatesTab,
      @NonNull FloatingButton userIcon, @NonNull RobotoTextView username, @NonNull View view1,
      @NonNull View view3) {
    this.rootView = rootView;
    this.accountsListview = accountsListview;
    this.accountsListviewDownIcon = accountsListviewDownIcon;
    this.addRequestIcon = addRequestIcon;
    this.addRequestLayout = addRequestLayout;
    this.addTask = addTask;
    this.addTaskIcon = addTaskIcon;
    this.assetIcon = assetIcon;
    this.assetSeperator = assetSeperator;
    this.assets = assets;
    this.feedbackIcon = feedbackIcon;
    this.myPendingApprovalsIcon = myPendingApprovalsIcon;
    this.organizrFiltersIcon = organizrFiltersIcon;
    this.pendingApprovals = pendingApprovals;
    this.pendingApprovalsSeperator = pendingApprovalsSeperator;
    this.request = request;
    this.requestIcon = requestIcon;
    this.settingsIcon = settingsIcon;
    this.task = task;
    this.taskIcon = taskIcon;
    this.templatesIcon = templatesIcon;
    this.templatesTab = templatesTab;
    this.userIcon = userIcon;
    this.username = username;
    this.view1 = view1;
    this.view3 = view3;
  }

  /**
   * Returns the same LinearLayout that bind was given, meeting the ViewBinding contract so generic
   * code can reach the layout's top view without knowing this class.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's own layout attributes get no container
   * to produce layout params from; the caller is left to place the view itself.
   */
  @NonNull
  public static LayoutNavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static LayoutNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root itself rather than parent, which bind needs;
    // attachment is then done by hand just below.
    View root = inflater.inflate(R.layout.layout_nav_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing child still throws even though the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutNavDrawerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a break leaves the labeled block, it still
    // names the view that was not found, and the error message after the block relies on that.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the throw; only when every lookup succeeds does the return inside the block run.
    missingId: {
      id = R.id.accounts_listview;
      // Each lookup result is assigned to a typed local, so a view that has this id but a
      // different class fails with ClassCastException at that assignment rather than taking the
      // missing-id path.
      TextView accountsListview = ViewBindings.findChildViewById(rootView, id);
      if (accountsListview == null) {
        break missingId;
      }

      id = R.id.accounts_listview_down_icon;
      ImageView accountsListviewDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountsListviewDownIcon == null) {
        break missingId;
      }

      id = R.id.add_request_icon;
      ImageView addRequestIcon = ViewBindings.findChildViewById(rootView, id);
      if (addRequestIcon == null) {
        break missingId;
      }

      id = R.id.add_request_layout;
      LinearLayout addRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (addRequestLayout == null) {
        break missingId;
      }

      id = R.id.add_task;
      RobotoTextView addTask = ViewBindings.findChildViewById(rootView, id);
      if (addTask == null) {
        break missingId;
      }

      id = R.id.add_task_icon;
      ImageView addTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (addTaskIcon == null) {
        break missingId;
      }

      id = R.id.asset_icon;
      ImageView assetIcon = ViewBindings.findChildViewById(rootView, id);
      if (assetIcon == null) {
        break missingId;
      }

      id = R.id.asset_seperator;
      View assetSeperator = ViewBindings.findChildViewById(rootView, id);
      if (assetSeperator == null) {
        break missingId;
      }

      id = R.id.assets;
      LinearLayout assets = ViewBindings.findChildViewById(rootView, id);
      if (assets == null) {
        break missingId;
      }

      id = R.id.feedback_icon;
      ImageView feedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackIcon == null) {
        break missingId;
      }

      id = R.id.my_pending_approvals_icon;
      ImageView myPendingApprovalsIcon = ViewBindings.findChildViewById(rootView, id);
      if (myPendingApprovalsIcon == null) {
        break missingId;
      }

      id = R.id.organizr_filters_icon;
      ImageView organizrFiltersIcon = ViewBindings.findChildViewById(rootView, id);
      if (organizrFiltersIcon == null) {
        break missingId;
      }

      id = R.id.pending_approvals;
      LinearLayout pendingApprovals = ViewBindings.findChildViewById(rootView, id);
      if (pendingApprovals == null) {
        break missingId;
      }

      id = R.id.pending_approvals_seperator;
      View pendingApprovalsSeperator = ViewBindings.findChildViewById(rootView, id);
      if (pendingApprovalsSeperator == null) {
        break missingId;
      }

      id = R.id.request;
      RobotoTextView request = ViewBindings.findChildViewById(rootView, id);
      if (request == null) {
        break missingId;
      }

      id = R.id.request_icon;
      ImageView requestIcon = ViewBindings.findChildViewById(rootView, id);
      if (requestIcon == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.task;
      RobotoTextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.templates_icon;
      ImageView templatesIcon = ViewBindings.findChildViewById(rootView, id);
      if (templatesIcon == null) {
        break missingId;
      }

      id = R.id.templates_tab;
      LinearLayout templatesTab = ViewBindings.findChildViewById(rootView, id);
      if (templatesTab == null) {
        break missingId;
      }

      id = R.id.user_icon;
      FloatingButton userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.username;
      RobotoTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // view1 and view3 are required just like the named views; if the layout lacks either id,
      // every call to bind for this layout throws.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a layout whose top view is another class
      // fails with ClassCastException after all 25 lookups have passed.
      return new LayoutNavDrawerBinding((LinearLayout) rootView, accountsListview,
          accountsListviewDownIcon, addRequestIcon, addRequestLayout, addTask, addTaskIcon, assetIcon,
          assetSeperator, assets, feedbackIcon, myPendingApprovalsIcon, organizrFiltersIcon,
          pendingApprovals, pendingApprovalsSeperator, request, requestIcon, settingsIcon, task,
          taskIcon, templatesIcon, templatesTab, userIcon, username, view1, view3);
    }
    // Example: if add_request_icon is absent, id still holds R.id.add_request_icon,
    // getResourceName yields a name of the form package:id/add_request_icon, and the message
    // becomes "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
