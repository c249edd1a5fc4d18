/*
 * Wraps one request_list_item row: a RelativeLayout root with text views for account, due date,
 * id, priority, title and requester, plus a due-date image. inflate delegates to bind, which finds
 * the seven children by id. The root itself is stored twice, as rootView and as parentLayout.
 * Construction succeeds only when every child is present. Otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class RequestListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same view as rootView; bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RobotoTextView requestAccount;

  @NonNull
  public final RobotoTextView requestDueDate;

  /**
   * The only child expected as an ImageView rather than a RobotoTextView; a view of another type
   * under request_due_image fails at lookup.
   */
  @NonNull
  public final ImageView requestDueImage;

  @NonNull
  public final RobotoTextView requestId;

  @NonNull
  public final RobotoTextView requestPriority;

  @NonNull
  public final RobotoTextView requestTitle;

  @NonNull
  public final RobotoTextView requesterName;

  private RequestListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout parentLayout, @NonNull RobotoTextView requestAccount,
      @NonNull RobotoTextView requestDueDate, @NonNull ImageView requestDueImage,
      @NonNull RobotoTextView requestId, @NonNull RobotoTextView requestPriority,
      @NonNull RobotoTextView requestTitle, @NonNull RobotoTextView requesterName) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.requestAccount = requestAccount;
    this.requestDueDate = requestDueDate;
    this.requestDueImage = requestDueImage;
    this.requestId = requestId;
    this.requestPriority = requestPriority;
    this.requestTitle = requestTitle;
    this.requesterName = requesterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the conditional addView below does that instead.
    View root = inflater.inflate(R.layout.request_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestListItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Runs before any id is set, which is fine because no break can come before the first
      // assignment. A root that is not a RelativeLayout throws ClassCastException here, before any
      // lookup.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      // From here on, each id is assigned just before its lookup, so a break leaves id naming the
      // view that was not found.
      id = R.id.request_account;
      RobotoTextView requestAccount = ViewBindings.findChildViewById(rootView, id);
      if (requestAccount == null) {
        break missingId;
      }

      id = R.id.request_due_date;
      RobotoTextView requestDueDate = ViewBindings.findChildViewById(rootView, id);
      if (requestDueDate == null) {
        break missingId;
      }

      id = R.id.request_due_image;
      ImageView requestDueImage = ViewBindings.findChildViewById(rootView, id);
      if (requestDueImage == null) {
        break missingId;
      }

      id = R.id.request_id;
      RobotoTextView requestId = ViewBindings.findChildViewById(rootView, id);
      if (requestId == null) {
        break missingId;
      }

      id = R.id.request_priority;
      RobotoTextView requestPriority = ViewBindings.findChildViewById(rootView, id);
      if (requestPriority == null) {
        break missingId;
      }

      id = R.id.request_title;
      RobotoTextView requestTitle = ViewBindings.findChildViewById(rootView, id);
      if (requestTitle == null) {
        break missingId;
      }

      id = R.id.requester_name;
      RobotoTextView requesterName = ViewBindings.findChildViewById(rootView, id);
      if (requesterName == null) {
        break missingId;
      }

      // rootView fills both the root and the parentLayout arguments, and the seven children are
      // all non-null at this point.
      return new RequestListItemBinding((RelativeLayout) rootView, parentLayout, requestAccount,
          requestDueDate, requestDueImage, requestId, requestPriority, requestTitle, requesterName);
    }
    // For example, a row layout lacking requester_name ends here with
    // com.calvodex.sdp.msp:id/requester_name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
