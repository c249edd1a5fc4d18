/*
 * Exposes the views of the activity_login layout, whose root is a ScrollView: a logo layout, a
 * guideline, two image views, a text view, a linear layout and a plain View. It also holds three
 * nested bindings, for the included login, server settings and OTP layouts. inflate feeds the new
 * view tree to bind, which resolves children by id in a fixed order and throws a
 * NullPointerException naming the first missing id. Each nested binding is created as soon as its
 * included view is found, and loginScroll and getRoot return the same ScrollView object.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Also stored as loginScroll; both refer to the view passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline centreSeperatorGuideline;

  @NonNull
  public final AppCompatImageView configurationFab;

  @NonNull
  public final LayoutLoginBinding layoutLogin;

  @NonNull
  public final LayoutServerSettingsBinding layoutServerSettings;

  /**
   * Not looked up by id: bind assigns the root itself, so this field is never reported missing.
   */
  @NonNull
  public final ScrollView loginScroll;

  @NonNull
  public final ConstraintLayout logoLayout;

  @NonNull
  public final LayoutOtpViewBinding otpView;

  @NonNull
  public final LinearLayout parentLay;

  @NonNull
  public final AppCompatImageView sdpLogo;

  /**
   * Typed as a plain View, so callers needing a specific widget must cast it.
   */
  @NonNull
  public final View view;

  @NonNull
  public final RobotoTextView zoho;

  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull Guideline centreSeperatorGuideline, @NonNull AppCompatImageView configurationFab,
      @NonNull LayoutLoginBinding layoutLogin,
      @NonNull LayoutServerSettingsBinding layoutServerSettings, @NonNull ScrollView loginScroll,
      @NonNull ConstraintLayout logoLayout, @NonNull LayoutOtpViewBinding otpView,
      @NonNull LinearLayout parentLay, @NonNull AppCompatImageView sdpLogo, @NonNull View view,
      @NonNull RobotoTextView zoho) {
    this.rootView = rootView;
    this.centreSeperatorGuideline = centreSeperatorGuideline;
    this.configurationFab = configurationFab;
    this.layoutLogin = layoutLogin;
    this.layoutServerSettings = layoutServerSettings;
    this.loginScroll = loginScroll;
    this.logoLayout = logoLayout;
    this.otpView = otpView;
    this.parentLay = parentLay;
    this.sdpLogo = sdpLogo;
    this.view = view;
    this.zoho = zoho;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done by addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is reassigned before every search, so the failure path below knows which view was
    // missing; for example, with otp_view and zoho both absent, otp_view is reported because it is
    // searched earlier.
    missingId: {
      id = R.id.centre_seperator_guideline;
      Guideline centreSeperatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centreSeperatorGuideline == null) {
        break missingId;
      }

      id = R.id.configurationFab;
      AppCompatImageView configurationFab = ViewBindings.findChildViewById(rootView, id);
      if (configurationFab == null) {
        break missingId;
      }

      id = R.id.layout_login;
      View layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }
      // Binding the included layout here means a view missing inside it is reported before
      // logo_layout or any later id is checked.
      LayoutLoginBinding binding_layoutLogin = LayoutLoginBinding.bind(layoutLogin);

      id = R.id.layout_server_settings;
      View layoutServerSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutServerSettings == null) {
        break missingId;
      }
      LayoutServerSettingsBinding binding_layoutServerSettings = LayoutServerSettingsBinding.bind(layoutServerSettings);

      // The root is cast rather than searched for, since findChildViewById looks only at the
      // root's children; a root that is not a ScrollView throws ClassCastException here.
      ScrollView loginScroll = (ScrollView) rootView;

      id = R.id.logo_layout;
      ConstraintLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.otp_view;
      View otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }
      LayoutOtpViewBinding binding_otpView = LayoutOtpViewBinding.bind(otpView);

      id = R.id.parent_lay;
      LinearLayout parentLay = ViewBindings.findChildViewById(rootView, id);
      if (parentLay == null) {
        break missingId;
      }

      id = R.id.sdp_logo;
      AppCompatImageView sdpLogo = ViewBindings.findChildViewById(rootView, id);
      if (sdpLogo == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.zoho;
      RobotoTextView zoho = ViewBindings.findChildViewById(rootView, id);
      if (zoho == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ScrollView) rootView, centreSeperatorGuideline,
          configurationFab, binding_layoutLogin, binding_layoutServerSettings, loginScroll,
          logoLayout, binding_otpView, parentLay, sdpLogo, view, zoho);
    }
    // getResourceName turns the numeric id into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
