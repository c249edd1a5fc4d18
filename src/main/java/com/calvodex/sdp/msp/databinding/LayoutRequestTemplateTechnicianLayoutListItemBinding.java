/*
 * Holds typed references to one field row of a request template, rooted in a LinearLayout. The row
 * has a title, a mandatory marker and helper text, plus an editable content field wrapped in a
 * TextInputLayout, a read-only content text and a horizontal scroll view holding a layout for
 * multi-select items. Both inflate methods inflate the row and finish in bind, which resolves
 * eight children in sequence. The object is created only if all eight are found; otherwise a
 * NullPointerException reports the first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutRequestTemplateTechnicianLayoutListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind casts the given view to LinearLayout only after every child has
   * been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoEditText contentEditText;

  @NonNull
  public final RobotoTextView contentTextView;

  @NonNull
  public final TextInputLayout editTextInputLayout;

  @NonNull
  public final RobotoTextView isMandatoryView;

  /**
   * Separate from multiSelectScrollView: both are looked up by their own ids, and each must be
   * present.
   */
  @NonNull
  public final LinearLayout multiSelectListItemsLayout;

  @NonNull
  public final HorizontalScrollView multiSelectScrollView;

  @NonNull
  public final RobotoTextView requestTemplateHelperTextView;

  @NonNull
  public final RobotoTextView titleTextView;

  /**
   * Private and reached only from bind, so all nine arguments are non-null.
   */
  private LayoutRequestTemplateTechnicianLayoutListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoEditText contentEditText, @NonNull RobotoTextView contentTextView,
      @NonNull TextInputLayout editTextInputLayout, @NonNull RobotoTextView isMandatoryView,
      @NonNull LinearLayout multiSelectListItemsLayout,
      @NonNull HorizontalScrollView multiSelectScrollView,
      @NonNull RobotoTextView requestTemplateHelperTextView,
      @NonNull RobotoTextView titleTextView) {
    this.rootView = rootView;
    this.contentEditText = contentEditText;
    this.contentTextView = contentTextView;
    this.editTextInputLayout = editTextInputLayout;
    this.isMandatoryView = isMandatoryView;
    this.multiSelectListItemsLayout = multiSelectListItemsLayout;
    this.multiSelectScrollView = multiSelectScrollView;
    this.requestTemplateHelperTextView = requestTemplateHelperTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  @NonNull
  public static LayoutRequestTemplateTechnicianLayoutListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, the root is added with addView after
   * inflation, and parent also supplies the layout params.
   */
  @NonNull
  public static LayoutRequestTemplateTechnicianLayoutListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_template_technician_layout_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in declaration order and keeps the current one in id. The first null breaks out,
   * and the handler at the end turns that id into the error message.
   */
  @NonNull
  public static LayoutRequestTemplateTechnicianLayoutListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.content_edit_text;
      RobotoEditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      RobotoTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.edit_text_input_layout;
      TextInputLayout editTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputLayout == null) {
        break missingId;
      }

      // The same id name is used by the resource row binding. Lookups here stay beneath this
      // rootView, so the two layouts don't collide.
      id = R.id.is_mandatory_view;
      RobotoTextView isMandatoryView = ViewBindings.findChildViewById(rootView, id);
      if (isMandatoryView == null) {
        break missingId;
      }

      id = R.id.multi_select_list_items_layout;
      LinearLayout multiSelectListItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectListItemsLayout == null) {
        break missingId;
      }

      id = R.id.multi_select_scroll_view;
      // This and the previous lookup are separate ids, so a layout that contains only one of the
      // two views still fails here.
      HorizontalScrollView multiSelectScrollView = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectScrollView == null) {
        break missingId;
      }

      id = R.id.request_template_helper_text_view;
      RobotoTextView requestTemplateHelperTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateHelperTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      RobotoTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root of any other type than LinearLayout throws a ClassCastException here, after all
      // eight lookups have passed.
      return new LayoutRequestTemplateTechnicianLayoutListItemBinding((LinearLayout) rootView,
          contentEditText, contentTextView, editTextInputLayout, isMandatoryView,
          multiSelectListItemsLayout, multiSelectScrollView, requestTemplateHelperTextView,
          titleTextView);
    }
    // Reached only through a break. For example, if the first six views exist but
    // request_template_helper_text_view does not, the message names that resource in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
