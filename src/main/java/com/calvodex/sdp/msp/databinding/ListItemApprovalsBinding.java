/*
 * Binds list_item_approvals, a RelativeLayout row with three RobotoTextView fields and a
 * take-action ImageView. The inflate overloads inflate the layout and hand it to bind. bind looks
 * up the children by ID in field order and builds the holder through the private constructor.
 * containerlayout is not a child but the root itself, so the binding exposes the root both through
 * getRoot and through that field. A missing child makes bind throw a NullPointerException naming
 * the first absent ID.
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

public final class ListItemApprovalsBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as containerlayout, and it must be a
     * RelativeLayout for bind's casts to succeed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RobotoTextView approver;

    @NonNull
    public final RobotoTextView comments;

    @NonNull
    public final RelativeLayout containerlayout;

    @NonNull
    public final RobotoTextView noteTime;

    @NonNull
    public final ImageView takeAction;

    private ListItemApprovalsBinding(@NonNull RelativeLayout rootView,
            @NonNull RobotoTextView approver, @NonNull RobotoTextView comments,
            @NonNull RelativeLayout containerlayout, @NonNull RobotoTextView noteTime,
            @NonNull ImageView takeAction) {
        this.rootView = rootView;
        this.approver = approver;
        this.comments = comments;
        this.containerlayout = containerlayout;
        this.noteTime = noteTime;
        this.takeAction = takeAction;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the returned root is detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemApprovalsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters only; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.list_item_approvals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemApprovalsBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below.
        int id;
        // id is set before each lookup, so a break leaves it on the view that failed. For example,
        // if approver is found and comments is not, comments is reported.
        missingId: {
            id = R.id.approver;
            RobotoTextView approver = ViewBindings.findChildViewById(rootView, id);
            if (approver == null) {
                break missingId;
            }

            id = R.id.comments;
            RobotoTextView comments = ViewBindings.findChildViewById(rootView, id);
            if (comments == null) {
                break missingId;
            }

            // The root cast to RelativeLayout, not a lookup, so this step cannot fail and leaves
            // id untouched.
            RelativeLayout containerlayout = (RelativeLayout) rootView;

            id = R.id.note_time;
            RobotoTextView noteTime = ViewBindings.findChildViewById(rootView, id);
            if (noteTime == null) {
                break missingId;
            }

            id = R.id.take_action;
            ImageView takeAction = ViewBindings.findChildViewById(rootView, id);
            if (takeAction == null) {
                break missingId;
            }

            return new ListItemApprovalsBinding((RelativeLayout) rootView, approver, comments,
                    containerlayout, noteTime, takeAction);
        }
        // Reached only via a break, with id holding the missing view's ID, which is turned into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
