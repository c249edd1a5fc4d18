/*
 * Binds the views of the actionbar_attachment layout: a LinearLayout root holding two
 * RobotoTextView children, currentAccount and title_text. Callers either inflate the layout
 * through one of the two inflate overloads, which both end in bind, or pass an already inflated
 * view straight to bind. bind looks up each child by id and builds the holder only when every
 * lookup succeeds; otherwise it throws a NullPointerException naming the id that was not found.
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

public final class ActionbarAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView currentAccount;

  @NonNull
  public final RobotoTextView titleText;

  private ActionbarAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView currentAccount, @NonNull RobotoTextView titleText) {
    this.rootView = rootView;
    this.currentAccount = currentAccount;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching is
    // left false here and done by addView below; with attachToParent true the parent must not be
    // null.
    View root = inflater.inflate(R.layout.actionbar_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarAttachmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // id that failed.
    int id;
    missingId: {
      id = R.id.currentAccount;
      RobotoTextView currentAccount = ViewBindings.findChildViewById(rootView, id);
      if (currentAccount == null) {
        break missingId;
      }

      id = R.id.title_text;
      RobotoTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the bound view's root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActionbarAttachmentBinding((LinearLayout) rootView, currentAccount, titleText);
    }
    // Reached only through a break; getResourceName turns the failing int id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
