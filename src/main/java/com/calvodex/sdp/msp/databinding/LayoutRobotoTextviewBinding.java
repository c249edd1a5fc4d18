/*
 * Binds layout_roboto_textview, a LinearLayout around one RobotoTextView. inflate builds the
 * layout and passes the root to bind. bind finds text_view by id or throws a NullPointerException
 * with its resource name, so the returned binding never holds a null text view.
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

public final class LayoutRobotoTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView textView;

  private LayoutRobotoTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobotoTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout attributes on the root are not turned into layout parameters until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobotoTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, which
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_roboto_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobotoTextviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_view;
      RobotoTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new LayoutRobotoTextviewBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
