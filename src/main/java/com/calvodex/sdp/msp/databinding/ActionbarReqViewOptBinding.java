/*
 * Binds the views of the actionbar_req_view_opt layout: a LinearLayout root with eight ImageView
 * buttons (approvals, conversation, history, notes, request detail, resolution, tasks, worklog)
 * and a nested LinearLayout, req_toolbar_child. Both inflate overloads inflate that layout and
 * hand the result to bind, which is also the entry point for a view inflated elsewhere. bind
 * checks the nine ids one at a time in a fixed order and stops at the first that is absent, so the
 * holder is built only when all nine are present. Field names do not always match their ids:
 * openApprovals comes from open_approvals while openConversation comes from openConversation.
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

public final class ActionbarReqViewOptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView openApprovals;

  @NonNull
  public final ImageView openConversation;

  @NonNull
  public final ImageView openHistory;

  @NonNull
  public final ImageView openNotes;

  @NonNull
  public final ImageView openRequestDetail;

  @NonNull
  public final ImageView openResolution;

  @NonNull
  public final ImageView openTasks;

  @NonNull
  public final ImageView openWorklog;

  @NonNull
  public final LinearLayout reqToolbarChild;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActionbarReqViewOptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView openApprovals, @NonNull ImageView openConversation,
      @NonNull ImageView openHistory, @NonNull ImageView openNotes,
      @NonNull ImageView openRequestDetail, @NonNull ImageView openResolution,
      @NonNull ImageView openTasks, @NonNull ImageView openWorklog,
      @NonNull LinearLayout reqToolbarChild) {
    this.rootView = rootView;
    this.openApprovals = openApprovals;
    this.openConversation = openConversation;
    this.openHistory = openHistory;
    this.openNotes = openNotes;
    this.openRequestDetail = openRequestDetail;
    this.openResolution = openResolution;
    this.openTasks = openTasks;
    this.openWorklog = openWorklog;
    this.reqToolbarChild = reqToolbarChild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarReqViewOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarReqViewOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent is used only for layout params,
    // and the view is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_req_view_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarReqViewOptBinding bind(@NonNull View rootView) {
    int id;
    // Only the first missing id is reported: if open_history and open_tasks are both absent, the
    // loop breaks at open_history and the message names that one alone.
    missingId: {
      id = R.id.open_approvals;
      ImageView openApprovals = ViewBindings.findChildViewById(rootView, id);
      if (openApprovals == null) {
        break missingId;
      }

      id = R.id.openConversation;
      ImageView openConversation = ViewBindings.findChildViewById(rootView, id);
      if (openConversation == null) {
        break missingId;
      }

      id = R.id.open_history;
      ImageView openHistory = ViewBindings.findChildViewById(rootView, id);
      if (openHistory == null) {
        break missingId;
      }

      id = R.id.openNotes;
      ImageView openNotes = ViewBindings.findChildViewById(rootView, id);
      if (openNotes == null) {
        break missingId;
      }

      id = R.id.openRequestDetail;
      ImageView openRequestDetail = ViewBindings.findChildViewById(rootView, id);
      if (openRequestDetail == null) {
        break missingId;
      }

      id = R.id.openResolution;
      ImageView openResolution = ViewBindings.findChildViewById(rootView, id);
      if (openResolution == null) {
        break missingId;
      }

      id = R.id.open_tasks;
      ImageView openTasks = ViewBindings.findChildViewById(rootView, id);
      if (openTasks == null) {
        break missingId;
      }

      id = R.id.open_worklog;
      ImageView openWorklog = ViewBindings.findChildViewById(rootView, id);
      if (openWorklog == null) {
        break missingId;
      }

      // reqToolbarChild is searched among the root's descendants like the buttons, so it is a
      // separate view from the root itself.
      id = R.id.req_toolbar_child;
      LinearLayout reqToolbarChild = ViewBindings.findChildViewById(rootView, id);
      if (reqToolbarChild == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so binding a view whose root is another
      // type fails with ClassCastException after all nine lookups pass.
      return new ActionbarReqViewOptBinding((LinearLayout) rootView, openApprovals,
          openConversation, openHistory, openNotes, openRequestDetail, openResolution, openTasks,
          openWorklog, reqToolbarChild);
    }
    // Only a break can reach this point, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
