/*
 * Gives typed access to the seven child views of the list_item_request layout, so a row can be
 * filled without repeated id lookups. An instance comes from one of the inflate methods, which
 * build the layout and then hand the root to bind, or from calling bind directly on a view that is
 * already inflated. bind resolves the ids in a fixed order. It either returns a binding whose
 * public fields are fixed from then on, or throws an exception naming the first id it could not
 * resolve.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemRequestBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed view to LinearLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView reqDueDate;

  @NonNull
  public final ImageView reqDueImage;

  @NonNull
  public final RobotoTextView reqId;

  @NonNull
  public final ImageView reqNodueImage;

  @NonNull
  public final RobotoTextView reqPriority;

  @NonNull
  public final RobotoTextView reqRequester;

  @NonNull
  public final RobotoTextView reqSubject;

  private ListItemRequestBinding(@NonNull LinearLayout rootView, @NonNull RobotoTextView reqDueDate,
      @NonNull ImageView reqDueImage, @NonNull RobotoTextView reqId,
      @NonNull ImageView reqNodueImage, @NonNull RobotoTextView reqPriority,
      @NonNull RobotoTextView reqRequester, @NonNull RobotoTextView reqSubject) {
    this.rootView = rootView;
    this.reqDueDate = reqDueDate;
    this.reqDueImage = reqDueImage;
    this.reqId = reqId;
    this.reqNodueImage = reqNodueImage;
    this.reqPriority = reqPriority;
    this.reqRequester = reqRequester;
    this.reqSubject = reqSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML get no layout params, because
    // no parent exists to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. This still
    // applies the parent's layout params, and the addView below stays the only attach step. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labelled block: each failed lookup jumps past the return to the throw, and id still holds
    // the id that failed. For example, if req_id is absent, req_due_date and req_due_image resolve
    // first, id is left as R.id.req_id, and the message names that resource.
    missingId: {
      id = R.id.req_due_date;
      // findChildViewById searches the root's children and their subtrees, so the root view itself
      // never matches an id.
      RobotoTextView reqDueDate = ViewBindings.findChildViewById(rootView, id);
      if (reqDueDate == null) {
        break missingId;
      }

      id = R.id.req_due_image;
      ImageView reqDueImage = ViewBindings.findChildViewById(rootView, id);
      if (reqDueImage == null) {
        break missingId;
      }

      id = R.id.req_id;
      RobotoTextView reqId = ViewBindings.findChildViewById(rootView, id);
      if (reqId == null) {
        break missingId;
      }

      id = R.id.req_nodue_image;
      ImageView reqNodueImage = ViewBindings.findChildViewById(rootView, id);
      if (reqNodueImage == null) {
        break missingId;
      }

      id = R.id.req_priority;
      RobotoTextView reqPriority = ViewBindings.findChildViewById(rootView, id);
      if (reqPriority == null) {
        break missingId;
      }

      id = R.id.req_requester;
      RobotoTextView reqRequester = ViewBindings.findChildViewById(rootView, id);
      if (reqRequester == null) {
        break missingId;
      }

      id = R.id.req_subject;
      RobotoTextView reqSubject = ViewBindings.findChildViewById(rootView, id);
      if (reqSubject == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what lets every field be
      // declared @NonNull.
      return new ListItemRequestBinding((LinearLayout) rootView, reqDueDate, reqDueImage, reqId,
          reqNodueImage, reqPriority, reqRequester, reqSubject);
    }
    // Turns the numeric id into its readable package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
