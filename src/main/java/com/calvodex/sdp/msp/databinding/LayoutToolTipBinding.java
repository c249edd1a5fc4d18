/*
 * Binds the tool tip layout, a LinearLayout root holding one text view for the message. inflate
 * builds the tree from the resource, and bind finds the message view by ID, throwing with its
 * resource name when it is absent.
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

public final class LayoutToolTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView toolTipMessage;

  private LayoutToolTipBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView toolTipMessage) {
    this.rootView = rootView;
    this.toolTipMessage = toolTipMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tool_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root, not the parent, is handed to bind, so the lookup searches only inside the
    // tool tip layout.
    return bind(root);
  }

  @NonNull
  public static LayoutToolTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolTipMessage;
      RobotoTextView toolTipMessage = ViewBindings.findChildViewById(rootView, id);
      if (toolTipMessage == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of a missing-ID error.
      return new LayoutToolTipBinding((LinearLayout) rootView, toolTipMessage);
    }
    // Reached only by the single break, when id holds the tool tip message ID, the lone lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
