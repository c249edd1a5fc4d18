/*
 * Binds R.layout.layout_drop_down, a LinearLayout holding seven RobotoTextView items and six
 * separator views, to typed fields. inflate builds the tree and passes its root to bind. bind
 * checks thirteen child ids in a fixed order and builds the holder only if all are found. The
 * dropDown field is the root itself, so getRoot and dropDown return one object.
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

public final class LayoutDropDownBinding implements ViewBinding {
  /**
   * The root of the tree; bind passes the same object as dropDown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView assign;

  /**
   * Separators are declared as plain View, so any view class under these ids passes the lookup.
   */
  @NonNull
  public final View assignSeperator;

  /**
   * The only text item with no separator field of its own.
   */
  @NonNull
  public final RobotoTextView billable;

  @NonNull
  public final RobotoTextView closeRequest;

  @NonNull
  public final View closeRequestSeperator;

  @NonNull
  public final RobotoTextView delete;

  @NonNull
  public final View deleteRequestSeperator;

  @NonNull
  public final LinearLayout dropDown;

  @NonNull
  public final RobotoTextView edit;

  @NonNull
  public final View editSeperator;

  @NonNull
  public final RobotoTextView pickUp;

  @NonNull
  public final View pickUpSeperator;

  @NonNull
  public final RobotoTextView reply;

  @NonNull
  public final View replySeperator;

  /**
   * Only stores references; bind is the only caller.
   */
  private LayoutDropDownBinding(@NonNull LinearLayout rootView, @NonNull RobotoTextView assign,
      @NonNull View assignSeperator, @NonNull RobotoTextView billable,
      @NonNull RobotoTextView closeRequest, @NonNull View closeRequestSeperator,
      @NonNull RobotoTextView delete, @NonNull View deleteRequestSeperator,
      @NonNull LinearLayout dropDown, @NonNull RobotoTextView edit, @NonNull View editSeperator,
      @NonNull RobotoTextView pickUp, @NonNull View pickUpSeperator, @NonNull RobotoTextView reply,
      @NonNull View replySeperator) {
    this.rootView = rootView;
    this.assign = assign;
    this.assignSeperator = assignSeperator;
    this.billable = billable;
    this.closeRequest = closeRequest;
    this.closeRequestSeperator = closeRequestSeperator;
    this.delete = delete;
    this.deleteRequestSeperator = deleteRequestSeperator;
    this.dropDown = dropDown;
    this.edit = edit;
    this.editSeperator = editSeperator;
    this.pickUp = pickUp;
    this.pickUpSeperator = pickUpSeperator;
    this.reply = reply;
    this.replySeperator = replySeperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case, so parent only supplies layout params. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDropDownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.assign;
      // findChildViewById searches only below the root and casts the result to the declared type.
      // A view of another class under assign therefore throws ClassCastException instead of
      // breaking out, and each lookup below works the same way.
      RobotoTextView assign = ViewBindings.findChildViewById(rootView, id);
      if (assign == null) {
        break missingId;
      }

      id = R.id.assign_seperator;
      View assignSeperator = ViewBindings.findChildViewById(rootView, id);
      if (assignSeperator == null) {
        break missingId;
      }

      id = R.id.billable;
      RobotoTextView billable = ViewBindings.findChildViewById(rootView, id);
      if (billable == null) {
        break missingId;
      }

      id = R.id.close_request;
      RobotoTextView closeRequest = ViewBindings.findChildViewById(rootView, id);
      if (closeRequest == null) {
        break missingId;
      }

      id = R.id.close_request_seperator;
      View closeRequestSeperator = ViewBindings.findChildViewById(rootView, id);
      if (closeRequestSeperator == null) {
        break missingId;
      }

      id = R.id.delete;
      RobotoTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_request_seperator;
      View deleteRequestSeperator = ViewBindings.findChildViewById(rootView, id);
      if (deleteRequestSeperator == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups, after delete_request_seperator and before
      // edit. A root that is not a LinearLayout throws ClassCastException here only if the first
      // seven lookups pass, and edit and later ids are then never checked.
      LinearLayout dropDown = (LinearLayout) rootView;

      id = R.id.edit;
      RobotoTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_seperator;
      View editSeperator = ViewBindings.findChildViewById(rootView, id);
      if (editSeperator == null) {
        break missingId;
      }

      id = R.id.pick_up;
      RobotoTextView pickUp = ViewBindings.findChildViewById(rootView, id);
      if (pickUp == null) {
        break missingId;
      }

      id = R.id.pick_up_seperator;
      View pickUpSeperator = ViewBindings.findChildViewById(rootView, id);
      if (pickUpSeperator == null) {
        break missingId;
      }

      id = R.id.reply;
      RobotoTextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.reply_seperator;
      View replySeperator = ViewBindings.findChildViewById(rootView, id);
      if (replySeperator == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root goes in twice, as rootView and
      // as dropDown.
      return new LayoutDropDownBinding((LinearLayout) rootView, assign, assignSeperator, billable,
          closeRequest, closeRequestSeperator, delete, deleteRequestSeperator, dropDown, edit,
          editSeperator, pickUp, pickUpSeperator, reply, replySeperator);
    }
    // id holds the id that failed. For example, with pick_up absent the message names pick_up, and
    // pick_up_seperator, reply and reply_seperator are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
