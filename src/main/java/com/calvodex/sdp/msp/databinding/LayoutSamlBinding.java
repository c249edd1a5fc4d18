/*
 * Binds layout_saml, a LinearLayout containing a WebView, to typed fields. The inflate methods
 * inflate the layout and defer to bind. bind requires saml_webview to be present and otherwise
 * throws a NullPointerException naming that id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutSamlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView samlWebview;

  private LayoutSamlBinding(@NonNull LinearLayout rootView, @NonNull WebView samlWebview) {
    this.rootView = rootView;
    this.samlWebview = samlWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSamlBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSamlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. addView below attaches only on request, and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_saml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSamlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.saml_webview;
      WebView samlWebview = ViewBindings.findChildViewById(rootView, id);
      if (samlWebview == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutSamlBinding((LinearLayout) rootView, samlWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
