/*
 * Inflates or wraps the invoker_main layout and exposes its single button. Both inflate overloads
 * finish in bind, which returns a holder only when the button is found and otherwise throws,
 * naming its id.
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

public final class InvokerMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button invoker;

  private InvokerMainBinding(@NonNull LinearLayout rootView, @NonNull Button invoker) {
    this.rootView = rootView;
    this.invoker = invoker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvokerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvokerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root only on request keeps layout params
    // from parent either way. Passing attachToParent as true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.invoker_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvokerMainBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block is the only failure path, and it leads to the exception
    // below.
    missingId: {
      id = R.id.invoker;
      Button invoker = ViewBindings.findChildViewById(rootView, id);
      if (invoker == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new InvokerMainBinding((LinearLayout) rootView, invoker);
    }
    // Turns the numeric id into a readable name for the message, such as
    // "com.calvodex.sdp.msp:id/invoker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
