/*
 * Gives typed access to the views of list_item_thread: a LinearLayout root plus eighteen children,
 * among them a WebView, image views, text views, plain View spacers and nested LinearLayouts.
 * Either inflate overload inflates the layout unattached, optionally adds it to the parent, and
 * passes the root to bind. bind looks up the children by id in a fixed order, takes latestRequest
 * from the root itself, and builds the instance only once every lookup has succeeded, so no field
 * is ever null; the first missing child ends the search with a NullPointerException naming its
 * resource.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout attachmentRow;

  /**
   * Typed as plain View, so only View methods such as visibility and layout params are available
   * without a cast.
   */
  @NonNull
  public final View bottomSpacing;

  @NonNull
  public final RobotoTextView detailCc;

  @NonNull
  public final LinearLayout detailCcLayout;

  @NonNull
  public final RobotoTextView detailSub;

  @NonNull
  public final LinearLayout detailSubLayout;

  @NonNull
  public final RobotoTextView detailTo;

  @NonNull
  public final LinearLayout detailToLayout;

  @NonNull
  public final LinearLayout headBand;

  @NonNull
  public final LinearLayout headerBottom;

  /**
   * The same object as rootView, exposed under this name as well as through getRoot.
   */
  @NonNull
  public final LinearLayout latestRequest;

  @NonNull
  public final ImageView replyTypeIcon;

  @NonNull
  public final RobotoTextView reqSender;

  @NonNull
  public final RobotoTextView reqTime;

  @NonNull
  public final WebView reqWebView;

  @NonNull
  public final RobotoTextView showDetail;

  @NonNull
  public final View threadHeaderSeperator;

  @NonNull
  public final LinearLayout webViewFrame;

  /**
   * Takes the root and latestRequest as separate arguments even though bind passes the same
   * LinearLayout for both.
   */
  private ListItemThreadBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull LinearLayout attachmentRow, @NonNull View bottomSpacing,
      @NonNull RobotoTextView detailCc, @NonNull LinearLayout detailCcLayout,
      @NonNull RobotoTextView detailSub, @NonNull LinearLayout detailSubLayout,
      @NonNull RobotoTextView detailTo, @NonNull LinearLayout detailToLayout,
      @NonNull LinearLayout headBand, @NonNull LinearLayout headerBottom,
      @NonNull LinearLayout latestRequest, @NonNull ImageView replyTypeIcon,
      @NonNull RobotoTextView reqSender, @NonNull RobotoTextView reqTime,
      @NonNull WebView reqWebView, @NonNull RobotoTextView showDetail,
      @NonNull View threadHeaderSeperator, @NonNull LinearLayout webViewFrame) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.attachmentRow = attachmentRow;
    this.bottomSpacing = bottomSpacing;
    this.detailCc = detailCc;
    this.detailCcLayout = detailCcLayout;
    this.detailSub = detailSub;
    this.detailSubLayout = detailSubLayout;
    this.detailTo = detailTo;
    this.detailToLayout = detailToLayout;
    this.headBand = headBand;
    this.headerBottom = headerBottom;
    this.latestRequest = latestRequest;
    this.replyTypeIcon = replyTypeIcon;
    this.reqSender = reqSender;
    this.reqTime = reqTime;
    this.reqWebView = reqWebView;
    this.showDetail = showDetail;
    this.threadHeaderSeperator = threadHeaderSeperator;
    this.webViewFrame = webViewFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params; when attachToParent
    // is true the view is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreadBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order, so a layout missing several views reports only the earliest: one
    // lacking both detail_cc and req_time reports detail_cc.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.attachment_row;
      LinearLayout attachmentRow = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRow == null) {
        break missingId;
      }

      id = R.id.bottom_spacing;
      // findChildViewById is generic, so each assignment checks the found view's class:
      // bottom_spacing may be any View, but a view with a later id such as detail_cc that is not a
      // RobotoTextView would throw ClassCastException instead of the missing-view message.
      View bottomSpacing = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacing == null) {
        break missingId;
      }

      id = R.id.detail_cc;
      RobotoTextView detailCc = ViewBindings.findChildViewById(rootView, id);
      if (detailCc == null) {
        break missingId;
      }

      id = R.id.detail_cc_layout;
      LinearLayout detailCcLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailCcLayout == null) {
        break missingId;
      }

      id = R.id.detail_sub;
      RobotoTextView detailSub = ViewBindings.findChildViewById(rootView, id);
      if (detailSub == null) {
        break missingId;
      }

      id = R.id.detail_sub_layout;
      LinearLayout detailSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailSubLayout == null) {
        break missingId;
      }

      id = R.id.detail_to;
      RobotoTextView detailTo = ViewBindings.findChildViewById(rootView, id);
      if (detailTo == null) {
        break missingId;
      }

      id = R.id.detail_to_layout;
      LinearLayout detailToLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailToLayout == null) {
        break missingId;
      }

      id = R.id.head_band;
      LinearLayout headBand = ViewBindings.findChildViewById(rootView, id);
      if (headBand == null) {
        break missingId;
      }

      id = R.id.header_bottom;
      LinearLayout headerBottom = ViewBindings.findChildViewById(rootView, id);
      if (headerBottom == null) {
        break missingId;
      }

      // The root is itself latest_request, so it is taken by cast instead of a lookup, which
      // searches only beneath the root; id keeps header_bottom's value, but nothing between here
      // and the next assignment can break out.
      LinearLayout latestRequest = (LinearLayout) rootView;

      id = R.id.reply_type_icon;
      ImageView replyTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyTypeIcon == null) {
        break missingId;
      }

      id = R.id.req_sender;
      RobotoTextView reqSender = ViewBindings.findChildViewById(rootView, id);
      if (reqSender == null) {
        break missingId;
      }

      id = R.id.req_time;
      RobotoTextView reqTime = ViewBindings.findChildViewById(rootView, id);
      if (reqTime == null) {
        break missingId;
      }

      id = R.id.req_web_view;
      WebView reqWebView = ViewBindings.findChildViewById(rootView, id);
      if (reqWebView == null) {
        break missingId;
      }

      id = R.id.show_detail;
      RobotoTextView showDetail = ViewBindings.findChildViewById(rootView, id);
      if (showDetail == null) {
        break missingId;
      }

      id = R.id.thread_header_seperator;
      View threadHeaderSeperator = ViewBindings.findChildViewById(rootView, id);
      if (threadHeaderSeperator == null) {
        break missingId;
      }

      id = R.id.web_view_frame;
      LinearLayout webViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (webViewFrame == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; rootView is passed both as the root and
      // as latestRequest.
      return new ListItemThreadBinding((LinearLayout) rootView, arrow, attachmentRow,
          bottomSpacing, detailCc, detailCcLayout, detailSub, detailSubLayout, detailTo,
          detailToLayout, headBand, headerBottom, latestRequest, replyTypeIcon, reqSender, reqTime,
          reqWebView, showDetail, threadHeaderSeperator, webViewFrame);
    }
    // Example: if web_view_frame is absent, the seventeen earlier lookups pass, id equals
    // R.id.web_view_frame, and the message ends with that id's resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
