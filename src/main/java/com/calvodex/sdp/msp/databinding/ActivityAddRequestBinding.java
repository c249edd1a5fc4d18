/*
 * Gives typed, non-null references to the views of the activity_add_request layout, so callers
 * read fields instead of searching the tree. inflate builds the tree from that layout and passes
 * its root to bind. bind resolves each required child by id and hands them all to the private
 * constructor, and getRoot returns the root. The account section is wrapped in its own nested
 * binding. The root CoordinatorLayout is exposed twice, through getRoot and as
 * addRequestTemplateCoordinatorLayout. Every field is final, so a built binding never changes.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ActivityAddRequestBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it to CoordinatorLayout, so a
   * layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A binding over the included account section rather than a raw view, so its inner views are
   * reached through this object's own fields.
   */
  @NonNull
  public final LayoutRequestTemplateTechnicianLayoutListItemBinding accountLayout;

  /**
   * Same object as rootView: the layout root carries this id, and bind assigns it by casting the
   * root instead of looking it up.
   */
  @NonNull
  public final CoordinatorLayout addRequestTemplateCoordinatorLayout;

  @NonNull
  public final RelativeLayout attachmentLayout;

  @NonNull
  public final RecyclerView attachmentLayoutRecyclerView;

  @NonNull
  public final RobotoTextView attachmentLayoutTextView;

  @NonNull
  public final RobotoTextView noAttachmentsTextView;

  @NonNull
  public final AppCompatImageView requestDetailLayoutArrowDownImageView;

  @NonNull
  public final LinearLayout requestDetailsLayout;

  @NonNull
  public final RelativeLayout requestDetailsLayoutHolder;

  @NonNull
  public final NestedScrollView requestTemplateNestedScrollView;

  @NonNull
  public final LinearLayout resourceDetailsLayout;

  @NonNull
  public final RelativeLayout resourceLayout;

  @NonNull
  public final AppCompatImageView resourceLayoutArrowDownImageView;

  @NonNull
  public final RobotoTextView resourceLayoutLabel;

  @NonNull
  public final RobotoEditText updateReasonEditText;

  @NonNull
  public final LinearLayout updateReasonLayout;

  @NonNull
  public final TextInputLayout updateReasonTextInputLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private ActivityAddRequestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutRequestTemplateTechnicianLayoutListItemBinding accountLayout,
      @NonNull CoordinatorLayout addRequestTemplateCoordinatorLayout,
      @NonNull RelativeLayout attachmentLayout, @NonNull RecyclerView attachmentLayoutRecyclerView,
      @NonNull RobotoTextView attachmentLayoutTextView,
      @NonNull RobotoTextView noAttachmentsTextView,
      @NonNull AppCompatImageView requestDetailLayoutArrowDownImageView,
      @NonNull LinearLayout requestDetailsLayout,
      @NonNull RelativeLayout requestDetailsLayoutHolder,
      @NonNull NestedScrollView requestTemplateNestedScrollView,
      @NonNull LinearLayout resourceDetailsLayout, @NonNull RelativeLayout resourceLayout,
      @NonNull AppCompatImageView resourceLayoutArrowDownImageView,
      @NonNull RobotoTextView resourceLayoutLabel, @NonNull RobotoEditText updateReasonEditText,
      @NonNull LinearLayout updateReasonLayout,
      @NonNull TextInputLayout updateReasonTextInputLayout) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.addRequestTemplateCoordinatorLayout = addRequestTemplateCoordinatorLayout;
    this.attachmentLayout = attachmentLayout;
    this.attachmentLayoutRecyclerView = attachmentLayoutRecyclerView;
    this.attachmentLayoutTextView = attachmentLayoutTextView;
    this.noAttachmentsTextView = noAttachmentsTextView;
    this.requestDetailLayoutArrowDownImageView = requestDetailLayoutArrowDownImageView;
    this.requestDetailsLayout = requestDetailsLayout;
    this.requestDetailsLayoutHolder = requestDetailsLayoutHolder;
    this.requestTemplateNestedScrollView = requestTemplateNestedScrollView;
    this.resourceDetailsLayout = resourceDetailsLayout;
    this.resourceLayout = resourceLayout;
    this.resourceLayoutArrowDownImageView = resourceLayoutArrowDownImageView;
    this.resourceLayoutLabel = resourceLayoutLabel;
    this.updateReasonEditText = updateReasonEditText;
    this.updateReasonLayout = updateReasonLayout;
    this.updateReasonTextInputLayout = updateReasonTextInputLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the returned root is in no view hierarchy until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the result is the layout's own root and not the parent; a
    // given parent only lends layout parameters, and attaching happens next by hand.
    View root = inflater.inflate(R.layout.activity_add_request, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception comes with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first miss, so the message names only that id
   * even if several are absent; a view found under an id but of another class fails with
   * ClassCastException at its assignment.
   */
  @NonNull
  public static ActivityAddRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below with id still holding the
    // failing id; the block's only normal exit is the return.
    missingId: {
      id = R.id.account_layout;
      View accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }
      // The nested bind performs the include's own lookups; an exception from it leaves this
      // method at once, before any later id here is checked.
      LayoutRequestTemplateTechnicianLayoutListItemBinding binding_accountLayout = LayoutRequestTemplateTechnicianLayoutListItemBinding.bind(accountLayout);

      // No lookup or null check is needed, because the root itself is the view with this id and a
      // cast never yields null.
      CoordinatorLayout addRequestTemplateCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.attachment_layout;
      RelativeLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_layout_recycler_view;
      RecyclerView attachmentLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayoutRecyclerView == null) {
        break missingId;
      }

      id = R.id.attachment_layout_text_view;
      RobotoTextView attachmentLayoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayoutTextView == null) {
        break missingId;
      }

      id = R.id.no_attachments_text_view;
      RobotoTextView noAttachmentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noAttachmentsTextView == null) {
        break missingId;
      }

      id = R.id.request_detail_layout_arrow_down_image_view;
      AppCompatImageView requestDetailLayoutArrowDownImageView = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailLayoutArrowDownImageView == null) {
        break missingId;
      }

      id = R.id.request_details_layout;
      LinearLayout requestDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsLayout == null) {
        break missingId;
      }

      id = R.id.request_details_layout_holder;
      RelativeLayout requestDetailsLayoutHolder = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsLayoutHolder == null) {
        break missingId;
      }

      id = R.id.request_template_nested_scroll_view;
      NestedScrollView requestTemplateNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateNestedScrollView == null) {
        break missingId;
      }

      id = R.id.resource_details_layout;
      LinearLayout resourceDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailsLayout == null) {
        break missingId;
      }

      id = R.id.resource_layout;
      RelativeLayout resourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (resourceLayout == null) {
        break missingId;
      }

      id = R.id.resource_layout_arrow_down_image_view;
      AppCompatImageView resourceLayoutArrowDownImageView = ViewBindings.findChildViewById(rootView, id);
      if (resourceLayoutArrowDownImageView == null) {
        break missingId;
      }

      id = R.id.resource_layout_label;
      RobotoTextView resourceLayoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (resourceLayoutLabel == null) {
        break missingId;
      }

      id = R.id.update_reason_edit_text;
      RobotoEditText updateReasonEditText = ViewBindings.findChildViewById(rootView, id);
      if (updateReasonEditText == null) {
        break missingId;
      }

      id = R.id.update_reason_layout;
      LinearLayout updateReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateReasonLayout == null) {
        break missingId;
      }

      id = R.id.update_reason_text_input_layout;
      TextInputLayout updateReasonTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateReasonTextInputLayout == null) {
        break missingId;
      }

      // The root is passed twice, as binding root and as the coordinator field, so both refer to
      // one object.
      return new ActivityAddRequestBinding((CoordinatorLayout) rootView, binding_accountLayout,
          addRequestTemplateCoordinatorLayout, attachmentLayout, attachmentLayoutRecyclerView,
          attachmentLayoutTextView, noAttachmentsTextView, requestDetailLayoutArrowDownImageView,
          requestDetailsLayout, requestDetailsLayoutHolder, requestTemplateNestedScrollView,
          resourceDetailsLayout, resourceLayout, resourceLayoutArrowDownImageView,
          resourceLayoutLabel, updateReasonEditText, updateReasonLayout, updateReasonTextInputLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, for
    // example ending in id/update_reason_edit_text when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly filled binding; any missing view ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
