/*
 * Binds a layout made of a single ProgressBar that is its own root. Both inflate overloads pass
 * the inflated view to bind, which checks it for null, casts it and stores it twice, as rootView
 * and as webViewLoading.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;

public final class LayoutProgressIndeterminateBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar webViewLoading;

  private LayoutProgressIndeterminateBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar webViewLoading) {
    this.rootView = rootView;
    this.webViewLoading = webViewLoading;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressIndeterminateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressIndeterminateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress_indeterminate, parent, false);
    // parent must be non-null when attachToParent is true. The inflater itself was told not to
    // attach, so root is the ProgressBar.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressIndeterminateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // webViewLoading is the root itself, not a child, so no ID search happens; a root that is not
    // a ProgressBar throws ClassCastException here.
    ProgressBar webViewLoading = (ProgressBar) rootView;

    return new LayoutProgressIndeterminateBinding((ProgressBar) rootView, webViewLoading);
  }
}
