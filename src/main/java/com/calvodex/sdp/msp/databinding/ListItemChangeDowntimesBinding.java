/*
 * Exposes the three text views of one list_item_change_downtimes row, whose root is a
 * RelativeLayout. inflate loads the layout and passes its root to bind, which resolves
 * downtimes_description, downtimes_end and downtimes_start in that order. bind returns a binding
 * only when all three exist, and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemChangeDowntimesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView downtimesDescription;

  @NonNull
  public final RobotoTextView downtimesEnd;

  @NonNull
  public final RobotoTextView downtimesStart;

  private ListItemChangeDowntimesBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView downtimesDescription, @NonNull RobotoTextView downtimesEnd,
      @NonNull RobotoTextView downtimesStart) {
    this.rootView = rootView;
    this.downtimesDescription = downtimesDescription;
    this.downtimesEnd = downtimesEnd;
    this.downtimesStart = downtimesStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChangeDowntimesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChangeDowntimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and the false flag keeps inflation from attaching.
    // The explicit addView below attaches when asked, so a true flag with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.list_item_change_downtimes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChangeDowntimesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Example: if downtimes_end is missing, the description lookup passes and id becomes
    // R.id.downtimes_end. The break then skips downtimes_start entirely, and that id's name goes
    // into the message.
    missingId: {
      id = R.id.downtimes_description;
      RobotoTextView downtimesDescription = ViewBindings.findChildViewById(rootView, id);
      if (downtimesDescription == null) {
        break missingId;
      }

      id = R.id.downtimes_end;
      RobotoTextView downtimesEnd = ViewBindings.findChildViewById(rootView, id);
      if (downtimesEnd == null) {
        break missingId;
      }

      id = R.id.downtimes_start;
      RobotoTextView downtimesStart = ViewBindings.findChildViewById(rootView, id);
      if (downtimesStart == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to pass.
      return new ListItemChangeDowntimesBinding((RelativeLayout) rootView, downtimesDescription,
          downtimesEnd, downtimesStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
