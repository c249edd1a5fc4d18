/*
 * Inflates or wraps the layout_acknowledgement screen and exposes the scroll view and the text
 * inside it. bind treats the root as the content scroll view, so only the text view is searched
 * for, and a missing one yields a NullPointerException naming ack_text.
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

public final class LayoutAcknowledgementBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is the same object as rootView, so both fields point at the root.
   */
  @NonNull
  public final ScrollView ackContent;

  @NonNull
  public final RobotoTextView ackText;

  private LayoutAcknowledgementBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView ackContent, @NonNull RobotoTextView ackText) {
    this.rootView = rootView;
    this.ackContent = ackContent;
    this.ackText = ackText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAcknowledgementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAcknowledgementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only when asked, so parent may be null whenever attachToParent is
    // false.
    View root = inflater.inflate(R.layout.layout_acknowledgement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAcknowledgementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the ack_content scroll view.
      ScrollView ackContent = (ScrollView) rootView;

      // ack_text is the only lookup, so it is the only id the exception can name.
      id = R.id.ack_text;
      RobotoTextView ackText = ViewBindings.findChildViewById(rootView, id);
      if (ackText == null) {
        break missingId;
      }

      // A root that is not a ScrollView has already failed at the earlier cast, before any lookup.
      return new LayoutAcknowledgementBinding((ScrollView) rootView, ackContent, ackText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
