/*
 * Wraps the popup_add_asset_status layout: a RelativeLayout root holding a button, an icon, a
 * title, a status container and two count text views. inflate delegates to bind, which searches
 * for six children by id. A seventh field, popupAddAssetStatus, is the root itself. The same
 * RelativeLayout is reachable through both getRoot and that field. A missing child aborts bind
 * with a NullPointerException that names the id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class PopupAddAssetStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFailed;

  @NonNull
  public final ImageView icon;

  /**
   * Not looked up by id; bind assigns the root view here, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout popupAddAssetStatus;

  @NonNull
  public final RobotoTextView title;

  @NonNull
  public final TextView tvFailureCount;

  /**
   * Although its name begins with tv, the lookup type is LinearLayout, so the view with id
   * tv_status must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout tvStatus;

  @NonNull
  public final TextView tvSuccessCount;

  private PopupAddAssetStatusBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFailed,
      @NonNull ImageView icon, @NonNull RelativeLayout popupAddAssetStatus,
      @NonNull RobotoTextView title, @NonNull TextView tvFailureCount,
      @NonNull LinearLayout tvStatus, @NonNull TextView tvSuccessCount) {
    this.rootView = rootView;
    this.btnFailed = btnFailed;
    this.icon = icon;
    this.popupAddAssetStatus = popupAddAssetStatus;
    this.title = title;
    this.tvFailureCount = tvFailureCount;
    this.tvStatus = tvStatus;
    this.tvSuccessCount = tvSuccessCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddAssetStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddAssetStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the conditional addView below handles that.
    View root = inflater.inflate(R.layout.popup_add_asset_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddAssetStatusBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its id.
    int id;
    // Lookups run in written order. The root cast sits between icon and title and does not change
    // id, so a later failure still reports the right name.
    missingId: {
      id = R.id.btn_failed;
      Button btnFailed = ViewBindings.findChildViewById(rootView, id);
      if (btnFailed == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Needs no null check because rootView is the view being bound. If it is not a
      // RelativeLayout, this throws ClassCastException before title is searched.
      RelativeLayout popupAddAssetStatus = (RelativeLayout) rootView;

      id = R.id.title;
      RobotoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_failure_count;
      TextView tvFailureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureCount == null) {
        break missingId;
      }

      id = R.id.tv_status;
      LinearLayout tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_success_count;
      TextView tvSuccessCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessCount == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as popupAddAssetStatus, so both fields
      // refer to one view.
      return new PopupAddAssetStatusBinding((RelativeLayout) rootView, btnFailed, icon,
          popupAddAssetStatus, title, tvFailureCount, tvStatus, tvSuccessCount);
    }
    // id names the child whose lookup returned null. For example, a layout without
    // tv_success_count produces com.calvodex.sdp.msp:id/tv_success_count in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
