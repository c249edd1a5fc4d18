/*
 * Maps the activity_scanner layout to typed fields: a CoordinatorLayout root whose only bound
 * content is an included scanner layout. bind finds that include under the root, wraps it in
 * LayoutScannerBinding and returns it together with the root. If the include is missing, bind
 * throws a NullPointerException naming layout_scanner.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The scanner views are reached through this nested binding; apart from the root, this class
   * holds no direct view references.
   */
  @NonNull
  public final LayoutScannerBinding layoutScanner;

  private ActivityScannerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutScannerBinding layoutScanner) {
    this.rootView = rootView;
    this.layoutScanner = layoutScanner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_scanner;
      View layoutScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanner == null) {
        break missingId;
      }
      LayoutScannerBinding binding_layoutScanner = LayoutScannerBinding.bind(layoutScanner);

      // The cast requires the layout's top element to be a CoordinatorLayout, the type that
      // getRoot declares.
      return new ActivityScannerBinding((CoordinatorLayout) rootView, binding_layoutScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
