/*
 * Binds the scanner screen's views to typed fields so callers never look them up by id. Either
 * inflate overload builds the layout and passes its root to bind. bind searches that root for ten
 * required views in a fixed order. If all ten are found, it builds the binding through the private
 * constructor; otherwise it throws as soon as one is missing. bind casts the root to
 * ConstraintLayout, and getRoot later returns that same view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.sdp.msp.R;

public final class LayoutScannerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot already typed as ConstraintLayout, so callers need no
   * cast; every public field below is a descendant found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeScanner;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final ImageView saveScannedAssets;

  @NonNull
  public final RecyclerView scanResultChipsGroup;

  @NonNull
  public final TextView scannedAssetCountTv;

  @NonNull
  public final RelativeLayout scannerAssetLayout;

  @NonNull
  public final View statusBar;

  @NonNull
  public final FloatingActionButton switchScanMode;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private LayoutScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeScanner, @NonNull FragmentContainerView container,
      @NonNull ImageView saveScannedAssets, @NonNull RecyclerView scanResultChipsGroup,
      @NonNull TextView scannedAssetCountTv, @NonNull RelativeLayout scannerAssetLayout,
      @NonNull View statusBar, @NonNull FloatingActionButton switchScanMode,
      @NonNull LinearLayout titleLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.closeScanner = closeScanner;
    this.container = container;
    this.saveScannedAssets = saveScannedAssets;
    this.scanResultChipsGroup = scanResultChipsGroup;
    this.scannedAssetCountTv = scannedAssetCountTv;
    this.scannerAssetLayout = scannerAssetLayout;
    this.statusBar = statusBar;
    this.switchScanMode = switchScanMode;
    this.titleLayout = titleLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds getRoot somewhere.
   */
  @NonNull
  public static LayoutScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind must search; with
    // true it would return parent instead. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_scanner, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScannerBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view leaves its id for the error below.
    int id;
    // Any failed null check breaks out of this labelled block, skipping the return and reaching
    // the throw; only a full set of views reaches the constructor.
    missingId: {
      // Lookups run in declaration order, so with several views absent the error names the
      // earliest: if container and toolbar_title are both missing, the message cites container.
      id = R.id.close_scanner;
      ImageView closeScanner = ViewBindings.findChildViewById(rootView, id);
      if (closeScanner == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.save_scanned_assets;
      ImageView saveScannedAssets = ViewBindings.findChildViewById(rootView, id);
      if (saveScannedAssets == null) {
        break missingId;
      }

      id = R.id.scan_result_chips_group;
      RecyclerView scanResultChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (scanResultChipsGroup == null) {
        break missingId;
      }

      id = R.id.scanned_asset_count_tv;
      TextView scannedAssetCountTv = ViewBindings.findChildViewById(rootView, id);
      if (scannedAssetCountTv == null) {
        break missingId;
      }

      id = R.id.scanner_asset_layout;
      RelativeLayout scannerAssetLayout = ViewBindings.findChildViewById(rootView, id);
      if (scannerAssetLayout == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.switch_scan_mode;
      FloatingActionButton switchScanMode = ViewBindings.findChildViewById(rootView, id);
      if (switchScanMode == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the passed view is a ConstraintLayout, even if
      // it holds all ten ids.
      return new LayoutScannerBinding((ConstraintLayout) rootView, closeScanner, container,
          saveScannedAssets, scanResultChipsGroup, scannedAssetCountTv, scannerAssetLayout,
          statusBar, switchScanMode, titleLayout, toolbarTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing title yields a message
    // ending in :id/toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
