/*
 * Binds the layout_close_request layout: a LinearLayout root containing an ImageView and a
 * RobotoEditText. inflate builds the tree and hands it to bind. bind checks both children by ID
 * and returns a binding whose fields stay fixed for its lifetime.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutCloseRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeAckTick;

  @NonNull
  public final RobotoEditText comment;

  /**
   * Same object as the root returned by getRoot, because bind assigns the root view here instead
   * of looking up a child.
   */
  @NonNull
  public final LinearLayout parentLayout;

  private LayoutCloseRequestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeAckTick, @NonNull RobotoEditText comment,
      @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.closeAckTick = closeAckTick;
    this.comment = comment;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloseRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloseRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root; attaching,
    // if requested, happens through addView.
    View root = inflater.inflate(R.layout.layout_close_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloseRequestBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order sets which missing view is reported: close_ack_tick is checked before
    // comment.
    missingId: {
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

      // Throws ClassCastException if the supplied root is not a LinearLayout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      return new LayoutCloseRequestBinding((LinearLayout) rootView, closeAckTick, comment,
          parentLayout);
    }
    // Reached only through a break; id still holds the ID of the missing view, resolved to its
    // package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
