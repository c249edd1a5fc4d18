/*
 * Wraps the list_item_task_comments layout, a LinearLayout root with two RobotoTextView children
 * for a comment's owner and subject. Both inflate overloads pass the inflated root to bind, which
 * resolves the two children by id and builds the instance only when both are present, otherwise it
 * throws a NullPointerException naming the missing one.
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

public final class ListItemTaskCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView commentOwner;

  @NonNull
  public final RobotoTextView commentSubject;

  private ListItemTaskCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView commentOwner, @NonNull RobotoTextView commentSubject) {
    this.rootView = rootView;
    this.commentOwner = commentOwner;
    this.commentSubject = commentSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attaching goes through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_task_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskCommentsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the code after the labeled block can name the missing
    // one; owner is checked before subject, so if both are absent only comment_owner is reported.
    int id;
    missingId: {
      id = R.id.comment_owner;
      RobotoTextView commentOwner = ViewBindings.findChildViewById(rootView, id);
      if (commentOwner == null) {
        break missingId;
      }

      id = R.id.comment_subject;
      RobotoTextView commentSubject = ViewBindings.findChildViewById(rootView, id);
      if (commentSubject == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new ListItemTaskCommentsBinding((LinearLayout) rootView, commentOwner, commentSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
