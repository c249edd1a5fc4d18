/*
 * Gives typed access to six child views of the list_item_request_conversations layout, including a
 * WebView, a CardView and an ImageButton, under a RelativeLayout root. inflate builds the layout,
 * optionally adds it to a parent itself, and then passes the root to bind. bind looks each id up
 * in turn and builds the binding only when all of them are found. Otherwise it throws, naming the
 * first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemRequestConversationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same description_web_view id is bound in ListItemRequestDetailBinding. Each binding
   * searches only under its own root, so the two never mix.
   */
  @NonNull
  public final WebView descriptionWebView;

  /**
   * findChildViewById is generic, so if the view with header_layout is not a CardView, the
   * assignment in bind throws ClassCastException. ListItemResourceDetailsBinding binds the same id
   * as a RobotoTextView.
   */
  @NonNull
  public final CardView headerLayout;

  @NonNull
  public final ImageButton ibAttachments;

  @NonNull
  public final ImageView replyTypeIcon;

  @NonNull
  public final RobotoTextView reqSender;

  @NonNull
  public final RobotoTextView reqTime;

  private ListItemRequestConversationsBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView descriptionWebView, @NonNull CardView headerLayout,
      @NonNull ImageButton ibAttachments, @NonNull ImageView replyTypeIcon,
      @NonNull RobotoTextView reqSender, @NonNull RobotoTextView reqTime) {
    this.rootView = rootView;
    this.descriptionWebView = descriptionWebView;
    this.headerLayout = headerLayout;
    this.ibAttachments = ibAttachments;
    this.replyTypeIcon = replyTypeIcon;
    this.reqSender = reqSender;
    this.reqTime = reqTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestConversationsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded. The parent only supplies layout params here,
    // and a true flag adds the view exactly once below. A null parent with a true flag throws at
    // addView.
    View root = inflater.inflate(R.layout.list_item_request_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestConversationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any null result breaks out of this block with id set to the failing lookup, so lookups after
    // the first missing view are never tried.
    missingId: {
      id = R.id.description_web_view;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      CardView headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ib_attachments;
      ImageButton ibAttachments = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachments == null) {
        break missingId;
      }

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

      // The cast assumes the layout root is a RelativeLayout, and a different root type throws
      // here.
      return new ListItemRequestConversationsBinding((RelativeLayout) rootView, descriptionWebView,
          headerLayout, ibAttachments, replyTypeIcon, reqSender, reqTime);
    }
    // The message gives the resource name of the first unresolved id, for example the
    // header_layout entry if only the WebView was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
