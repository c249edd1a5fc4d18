/*
 * Binds list_item_assets, a ConstraintLayout row with a CardView, a plain TextView for the asset
 * name and three RobotoTextView fields. The inflate overloads inflate the layout and pass the view
 * to bind, which can also take a view inflated elsewhere. bind finds the five children by ID in
 * field order and passes them with the root to the private constructor. If any child is absent,
 * bind throws a NullPointerException naming the first missing ID.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemAssetsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to ConstraintLayout, so the layout's root element
     * must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView rather than RobotoTextView, so the asset_name element may be any TextView.
     */
    @NonNull
    public final TextView assetName;

    @NonNull
    public final RobotoTextView assetState;

    @NonNull
    public final CardView cardView2;

    @NonNull
    public final RobotoTextView productName;

    @NonNull
    public final RobotoTextView site;

    private ListItemAssetsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView assetName, @NonNull RobotoTextView assetState,
            @NonNull CardView cardView2, @NonNull RobotoTextView productName,
            @NonNull RobotoTextView site) {
        this.rootView = rootView;
        this.assetName = assetName;
        this.assetState = assetState;
        this.cardView2 = cardView2;
        this.productName = productName;
        this.site = site;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAssetsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; nothing is attached, and the caller places the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAssetsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent supplies layout parameters without adopting the
        // view. The addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.list_item_assets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAssetsBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // Lookups run in the order below, each first storing its ID in id. If asset_name and
        // asset_state are found but cardView2 is missing, the break leaves id at R.id.cardView2
        // and that name is reported.
        missingId: {
            id = R.id.asset_name;
            TextView assetName = ViewBindings.findChildViewById(rootView, id);
            if (assetName == null) {
                break missingId;
            }

            id = R.id.asset_state;
            RobotoTextView assetState = ViewBindings.findChildViewById(rootView, id);
            if (assetState == null) {
                break missingId;
            }

            id = R.id.cardView2;
            CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }

            id = R.id.product_name;
            RobotoTextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.site;
            RobotoTextView site = ViewBindings.findChildViewById(rootView, id);
            if (site == null) {
                break missingId;
            }

            return new ListItemAssetsBinding((ConstraintLayout) rootView, assetName, assetState,
                    cardView2, productName, site);
        }
        // Converts the failing ID to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
