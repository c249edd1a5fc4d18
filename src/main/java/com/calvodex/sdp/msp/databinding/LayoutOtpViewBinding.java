/*
 * Wraps the OTP screen layout so callers reach its views through typed fields instead of repeated
 * ID lookups. Either inflate overload builds the tree from R.layout.layout_otp_view and hands its
 * root to bind. bind resolves all eleven required children by ID and either returns a fully
 * populated binding or throws if any one is absent. The binding holds no other state: its fields
 * point at the same view objects that live under getRoot(), so a change made through a field shows
 * in the displayed tree.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.OtpEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutOtpViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout backupCodeLayout;

  @NonNull
  public final TextInputEditText etBackupCode;

  @NonNull
  public final OtpEditText etOtp;

  @NonNull
  public final ProgressBar otpLoginProgress;

  @NonNull
  public final MaterialButton otpVerificationAction;

  @NonNull
  public final ConstraintLayout resendLayout;

  @NonNull
  public final RobotoTextView tvBackupCode;

  @NonNull
  public final RobotoTextView tvNotReceiveCode;

  @NonNull
  public final RobotoTextView tvSubTitle;

  @NonNull
  public final RobotoTextView tvTimer;

  @NonNull
  public final RobotoTextView tvTitle;

  private LayoutOtpViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout backupCodeLayout, @NonNull TextInputEditText etBackupCode,
      @NonNull OtpEditText etOtp, @NonNull ProgressBar otpLoginProgress,
      @NonNull MaterialButton otpVerificationAction, @NonNull ConstraintLayout resendLayout,
      @NonNull RobotoTextView tvBackupCode, @NonNull RobotoTextView tvNotReceiveCode,
      @NonNull RobotoTextView tvSubTitle, @NonNull RobotoTextView tvTimer,
      @NonNull RobotoTextView tvTitle) {
    this.rootView = rootView;
    this.backupCodeLayout = backupCodeLayout;
    this.etBackupCode = etBackupCode;
    this.etOtp = etOtp;
    this.otpLoginProgress = otpLoginProgress;
    this.otpVerificationAction = otpVerificationAction;
    this.resendLayout = resendLayout;
    this.tvBackupCode = tvBackupCode;
    this.tvNotReceiveCode = tvNotReceiveCode;
    this.tvSubTitle = tvSubTitle;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOtpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the root are not turned into layout params, so the
    // caller must attach the root with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become matching layout params.
    // Attachment is left false so that inflate returns the layout's own root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.layout_otp_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtpViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each step sets id before searching, and the first null jumps past the rest, so later views
    // are never looked up. If etOtp and tvTitle were both missing, only et_otp would be named,
    // because it is checked third and tvTitle last.
    missingId: {
      id = R.id.backup_code_layout;
      TextInputLayout backupCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (backupCodeLayout == null) {
        break missingId;
      }

      id = R.id.et_backup_code;
      TextInputEditText etBackupCode = ViewBindings.findChildViewById(rootView, id);
      if (etBackupCode == null) {
        break missingId;
      }

      id = R.id.et_otp;
      OtpEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.otp_login_progress;
      ProgressBar otpLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (otpLoginProgress == null) {
        break missingId;
      }

      id = R.id.otp_verification_action;
      MaterialButton otpVerificationAction = ViewBindings.findChildViewById(rootView, id);
      if (otpVerificationAction == null) {
        break missingId;
      }

      id = R.id.resend_layout;
      ConstraintLayout resendLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.tv_backup_code;
      RobotoTextView tvBackupCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupCode == null) {
        break missingId;
      }

      id = R.id.tv_not_receive_code;
      RobotoTextView tvNotReceiveCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNotReceiveCode == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      RobotoTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      RobotoTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      RobotoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast requires the layout's root to be
      // a ConstraintLayout and fails with ClassCastException otherwise.
      return new LayoutOtpViewBinding((ConstraintLayout) rootView, backupCodeLayout, etBackupCode,
          etOtp, otpLoginProgress, otpVerificationAction, resendLayout, tvBackupCode,
          tvNotReceiveCode, tvSubTitle, tvTimer, tvTitle);
    }
    // A missing timer view, for example, gives "Missing required view with ID:
    // com.calvodex.sdp.msp:id/tv_timer".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time means a layout without one of these views never yields a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
