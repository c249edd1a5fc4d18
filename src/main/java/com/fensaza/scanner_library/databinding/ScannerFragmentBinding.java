/*
 * Wraps the scanner screen layout in a holder of typed view references, including a nested binding
 * for the embedded permission-denied layout. inflate loads the layout without attaching and hands
 * the root to bind. bind finds eight child views by id in a fixed order and builds the holder, or
 * throws naming the first id not found. The root must be a ConstraintLayout. Callers reach the
 * preview, overlay, buttons and nested views through the public final fields.
 */
package com.fensaza.scanner_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fensaza.scanner_library.R;
import com.fensaza.scanner_library.graphicview.GraphicOverlay;

public final class ScannerFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View barcodeScanLine;

    @NonNull
    public final ShapeableImageView btnFlash;

    @NonNull
    public final ShapeableImageView btnScanFromGallery;

    @NonNull
    public final PreviewView cameraxPreview;

    @NonNull
    public final GraphicOverlay graphicOverlay;

    @NonNull
    public final LayoutCameraPermissionDeniedBinding permissionDeniedView;

    @NonNull
    public final View qrScanBox;

    @NonNull
    public final Guideline toolbarSpacer;

    private ScannerFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull View barcodeScanLine, @NonNull ShapeableImageView btnFlash,
            @NonNull ShapeableImageView btnScanFromGallery, @NonNull PreviewView cameraxPreview,
            @NonNull GraphicOverlay graphicOverlay,
            @NonNull LayoutCameraPermissionDeniedBinding permissionDeniedView,
            @NonNull View qrScanBox, @NonNull Guideline toolbarSpacer) {
        this.rootView = rootView;
        this.barcodeScanLine = barcodeScanLine;
        this.btnFlash = btnFlash;
        this.btnScanFromGallery = btnScanFromGallery;
        this.cameraxPreview = cameraxPreview;
        this.graphicOverlay = graphicOverlay;
        this.permissionDeniedView = permissionDeniedView;
        this.qrScanBox = qrScanBox;
        this.toolbarSpacer = toolbarSpacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScannerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScannerFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so root is always the layout's own root.
        // It is attached by hand only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.scanner_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScannerFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // A null lookup breaks out with id left at that lookup's id, so the exception names the
        // first missing view in this order; only a complete set of views reaches the return.
        missingId: {
            id = R.id.barcode_scan_line;
            View barcodeScanLine = ViewBindings.findChildViewById(rootView, id);
            if (barcodeScanLine == null) {
                break missingId;
            }

            id = R.id.btn_flash;
            ShapeableImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
            if (btnFlash == null) {
                break missingId;
            }

            id = R.id.btn_scan_from_gallery;
            ShapeableImageView btnScanFromGallery = ViewBindings.findChildViewById(rootView, id);
            if (btnScanFromGallery == null) {
                break missingId;
            }

            id = R.id.camerax_preview;
            PreviewView cameraxPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraxPreview == null) {
                break missingId;
            }

            id = R.id.graphicOverlay;
            GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
            if (graphicOverlay == null) {
                break missingId;
            }

            // The permission-denied view is first checked as a plain View, so its absence is
            // reported here under its own id.
            id = R.id.permission_denied_view;
            View viewpermissionDeniedView = ViewBindings.findChildViewById(rootView, id);
            if (viewpermissionDeniedView == null) {
                break missingId;
            }
            // The nested bind searches this view's own children. If one of those is missing, the
            // exception comes from the nested bind with the child's id, not from this block.
            LayoutCameraPermissionDeniedBinding permissionDeniedView = LayoutCameraPermissionDeniedBinding.bind(viewpermissionDeniedView);

            id = R.id.qr_scan_box;
            View qrScanBox = ViewBindings.findChildViewById(rootView, id);
            if (qrScanBox == null) {
                break missingId;
            }

            // A Guideline is a View, so it is found by id like the others and must be present.
            id = R.id.toolbarSpacer;
            Guideline toolbarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSpacer == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new ScannerFragmentBinding((ConstraintLayout) rootView, barcodeScanLine, btnFlash,
                    btnScanFromGallery, cameraxPreview, graphicOverlay, permissionDeniedView,
                    qrScanBox, toolbarSpacer);
        }
        // The numeric id becomes its full resource name for the message; a layout without
        // btn_flash, for example, is reported under that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
