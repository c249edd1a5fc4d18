/*
 * Binds the views of the actionbar_request_view_opt layout: a LinearLayout root with five
 * ImageView options (history, notes, request details, resolution, work log) and two nested
 * LinearLayouts, requests_layout and worklog. The inflate overloads inflate the layout and
 * delegate to bind, which can also be called on a view inflated elsewhere. bind looks up the seven
 * ids in a fixed order and builds the holder only when every one is found; the first id that is
 * absent becomes the message of a NullPointerException.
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

public final class ActionbarRequestViewOptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView historyOption;

  @NonNull
  public final ImageView openNotes;

  @NonNull
  public final ImageView openRequestDetails;

  @NonNull
  public final ImageView openResolution;

  @NonNull
  public final ImageView openWorkLog;

  @NonNull
  public final LinearLayout requestsLayout;

  @NonNull
  public final LinearLayout worklog;

  /**
   * Reachable only from bind, so every field is known to be non-null once an instance exists.
   */
  private ActionbarRequestViewOptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView historyOption, @NonNull ImageView openNotes,
      @NonNull ImageView openRequestDetails, @NonNull ImageView openResolution,
      @NonNull ImageView openWorkLog, @NonNull LinearLayout requestsLayout,
      @NonNull LinearLayout worklog) {
    this.rootView = rootView;
    this.historyOption = historyOption;
    this.openNotes = openNotes;
    this.openRequestDetails = openRequestDetails;
    this.openResolution = openResolution;
    this.openWorkLog = openWorkLog;
    this.requestsLayout = requestsLayout;
    this.worklog = worklog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarRequestViewOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarRequestViewOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflater is told not to attach; attachToParent
    // true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.actionbar_request_view_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarRequestViewOptBinding bind(@NonNull View rootView) {
    int id;
    // Checks run top to bottom: if history_option and worklog were both missing, the break happens
    // at history_option and only that name reaches the message.
    missingId: {
      id = R.id.history_option;
      ImageView historyOption = ViewBindings.findChildViewById(rootView, id);
      if (historyOption == null) {
        break missingId;
      }

      id = R.id.openNotes;
      ImageView openNotes = ViewBindings.findChildViewById(rootView, id);
      if (openNotes == null) {
        break missingId;
      }

      id = R.id.openRequestDetails;
      ImageView openRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (openRequestDetails == null) {
        break missingId;
      }

      id = R.id.openResolution;
      ImageView openResolution = ViewBindings.findChildViewById(rootView, id);
      if (openResolution == null) {
        break missingId;
      }

      id = R.id.openWorkLog;
      ImageView openWorkLog = ViewBindings.findChildViewById(rootView, id);
      if (openWorkLog == null) {
        break missingId;
      }

      // requests_layout and worklog are found as LinearLayouts rather than ImageViews; a view of
      // another type under these ids is not caught by the null check.
      id = R.id.requests_layout;
      LinearLayout requestsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestsLayout == null) {
        break missingId;
      }

      id = R.id.worklog;
      LinearLayout worklog = ViewBindings.findChildViewById(rootView, id);
      if (worklog == null) {
        break missingId;
      }

      // The root cast to LinearLayout is unchecked, so a root of another type throws
      // ClassCastException here once all lookups succeed.
      return new ActionbarRequestViewOptBinding((LinearLayout) rootView, historyOption, openNotes,
          openRequestDetails, openResolution, openWorkLog, requestsLayout, worklog);
    }
    // id still holds the id whose lookup came back null, because each assignment precedes its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
