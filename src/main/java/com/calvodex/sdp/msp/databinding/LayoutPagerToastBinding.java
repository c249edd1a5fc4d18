/*
 * Binds the pager toast layout, a LinearLayout root holding three text views reached as
 * currentRequest, newer and older. Both inflate overloads feed the inflated root into bind. bind
 * looks up each child by ID in a fixed order and throws, naming the first one it cannot find.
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
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutPagerToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView currentRequest;

  @NonNull
  public final RobotoTextView newer;

  @NonNull
  public final RobotoTextView older;

  private LayoutPagerToastBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView currentRequest, @NonNull RobotoTextView newer,
      @NonNull RobotoTextView older) {
    this.rootView = rootView;
    this.currentRequest = currentRequest;
    this.newer = newer;
    this.older = older;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagerToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagerToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so inflate returns the LinearLayout root that bind must
    // cast.
    View root = inflater.inflate(R.layout.layout_pager_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPagerToastBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the missing view. For
    // example, a layout lacking only older breaks after two successful lookups, with id set to
    // R.id.older.
    missingId: {
      id = R.id.current_request;
      RobotoTextView currentRequest = ViewBindings.findChildViewById(rootView, id);
      if (currentRequest == null) {
        break missingId;
      }

      id = R.id.newer;
      RobotoTextView newer = ViewBindings.findChildViewById(rootView, id);
      if (newer == null) {
        break missingId;
      }

      id = R.id.older;
      RobotoTextView older = ViewBindings.findChildViewById(rootView, id);
      if (older == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new LayoutPagerToastBinding((LinearLayout) rootView, currentRequest, newer, older);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
