/*
 * Gives typed access to the add-notes layout, whose root is a LinearLayout holding a note text
 * field, a bottom action row, a container for the public toggle, and image and text views. inflate
 * builds the view tree and passes it to bind, which resolves eight child ids one after another.
 * bind creates the holder only when all eight are present. The holder keeps the root privately and
 * returns it through getRoot, typed as LinearLayout.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAddNotesBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, kept private and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomAction;

  @NonNull
  public final ConstraintLayout ispublicContainer;

  @NonNull
  public final ImageView mailTech;

  @NonNull
  public final RobotoTextView mailTechnician;

  @NonNull
  public final ImageView makePublic;

  @NonNull
  public final RobotoEditText notes;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final RobotoTextView showRequester;

  private LayoutAddNotesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomAction, @NonNull ConstraintLayout ispublicContainer,
      @NonNull ImageView mailTech, @NonNull RobotoTextView mailTechnician,
      @NonNull ImageView makePublic, @NonNull RobotoEditText notes,
      @NonNull ConstraintLayout relativeLayout, @NonNull RobotoTextView showRequester) {
    this.rootView = rootView;
    this.bottomAction = bottomAction;
    this.ispublicContainer = ispublicContainer;
    this.mailTech = mailTech;
    this.mailTechnician = mailTechnician;
    this.makePublic = makePublic;
    this.notes = notes;
    this.relativeLayout = relativeLayout;
    this.showRequester = showRequester;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling with a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, is used only to build layout parameters for the root. Adding the root
    // to the parent happens below, and only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.layout_add_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddNotesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the order of the fields. A layout lacking both mail_tech and notes reports
    // mail_tech, because it is checked third and notes sixth.
    missingId: {
      id = R.id.bottom_action;
      LinearLayout bottomAction = ViewBindings.findChildViewById(rootView, id);
      if (bottomAction == null) {
        break missingId;
      }

      id = R.id.ispublic_container;
      ConstraintLayout ispublicContainer = ViewBindings.findChildViewById(rootView, id);
      if (ispublicContainer == null) {
        break missingId;
      }

      id = R.id.mail_tech;
      ImageView mailTech = ViewBindings.findChildViewById(rootView, id);
      if (mailTech == null) {
        break missingId;
      }

      id = R.id.mail_technician;
      RobotoTextView mailTechnician = ViewBindings.findChildViewById(rootView, id);
      if (mailTechnician == null) {
        break missingId;
      }

      id = R.id.make_public;
      ImageView makePublic = ViewBindings.findChildViewById(rootView, id);
      if (makePublic == null) {
        break missingId;
      }

      id = R.id.notes;
      RobotoEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.show_requester;
      RobotoTextView showRequester = ViewBindings.findChildViewById(rootView, id);
      if (showRequester == null) {
        break missingId;
      }

      // This line is reached only once all eight views are found. The cast to LinearLayout assumes
      // the inflated root is one; any other root type throws ClassCastException instead of the
      // missing-view error.
      return new LayoutAddNotesBinding((LinearLayout) rootView, bottomAction, ispublicContainer,
          mailTech, mailTechnician, makePublic, notes, relativeLayout, showRequester);
    }
    // This line is reached only through a break, with id holding the first missing view. The
    // NullPointerException message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
