/*
 * Wraps the camera-permission-denied layout in a holder of typed view references. The inflate
 * methods load the layout and pass its root to bind. bind finds four child views by id and either
 * builds the holder or throws, naming the first id it could not find. The fields are set once in
 * the private constructor, so a binding always refers to the view tree it was bound to.
 */
package com.fensaza.scanner_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fensaza.scanner_library.R;

public final class LayoutCameraPermissionDeniedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ShapeableImageView ivCamera;

    @NonNull
    public final MaterialTextView tvOpenSettings;

    @NonNull
    public final MaterialTextView tvPermissionDescription;

    @NonNull
    public final MaterialTextView tvPermissionHeader;

    private LayoutCameraPermissionDeniedBinding(@NonNull RelativeLayout rootView,
            @NonNull ShapeableImageView ivCamera, @NonNull MaterialTextView tvOpenSettings,
            @NonNull MaterialTextView tvPermissionDescription,
            @NonNull MaterialTextView tvPermissionHeader) {
        this.rootView = rootView;
        this.ivCamera = ivCamera;
        this.tvOpenSettings = tvOpenSettings;
        this.tvPermissionDescription = tvPermissionDescription;
        this.tvPermissionHeader = tvPermissionHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCameraPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the inflated root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCameraPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so this returns the layout's own root rather than the
        // parent, which is what bind needs. Attaching is done by hand afterwards, and passing true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_camera_permission_denied, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCameraPermissionDeniedBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Each failed lookup breaks out of this block with id still holding that lookup's id. The
        // order of lookups decides which id is reported when several views are missing, and the
        // return inside runs only when all four are found.
        missingId: {
            id = R.id.iv_camera;
            ShapeableImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.tv_open_settings;
            MaterialTextView tvOpenSettings = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenSettings == null) {
                break missingId;
            }

            id = R.id.tv_permission_description;
            MaterialTextView tvPermissionDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionDescription == null) {
                break missingId;
            }

            id = R.id.tv_permission_header;
            MaterialTextView tvPermissionHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionHeader == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new LayoutCameraPermissionDeniedBinding((RelativeLayout) rootView, ivCamera,
                    tvOpenSettings, tvPermissionDescription, tvPermissionHeader);
        }
        // Turns the numeric id into its full resource name so the exception names the missing
        // view; a layout without tv_open_settings, for example, ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
