/*
 * Holds typed references to the views of the layout_call_requester layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, and bind can also be handed an already
 * inflated root directly. bind looks up each required child by ID in a fixed order and builds the
 * binding only when every lookup succeeds, otherwise it throws. The fields are final and set once
 * in the private constructor, so a binding stays tied to the view tree it was built from.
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
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutCallRequesterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView callAddNote;

  @NonNull
  public final RobotoTextView callAddWorklog;

  @NonNull
  public final RobotoTextView callMessage;

  @NonNull
  public final RobotoTextView cancel;

  /**
   * Not a child lookup: bind stores the root view itself here, so this field and getRoot return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView firstResponse;

  @NonNull
  public final LinearLayout firstResponseLayout;

  @NonNull
  public final View seperator;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutCallRequesterBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView callAddNote, @NonNull RobotoTextView callAddWorklog,
      @NonNull RobotoTextView callMessage, @NonNull RobotoTextView cancel,
      @NonNull LinearLayout contentLayout, @NonNull ImageView firstResponse,
      @NonNull LinearLayout firstResponseLayout, @NonNull View seperator) {
    this.rootView = rootView;
    this.callAddNote = callAddNote;
    this.callAddWorklog = callAddWorklog;
    this.callMessage = callMessage;
    this.cancel = cancel;
    this.contentLayout = contentLayout;
    this.firstResponse = firstResponse;
    this.firstResponseLayout = firstResponseLayout;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallRequesterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallRequesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params and the inflater
    // returns the inflated root rather than the parent; attaching is done by addView below, and
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_call_requester, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallRequesterBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so when a lookup returns null and breaks
    // out of this labeled block, id still names the view that was missing.
    missingId: {
      id = R.id.call_add_note;
      RobotoTextView callAddNote = ViewBindings.findChildViewById(rootView, id);
      if (callAddNote == null) {
        break missingId;
      }

      id = R.id.call_add_worklog;
      RobotoTextView callAddWorklog = ViewBindings.findChildViewById(rootView, id);
      if (callAddWorklog == null) {
        break missingId;
      }

      id = R.id.call_message;
      RobotoTextView callMessage = ViewBindings.findChildViewById(rootView, id);
      if (callMessage == null) {
        break missingId;
      }

      id = R.id.cancel;
      RobotoTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.first_response;
      ImageView firstResponse = ViewBindings.findChildViewById(rootView, id);
      if (firstResponse == null) {
        break missingId;
      }

      id = R.id.first_response_layout;
      LinearLayout firstResponseLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstResponseLayout == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      return new LayoutCallRequesterBinding((LinearLayout) rootView, callAddNote, callAddWorklog,
          callMessage, cancel, contentLayout, firstResponse, firstResponseLayout, seperator);
    }
    // Reached only through a break, since the block otherwise ends in return; for example, if
    // call_message is absent, id holds R.id.call_message and getResourceName gives a name of the
    // form package:id/call_message for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
