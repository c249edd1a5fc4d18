/*
 * Gives typed access to the five child views of the list_item_request_notes layout under a
 * RelativeLayout root: an AppCompatImageView and four RobotoTextViews. Construction goes through
 * inflate, which inflates the layout without attaching and then calls bind, or through bind
 * directly. bind checks each id in a fixed order and returns a complete binding or throws for the
 * first missing one. The constructor is private, so every instance has passed those checks.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemRequestNotesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatImageView. If the delete_note view were a plain ImageView, the assignment in
   * bind would throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView deleteNote;

  @NonNull
  public final RobotoTextView isPublicNote;

  @NonNull
  public final RobotoTextView notesDescription;

  @NonNull
  public final RobotoTextView notesTime;

  @NonNull
  public final RobotoTextView userName;

  private ListItemRequestNotesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView deleteNote, @NonNull RobotoTextView isPublicNote,
      @NonNull RobotoTextView notesDescription, @NonNull RobotoTextView notesTime,
      @NonNull RobotoTextView userName) {
    this.rootView = rootView;
    this.deleteNote = deleteNote;
    this.isPublicNote = isPublicNote;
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
  public static ListItemRequestNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no layout params come from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestNotesBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView means the parent receives the view only
    // when the flag asks for it. The flag requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_request_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break from this block skips the return. For example, if notes_time is missing, id equals
    // R.id.notes_time when the throw runs, and user_name is never looked up.
    missingId: {
      id = R.id.delete_note;
      AppCompatImageView deleteNote = ViewBindings.findChildViewById(rootView, id);
      if (deleteNote == null) {
        break missingId;
      }

      id = R.id.is_public_note;
      RobotoTextView isPublicNote = ViewBindings.findChildViewById(rootView, id);
      if (isPublicNote == null) {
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

      // Every lookup succeeded at this point, so all five @NonNull fields receive real views.
      return new ListItemRequestNotesBinding((RelativeLayout) rootView, deleteNote, isPublicNote,
          notesDescription, notesTime, userName);
    }
    // The exception message carries the resource name rather than the raw int, which makes the
    // failing id readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
