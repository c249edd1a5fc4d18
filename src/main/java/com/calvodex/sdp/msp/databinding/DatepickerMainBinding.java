/*
 * Wraps the date picker layout, a LinearLayout root holding one Button with id dateinvoker.
 * inflate creates the layout from R.layout.datepicker_main. bind either returns both views or
 * throws a NullPointerException naming the missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class DatepickerMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dateinvoker;

  private DatepickerMainBinding(@NonNull LinearLayout rootView, @NonNull Button dateinvoker) {
    this.rootView = rootView;
    this.dateinvoker = dateinvoker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatepickerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatepickerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets bind see the layout root. Attachment happens below only when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.datepicker_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatepickerMainBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the labeled block has a single failure exit, so a missing dateinvoker
    // is the only case that reaches the throw.
    missingId: {
      id = R.id.dateinvoker;
      Button dateinvoker = ViewBindings.findChildViewById(rootView, id);
      if (dateinvoker == null) {
        break missingId;
      }

      return new DatepickerMainBinding((LinearLayout) rootView, dateinvoker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
