/*
 * Holds typed references to one row of the request-template list, whose root is a
 * ConstraintLayout. Both inflate methods inflate the row layout and then call bind. bind looks up
 * five child views in turn and builds the object only when all are present; the first missing id
 * triggers a NullPointerException naming it.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutRequestTemplateListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind sets it by casting the view it was given, and does so only after
   * every child lookup succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A layout guide that still has to exist: if it is missing, bind fails just as it would for any
   * visible view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final RobotoTextView requestTemplateDescription;

  @NonNull
  public final RobotoTextView requestTemplateName;

  @NonNull
  public final ImageView templateImageView;

  /**
   * Reached only from bind, so no argument is ever null here.
   */
  private LayoutRequestTemplateListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatImageView imageView2,
      @NonNull RobotoTextView requestTemplateDescription,
      @NonNull RobotoTextView requestTemplateName, @NonNull ImageView templateImageView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageView2 = imageView2;
    this.requestTemplateDescription = requestTemplateDescription;
    this.requestTemplateName = requestTemplateName;
    this.templateImageView = templateImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached row with no parent-derived layout params.
   */
  @NonNull
  public static LayoutRequestTemplateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by hand: the inflater always gets false, and addView runs only when
   * attachToParent is true.
   */
  @NonNull
  public static LayoutRequestTemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_template_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order guideline, imageView2, description, name, template image, and stops at
   * the first null. If the root is not a ConstraintLayout, the cast at the end throws a
   * ClassCastException after all five lookups have passed.
   */
  @NonNull
  public static LayoutRequestTemplateListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.request_template_description;
      RobotoTextView requestTemplateDescription = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateDescription == null) {
        break missingId;
      }

      id = R.id.request_template_name;
      RobotoTextView requestTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateName == null) {
        break missingId;
      }

      id = R.id.template_image_view;
      ImageView templateImageView = ViewBindings.findChildViewById(rootView, id);
      if (templateImageView == null) {
        break missingId;
      }

      // At this point all five locals are non-null, which matches the @NonNull contract on the
      // public fields.
      return new LayoutRequestTemplateListItemBinding((ConstraintLayout) rootView, guideline,
          imageView2, requestTemplateDescription, requestTemplateName, templateImageView);
    }
    // Runs only after a break. id holds the lookup that failed, for example
    // R.id.request_template_name when the first three views exist but the name view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
