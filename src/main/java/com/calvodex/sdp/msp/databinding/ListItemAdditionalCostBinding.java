/*
 * Binds the views of the list_item_additional_cost layout, whose root is a LinearLayout holding
 * one delete ImageView and four RobotoTextView fields. Callers either inflate the layout through
 * one of the two inflate overloads, which end in bind, or pass an already inflated view straight
 * to bind. bind looks up the five child views by ID in a fixed order and hands them to the private
 * constructor. If any lookup fails, bind throws a NullPointerException naming the first ID it
 * could not find.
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

public final class ListItemAdditionalCostBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to LinearLayout, so the layout's root must
     * be a LinearLayout or bind fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView deleteCost;

    @NonNull
    public final RobotoTextView entryTime;

    @NonNull
    public final RobotoTextView ownerName;

    @NonNull
    public final RobotoTextView workAmount;

    @NonNull
    public final RobotoTextView workTime;

    private ListItemAdditionalCostBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteCost,
            @NonNull RobotoTextView entryTime, @NonNull RobotoTextView ownerName,
            @NonNull RobotoTextView workAmount, @NonNull RobotoTextView workTime) {
        this.rootView = rootView;
        this.deleteCost = deleteCost;
        this.entryTime = entryTime;
        this.ownerName = ownerName;
        this.workAmount = workAmount;
        this.workTime = workTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAdditionalCostBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent nothing is attached, so the caller must add the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAdditionalCostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view. Attaching is done by hand just below, and that step needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.list_item_additional_cost, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAdditionalCostBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // id is set before each lookup, so after a break it still holds the ID that was not found.
        // For example, if delete_cost is present and entry_time is absent, the exception names
        // entry_time.
        missingId: {
            id = R.id.delete_cost;
            ImageView deleteCost = ViewBindings.findChildViewById(rootView, id);
            if (deleteCost == null) {
                break missingId;
            }

            id = R.id.entry_time;
            RobotoTextView entryTime = ViewBindings.findChildViewById(rootView, id);
            if (entryTime == null) {
                break missingId;
            }

            id = R.id.owner_name;
            RobotoTextView ownerName = ViewBindings.findChildViewById(rootView, id);
            if (ownerName == null) {
                break missingId;
            }

            id = R.id.work_amount;
            RobotoTextView workAmount = ViewBindings.findChildViewById(rootView, id);
            if (workAmount == null) {
                break missingId;
            }

            id = R.id.work_time;
            RobotoTextView workTime = ViewBindings.findChildViewById(rootView, id);
            if (workTime == null) {
                break missingId;
            }

            return new ListItemAdditionalCostBinding((LinearLayout) rootView, deleteCost, entryTime,
                    ownerName, workAmount, workTime);
        }
        // The message uses the resource name rather than the raw integer ID, so it points at the
        // layout entry that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
