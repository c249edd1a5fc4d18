/*
 * Binds the sign-off popup layout to typed references. inflate builds the tree from
 * R.layout.layout_signoff_popup, and bind looks up the content LinearLayout and the SignatureView
 * under the root, which must itself be a LinearLayout. A missing view aborts bind with a
 * NullPointerException naming it, so a returned binding never holds nulls.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.SignatureView;

public final class LayoutSignoffPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SignatureView signatureView;

  private LayoutSignoffPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull SignatureView signatureView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.signatureView = signatureView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignoffPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignoffPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_signoff_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignoffPopupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.content_layout;
      // Checked first, so if both views are missing the exception names content_layout.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.signature_view;
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new LayoutSignoffPopupBinding((LinearLayout) rootView, contentLayout, signatureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only the signature view is absent, the message ends with
    // com.calvodex.sdp.msp:id/signature_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
