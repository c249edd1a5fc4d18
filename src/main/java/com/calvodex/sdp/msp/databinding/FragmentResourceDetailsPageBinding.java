/*
 * Wraps the inflated fragment_resource_details_page layout, a ConstraintLayout with two text
 * views, three image views, a WebView, a RecyclerView and a progress bar, as typed final fields.
 * Both inflate overloads pass the layout root to bind, which resolves eight IDs in a fixed order
 * and stops at the first absent one. On success it builds the binding with the root cast to
 * ConstraintLayout; on failure it throws a NullPointerException naming that ID. getRoot returns
 * the root for a caller to attach or to return as a fragment's view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class FragmentResourceDetailsPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RobotoTextView errorMessageTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView refreshImageView;

  /**
   * Declared as a WebView, so the view in the layout under this ID must be a WebView for bind to
   * succeed.
   */
  @NonNull
  public final WebView resourceDetailsDescriptionWebView;

  @NonNull
  public final AppCompatImageView resourceDetailsImageView;

  @NonNull
  public final RecyclerView resourceDetailsImagesRecyclerView;

  @NonNull
  public final RobotoTextView resourceDetailsNameTextView;

  @NonNull
  public final AppCompatImageView selectedItemButton;

  private FragmentResourceDetailsPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoTextView errorMessageTextView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView refreshImageView,
      @NonNull WebView resourceDetailsDescriptionWebView,
      @NonNull AppCompatImageView resourceDetailsImageView,
      @NonNull RecyclerView resourceDetailsImagesRecyclerView,
      @NonNull RobotoTextView resourceDetailsNameTextView,
      @NonNull AppCompatImageView selectedItemButton) {
    this.rootView = rootView;
    this.errorMessageTextView = errorMessageTextView;
    this.progressBar = progressBar;
    this.refreshImageView = refreshImageView;
    this.resourceDetailsDescriptionWebView = resourceDetailsDescriptionWebView;
    this.resourceDetailsImageView = resourceDetailsImageView;
    this.resourceDetailsImagesRecyclerView = resourceDetailsImagesRecyclerView;
    this.resourceDetailsNameTextView = resourceDetailsNameTextView;
    this.selectedItemButton = selectedItemButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourceDetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no layout parameters derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourceDetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attachToRoot true it returns the parent and
    // bind would be handed the wrong view; attaching is done with addView instead.
    View root = inflater.inflate(R.layout.fragment_resource_details_page, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourceDetailsPageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.error_message_text_view;
      RobotoTextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A view with ID progress_bar has to exist in this layout; a null result breaks out with id
      // still set to R.id.progress_bar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_image_view;
      // Each lookup's generic result is assigned to the declared type, so a view of another class
      // under this ID throws ClassCastException rather than returning null.
      AppCompatImageView refreshImageView = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageView == null) {
        break missingId;
      }

      id = R.id.resource_details_description_web_view;
      WebView resourceDetailsDescriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailsDescriptionWebView == null) {
        break missingId;
      }

      id = R.id.resource_details_image_view;
      AppCompatImageView resourceDetailsImageView = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailsImageView == null) {
        break missingId;
      }

      id = R.id.resource_details_images_recycler_view;
      RecyclerView resourceDetailsImagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailsImagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.resource_details_name_text_view;
      RobotoTextView resourceDetailsNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailsNameTextView == null) {
        break missingId;
      }

      id = R.id.selected_item_button;
      AppCompatImageView selectedItemButton = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new FragmentResourceDetailsPageBinding((ConstraintLayout) rootView,
          errorMessageTextView, progressBar, refreshImageView, resourceDetailsDescriptionWebView,
          resourceDetailsImageView, resourceDetailsImagesRecyclerView, resourceDetailsNameTextView,
          selectedItemButton);
    }
    // Only a break reaches this point, so id is the ID of the first view that was not found, for
    // example R.id.selected_item_button when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
