/*
 * Binds the list_item_task_view layout, whose LinearLayout root holds a nested LinearLayout, an
 * ImageView and two RobotoTextViews for a property name and value. Instances come only from bind,
 * called directly or through either inflate overload; bind resolves the four children in the order
 * comment_linear, comment_more, prop_name, prop_value and stops at the first one missing, throwing
 * a NullPointerException that carries its resource name.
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
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemTaskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commentLinear;

  @NonNull
  public final ImageView commentMore;

  @NonNull
  public final RobotoTextView propName;

  @NonNull
  public final RobotoTextView propValue;

  private ListItemTaskViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentLinear, @NonNull ImageView commentMore,
      @NonNull RobotoTextView propName, @NonNull RobotoTextView propValue) {
    this.rootView = rootView;
    this.commentLinear = commentLinear;
    this.commentMore = commentMore;
    this.propName = propName;
    this.propValue = propValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only provides layout params; the attach step
    // below then requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_task_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.comment_linear;
      // findChildViewById is generic, so assigning its result to LinearLayout casts the found
      // view; a view with this id of another class fails with ClassCastException rather than the
      // missing-view message.
      LinearLayout commentLinear = ViewBindings.findChildViewById(rootView, id);
      if (commentLinear == null) {
        break missingId;
      }

      id = R.id.comment_more;
      ImageView commentMore = ViewBindings.findChildViewById(rootView, id);
      if (commentMore == null) {
        break missingId;
      }

      id = R.id.prop_name;
      RobotoTextView propName = ViewBindings.findChildViewById(rootView, id);
      if (propName == null) {
        break missingId;
      }

      id = R.id.prop_value;
      RobotoTextView propValue = ViewBindings.findChildViewById(rootView, id);
      if (propValue == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the new instance is
      // non-null.
      return new ListItemTaskViewBinding((LinearLayout) rootView, commentLinear, commentMore,
          propName, propValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
