/*
 * Wraps the comment dialog layout in a holder with one final field per view: a ConstraintLayout
 * holding a title, a comment text field inside a TextInputLayout, and two text-view buttons.
 * Callers get the holder from inflate, which inflates the layout and hands the root to bind. bind
 * fetches the five views by id in a fixed order and stops at the first one that is absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAddCommentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RobotoEditText etComments;

  @NonNull
  public final TextInputLayout layComments;

  @NonNull
  public final RobotoTextView negativeButton;

  @NonNull
  public final RobotoTextView positiveButton;

  @NonNull
  public final RobotoTextView tvTitle;

  private LayoutAddCommentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoEditText etComments, @NonNull TextInputLayout layComments,
      @NonNull RobotoTextView negativeButton, @NonNull RobotoTextView positiveButton,
      @NonNull RobotoTextView tvTitle) {
    this.rootView = rootView;
    this.etComments = etComments;
    this.layComments = layComments;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the same bind path runs whether or not
    // the root joins the parent.
    View root = inflater.inflate(R.layout.layout_add_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddCommentDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each lookup overwrites id before its null test, so after a break id still holds the id that
    // was not found. If both et_comments and tv_title were missing, only et_comments is reported,
    // because it is checked first.
    missingId: {
      id = R.id.et_comments;
      RobotoEditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.lay_comments;
      TextInputLayout layComments = ViewBindings.findChildViewById(rootView, id);
      if (layComments == null) {
        break missingId;
      }

      id = R.id.negative_button;
      RobotoTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      RobotoTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      RobotoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutAddCommentDialogBinding((ConstraintLayout) rootView, etComments, layComments,
          negativeButton, positiveButton, tvTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // names the view. For example, a missing positive button gives a name ending in
    // id/positive_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
