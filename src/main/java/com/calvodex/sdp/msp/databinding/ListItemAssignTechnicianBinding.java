/*
 * Binds list_item_assign_technician, a RelativeLayout row with two ImageViews and two
 * RobotoTextView fields describing a technician. The inflate overloads inflate this layout and
 * call bind, which also accepts a view inflated elsewhere. bind looks up the four children by ID
 * in field order and builds the holder through the private constructor. technicianLayout is not
 * looked up; it is the root itself. A missing child causes a NullPointerException naming the first
 * ID not found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemAssignTechnicianBinding implements ViewBinding {
    /**
     * Returned by getRoot, and the same object as technicianLayout. The layout's root must be a
     * RelativeLayout for bind's casts to succeed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView icTick;

    @NonNull
    public final RobotoTextView technician;

    @NonNull
    public final RelativeLayout technicianLayout;

    @NonNull
    public final RobotoTextView technicianMail;

    @NonNull
    public final ImageView userProfile;

    private ListItemAssignTechnicianBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView icTick, @NonNull RobotoTextView technician,
            @NonNull RelativeLayout technicianLayout, @NonNull RobotoTextView technicianMail,
            @NonNull ImageView userProfile) {
        this.rootView = rootView;
        this.icTick = icTick;
        this.technician = technician;
        this.technicianLayout = technicianLayout;
        this.technicianMail = technicianMail;
        this.userProfile = userProfile;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAssignTechnicianBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; the caller adds the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAssignTechnicianBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout parameters here. The manual addView below runs when
        // attachToParent is true and needs a non-null parent.
        View root = inflater.inflate(R.layout.list_item_assign_technician, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAssignTechnicianBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // id is assigned before every lookup, so after a break it identifies the missing view. For
        // example, if ic_tick is found but technician is not, technician is named.
        missingId: {
            id = R.id.ic_tick;
            ImageView icTick = ViewBindings.findChildViewById(rootView, id);
            if (icTick == null) {
                break missingId;
            }

            id = R.id.technician;
            RobotoTextView technician = ViewBindings.findChildViewById(rootView, id);
            if (technician == null) {
                break missingId;
            }

            // Cast from the root rather than searched for, so it cannot be missing and does not
            // change id.
            RelativeLayout technicianLayout = (RelativeLayout) rootView;

            id = R.id.technician_mail;
            RobotoTextView technicianMail = ViewBindings.findChildViewById(rootView, id);
            if (technicianMail == null) {
                break missingId;
            }

            id = R.id.user_profile;
            ImageView userProfile = ViewBindings.findChildViewById(rootView, id);
            if (userProfile == null) {
                break missingId;
            }

            return new ListItemAssignTechnicianBinding((RelativeLayout) rootView, icTick, technician,
                    technicianLayout, technicianMail, userProfile);
        }
        // Runs only after a break; the stored id is turned into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
