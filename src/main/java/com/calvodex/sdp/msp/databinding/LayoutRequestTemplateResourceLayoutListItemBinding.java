/*
 * Holds typed references to one question row of a request template, rooted in a LinearLayout. The
 * row pairs a question label and a mandatory marker with an editable answer field inside a
 * TextInputLayout, a read-only answer text and a horizontal scroll area. The inflate methods
 * inflate the row and then call bind, which fetches all seven children in order and builds the
 * object only when none is missing. Otherwise it throws a NullPointerException naming the first
 * absent id.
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

public final class LayoutRequestTemplateResourceLayoutListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is cast from the view given to bind only after all seven lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoEditText answerEditText;

  /**
   * A container that is found by id separately from the root, so it is a distinct view inside the
   * row.
   */
  @NonNull
  public final LinearLayout answerLinearLayout;

  @NonNull
  public final RobotoTextView answerTextView;

  @NonNull
  public final RobotoTextView isMandatoryView;

  @NonNull
  public final HorizontalScrollView multiSelectScrollView;

  @NonNull
  public final RobotoTextView questionTextView;

  /**
   * A Material Components TextInputLayout. It is looked up by its own id instead of being reached
   * from answerEditText.
   */
  @NonNull
  public final TextInputLayout requestTemplateResourcesTextInputLayout;

  /**
   * Only bind calls this, with seven non-null views and the cast root.
   */
  private LayoutRequestTemplateResourceLayoutListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoEditText answerEditText, @NonNull LinearLayout answerLinearLayout,
      @NonNull RobotoTextView answerTextView, @NonNull RobotoTextView isMandatoryView,
      @NonNull HorizontalScrollView multiSelectScrollView,
      @NonNull RobotoTextView questionTextView,
      @NonNull TextInputLayout requestTemplateResourcesTextInputLayout) {
    this.rootView = rootView;
    this.answerEditText = answerEditText;
    this.answerLinearLayout = answerLinearLayout;
    this.answerTextView = answerTextView;
    this.isMandatoryView = isMandatoryView;
    this.multiSelectScrollView = multiSelectScrollView;
    this.questionTextView = questionTextView;
    this.requestTemplateResourcesTextInputLayout = requestTemplateResourcesTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: no parent, and no layout params from a container.
   */
  @NonNull
  public static LayoutRequestTemplateResourceLayoutListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater size the row's layout params for that container. Attaching
   * happens only through the explicit addView when attachToParent is true.
   */
  @NonNull
  public static LayoutRequestTemplateResourceLayoutListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_template_resource_layout_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children beneath rootView in the order written and stops at the first null. A
   * root that is not a LinearLayout fails later, with a ClassCastException at the final cast.
   */
  @NonNull
  public static LayoutRequestTemplateResourceLayoutListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.answer_edit_text;
      RobotoEditText answerEditText = ViewBindings.findChildViewById(rootView, id);
      if (answerEditText == null) {
        break missingId;
      }

      id = R.id.answer_linear_layout;
      LinearLayout answerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLinearLayout == null) {
        break missingId;
      }

      id = R.id.answer_text_view;
      RobotoTextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.is_mandatory_view;
      RobotoTextView isMandatoryView = ViewBindings.findChildViewById(rootView, id);
      if (isMandatoryView == null) {
        break missingId;
      }

      id = R.id.multi_select_scroll_view;
      HorizontalScrollView multiSelectScrollView = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectScrollView == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      RobotoTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // The last lookup. Only once it passes is the object constructed.
      id = R.id.request_template_resources_text_input_layout;
      TextInputLayout requestTemplateResourcesTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateResourcesTextInputLayout == null) {
        break missingId;
      }

      // All locals are non-null here, so every public field keeps its @NonNull promise.
      return new LayoutRequestTemplateResourceLayoutListItemBinding((LinearLayout) rootView,
          answerEditText, answerLinearLayout, answerTextView, isMandatoryView,
          multiSelectScrollView, questionTextView, requestTemplateResourcesTextInputLayout);
    }
    // Only a break leads here. id names the failed lookup, for example R.id.answer_text_view when
    // the edit text and answer container exist but the text view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
