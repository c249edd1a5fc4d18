/*
 * Binds the sign-off request layout to typed references: a ScrollView root holding two ImageViews
 * and two RobotoEditText fields. inflate builds the tree from R.layout.layout_signoff_request and
 * hands it to bind. bind looks each child up by id in a fixed order and either returns a binding
 * with all four set or throws for the first one missing.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutSignoffRequestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeAckTick;

  @NonNull
  public final RobotoEditText comment;

  @NonNull
  public final RobotoEditText requester;

  @NonNull
  public final ImageView signPreview;

  /**
   * Private constructor with bind as its only caller, so fields are set once from views already
   * found.
   */
  private LayoutSignoffRequestBinding(@NonNull ScrollView rootView,
      @NonNull ImageView closeAckTick, @NonNull RobotoEditText comment,
      @NonNull RobotoEditText requester, @NonNull ImageView signPreview) {
    this.rootView = rootView;
    this.closeAckTick = closeAckTick;
    this.comment = comment;
    this.requester = requester;
    this.signPreview = signPreview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignoffRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignoffRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that parent only supplies layout params. addView then attaches
    // the root, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.layout_signoff_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignoffRequestBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked first: if both close_ack_tick and comment are missing, only close_ack_tick is
      // reported.
      id = R.id.close_ack_tick;
      ImageView closeAckTick = ViewBindings.findChildViewById(rootView, id);
      if (closeAckTick == null) {
        break missingId;
      }

      id = R.id.comment;
      RobotoEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.requester;
      RobotoEditText requester = ViewBindings.findChildViewById(rootView, id);
      if (requester == null) {
        break missingId;
      }

      id = R.id.sign_preview;
      ImageView signPreview = ViewBindings.findChildViewById(rootView, id);
      if (signPreview == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ScrollView.
      return new LayoutSignoffRequestBinding((ScrollView) rootView, closeAckTick, comment,
          requester, signPreview);
    }
    // getResourceName gives the full name, for example "com.calvodex.sdp.msp:id/sign_preview",
    // so the failure names the view, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
