/*
 * Binds the views of list_item_additional_cost_v3, a LinearLayout row with two AppCompatImageView
 * action icons and four RobotoTextView fields. Both inflate overloads inflate that layout and then
 * call bind; bind can also be given a view that was inflated elsewhere. bind resolves the six
 * children in field order and passes them to the private constructor. A failed lookup stops the
 * sequence and raises a NullPointerException carrying the resource name of the missing view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemAdditionalCostV3Binding implements ViewBinding {
    /**
     * The root exposed by getRoot. bind casts the incoming view to LinearLayout, so a layout whose
     * root is another type fails at that cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView deleteAddcost;

    @NonNull
    public final AppCompatImageView editCost;

    @NonNull
    public final RobotoTextView entryTime;

    @NonNull
    public final RobotoTextView ownerName;

    @NonNull
    public final RobotoTextView workAmount;

    @NonNull
    public final RobotoTextView workTime;

    private ListItemAdditionalCostV3Binding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView deleteAddcost, @NonNull AppCompatImageView editCost,
            @NonNull RobotoTextView entryTime, @NonNull RobotoTextView ownerName,
            @NonNull RobotoTextView workAmount, @NonNull RobotoTextView workTime) {
        this.rootView = rootView;
        this.deleteAddcost = deleteAddcost;
        this.editCost = editCost;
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
    public static ListItemAdditionalCostV3Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root stands alone until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAdditionalCostV3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the parent contributes layout parameters only. Adding
        // the view is left to the branch below, which dereferences parent and so requires it to be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.list_item_additional_cost_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAdditionalCostV3Binding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // Lookups run in the order below, and id is reassigned before each one. If delete_addcost
        // and edit_cost are found but entry_time is not, the break leaves id at R.id.entry_time,
        // and that is the name reported.
        missingId: {
            // The delete icon is looked up under delete_addcost, not the delete_cost ID used by
            // ListItemAdditionalCostBinding, so the two layouts cannot be bound with each other's
            // classes.
            id = R.id.delete_addcost;
            AppCompatImageView deleteAddcost = ViewBindings.findChildViewById(rootView, id);
            if (deleteAddcost == null) {
                break missingId;
            }

            id = R.id.edit_cost;
            AppCompatImageView editCost = ViewBindings.findChildViewById(rootView, id);
            if (editCost == null) {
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

            return new ListItemAdditionalCostV3Binding((LinearLayout) rootView, deleteAddcost,
                    editCost, entryTime, ownerName, workAmount, workTime);
        }
        // Reached only through a break, so id always holds the ID of the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
