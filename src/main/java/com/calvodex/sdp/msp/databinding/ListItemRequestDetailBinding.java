/*
 * Gives typed access to four child views of the list_item_request_detail layout under a
 * LinearLayout root: a WebView, a ProgressBar and two text views. The inflate overloads create the
 * view tree and delegate to bind. bind resolves the ids in order and fails fast with the first
 * missing id's resource name. Callers then reach the views through the public final fields and the
 * root through getRoot.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemRequestDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final RobotoTextView reqPropName;

  @NonNull
  public final RobotoTextView reqPropValue;

  /**
   * Held beside descriptionWebView in the same row, so a caller can work with both from one
   * binding.
   */
  @NonNull
  public final ProgressBar webViewProgress;

  private ListItemRequestDetailBinding(@NonNull LinearLayout rootView,
      @NonNull WebView descriptionWebView, @NonNull RobotoTextView reqPropName,
      @NonNull RobotoTextView reqPropValue, @NonNull ProgressBar webViewProgress) {
    this.rootView = rootView;
    this.descriptionWebView = descriptionWebView;
    this.reqPropName = reqPropName;
    this.reqPropValue = reqPropValue;
    this.webViewProgress = webViewProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestDetailBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new layout root rather than the parent. bind
    // depends on that, because it casts its argument to LinearLayout.
    View root = inflater.inflate(R.layout.list_item_request_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The id variable is assigned before each lookup, so when control leaves the block early it
    // always identifies the view that was not found.
    missingId: {
      id = R.id.description_web_view;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.req_prop_name;
      RobotoTextView reqPropName = ViewBindings.findChildViewById(rootView, id);
      if (reqPropName == null) {
        break missingId;
      }

      id = R.id.req_prop_value;
      RobotoTextView reqPropValue = ViewBindings.findChildViewById(rootView, id);
      if (reqPropValue == null) {
        break missingId;
      }

      id = R.id.web_view_progress;
      ProgressBar webViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (webViewProgress == null) {
        break missingId;
      }

      // Built only after all four views are found; the fields are final, so they cannot be
      // reassigned later.
      return new ListItemRequestDetailBinding((LinearLayout) rootView, descriptionWebView,
          reqPropName, reqPropValue, webViewProgress);
    }
    // getResourceName converts the int id into its readable form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
