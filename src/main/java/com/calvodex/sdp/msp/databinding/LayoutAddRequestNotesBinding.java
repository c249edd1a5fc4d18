/*
 * Binds the request-notes layout, whose LinearLayout root holds a note text field inside a
 * TextInputLayout, mail-to-technician and show-to-requester checkboxes, a WebView for the note
 * description, a scroll view and a nested notes list item. Unlike the plain lookups,
 * notes_list_item_include is resolved to a View and wrapped in its own ListItemNotesBinding. The
 * holder therefore exposes that include as a binding rather than as a raw view. inflate feeds the
 * inflated root to bind, which either returns a full holder or throws for the first missing id
 * among ten.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutAddRequestNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout addResFloatLabel;

  /**
   * guideline2 is a ConstraintLayout Guideline, a helper view used for layout. It is still looked
   * up and required like every other view here.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatCheckBox mailToTechnicianCheckBox;

  @NonNull
  public final RobotoEditText notes;

  @NonNull
  public final WebView notesDescriptionWebview;

  @NonNull
  public final RelativeLayout notesDetailsLayout;

  /**
   * Holds the nested binding that bind builds from the view found under notes_list_item_include.
   */
  @NonNull
  public final ListItemNotesBinding notesListItemInclude;

  @NonNull
  public final ScrollView notesScrollView;

  @NonNull
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final AppCompatCheckBox showToRequesterCheckBox;

  private LayoutAddRequestNotesBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout addResFloatLabel, @NonNull Guideline guideline2,
      @NonNull AppCompatCheckBox mailToTechnicianCheckBox, @NonNull RobotoEditText notes,
      @NonNull WebView notesDescriptionWebview, @NonNull RelativeLayout notesDetailsLayout,
      @NonNull ListItemNotesBinding notesListItemInclude, @NonNull ScrollView notesScrollView,
      @NonNull ConstraintLayout relativeLayout4, @NonNull AppCompatCheckBox showToRequesterCheckBox) {
    this.rootView = rootView;
    this.addResFloatLabel = addResFloatLabel;
    this.guideline2 = guideline2;
    this.mailToTechnicianCheckBox = mailToTechnicianCheckBox;
    this.notes = notes;
    this.notesDescriptionWebview = notesDescriptionWebview;
    this.notesDetailsLayout = notesDetailsLayout;
    this.notesListItemInclude = notesListItemInclude;
    this.notesScrollView = notesScrollView;
    this.relativeLayout4 = relativeLayout4;
    this.showToRequesterCheckBox = showToRequesterCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddRequestNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddRequestNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so layout parameters come from the parent while
    // the addView below decides attachment.
    View root = inflater.inflate(R.layout.layout_add_request_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddRequestNotesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.add_res_float_label;
      TextInputLayout addResFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (addResFloatLabel == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.mail_to_technician_check_box;
      AppCompatCheckBox mailToTechnicianCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mailToTechnicianCheckBox == null) {
        break missingId;
      }

      id = R.id.notes;
      RobotoEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notes_description_webview;
      WebView notesDescriptionWebview = ViewBindings.findChildViewById(rootView, id);
      if (notesDescriptionWebview == null) {
        break missingId;
      }

      id = R.id.notes_details_layout;
      RelativeLayout notesDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesDetailsLayout == null) {
        break missingId;
      }

      id = R.id.notes_list_item_include;
      // The include is fetched as a plain View because its type is not needed here. Only its
      // presence is checked before it is handed to the nested bind.
      View notesListItemInclude = ViewBindings.findChildViewById(rootView, id);
      if (notesListItemInclude == null) {
        break missingId;
      }
      // The nested binding is created as soon as the include is found, before notes_scroll_view
      // and the later ids are checked. Any exception from ListItemNotesBinding.bind propagates
      // from that call rather than through the break path here.
      ListItemNotesBinding binding_notesListItemInclude = ListItemNotesBinding.bind(notesListItemInclude);

      id = R.id.notes_scroll_view;
      ScrollView notesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (notesScrollView == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      ConstraintLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.show_to_requester_check_box;
      AppCompatCheckBox showToRequesterCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showToRequesterCheckBox == null) {
        break missingId;
      }

      // binding_notesListItemInclude, not the raw include view, fills its field's slot. The root
      // cast assumes the inflated root is a LinearLayout.
      return new LayoutAddRequestNotesBinding((LinearLayout) rootView, addResFloatLabel, guideline2,
          mailToTechnicianCheckBox, notes, notesDescriptionWebview, notesDetailsLayout,
          binding_notesListItemInclude, notesScrollView, relativeLayout4, showToRequesterCheckBox);
    }
    // id holds the last value assigned before the break, which is the missing view's id. Its
    // resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
