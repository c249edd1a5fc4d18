/*
 * Binds a two-field input form on a LinearLayout root: a primary and a secondary
 * TextInputEditText, each with its TextInputLayout. Either inflate overload creates the form from
 * R.layout.dialog_rich_text_editor_input_fields and passes the result to bind. bind finds all four
 * children by id and throws a NullPointerException naming the first one absent. The edit texts are
 * looked up before their layouts, so a form missing both a text field and a layout reports the
 * text field.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;

public final class DialogRichTextEditorInputFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is found independently of textInputLayoutPrimary, and bind does not check that it
   * sits inside that layout.
   */
  @NonNull
  public final TextInputEditText editTextPrimary;

  @NonNull
  public final TextInputEditText editTextSecondary;

  @NonNull
  public final TextInputLayout textInputLayoutPrimary;

  @NonNull
  public final TextInputLayout textInputLayoutSecondary;

  private DialogRichTextEditorInputFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTextPrimary, @NonNull TextInputEditText editTextSecondary,
      @NonNull TextInputLayout textInputLayoutPrimary,
      @NonNull TextInputLayout textInputLayoutSecondary) {
    this.rootView = rootView;
    this.editTextPrimary = editTextPrimary;
    this.editTextSecondary = editTextSecondary;
    this.textInputLayoutPrimary = textInputLayoutPrimary;
    this.textInputLayoutSecondary = textInputLayoutSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRichTextEditorInputFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container, so
    // the caller must add getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRichTextEditorInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the form's root. Adding it to parent by hand
    // below keeps bind working on that root when attachment is requested.
    View root = inflater.inflate(R.layout.dialog_rich_text_editor_input_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRichTextEditorInputFieldsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.edit_text_primary;
      TextInputEditText editTextPrimary = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrimary == null) {
        break missingId;
      }

      id = R.id.edit_text_secondary;
      TextInputEditText editTextSecondary = ViewBindings.findChildViewById(rootView, id);
      if (editTextSecondary == null) {
        break missingId;
      }

      id = R.id.text_input_layout_primary;
      TextInputLayout textInputLayoutPrimary = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPrimary == null) {
        break missingId;
      }

      id = R.id.text_input_layout_secondary;
      TextInputLayout textInputLayoutSecondary = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSecondary == null) {
        break missingId;
      }

      return new DialogRichTextEditorInputFieldsBinding((LinearLayout) rootView, editTextPrimary,
          editTextSecondary, textInputLayoutPrimary, textInputLayoutSecondary);
    }
    // id still holds the value set just before the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
