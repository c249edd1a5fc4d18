/*
 * Binds R.layout.layout_conversation_swipe to one holder of typed references: eight text views,
 * three image views, five LinearLayouts, a WebView and a plain View, plus the root LinearLayout.
 * inflate builds the tree and passes its root to bind. bind checks the eighteen child ids in a
 * fixed order and stops at the first one absent; otherwise it calls the private constructor. The
 * content field is the root itself, not a child.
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

public final class LayoutConversationSwipeBinding implements ViewBinding {
  /**
   * The root of the tree; content holds the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView contractIcon;

  @NonNull
  public final ImageView conversationIcon;

  @NonNull
  public final RobotoTextView date;

  @NonNull
  public final RobotoTextView dateTextView;

  @NonNull
  public final LinearLayout dateView;

  /**
   * The only WebView among the fields; every other text field is a RobotoTextView.
   */
  @NonNull
  public final WebView description;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final RobotoTextView fromTextView;

  @NonNull
  public final RobotoTextView sender;

  @NonNull
  public final LinearLayout senderView;

  /**
   * Declared as plain View, so any view class under shadow_view passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final LinearLayout subContent;

  @NonNull
  public final RobotoTextView subject;

  @NonNull
  public final RobotoTextView subjectTextview;

  @NonNull
  public final LinearLayout subjectView;

  @NonNull
  public final RobotoTextView toSender;

  @NonNull
  public final LinearLayout toSenderView;

  @NonNull
  public final RobotoTextView toTextView;

  /**
   * Only stores references. bind, its only caller, passes the root twice, as rootView and as
   * content, so both fields point to one object.
   */
  private LayoutConversationSwipeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull ImageView contractIcon,
      @NonNull ImageView conversationIcon, @NonNull RobotoTextView date,
      @NonNull RobotoTextView dateTextView, @NonNull LinearLayout dateView,
      @NonNull WebView description, @NonNull ImageView expandIcon,
      @NonNull RobotoTextView fromTextView, @NonNull RobotoTextView sender,
      @NonNull LinearLayout senderView, @NonNull View shadowView, @NonNull LinearLayout subContent,
      @NonNull RobotoTextView subject, @NonNull RobotoTextView subjectTextview,
      @NonNull LinearLayout subjectView, @NonNull RobotoTextView toSender,
      @NonNull LinearLayout toSenderView, @NonNull RobotoTextView toTextView) {
    this.rootView = rootView;
    this.content = content;
    this.contractIcon = contractIcon;
    this.conversationIcon = conversationIcon;
    this.date = date;
    this.dateTextView = dateTextView;
    this.dateView = dateView;
    this.description = description;
    this.expandIcon = expandIcon;
    this.fromTextView = fromTextView;
    this.sender = sender;
    this.senderView = senderView;
    this.shadowView = shadowView;
    this.subContent = subContent;
    this.subject = subject;
    this.subjectTextview = subjectTextview;
    this.subjectView = subjectView;
    this.toSender = toSender;
    this.toSenderView = toSenderView;
    this.toTextView = toTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a parent
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case. Attaching, when asked, is done by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_conversation_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationSwipeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById only searches below the root, so content comes from a cast before any
      // lookup. A root that is not a LinearLayout throws ClassCastException here, ahead of every
      // missing-id check.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.contract_icon;
      // The result is cast to the declared type on assignment, so a view of another class under
      // contract_icon throws ClassCastException instead of giving null. The same holds for each
      // lookup below.
      ImageView contractIcon = ViewBindings.findChildViewById(rootView, id);
      if (contractIcon == null) {
        break missingId;
      }

      id = R.id.conversation_icon;
      ImageView conversationIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationIcon == null) {
        break missingId;
      }

      id = R.id.date;
      RobotoTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      RobotoTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.date_view;
      LinearLayout dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.fromTextView;
      RobotoTextView fromTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTextView == null) {
        break missingId;
      }

      id = R.id.sender;
      RobotoTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      id = R.id.sender_view;
      LinearLayout senderView = ViewBindings.findChildViewById(rootView, id);
      if (senderView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.sub_content;
      LinearLayout subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.subject;
      RobotoTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subjectTextview;
      RobotoTextView subjectTextview = ViewBindings.findChildViewById(rootView, id);
      if (subjectTextview == null) {
        break missingId;
      }

      id = R.id.subject_view;
      LinearLayout subjectView = ViewBindings.findChildViewById(rootView, id);
      if (subjectView == null) {
        break missingId;
      }

      id = R.id.to_sender;
      RobotoTextView toSender = ViewBindings.findChildViewById(rootView, id);
      if (toSender == null) {
        break missingId;
      }

      id = R.id.to_sender_view;
      LinearLayout toSenderView = ViewBindings.findChildViewById(rootView, id);
      if (toSenderView == null) {
        break missingId;
      }

      id = R.id.toTextView;
      RobotoTextView toTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTextView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view. rootView is cast again for the root
      // field and is the same object as content.
      return new LayoutConversationSwipeBinding((LinearLayout) rootView, content, contractIcon,
          conversationIcon, date, dateTextView, dateView, description, expandIcon, fromTextView,
          sender, senderView, shadowView, subContent, subject, subjectTextview, subjectView,
          toSender, toSenderView, toTextView);
    }
    // id still holds the id whose lookup failed, since every break follows its own assignment. For
    // example, with date_view absent the message names date_view, and description through
    // toTextView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
