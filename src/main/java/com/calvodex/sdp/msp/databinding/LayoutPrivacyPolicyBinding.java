/*
 * Binds a layout whose only view is a WebView root. bind has no children to search: it checks the
 * root for null and wraps it, so webPrivacyPolicy and getRoot() are the same WebView.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;

public final class LayoutPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webPrivacyPolicy;

  private LayoutPrivacyPolicyBinding(@NonNull WebView rootView,
      @NonNull WebView webPrivacyPolicy) {
    this.rootView = rootView;
    this.webPrivacyPolicy = webPrivacyPolicy;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyPolicyBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path; a null root is the only failure checked,
    // and it throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a WebView fails here with ClassCastException.
    WebView webPrivacyPolicy = (WebView) rootView;

    return new LayoutPrivacyPolicyBinding((WebView) rootView, webPrivacyPolicy);
  }
}
