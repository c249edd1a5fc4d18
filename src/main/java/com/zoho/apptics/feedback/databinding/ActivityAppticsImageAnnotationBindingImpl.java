/*
 * Binds the image-annotation screen's views to one observable integer, drawStyle, and uses it to
 * tint the four tool icons. The constructors map the inflated view tree into a ten-slot array,
 * hand the views to the base class, reset their tags and mark everything dirty. setDrawStyle
 * registers the observable in listener slot 0 and sets flag 0x1. Later changes to that observable
 * arrive through onFieldChange and set the same flag. executeBindings takes and clears the flags,
 * reads the value and applies it to each icon.
 */
package com.zoho.apptics.feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.apptics.feedback.BR;
import com.zoho.apptics.feedback.R;

public class ActivityAppticsImageAnnotationBindingImpl extends ActivityAppticsImageAnnotationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have an id but no binding expression take slots 5 to 9, after the bound views
        // in slots 0 to 4.
        sViewsWithIds.put(R.id.toolbarForZAImageAnnotation, 5);
        sViewsWithIds.put(R.id.scribblingView, 6);
        sViewsWithIds.put(R.id.bottomBar, 7);
        sViewsWithIds.put(R.id.smartMask, 8);
        sViewsWithIds.put(R.id.clear, 9);
    }

    public ActivityAppticsImageAnnotationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, one slot per view, covering indexes 0 to 9 as read
        // by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAppticsImageAnnotationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable listener slots; setDrawStyle and onFieldChange use
        // slot 0 for drawStyle.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (com.zoho.apptics.feedback.annotation.AppticsImageAnnotation) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // mapBindings has already found the views by their tags, so these calls only replace those
        // tags afterwards; the layout's tag is cleared.
        this.arrow.setTag("0");
        this.blur.setTag("1");
        this.linearLayout.setTag(null);
        this.rectangle.setTag("3");
        this.scribble.setTag("2");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced. Bit 0x2 alone
                // still passes the 0x3 test in executeBindings, so every icon is recoloured even
                // if drawStyle never changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, including the all-ones value set before the constructor
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // drawStyle is the only variable recognised; any other id returns false and nothing is
        // stored.
        if (BR.drawStyle == variableId) {
            setDrawStyle((androidx.databinding.ObservableField<java.lang.Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDrawStyle(@Nullable androidx.databinding.ObservableField<java.lang.Integer> DrawStyle) {
        // Moves the slot-0 listener from the previous observable to this one, so later set() calls
        // on it reach onFieldChange.
        updateRegistration(0, DrawStyle);
        this.mDrawStyle = DrawStyle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.drawStyle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDrawStyle((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDrawStyle(androidx.databinding.ObservableField<java.lang.Integer> DrawStyle, int fieldId) {
        // A set() on an ObservableField notifies with BR._all, so only that id marks the binding
        // dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means bits set by another thread during this pass
        // stay in mDirtyFlags for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> drawStyle = mDrawStyle;
        int drawStyleGet = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no observable, drawStyleGet stays 0. For example, with dirtyFlags 0x2 and
                // drawStyle null, each icon gets setColorFilterForDrawable(icon, 0).
                if (drawStyle != null) {
                    // read drawStyle.get(), a null value becomes 0
                    drawStyleGet = androidx.databinding.ViewDataBinding.safeUnbox(drawStyle.get());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.zoho.apptics.feedback.ui.AppticsImageAnnotationActivityKt.setColorFilterForDrawable(this.arrow, drawStyleGet);
            com.zoho.apptics.feedback.ui.AppticsImageAnnotationActivityKt.setColorFilterForDrawable(this.blur, drawStyleGet);
            com.zoho.apptics.feedback.ui.AppticsImageAnnotationActivityKt.setColorFilterForDrawable(this.rectangle, drawStyleGet);
            com.zoho.apptics.feedback.ui.AppticsImageAnnotationActivityKt.setColorFilterForDrawable(this.scribble, drawStyleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): drawStyle
        flag 1 (0x2L): null
    flag mapping end*/
}
