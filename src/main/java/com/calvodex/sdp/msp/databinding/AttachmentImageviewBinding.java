/*
 * Binds the attachment image row, inflated from R.layout.attachment_imageview or taken from an
 * existing view. bind finds the image view and the loading progress bar beneath a RelativeLayout
 * root. It either returns a binding holding all three views or throws a NullPointerException
 * naming the first id not found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class AttachmentImageviewBinding implements ViewBinding {
  /**
   * Holds the root as passed to bind. bind casts it to RelativeLayout, so a root of another class
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView attachImgView;

  @NonNull
  public final ProgressBar attachmentLoading;

  private AttachmentImageviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView attachImgView, @NonNull ProgressBar attachmentLoading) {
    this.rootView = rootView;
    this.attachImgView = attachImgView;
    this.attachmentLoading = attachmentLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true, so bind gets the layout's
    // root rather than parent. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.attachment_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentImageviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The image view is checked before the progress bar, so when both are missing the message
    // names attach_img_view.
    missingId: {
      id = R.id.attach_img_view;
      ImageView attachImgView = ViewBindings.findChildViewById(rootView, id);
      if (attachImgView == null) {
        break missingId;
      }

      id = R.id.attachment_loading;
      ProgressBar attachmentLoading = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLoading == null) {
        break missingId;
      }

      return new AttachmentImageviewBinding((RelativeLayout) rootView, attachImgView,
          attachmentLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
