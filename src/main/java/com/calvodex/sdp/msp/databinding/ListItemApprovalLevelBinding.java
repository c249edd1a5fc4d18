/*
 * Binds list_item_approval_level, a RelativeLayout row that shows an approval level's details and
 * holds a RecyclerView of approvals. It also holds a loading ProgressBar and an included
 * empty-state layout. The inflate overloads inflate the layout and call bind, which resolves the
 * children by ID in field order and passes them to the private constructor. The included layout is
 * wrapped in its own LayoutEmptyViewBinding before it is stored. parentLayout is taken from the
 * root rather than looked up. The first child that cannot be found stops bind with a
 * NullPointerException naming it.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemApprovalLevelBinding implements ViewBinding {
    /**
     * Exposed through getRoot, and it is the same object as parentLayout. The layout's root must
     * be a RelativeLayout because bind casts it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView approvalCardView;

    @NonNull
    public final RobotoTextView approvalLevel;

    @NonNull
    public final ConstraintLayout approvalLevelInfoLayout;

    @NonNull
    public final RobotoTextView approvalLevelName;

    @NonNull
    public final RobotoTextView approvalLevelUpdatedDate;

    @NonNull
    public final RobotoTextView comment;

    /**
     * Holds a nested binding rather than a plain View. Views inside the included empty-state
     * layout are reached through this object's own fields.
     */
    @NonNull
    public final LayoutEmptyViewBinding layoutEmptyView;

    /**
     * Looked up by ID like the other children, so the ProgressBar has to exist in the layout even
     * if it is hidden at runtime.
     */
    @NonNull
    public final ProgressBar layoutLoading;

    /**
     * The root view cast to RelativeLayout, not a separate child.
     */
    @NonNull
    public final RelativeLayout parentLayout;

    @NonNull
    public final RecyclerView rvApprovals;

    /**
     * Typed as a plain View, so the lookup places no type requirement on the separator element
     * beyond being a view.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final RobotoTextView tvApprovalLevelStatus;

    private ListItemApprovalLevelBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView approvalCardView, @NonNull RobotoTextView approvalLevel,
            @NonNull ConstraintLayout approvalLevelInfoLayout,
            @NonNull RobotoTextView approvalLevelName,
            @NonNull RobotoTextView approvalLevelUpdatedDate, @NonNull RobotoTextView comment,
            @NonNull LayoutEmptyViewBinding layoutEmptyView, @NonNull ProgressBar layoutLoading,
            @NonNull RelativeLayout parentLayout, @NonNull RecyclerView rvApprovals,
            @NonNull View separatorView, @NonNull RobotoTextView tvApprovalLevelStatus) {
        this.rootView = rootView;
        this.approvalCardView = approvalCardView;
        this.approvalLevel = approvalLevel;
        this.approvalLevelInfoLayout = approvalLevelInfoLayout;
        this.approvalLevelName = approvalLevelName;
        this.approvalLevelUpdatedDate = approvalLevelUpdatedDate;
        this.comment = comment;
        this.layoutEmptyView = layoutEmptyView;
        this.layoutLoading = layoutLoading;
        this.parentLayout = parentLayout;
        this.rvApprovals = rvApprovals;
        this.separatorView = separatorView;
        this.tvApprovalLevelStatus = tvApprovalLevelStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemApprovalLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached; the caller adds the returned root where
        // needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemApprovalLevelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only shapes layout parameters. When
        // attachToParent is true, the view is added by hand below, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.list_item_approval_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemApprovalLevelBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // id is reassigned before every lookup, so after a break it names the view that was
        // missing. For example, if everything up to comment is found but layout_empty_view is
        // absent, the exception names layout_empty_view.
        missingId: {
            id = R.id.approval_card_view;
            CardView approvalCardView = ViewBindings.findChildViewById(rootView, id);
            if (approvalCardView == null) {
                break missingId;
            }

            id = R.id.approval_level;
            RobotoTextView approvalLevel = ViewBindings.findChildViewById(rootView, id);
            if (approvalLevel == null) {
                break missingId;
            }

            id = R.id.approval_level_info_layout;
            ConstraintLayout approvalLevelInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (approvalLevelInfoLayout == null) {
                break missingId;
            }

            id = R.id.approval_level_name;
            RobotoTextView approvalLevelName = ViewBindings.findChildViewById(rootView, id);
            if (approvalLevelName == null) {
                break missingId;
            }

            id = R.id.approval_level_updated_date;
            RobotoTextView approvalLevelUpdatedDate = ViewBindings.findChildViewById(rootView, id);
            if (approvalLevelUpdatedDate == null) {
                break missingId;
            }

            id = R.id.comment;
            RobotoTextView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            // The included empty-state layout is found as an ordinary View first; a null here
            // breaks out like any other missing child.
            id = R.id.layout_empty_view;
            View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyView == null) {
                break missingId;
            }
            // The nested binding is built before layout_loading and the later IDs are checked, so
            // whatever LayoutEmptyViewBinding.bind does with the included view happens before
            // those checks.
            LayoutEmptyViewBinding binding_layoutEmptyView = LayoutEmptyViewBinding.bind(layoutEmptyView);

            id = R.id.layout_loading;
            ProgressBar layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            // Taken from the root without a lookup, so it cannot be missing and leaves id
            // unchanged until rv_approvals is looked up.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            id = R.id.rv_approvals;
            RecyclerView rvApprovals = ViewBindings.findChildViewById(rootView, id);
            if (rvApprovals == null) {
                break missingId;
            }

            id = R.id.separator_view;
            // The separator is looked up as a plain View, so no narrower type is needed.
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.tv_approval_level_status;
            RobotoTextView tvApprovalLevelStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvApprovalLevelStatus == null) {
                break missingId;
            }

            // Receives the nested binding for the empty view, not the raw View found under
            // layout_empty_view. parentLayout and the cast root passed here are the same object.
            return new ListItemApprovalLevelBinding((RelativeLayout) rootView, approvalCardView,
                    approvalLevel, approvalLevelInfoLayout, approvalLevelName,
                    approvalLevelUpdatedDate, comment, binding_layoutEmptyView, layoutLoading,
                    parentLayout, rvApprovals, separatorView, tvApprovalLevelStatus);
        }
        // Runs only after a break, with id pointing at the view that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
