/*
 * Binds R.layout.layout_feedback, a FrameLayout root holding a RobotoEditText and a
 * FloatingButton, to typed fields. inflate builds the tree, and bind finds both children before
 * calling the constructor. No field stands for the root besides rootView.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoEditText feedbackText;

  @NonNull
  public final FloatingButton idNoaddrequestFab1;

  private LayoutFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull RobotoEditText feedbackText, @NonNull FloatingButton idNoaddrequestFab1) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
    this.idNoaddrequestFab1 = idNoaddrequestFab1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true needs it non-null for addView.
    View root = inflater.inflate(R.layout.layout_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.feedback_text;
      // Searched only below the root. The result is cast to RobotoEditText on assignment, so a
      // view of another class under feedback_text throws ClassCastException.
      RobotoEditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.id_noaddrequest_fab1;
      FloatingButton idNoaddrequestFab1 = ViewBindings.findChildViewById(rootView, id);
      if (idNoaddrequestFab1 == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new LayoutFeedbackBinding((FrameLayout) rootView, feedbackText, idNoaddrequestFab1);
    }
    // With feedback_text absent, id_noaddrequest_fab1 is never looked up and the message names
    // feedback_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
