/*
 * Gives typed access to the views of the attachment-count layout, whose LinearLayout root also
 * serves as the attachment field. The only child looked up by id is a RobotoTextView that shows
 * the count. Both inflate overloads end in bind, which throws with that view's resource name if
 * the text view is absent.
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

public final class LayoutAttachmentCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root returned by getRoot; it is not a separate child.
   */
  @NonNull
  public final LinearLayout attachment;

  @NonNull
  public final RobotoTextView attachmentCount;

  private LayoutAttachmentCountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachment, @NonNull RobotoTextView attachmentCount) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.attachmentCount = attachmentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding keeps the returned root as the inflated layout;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_attachment_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentCountBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // Takes the root itself instead of doing a lookup, so the cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      LinearLayout attachment = (LinearLayout) rootView;

      id = R.id.attachment_count;
      // The only id lookup, so attachment_count is the only name the error path can report.
      RobotoTextView attachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCount == null) {
        break missingId;
      }

      return new LayoutAttachmentCountBinding((LinearLayout) rootView, attachment, attachmentCount);
    }
    // id is always R.id.attachment_count when control gets here, because that is the only break in
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
