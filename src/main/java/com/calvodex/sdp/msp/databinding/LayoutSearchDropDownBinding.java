/*
 * Binds the search drop-down layout: a ScrollView holding four option rows, each a LinearLayout
 * paired with an ImageView tick. inflate reads the layout and hands its root to bind. bind finds
 * the eight views in a fixed order and builds the binding, or throws a NullPointerException naming
 * the first id it cannot find. All fields are final and set once, so the binding only exposes
 * views and keeps no other state.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutSearchDropDownBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the root to it; a root of any other class fails with
   * ClassCastException before the binding exists.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView priorityTick;

  @NonNull
  public final LinearLayout priorityView;

  @NonNull
  public final ImageView requestIdTick;

  @NonNull
  public final LinearLayout requestIdView;

  @NonNull
  public final ImageView requesterTick;

  @NonNull
  public final LinearLayout requesterView;

  @NonNull
  public final ImageView subjectTick;

  @NonNull
  public final LinearLayout subjectView;

  /**
   * Private; bind is the only path in, and it has already null-checked all eight views.
   */
  private LayoutSearchDropDownBinding(@NonNull ScrollView rootView,
      @NonNull ImageView priorityTick, @NonNull LinearLayout priorityView,
      @NonNull ImageView requestIdTick, @NonNull LinearLayout requestIdView,
      @NonNull ImageView requesterTick, @NonNull LinearLayout requesterView,
      @NonNull ImageView subjectTick, @NonNull LinearLayout subjectView) {
    this.rootView = rootView;
    this.priorityTick = priorityTick;
    this.priorityView = priorityView;
    this.requestIdTick = requestIdTick;
    this.requestIdView = requestIdView;
    this.requesterTick = requesterTick;
    this.requesterView = requesterView;
    this.subjectTick = subjectTick;
    this.subjectView = subjectView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout params come only from its own XML, and it stays detached
   * until the caller adds getRoot.
   */
  @NonNull
  public static LayoutSearchDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; with true, inflate would
    // return parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_search_drop_down, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchDropDownBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view leaves its id for the error below.
    int id;
    // A break from any null check jumps past the return to the error code after this block.
    missingId: {
      // Order decides which id is reported: with priority_tick and subject_view both absent, the
      // error names priority_tick.
      id = R.id.priority_tick;
      ImageView priorityTick = ViewBindings.findChildViewById(rootView, id);
      if (priorityTick == null) {
        break missingId;
      }

      id = R.id.priority_view;
      LinearLayout priorityView = ViewBindings.findChildViewById(rootView, id);
      if (priorityView == null) {
        break missingId;
      }

      id = R.id.request_id_tick;
      ImageView requestIdTick = ViewBindings.findChildViewById(rootView, id);
      if (requestIdTick == null) {
        break missingId;
      }

      id = R.id.request_id_view;
      LinearLayout requestIdView = ViewBindings.findChildViewById(rootView, id);
      if (requestIdView == null) {
        break missingId;
      }

      id = R.id.requester_tick;
      ImageView requesterTick = ViewBindings.findChildViewById(rootView, id);
      if (requesterTick == null) {
        break missingId;
      }

      id = R.id.requester_view;
      LinearLayout requesterView = ViewBindings.findChildViewById(rootView, id);
      if (requesterView == null) {
        break missingId;
      }

      id = R.id.subject_tick;
      ImageView subjectTick = ViewBindings.findChildViewById(rootView, id);
      if (subjectTick == null) {
        break missingId;
      }

      id = R.id.subject_view;
      LinearLayout subjectView = ViewBindings.findChildViewById(rootView, id);
      if (subjectView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new LayoutSearchDropDownBinding((ScrollView) rootView, priorityTick, priorityView,
          requestIdTick, requestIdView, requesterTick, requesterView, subjectTick, subjectView);
    }
    // Yields the full resource name, a package prefix followed by :id/ and the entry, for example
    // ending in :id/subject_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
