/*
 * Binds one attachment list row to an AppticsFeedbackAttachment: its thumbnail goes to the icon
 * and its name and size go to the two text views. The attachment is a plain value rather than an
 * observable, so no listener slot is allocated and onFieldChange always returns false. The row
 * therefore refreshes only when setAttachment is called again. That call sets flag 0x1 and
 * requests a rebind; executeBindings takes and clears the flags, reads the three properties and
 * pushes them into the views.
 */
package com.zoho.apptics.feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.apptics.feedback.BR;
import com.zoho.apptics.feedback.R;

public class ZaAttachmentItemBindingImpl extends ZaAttachmentItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // closeIcon has an id but no binding expression, so it takes slot 4 after the bound views
        // in slots 0 to 3.
        sViewsWithIds.put(R.id.closeIcon, 4);
    }

    public ZaAttachmentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the bindings array size, indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ZaAttachmentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, because the attachment is never watched for changes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // The bound views' tags were only needed by mapBindings to locate them, so they are
        // cleared here.
        this.attachmentIcon.setTag(null);
        this.attachmentListItemLayout.setTag(null);
        this.attachmentMainTitle.setTag(null);
        this.attachmentSubTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 passes the 0x3 mask in executeBindings, so the first pass fills the row
                // even if no attachment is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // attachment is the only variable recognised; any other id returns false and leaves
        // mAttachment unchanged.
        if (BR.attachment == variableId) {
            setAttachment((com.zoho.apptics.feedback.data.AppticsFeedbackAttachment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttachment(@Nullable com.zoho.apptics.feedback.data.AppticsFeedbackAttachment Attachment) {
        // No updateRegistration here: changing fields inside the same attachment object afterwards
        // does not update the row until setAttachment is called again.
        this.mAttachment = Attachment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.attachment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zoho.apptics.feedback.data.AppticsFeedbackAttachment attachment = mAttachment;
        // These stay null when attachment is null, so a pass with no attachment sends null to the
        // icon and to both text views.
        java.lang.String attachmentName = null;
        java.lang.String attachmentSize = null;
        android.graphics.Bitmap attachmentThumbnail = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (attachment != null) {
                    // read attachment.name
                    attachmentName = attachment.getName();
                    // read attachment.size
                    attachmentSize = attachment.getSize();
                    // read attachment.thumbnail
                    attachmentThumbnail = attachment.getThumbnail();
                }
        }
        // Both the reads above and these view updates use mask 0x3, so either a new attachment
        // (0x1) or a full invalidation (0x2) rewrites all three views.
        if ((dirtyFlags & 0x3L) != 0) {

            com.zoho.apptics.feedback.ui.AppticsFeedbackActivityKt.setThumbnailBitmap(this.attachmentIcon, attachmentThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attachmentMainTitle, attachmentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attachmentSubTitle, attachmentSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attachment
        flag 1 (0x2L): null
    flag mapping end*/
}
