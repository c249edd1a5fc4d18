/*
 * Binds the upload attachment layout, whose LinearLayout root holds a header and two text views
 * for camera and files. inflate builds the tree from the resource and passes its root to bind.
 * bind resolves the three text views by ID in order and creates the binding only when all are
 * present, exposing the root a second time through its own field.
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

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutUploadAttachmentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, because bind fills it with rootView itself rather than
   * looking it up.
   */
  @NonNull
  public final LinearLayout addAttachment;

  @NonNull
  public final RobotoTextView camera;

  @NonNull
  public final RobotoTextView files;

  @NonNull
  public final RobotoTextView uploadHeader;

  private LayoutUploadAttachmentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addAttachment, @NonNull RobotoTextView camera,
      @NonNull RobotoTextView files, @NonNull RobotoTextView uploadHeader) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.camera = camera;
    this.files = files;
    this.uploadHeader = uploadHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUploadAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUploadAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_upload_attachment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUploadAttachmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException ahead of every ID check. No break can happen before id is first
      // assigned, so the throw below always has an ID to name.
      LinearLayout addAttachment = (LinearLayout) rootView;

      id = R.id.camera;
      RobotoTextView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.files;
      RobotoTextView files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      // If camera and files are found but upload_header is not, id holds the upload_header ID at
      // the break and the message names it.
      id = R.id.upload_header;
      RobotoTextView uploadHeader = ViewBindings.findChildViewById(rootView, id);
      if (uploadHeader == null) {
        break missingId;
      }

      return new LayoutUploadAttachmentFragmentBinding((LinearLayout) rootView, addAttachment,
          camera, files, uploadHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
