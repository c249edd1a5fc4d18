/*
 * Binds a ScrollView holding twenty named views: text inputs with their layouts, clear icons, a
 * captcha image and input, two buttons and a progress bar. bind looks up these children one after
 * another in a fixed order, each failure jumping to a single exit that throws with the name of the
 * ID being looked up at that moment. Only when every lookup succeeds is the root cast to
 * ScrollView and all views handed to the private constructor, which stores them in final fields
 * for the life of the binding.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoButton;

/**
 * Every field is non-null once construction finishes, because bind refuses to build an instance
 * while any required view is missing.
 */
public final class LayoutLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout captchaImageLayout;

  @NonNull
  public final AppCompatImageView captchaImageView;

  @NonNull
  public final TextInputLayout captchaInputLayout;

  @NonNull
  public final TextInputEditText captchaTextView;

  @NonNull
  public final ImageView clearDomain;

  @NonNull
  public final ImageView clearLocalDomain;

  @NonNull
  public final ImageView clearUserName;

  @NonNull
  public final FrameLayout domainFrameLayout;

  @NonNull
  public final TextInputLayout domainLayout;

  @NonNull
  public final TextInputEditText etDomain;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextInputEditText localDomain;

  @NonNull
  public final TextInputLayout localDomainLayout;

  @NonNull
  public final LinearLayout loginBox;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final RobotoButton saml;

  @NonNull
  public final RobotoButton submit;

  @NonNull
  public final TextInputEditText userName;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters are positional and several share a type, five TextInputEditText and five
   * TextInputLayout, so swapping two of them in the call from bind still compiles but wires the
   * wrong view to a field.
   */
  private LayoutLoginBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout captchaImageLayout, @NonNull AppCompatImageView captchaImageView,
      @NonNull TextInputLayout captchaInputLayout, @NonNull TextInputEditText captchaTextView,
      @NonNull ImageView clearDomain, @NonNull ImageView clearLocalDomain,
      @NonNull ImageView clearUserName, @NonNull FrameLayout domainFrameLayout,
      @NonNull TextInputLayout domainLayout, @NonNull TextInputEditText etDomain,
      @NonNull ProgressBar loading, @NonNull TextInputEditText localDomain,
      @NonNull TextInputLayout localDomainLayout, @NonNull LinearLayout loginBox,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout,
      @NonNull RobotoButton saml, @NonNull RobotoButton submit, @NonNull TextInputEditText userName,
      @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.captchaImageLayout = captchaImageLayout;
    this.captchaImageView = captchaImageView;
    this.captchaInputLayout = captchaInputLayout;
    this.captchaTextView = captchaTextView;
    this.clearDomain = clearDomain;
    this.clearLocalDomain = clearLocalDomain;
    this.clearUserName = clearUserName;
    this.domainFrameLayout = domainFrameLayout;
    this.domainLayout = domainLayout;
    this.etDomain = etDomain;
    this.loading = loading;
    this.localDomain = localDomain;
    this.localDomainLayout = localDomainLayout;
    this.loginBox = loginBox;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.saml = saml;
    this.submit = submit;
    this.userName = userName;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the ScrollView itself; the parent, when
    // given, still supplies layout params, and attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first absent view, so a layout missing several IDs reports only the
   * earliest one in this sequence; for example, if clear_domain and saml are both absent, the
   * message names clear_domain and saml is never checked.
   */
  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      // The four captcha views are required like the rest, so a layout without them cannot be
      // bound by this class.
      id = R.id.captcha_image_layout;
      LinearLayout captchaImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (captchaImageLayout == null) {
        break missingId;
      }

      id = R.id.captcha_image_view;
      // AppCompatImageView, not plain ImageView, is the declared type, so the view with this ID in
      // the layout must be that class or a subclass, or the assignment throws ClassCastException.
      AppCompatImageView captchaImageView = ViewBindings.findChildViewById(rootView, id);
      if (captchaImageView == null) {
        break missingId;
      }

      id = R.id.captcha_input_layout;
      TextInputLayout captchaInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (captchaInputLayout == null) {
        break missingId;
      }

      id = R.id.captcha_text_view;
      TextInputEditText captchaTextView = ViewBindings.findChildViewById(rootView, id);
      if (captchaTextView == null) {
        break missingId;
      }

      id = R.id.clear_domain;
      ImageView clearDomain = ViewBindings.findChildViewById(rootView, id);
      if (clearDomain == null) {
        break missingId;
      }

      id = R.id.clear_local_domain;
      ImageView clearLocalDomain = ViewBindings.findChildViewById(rootView, id);
      if (clearLocalDomain == null) {
        break missingId;
      }

      id = R.id.clear_userName;
      ImageView clearUserName = ViewBindings.findChildViewById(rootView, id);
      if (clearUserName == null) {
        break missingId;
      }

      id = R.id.domain_frame_layout;
      FrameLayout domainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (domainFrameLayout == null) {
        break missingId;
      }

      id = R.id.domain_layout;
      TextInputLayout domainLayout = ViewBindings.findChildViewById(rootView, id);
      if (domainLayout == null) {
        break missingId;
      }

      id = R.id.et_domain;
      TextInputEditText etDomain = ViewBindings.findChildViewById(rootView, id);
      if (etDomain == null) {
        break missingId;
      }

      // This ID name also appears in another layout, but the lookup is scoped to the children of
      // this root, so only a view inside this ScrollView can match.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.local_domain;
      TextInputEditText localDomain = ViewBindings.findChildViewById(rootView, id);
      if (localDomain == null) {
        break missingId;
      }

      id = R.id.local_domain_layout;
      TextInputLayout localDomainLayout = ViewBindings.findChildViewById(rootView, id);
      if (localDomainLayout == null) {
        break missingId;
      }

      id = R.id.loginBox;
      LinearLayout loginBox = ViewBindings.findChildViewById(rootView, id);
      if (loginBox == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.saml;
      // saml and submit are both RobotoButton, so a type mismatch cannot tell them apart; only
      // their IDs do.
      RobotoButton saml = ViewBindings.findChildViewById(rootView, id);
      if (saml == null) {
        break missingId;
      }

      id = R.id.submit;
      RobotoButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The R field names must match the layout IDs exactly, including the mixed styles of
      // userName and username_layout, so renaming one in the layout without updating this line
      // breaks compilation.
      id = R.id.userName;
      TextInputEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.username_layout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list exactly; the root is cast to
      // ScrollView only here, so a different root type surfaces as ClassCastException after all
      // twenty lookups have passed.
      return new LayoutLoginBinding((ScrollView) rootView, captchaImageLayout, captchaImageView,
          captchaInputLayout, captchaTextView, clearDomain, clearLocalDomain, clearUserName,
          domainFrameLayout, domainLayout, etDomain, loading, localDomain, localDomainLayout,
          loginBox, password, passwordLayout, saml, submit, userName, usernameLayout);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
