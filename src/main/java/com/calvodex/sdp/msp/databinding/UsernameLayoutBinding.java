/*
 * View binding for username_layout, whose root is a LinearLayout and which exposes no child views.
 * inflate either leaves the root detached or adds it to the given parent, then passes it to bind,
 * which wraps it.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;

public final class UsernameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UsernameLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsernameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so that the root itself is returned; attaching
    // happens through addView below.
    View root = inflater.inflate(R.layout.username_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsernameLayoutBinding bind(@NonNull View rootView) {
    // Rejects null here, because the cast below would pass a null root through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UsernameLayoutBinding((LinearLayout) rootView);
  }
}
