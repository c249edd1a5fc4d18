/*
 * Binds the layout_change_details layout, a ConstraintLayout root holding ten required children
 * that mix text, image, card, progress, web and list views. inflate creates the view tree and
 * passes it to bind, or a caller can pass an existing root to bind directly. bind resolves each
 * child by ID and wraps all of them in one immutable binding object. Callers then reach the views
 * through the public fields and reach the root through getRoot.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutChangeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RobotoTextView approvalType;

  @NonNull
  public final ImageView attachment;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ProgressBar changeDetailsLoader;

  @NonNull
  public final RobotoTextView description;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final RecyclerView rvChangeDetails;

  @NonNull
  public final RobotoTextView schStartTime;

  @NonNull
  public final RobotoTextView status;

  @NonNull
  public final RobotoTextView subject;

  /**
   * Private, so the only way in is bind, which passes a non-null view for every parameter.
   */
  private LayoutChangeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoTextView approvalType, @NonNull ImageView attachment,
      @NonNull CardView cardView, @NonNull ProgressBar changeDetailsLoader,
      @NonNull RobotoTextView description, @NonNull WebView descriptionWebView,
      @NonNull RecyclerView rvChangeDetails, @NonNull RobotoTextView schStartTime,
      @NonNull RobotoTextView status, @NonNull RobotoTextView subject) {
    this.rootView = rootView;
    this.approvalType = approvalType;
    this.attachment = attachment;
    this.cardView = cardView;
    this.changeDetailsLoader = changeDetailsLoader;
    this.description = description;
    this.descriptionWebView = descriptionWebView;
    this.rvChangeDetails = rvChangeDetails;
    this.schStartTime = schStartTime;
    this.status = status;
    this.subject = subject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked for, so the inflater returns the
    // layout's root. The parent, when given, only shapes its layout params. The root is then
    // attached explicitly, so bind always sees the ConstraintLayout rather than the parent.
    View root = inflater.inflate(R.layout.layout_change_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangeDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in a fixed order, and the first one that returns null stops the rest.
    // Because id is updated before each search, it identifies that first missing view when control
    // leaves the block.
    missingId: {
      id = R.id.approval_type;
      RobotoTextView approvalType = ViewBindings.findChildViewById(rootView, id);
      if (approvalType == null) {
        break missingId;
      }

      id = R.id.attachment;
      ImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.change_details_loader;
      ProgressBar changeDetailsLoader = ViewBindings.findChildViewById(rootView, id);
      if (changeDetailsLoader == null) {
        break missingId;
      }

      id = R.id.description;
      RobotoTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_web_view;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.rv_change_details;
      RecyclerView rvChangeDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvChangeDetails == null) {
        break missingId;
      }

      id = R.id.sch_start_time;
      RobotoTextView schStartTime = ViewBindings.findChildViewById(rootView, id);
      if (schStartTime == null) {
        break missingId;
      }

      id = R.id.status;
      RobotoTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subject;
      RobotoTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if bind was given a root of another
      // type; the lookups above would already have passed by then.
      return new LayoutChangeDetailsBinding((ConstraintLayout) rootView, approvalType, attachment,
          cardView, changeDetailsLoader, description, descriptionWebView, rvChangeDetails,
          schStartTime, status, subject);
    }
    // Only a break gets here: with description_web_view absent, for instance, id is
    // R.id.description_web_view and getResourceName renders it as package:id/description_web_view.
    // That name is appended to the text of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
