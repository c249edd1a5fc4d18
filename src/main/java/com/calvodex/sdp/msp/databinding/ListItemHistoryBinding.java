/*
 * Binds the history list item layout to seven child views found by ID: five text views, an image
 * and a plain View, under a ConstraintLayout root. Both inflate overloads delegate to bind, which
 * searches the IDs in field order. bind stops at the first absent one and throws a
 * NullPointerException carrying its resource name. No field aliases the root, so it is reachable
 * only through getRoot.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RobotoTextView by;

  @NonNull
  public final ImageView circleImageView2;

  @NonNull
  public final RobotoTextView createdTime;

  @NonNull
  public final RobotoTextView description;

  @NonNull
  public final RobotoTextView subject;

  @NonNull
  public final RobotoTextView textView;

  /**
   * Declared as View, so the lookup accepts any view type with this ID.
   */
  @NonNull
  public final View view2;

  /**
   * Private; callers obtain instances through bind, which passes only non-null views.
   */
  private ListItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull RobotoTextView by,
      @NonNull ImageView circleImageView2, @NonNull RobotoTextView createdTime,
      @NonNull RobotoTextView description, @NonNull RobotoTextView subject,
      @NonNull RobotoTextView textView, @NonNull View view2) {
    this.rootView = rootView;
    this.by = by;
    this.circleImageView2 = circleImageView2;
    this.createdTime = createdTime;
    this.description = description;
    this.subject = subject;
    this.textView = textView;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params, but attachToRoot is false, so the returned view is the
    // ConstraintLayout root rather than the parent; that is what bind casts.
    View root = inflater.inflate(R.layout.list_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Every child is looked up before the root is cast, so a wrong root type surfaces as
    // ClassCastException only after all seven IDs are found.
    missingId: {
      // If, say, createdTime is absent, the two earlier lookups pass and id equals
      // R.id.createdTime when the break reaches the throw.
      id = R.id.by;
      RobotoTextView by = ViewBindings.findChildViewById(rootView, id);
      if (by == null) {
        break missingId;
      }

      id = R.id.circleImageView2;
      ImageView circleImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView2 == null) {
        break missingId;
      }

      id = R.id.createdTime;
      RobotoTextView createdTime = ViewBindings.findChildViewById(rootView, id);
      if (createdTime == null) {
        break missingId;
      }

      id = R.id.description;
      RobotoTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.subject;
      RobotoTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.textView;
      RobotoTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ListItemHistoryBinding((ConstraintLayout) rootView, by, circleImageView2,
          createdTime, description, subject, textView, view2);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
