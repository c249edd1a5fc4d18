/*
 * Concrete binding for one UDF list row that tracks pending work in a bit mask and copies the
 * current UdfField into the row's views on rebind. Setting the field or invalidating sets a bit
 * and requests a rebind. executeBindings later takes and clears the mask under the object lock. It
 * then passes the field to udfFieldProperty on the edit text and puts the field's display name in
 * the layout hint. Bit 0x1 marks a new field and 0x2 a full refresh.
 */
package com.calvodex.sdp.msp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.adapter.AssetUdfFieldsAdapterKt;
import com.calvodex.sdp.msp.model.UdfField;

@SuppressWarnings({"unchecked","deprecation"})
public class UdfRecyclerViewItemBindingImpl extends UdfRecyclerViewItemBinding  {

    // Both stay null: the layout has no included layouts and no views found only by id, so
    // mapBindings locates the views through their tags.
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public UdfRecyclerViewItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, with index 0 the root LinearLayout, 1 the
        // TextInputLayout and 2 the TextInputEditText, as the casts below expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private UdfRecyclerViewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.etUdfFieldsRecyclerViewItemView.setTag(null);
        this.layUdfFieldsRecyclerViewItemView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the refresh bit, so the first pass binds even when no field has been set; this also
        // replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, since a full refresh covers the field bit as well.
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
        // Variable id 1 is the udffield variable, the same id passed to notifyPropertyChanged
        // below; any other id is ignored and reported as not set.
        if (1 == variableId) {
            setUdffield((UdfField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUdffield(@Nullable UdfField Udffield) {
        this.mUdffield = Udffield;
        synchronized(this) {
            // Sets the field bit under the same lock executeBindings uses to take the mask, so a
            // set during a pass still leads to another pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields (local field count 0), so there is never anything to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear: a change after this point sets fresh bits and so schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UdfField udffield = mUdffield;
        java.lang.String udffieldDisplayName = null;

        // Mask 0x3 runs the block for either a new field or a full refresh. Example: right after
        // construction the mask is 0x2, and 0x2 & 0x3 = 2, so the views are bound with a null
        // field and a null hint.
        if ((dirtyFlags & 0x3L) != 0) {

                if (udffield != null) {
                    // read udffield.displayName
                    udffieldDisplayName = udffield.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // udfFieldProperty receives the field even when it is null, and the hint takes the
            // display name read above, or null.
            com.calvodex.sdp.msp.adapter.AssetUdfFieldsAdapterKt.udfFieldProperty(this.etUdfFieldsRecyclerViewItemView, udffield);
            this.layUdfFieldsRecyclerViewItemView.setHint(udffieldDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): udffield
        flag 1 (0x2L): null
    flag mapping end*/
}
