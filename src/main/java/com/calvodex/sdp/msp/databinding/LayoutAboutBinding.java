/*
 * Inflates or wraps the layout_about screen, a ScrollView with rate-us and version text views, and
 * hands them out as typed fields. Both inflate overloads feed bind, which resolves each child once
 * and throws, naming the first id it cannot find.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoTextView rateUs;

  @NonNull
  public final RobotoTextView version;

  private LayoutAboutBinding(@NonNull ScrollView rootView, @NonNull RobotoTextView rateUs,
      @NonNull RobotoTextView version) {
    this.rootView = rootView;
    this.rateUs = rateUs;
    this.version = version;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, even when parent is given, because parent only supplies
    // layout params. Attaching happens next, and a null parent with attachToParent set to true
    // throws there.
    View root = inflater.inflate(R.layout.layout_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAboutBinding bind(@NonNull View rootView) {
    int id;
    // When rate_us is missing, the version lookup is skipped and id keeps R.id.rate_us for the
    // message.
    missingId: {
      id = R.id.rate_us;
      RobotoTextView rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.version;
      RobotoTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws.
      return new LayoutAboutBinding((ScrollView) rootView, rateUs, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
