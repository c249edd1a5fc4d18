/*
 * Binds the scan result popup: a button, an icon, two message texts and a scan-again text inside a
 * RelativeLayout root. The view is inflated from R.layout.custom_popup or taken from an existing
 * view. bind checks the five children in declaration order and throws a NullPointerException
 * naming the first id it cannot find. On success the root is also exposed as scanAssetResult.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class CustomPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAsset;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageQrCode;

  @NonNull
  public final TextView scanAgain;

  /**
   * Holds the same object as rootView and getRoot(), not a separate child.
   */
  @NonNull
  public final RelativeLayout scanAssetResult;

  private CustomPopupBinding(@NonNull RelativeLayout rootView, @NonNull Button addAsset,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull TextView messageQrCode,
      @NonNull TextView scanAgain, @NonNull RelativeLayout scanAssetResult) {
    this.rootView = rootView;
    this.addAsset = addAsset;
    this.icon = icon;
    this.message = message;
    this.messageQrCode = messageQrCode;
    this.scanAgain = scanAgain;
    this.scanAssetResult = scanAssetResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The popup is always inflated detached; attachment, if requested, happens on the next line so
    // that bind receives the popup's root. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.custom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // This lookup is typed: a view with this id but of another class makes the assignment throw
      // ClassCastException rather than break to the message.
      id = R.id.add_asset;
      Button addAsset = ViewBindings.findChildViewById(rootView, id);
      if (addAsset == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_qr_code;
      TextView messageQrCode = ViewBindings.findChildViewById(rootView, id);
      if (messageQrCode == null) {
        break missingId;
      }

      id = R.id.scan_again;
      TextView scanAgain = ViewBindings.findChildViewById(rootView, id);
      if (scanAgain == null) {
        break missingId;
      }

      // scanAssetResult needs no lookup because the root itself is used, and findChildViewById
      // only searches beneath it. A root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout scanAssetResult = (RelativeLayout) rootView;

      return new CustomPopupBinding((RelativeLayout) rootView, addAsset, icon, message,
          messageQrCode, scanAgain, scanAssetResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
