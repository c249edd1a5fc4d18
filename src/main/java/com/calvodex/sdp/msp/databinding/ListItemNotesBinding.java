/*
 * Binds the notes list item layout, whose RelativeLayout root is also exposed as containerLayout,
 * to four text views found by ID. inflate produces the root and passes it to bind. bind checks
 * delete, notes_description, notes_time and user_name in turn and throws a NullPointerException
 * naming the first that is missing.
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

public final class ListItemNotesBinding implements ViewBinding {
  /**
   * Same view as containerLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final RobotoTextView delete;

  @NonNull
  public final RobotoTextView notesDescription;

  @NonNull
  public final RobotoTextView notesTime;

  @NonNull
  public final RobotoTextView userName;

  /**
   * Private; only bind calls it, after every lookup has returned non-null.
   */
  private ListItemNotesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull RobotoTextView delete,
      @NonNull RobotoTextView notesDescription, @NonNull RobotoTextView notesTime,
      @NonNull RobotoTextView userName) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.delete = delete;
    this.notesDescription = notesDescription;
    this.notesTime = notesTime;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the row's own root is returned for bind; addView performs
    // the attachment when asked.
    View root = inflater.inflate(R.layout.list_item_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // containerLayout is the root, so it is obtained by cast; a root of another type throws
      // ClassCastException before any child lookup.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.delete;
      RobotoTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.notes_description;
      RobotoTextView notesDescription = ViewBindings.findChildViewById(rootView, id);
      if (notesDescription == null) {
        break missingId;
      }

      id = R.id.notes_time;
      RobotoTextView notesTime = ViewBindings.findChildViewById(rootView, id);
      if (notesTime == null) {
        break missingId;
      }

      id = R.id.user_name;
      RobotoTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ListItemNotesBinding((RelativeLayout) rootView, containerLayout, delete,
          notesDescription, notesTime, userName);
    }
    // If both notes_time and user_name are absent, only notes_time is named, because its lookup
    // breaks out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
