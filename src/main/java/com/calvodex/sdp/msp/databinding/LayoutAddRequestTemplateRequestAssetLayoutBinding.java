/*
 * Wraps an inflated add-request-template layout whose root is a CoordinatorLayout, and holds typed
 * references to twelve descendant views plus the root. Instances come only from bind, which both
 * inflate overloads end in. inflate builds the view tree, attaches it to a parent if asked, and
 * hands the root to bind. bind resolves every required view by id in a fixed order. It either
 * returns a fully populated binding or throws on the first id it cannot find, so a caller never
 * sees a half-filled object.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAddRequestTemplateRequestAssetLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, which getRoot returns; bind also passes this same object as
   * addRequestTemplateCoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is always the same
   * instance as getRoot().
   */
  @NonNull
  public final CoordinatorLayout addRequestTemplateCoordinatorLayout;

  @NonNull
  public final RelativeLayout attachmentLayout;

  @NonNull
  public final AppCompatImageView attachmentLayoutArrowDownImageView;

  @NonNull
  public final RecyclerView attachmentLayoutRecyclerView;

  @NonNull
  public final RobotoTextView attachmentLayoutTextView;

  @NonNull
  public final RobotoTextView noAttachmentsTextView;

  @NonNull
  public final NestedScrollView requestTemplateNestedScrollView;

  @NonNull
  public final RelativeLayout resourceLayout;

  @NonNull
  public final AppCompatImageView resourceLayoutArrowDownImageView;

  @NonNull
  public final RecyclerView resourceLayoutRecyclerView;

  @NonNull
  public final RelativeLayout technicianLayout;

  @NonNull
  public final AppCompatImageView technicianLayoutArrowDownImageView;

  @NonNull
  public final RecyclerView technicianLayoutRecyclerView;

  private LayoutAddRequestTemplateRequestAssetLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout addRequestTemplateCoordinatorLayout,
      @NonNull RelativeLayout attachmentLayout,
      @NonNull AppCompatImageView attachmentLayoutArrowDownImageView,
      @NonNull RecyclerView attachmentLayoutRecyclerView,
      @NonNull RobotoTextView attachmentLayoutTextView,
      @NonNull RobotoTextView noAttachmentsTextView,
      @NonNull NestedScrollView requestTemplateNestedScrollView,
      @NonNull RelativeLayout resourceLayout,
      @NonNull AppCompatImageView resourceLayoutArrowDownImageView,
      @NonNull RecyclerView resourceLayoutRecyclerView,
      @NonNull RelativeLayout technicianLayout,
      @NonNull AppCompatImageView technicianLayoutArrowDownImageView,
      @NonNull RecyclerView technicianLayoutRecyclerView) {
    this.rootView = rootView;
    this.addRequestTemplateCoordinatorLayout = addRequestTemplateCoordinatorLayout;
    this.attachmentLayout = attachmentLayout;
    this.attachmentLayoutArrowDownImageView = attachmentLayoutArrowDownImageView;
    this.attachmentLayoutRecyclerView = attachmentLayoutRecyclerView;
    this.attachmentLayoutTextView = attachmentLayoutTextView;
    this.noAttachmentsTextView = noAttachmentsTextView;
    this.requestTemplateNestedScrollView = requestTemplateNestedScrollView;
    this.resourceLayout = resourceLayout;
    this.resourceLayoutArrowDownImageView = resourceLayoutArrowDownImageView;
    this.resourceLayoutRecyclerView = resourceLayoutRecyclerView;
    this.technicianLayout = technicianLayout;
    this.technicianLayoutArrowDownImageView = technicianLayoutArrowDownImageView;
    this.technicianLayoutRecyclerView = technicianLayoutRecyclerView;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached tree: with a null parent and false, the root is added nowhere and takes no
   * layout params from a parent.
   */
  @NonNull
  public static LayoutAddRequestTemplateRequestAssetLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException; with false, parent may be null.
   */
  @NonNull
  public static LayoutAddRequestTemplateRequestAssetLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflater returns the layout's own root
    // rather than the parent, which bind needs; a non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.layout_add_request_template_request_asset_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the missing-id NullPointerException, a found view of another class than its field
   * throws ClassCastException, because findChildViewById's generic result is cast at each
   * assignment.
   */
  @NonNull
  public static LayoutAddRequestTemplateRequestAssetLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException even if child views are also missing.
      CoordinatorLayout addRequestTemplateCoordinatorLayout = (CoordinatorLayout) rootView;

      // Lookups run in field order; if both resource_layout and technician_layout are absent, the
      // break at resource_layout fires first and only that name is reported.
      id = R.id.attachment_layout;
      RelativeLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_layout_arrow_down_image_view;
      AppCompatImageView attachmentLayoutArrowDownImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayoutArrowDownImageView == null) {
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

      id = R.id.request_template_nested_scroll_view;
      NestedScrollView requestTemplateNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateNestedScrollView == null) {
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

      id = R.id.resource_layout_recycler_view;
      RecyclerView resourceLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resourceLayoutRecyclerView == null) {
        break missingId;
      }

      id = R.id.technician_layout;
      RelativeLayout technicianLayout = ViewBindings.findChildViewById(rootView, id);
      if (technicianLayout == null) {
        break missingId;
      }

      id = R.id.technician_layout_arrow_down_image_view;
      AppCompatImageView technicianLayoutArrowDownImageView = ViewBindings.findChildViewById(rootView, id);
      if (technicianLayoutArrowDownImageView == null) {
        break missingId;
      }

      id = R.id.technician_layout_recycler_view;
      RecyclerView technicianLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (technicianLayoutRecyclerView == null) {
        break missingId;
      }

      return new LayoutAddRequestTemplateRequestAssetLayoutBinding((CoordinatorLayout) rootView,
          addRequestTemplateCoordinatorLayout, attachmentLayout,
          attachmentLayoutArrowDownImageView, attachmentLayoutRecyclerView, attachmentLayoutTextView,
          noAttachmentsTextView, requestTemplateNestedScrollView, resourceLayout,
          resourceLayoutArrowDownImageView, resourceLayoutRecyclerView, technicianLayout,
          technicianLayoutArrowDownImageView, technicianLayoutRecyclerView);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns the
    // int into a package:type/entry name, ending in id/attachment_layout for the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
