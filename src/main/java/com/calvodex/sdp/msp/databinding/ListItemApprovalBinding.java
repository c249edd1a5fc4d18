/*
 * Binds list_item_approval, a RelativeLayout row containing a CardView, a LinearLayout and five
 * RobotoTextView fields. The inflate overloads inflate the layout and route the result through
 * bind. bind finds the children by ID, in field order, before calling the private constructor. The
 * parentLayout field is not looked up; it is the root view itself, so the binding holds the root
 * under two names. A missing child ends bind with a NullPointerException naming its ID.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemApprovalBinding implements ViewBinding {
    /**
     * Returned by getRoot, and it refers to the same object as parentLayout. The root of the
     * layout must be a RelativeLayout, because bind casts it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView approvalCardView;

    @NonNull
    public final RobotoTextView comment;

    @NonNull
    public final RobotoTextView entity;

    @NonNull
    public final RobotoTextView entityId;

    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * Set from the root view rather than from a child lookup, so it is identical to what getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout parentLayout;

    @NonNull
    public final RobotoTextView subject;

    @NonNull
    public final RobotoTextView technician;

    private ListItemApprovalBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView approvalCardView, @NonNull RobotoTextView comment,
            @NonNull RobotoTextView entity, @NonNull RobotoTextView entityId,
            @NonNull LinearLayout linearLayout2, @NonNull RelativeLayout parentLayout,
            @NonNull RobotoTextView subject, @NonNull RobotoTextView technician) {
        this.rootView = rootView;
        this.approvalCardView = approvalCardView;
        this.comment = comment;
        this.entity = entity;
        this.entityId = entityId;
        this.linearLayout2 = linearLayout2;
        this.parentLayout = parentLayout;
        this.subject = subject;
        this.technician = technician;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemApprovalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent; the caller is responsible for placing the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemApprovalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached here; the parent only provides layout parameters. The manual
        // addView below runs when attachToParent is true and then requires a non-null parent.
        View root = inflater.inflate(R.layout.list_item_approval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemApprovalBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // Each lookup first stores its ID in id. A break therefore reports the view that failed;
        // for example, a missing entity_id after comment and entity were found reports entity_id.
        missingId: {
            id = R.id.approval_card_view;
            CardView approvalCardView = ViewBindings.findChildViewById(rootView, id);
            if (approvalCardView == null) {
                break missingId;
            }

            id = R.id.comment;
            RobotoTextView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            id = R.id.entity;
            RobotoTextView entity = ViewBindings.findChildViewById(rootView, id);
            if (entity == null) {
                break missingId;
            }

            id = R.id.entity_id;
            RobotoTextView entityId = ViewBindings.findChildViewById(rootView, id);
            if (entityId == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            // Cast from the root instead of searched for, so this step cannot fail and does not
            // change id. The next lookup, subject, resets id before it runs.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            id = R.id.subject;
            RobotoTextView subject = ViewBindings.findChildViewById(rootView, id);
            if (subject == null) {
                break missingId;
            }

            id = R.id.technician;
            RobotoTextView technician = ViewBindings.findChildViewById(rootView, id);
            if (technician == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout a second time here, so rootView and parentLayout
            // end up as the same view.
            return new ListItemApprovalBinding((RelativeLayout) rootView, approvalCardView, comment,
                    entity, entityId, linearLayout2, parentLayout, subject, technician);
        }
        // Converts the numeric ID into its resource name so the exception message identifies the
        // layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
