/*
 * Binds the list_item_change_detail layout, whose root is a RelativeLayout. It exposes a label, a
 * plain-text value, a WebView value, two LinearLayout containers and a nested
 * LayoutAttachmentCountBinding. Callers get an instance from inflate or bind; bind looks up each
 * child in order and constructs the object only when every one is present. The attachment child is
 * the one view not stored raw: bind wraps it in its own binding as soon as it is found, so its
 * sub-views are reached through that nested object.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemChangeDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding over the attachment_layout child, rather than a View; callers reach that
   * included layout's parts through it.
   */
  @NonNull
  public final LayoutAttachmentCountBinding attachmentLayout;

  @NonNull
  public final LinearLayout downtimesContainer;

  @NonNull
  public final RobotoTextView propertyName;

  @NonNull
  public final RobotoTextView propertyValue;

  @NonNull
  public final WebView propertyValueWebView;

  @NonNull
  public final LinearLayout udfFieldsContainer;

  private ListItemChangeDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAttachmentCountBinding attachmentLayout,
      @NonNull LinearLayout downtimesContainer, @NonNull RobotoTextView propertyName,
      @NonNull RobotoTextView propertyValue, @NonNull WebView propertyValueWebView,
      @NonNull LinearLayout udfFieldsContainer) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.downtimesContainer = downtimesContainer;
    this.propertyName = propertyName;
    this.propertyValue = propertyValue;
    this.propertyValueWebView = propertyValueWebView;
    this.udfFieldsContainer = udfFieldsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChangeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached. When attachToParent is true it is added to parent, which then
    // must not be null, before binding.
    View root = inflater.inflate(R.layout.list_item_change_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChangeDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // The id is stored before every lookup so the code after the block can report exactly which
    // view stopped the search.
    missingId: {
      id = R.id.attachment_layout;
      View attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }
      // Wrapping happens right after the null check and before downtimes_container is searched, so
      // the nested bind runs even if a later lookup then fails.
      LayoutAttachmentCountBinding binding_attachmentLayout = LayoutAttachmentCountBinding.bind(attachmentLayout);

      id = R.id.downtimes_container;
      LinearLayout downtimesContainer = ViewBindings.findChildViewById(rootView, id);
      if (downtimesContainer == null) {
        break missingId;
      }

      id = R.id.property_name;
      RobotoTextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      id = R.id.property_value;
      RobotoTextView propertyValue = ViewBindings.findChildViewById(rootView, id);
      if (propertyValue == null) {
        break missingId;
      }

      id = R.id.property_value_web_view;
      WebView propertyValueWebView = ViewBindings.findChildViewById(rootView, id);
      if (propertyValueWebView == null) {
        break missingId;
      }

      id = R.id.udf_fields_container;
      LinearLayout udfFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (udfFieldsContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast ties this binding to that root type; a root of any other class
      // throws ClassCastException.
      return new ListItemChangeDetailBinding((RelativeLayout) rootView, binding_attachmentLayout,
          downtimesContainer, propertyName, propertyValue, propertyValueWebView,
          udfFieldsContainer);
    }
    // Example: a layout lacking property_value_web_view gets through four lookups and breaks with
    // id set to that WebView's id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
