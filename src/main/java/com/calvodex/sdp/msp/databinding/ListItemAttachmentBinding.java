/*
 * Wraps one inflated list_item_attachment layout and exposes its seven required child views as
 * typed fields, so callers skip repeated id lookups. Either inflate overload loads the layout and
 * hands the root to bind. bind finds each child by id in a fixed order and only then calls the
 * private constructor, so a binding never holds a null view. The root must be a LinearLayout,
 * because bind casts it without checking.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteAttachment;

  @NonNull
  public final LinearLayout deleteDownloadLayout;

  @NonNull
  public final ImageView documentIcon;

  @NonNull
  public final RobotoTextView documentName;

  @NonNull
  public final RobotoTextView documentSize;

  @NonNull
  public final ImageView download;

  @NonNull
  public final LinearLayout nameSizeLayout;

  /**
   * Only reachable through bind, which has already found every argument in the root's subtree.
   */
  private ListItemAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteAttachment, @NonNull LinearLayout deleteDownloadLayout,
      @NonNull ImageView documentIcon, @NonNull RobotoTextView documentName,
      @NonNull RobotoTextView documentSize, @NonNull ImageView download,
      @NonNull LinearLayout nameSizeLayout) {
    this.rootView = rootView;
    this.deleteAttachment = deleteAttachment;
    this.deleteDownloadLayout = deleteDownloadLayout;
    this.documentIcon = documentIcon;
    this.documentName = documentName;
    this.documentSize = documentSize;
    this.download = download;
    this.nameSizeLayout = nameSizeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place getRoot() into a hierarchy
   * itself.
   */
  @NonNull
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent here only supplies layout params. The
    // view is added by hand below, and bind runs after that.
    View root = inflater.inflate(R.layout.list_item_attachment, parent, false);
    // A true flag needs a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Each lookup stores its id before searching, so when a search returns null the break leaves
    // id pointing at the absent view. Views checked later are never looked up.
    missingId: {
      id = R.id.delete_attachment;
      ImageView deleteAttachment = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttachment == null) {
        break missingId;
      }

      id = R.id.delete_download_layout;
      LinearLayout deleteDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteDownloadLayout == null) {
        break missingId;
      }

      id = R.id.document_icon;
      ImageView documentIcon = ViewBindings.findChildViewById(rootView, id);
      if (documentIcon == null) {
        break missingId;
      }

      id = R.id.document_name;
      RobotoTextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.document_size;
      RobotoTextView documentSize = ViewBindings.findChildViewById(rootView, id);
      if (documentSize == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.name_size_layout;
      LinearLayout nameSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameSizeLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ListItemAttachmentBinding((LinearLayout) rootView, deleteAttachment,
          deleteDownloadLayout, documentIcon, documentName, documentSize, download,
          nameSizeLayout);
    }
    // Example: if document_icon is absent, the first two lookups succeed and id still holds
    // R.id.document_icon at the break. The exception message then ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
