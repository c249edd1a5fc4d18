/*
 * Binds the quick-action layout: a FrameLayout root holding two ArrowLayout views and a
 * LinearLayout, reached as downArrowLayout, upArrowLayout and qaItems. inflate builds the tree and
 * hands its root to bind. bind looks up the three children in order and throws, naming the first
 * one missing.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.ArrowLayout;

public final class LayoutQuickactionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArrowLayout downArrowLayout;

  @NonNull
  public final LinearLayout qaItems;

  @NonNull
  public final ArrowLayout upArrowLayout;

  private LayoutQuickactionBinding(@NonNull FrameLayout rootView,
      @NonNull ArrowLayout downArrowLayout, @NonNull LinearLayout qaItems,
      @NonNull ArrowLayout upArrowLayout) {
    this.rootView = rootView;
    this.downArrowLayout = downArrowLayout;
    this.qaItems = qaItems;
    this.upArrowLayout = upArrowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the returned view the FrameLayout root. Attaching, when
    // asked for, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_quickaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuickactionBinding bind(@NonNull View rootView) {
    int id;
    // For example, if only up_arrow_layout were absent, the first two lookups succeed and the
    // break leaves id set to R.id.up_arrow_layout for the message.
    missingId: {
      id = R.id.down_arrow_layout;
      ArrowLayout downArrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (downArrowLayout == null) {
        break missingId;
      }

      id = R.id.qa_items;
      LinearLayout qaItems = ViewBindings.findChildViewById(rootView, id);
      if (qaItems == null) {
        break missingId;
      }

      id = R.id.up_arrow_layout;
      ArrowLayout upArrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (upArrowLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new LayoutQuickactionBinding((FrameLayout) rootView, downArrowLayout, qaItems,
          upArrowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
