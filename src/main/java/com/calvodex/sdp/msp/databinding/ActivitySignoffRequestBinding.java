/*
 * Ties the sign-off request screen's layout to typed view fields. inflate builds the view tree
 * from activity_signoff_request and hands its root to bind, which finds the acknowledgment
 * checkbox, the comment and requester fields, the signature preview image and the signature text
 * view under that root, and stores them with the root ScrollView. bind throws a
 * NullPointerException naming the first required view it cannot find, so a binding object exists
 * only when all five views are present.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

/**
 * Every field is final and set once by the private constructor, so callers get instances only
 * through inflate or bind.
 */
public final class ActivitySignoffRequestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCheckBox cbAck;

  @NonNull
  public final RobotoEditText comment;

  @NonNull
  public final RobotoEditText requesterTv;

  @NonNull
  public final ImageView signPreview;

  @NonNull
  public final RobotoTextView signatureView;

  private ActivitySignoffRequestBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCheckBox cbAck, @NonNull RobotoEditText comment,
      @NonNull RobotoEditText requesterTv, @NonNull ImageView signPreview,
      @NonNull RobotoTextView signatureView) {
    this.rootView = rootView;
    this.cbAck = cbAck;
    this.comment = comment;
    this.requesterTv = requesterTv;
    this.signPreview = signPreview;
    this.signatureView = signatureView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignoffRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to size the root's layout params against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignoffRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching is done by
    // hand below, so bind always receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_signoff_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignoffRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before it searches, so leaving the block early leaves id holding the
    // view that was not found. The return inside the block is the only way past it without
    // throwing.
    missingId: {
      id = R.id.cb_ack;
      MaterialCheckBox cbAck = ViewBindings.findChildViewById(rootView, id);
      if (cbAck == null) {
        break missingId;
      }

      id = R.id.comment;
      RobotoEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.requester_tv;
      RobotoEditText requesterTv = ViewBindings.findChildViewById(rootView, id);
      if (requesterTv == null) {
        break missingId;
      }

      id = R.id.sign_preview;
      ImageView signPreview = ViewBindings.findChildViewById(rootView, id);
      if (signPreview == null) {
        break missingId;
      }

      id = R.id.signature_view;
      RobotoTextView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ScrollView.
      return new ActivitySignoffRequestBinding((ScrollView) rootView, cbAck, comment, requesterTv,
          signPreview, signatureView);
    }
    // getResourceName gives the full resource name, so a missing comment view yields a message
    // ending in a name of the form package:id/comment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
