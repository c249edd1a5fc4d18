/*
 * Wraps the swipe list footer layout so it can be handled like the other bindings; its root is the
 * only view it exposes. inflate builds the tree from the layout resource, and bind wraps whatever
 * view it is given.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;

public final class LayoutSwipeListFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutSwipeListFooterBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_swipe_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeListFooterBinding bind(@NonNull View rootView) {
    // This check turns a null root into a NullPointerException with the message "rootView" rather
    // than a binding that holds null. No child lookups are needed because the layout exposes none.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSwipeListFooterBinding(rootView);
  }
}
