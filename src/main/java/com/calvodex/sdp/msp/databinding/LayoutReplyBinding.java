/*
 * Binds the layout_reply layout, which has four RobotoEditText inputs (toMail, ccMail, subject,
 * description) with their labels, an includeThread image with its label and LinearLayout, a
 * content FrameLayout and a FloatingButton. Both inflate variants end in bind. bind resolves all
 * eleven children by ID in alphabetical order of the IDs and builds the binding only when every
 * one is present. Callers then use the public final fields directly, and those references never
 * change after construction.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView ccLabel;

  @NonNull
  public final RobotoEditText ccMail;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RobotoEditText description;

  @NonNull
  public final FloatingButton idNoaddrequestFab1;

  @NonNull
  public final ImageView includeThread;

  @NonNull
  public final RobotoTextView includeThreadLabel;

  @NonNull
  public final LinearLayout includeThreadLayout;

  @NonNull
  public final RobotoEditText subject;

  @NonNull
  public final RobotoTextView toLabel;

  @NonNull
  public final RobotoEditText toMail;

  /**
   * Private, so an instance only comes from bind, which has already checked that every argument
   * was found.
   */
  private LayoutReplyBinding(@NonNull LinearLayout rootView, @NonNull RobotoTextView ccLabel,
      @NonNull RobotoEditText ccMail, @NonNull FrameLayout contentFrame,
      @NonNull RobotoEditText description, @NonNull FloatingButton idNoaddrequestFab1,
      @NonNull ImageView includeThread, @NonNull RobotoTextView includeThreadLabel,
      @NonNull LinearLayout includeThreadLayout, @NonNull RobotoEditText subject,
      @NonNull RobotoTextView toLabel, @NonNull RobotoEditText toMail) {
    this.rootView = rootView;
    this.ccLabel = ccLabel;
    this.ccMail = ccMail;
    this.contentFrame = contentFrame;
    this.description = description;
    this.idNoaddrequestFab1 = idNoaddrequestFab1;
    this.includeThread = includeThread;
    this.includeThreadLabel = includeThreadLabel;
    this.includeThreadLayout = includeThreadLayout;
    this.subject = subject;
    this.toLabel = toLabel;
    this.toMail = toMail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the returned view is layout_reply's root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_reply, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplyBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID in id before searching, so the break path can name the failing
    // view. For example, if only subject is missing, the first eight lookups succeed and id holds
    // R.id.subject. The exception then names subject, and to_label and to_mail are never searched.
    int id;
    missingId: {
      id = R.id.cc_label;
      // findChildViewById is generic, so the declared type of each local sets the expected class.
      // A view with this ID but of another class fails with ClassCastException at the assignment,
      // not with the missing-view message.
      RobotoTextView ccLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccLabel == null) {
        break missingId;
      }

      id = R.id.cc_mail;
      RobotoEditText ccMail = ViewBindings.findChildViewById(rootView, id);
      if (ccMail == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.description;
      RobotoEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.id_noaddrequest_fab1;
      FloatingButton idNoaddrequestFab1 = ViewBindings.findChildViewById(rootView, id);
      if (idNoaddrequestFab1 == null) {
        break missingId;
      }

      id = R.id.include_thread;
      ImageView includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }

      id = R.id.include_thread_label;
      RobotoTextView includeThreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (includeThreadLabel == null) {
        break missingId;
      }

      id = R.id.include_thread_layout;
      LinearLayout includeThreadLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeThreadLayout == null) {
        break missingId;
      }

      id = R.id.subject;
      RobotoEditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.to_label;
      RobotoTextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.to_mail;
      RobotoEditText toMail = ViewBindings.findChildViewById(rootView, id);
      if (toMail == null) {
        break missingId;
      }

      // The cast assumes the root of layout_reply is a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutReplyBinding((LinearLayout) rootView, ccLabel, ccMail, contentFrame,
          description, idNoaddrequestFab1, includeThread, includeThreadLabel, includeThreadLayout,
          subject, toLabel, toMail);
    }
    // Builds the message from the resource name of the first missing ID, for example
    // package:id/subject in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
