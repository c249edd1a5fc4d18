/*
 * Connects the views of an asset-editing screen to an EditAssetViewModel and keeps them in step.
 * Each of the 19 LiveData properties has a local field id and a dirty bit. When a property
 * changes, onFieldChange sets that bit, and the scheduled executeBindings takes a snapshot of the
 * bits, clears them, re-reads only the affected properties and writes the results into the
 * matching views. Six editable text fields also pass edits the other way, through text watchers
 * that call InverseBindingListeners, which write the typed text into the view model's
 * MutableLiveData. All of this shares the mDirtyFlags word, which is only touched inside
 * synchronized(this). The constructor ends with invalidateAll, so the first pass binds everything
 * and attaches the watchers.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.calvodex.sdp.msp.R;

/**
 * Binding for the edit-asset layout. The views sit in fields of the base binding and in the
 * mboundView fields below. The only bindable variable is the view model, with id 2.
 */
public class ActivityEditAssetBindingImpl extends ActivityEditAssetBinding  {

    /**
     * Null means this layout has no included layouts to expand, so mapBindings only looks at views
     * directly inside the root.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that are found by id rather than by a binding tag. mapBindings puts each one in
     * the array slot given here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 25 to 30 come after the tag-bound slots 0 to 24, so the array passed to
        // mapBindings needs 31 entries.
        sViewsWithIds.put(R.id.toolbar, 25);
        sViewsWithIds.put(R.id.asset_state_header, 26);
        sViewsWithIds.put(R.id.asset_udf_header, 27);
        sViewsWithIds.put(R.id.asset_udf_recycler_view, 28);
        sViewsWithIds.put(R.id.workstation_udf_header, 29);
        sViewsWithIds.put(R.id.workstation_udf_recycler_view, 30);
    }
    // views
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView14;
    /**
     * Layout that wraps the user field. Only its visibility is bound, taken from the first element
     * of the user Pair.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView18;
    /**
     * Text field that shows the product type name. It is bound one way only, with no watcher
     * attached.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    /**
     * Layout that wraps the department field. It is shown or hidden from the first element of the
     * department Pair.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView20;
    /**
     * Layout that wraps the used-by-asset field. It is shown or hidden from the first element of
     * the usedByAsset Pair.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView22;
    /**
     * Purchase cost field, bound both ways. Its text is written from purchaseCost, and typed text
     * goes back through mboundView9androidTextAttrChanged.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView9;
    // Inverse Binding Event Handlers
    private InverseBindingListener assetNameEtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs for each text change in assetNameEt, using the watcher attached in executeBindings.
        // It reads the current text with getTextString and stores it in viewmodel.assetName. If
        // there is no view model, or assetName is null, the typed text is dropped and only the
        // view holds it.
        @Override
        public void onChange() {
            // Inverse of viewmodel.assetName.getValue()
            //         is viewmodel.assetName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(assetNameEt);
            // viewmodel.assetName != null
            boolean viewmodelAssetNameJavaLangObjectNull = false;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.assetName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAssetName = null;
            // viewmodel
            com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;

            // mViewmodel is read when the listener fires, not when the watcher is attached. So a
            // view model set later through setViewmodel receives edits without the watcher being
            // attached again.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {
                viewmodelAssetName = viewmodel.getAssetName();

                viewmodelAssetNameJavaLangObjectNull = (viewmodelAssetName) != (null);
                if (viewmodelAssetNameJavaLangObjectNull) {

                    // setValue must run on the main thread, which is where text watchers fire. It
                    // notifies this binding's own observer in slot 16, which sets bit 0x10000 and
                    // schedules a rebind. The rebind then writes the same text back, and the
                    // adapter's setText skips that because the text is unchanged, so nothing
                    // loops.
                    viewmodelAssetName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Two-way link for etEaAssetTag. Typed text goes to viewmodel.assetTag, and a change to
     * assetTag comes back to the field through bit 0x8000 and mask 0x188000.
     */
    private InverseBindingListener etEaAssetTagandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.assetTag.getValue()
            //         is viewmodel.assetTag.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEaAssetTag);
            // viewmodel.assetTag != null
            boolean viewmodelAssetTagJavaLangObjectNull = false;
            // viewmodel.assetTag
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAssetTag = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;

            // Same order as the other listeners: first the view model, then the LiveData, each
            // checked for null before the write.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {
                viewmodelAssetTag = viewmodel.getAssetTag();

                viewmodelAssetTagJavaLangObjectNull = (viewmodelAssetTag) != (null);
                if (viewmodelAssetTagJavaLangObjectNull) {

                    // The value is stored exactly as typed, without trimming, so an empty field
                    // stores an empty string rather than null.
                    viewmodelAssetTag.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Two-way link for etEaBarcode. Edits go to viewmodel.barcode, and barcode changes return to
     * the field through bit 0x2000 and mask 0x182000.
     */
    private InverseBindingListener etEaBarcodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.barcode.getValue()
            //         is viewmodel.barcode.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEaBarcode);
            // viewmodel.barcode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelBarcode = null;
            // viewmodel
            com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;
            // viewmodel.barcode != null
            boolean viewmodelBarcodeJavaLangObjectNull = false;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;

            // If no view model is bound yet, the edit is not stored anywhere. It is kept only as
            // the field's own text until the next rebind replaces it.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {
                viewmodelBarcode = viewmodel.getBarcode();

                viewmodelBarcodeJavaLangObjectNull = (viewmodelBarcode) != (null);
                if (viewmodelBarcodeJavaLangObjectNull) {

                    // This write triggers the observer in slot 13, which sets bit 0x2000 and
                    // causes a rebind that refreshes etEaBarcode with the same text.
                    viewmodelBarcode.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Two-way link for etEaLocation. Edits go to viewmodel.location, which is observed in slot 0
     * with bit 0x1.
     */
    private InverseBindingListener etEaLocationandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.location.getValue()
            //         is viewmodel.location.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEaLocation);
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;
            // viewmodel.location != null
            boolean viewmodelLocationJavaLangObjectNull = false;
            // viewmodel.location
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelLocation = null;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {
                viewmodelLocation = viewmodel.getLocation();

                viewmodelLocationJavaLangObjectNull = (viewmodelLocation) != (null);
                if (viewmodelLocationJavaLangObjectNull) {

                    // Writing location notifies the slot-0 observer. onChangeViewmodelLocation
                    // then sets bit 0x1, and the rebind writes the value back to etEaLocation with
                    // mask 0x180001.
                    viewmodelLocation.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Two-way link for etOrgSerialNumber. Edits go to viewmodel.serialNumber, which is observed in
     * slot 8 with bit 0x100.
     */
    private InverseBindingListener etOrgSerialNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.serialNumber.getValue()
            //         is viewmodel.serialNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etOrgSerialNumber);
            // viewmodel.serialNumber != null
            boolean viewmodelSerialNumberJavaLangObjectNull = false;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;
            // viewmodel.serialNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSerialNumber = null;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {
                viewmodelSerialNumber = viewmodel.getSerialNumber();

                viewmodelSerialNumberJavaLangObjectNull = (viewmodelSerialNumber) != (null);
                if (viewmodelSerialNumberJavaLangObjectNull) {

                    // The serial number is stored as raw text, and the round trip returns through
                    // mask 0x180100 to the same field.
                    viewmodelSerialNumber.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Two-way link for mboundView9, the purchase cost field, which has no named field in the base
     * binding. Edits go to viewmodel.purchaseCost, which is observed in slot 6 with bit 0x40.
     */
    private InverseBindingListener mboundView9androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.purchaseCost.getValue()
            //         is viewmodel.purchaseCost.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // viewmodel.purchaseCost != null
            boolean viewmodelPurchaseCostJavaLangObjectNull = false;
            // viewmodel.purchaseCost
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelPurchaseCost = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {
                viewmodelPurchaseCost = viewmodel.getPurchaseCost();

                viewmodelPurchaseCostJavaLangObjectNull = (viewmodelPurchaseCost) != (null);
                if (viewmodelPurchaseCostJavaLangObjectNull) {

                    // The cost is stored as the text the field holds, without numeric parsing. Any
                    // string the field accepts reaches the view model unchanged.
                    viewmodelPurchaseCost.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /**
     * Entry point for inflation. It collects the layout's views into an array and passes it to the
     * private constructor, which wires up the fields.
     */
    public ActivityEditAssetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 31-slot array. Tagged views go to their
        // tag index, and views with ids go to the slot from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot into a typed field, clears the binding tags and then starts the first
     * full binding pass.
     */
    private ActivityEditAssetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of observed LiveData properties, matching local field ids 0 to 18 in
        // onFieldChange and updateLiveDataRegistration. The base class sizes its observer table
        // from this number. Each argument takes one slot from bindings, and the cast throws
        // ClassCastException if the layout holds a different view type at that slot.
        super(bindingComponent, root, 19
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.calvodex.sdp.msp.view.RobotoTextView) bindings[26]
            , (com.calvodex.sdp.msp.view.RobotoTextView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[25]
            , (com.calvodex.sdp.msp.view.RobotoTextView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            );
        // Clears the tag that mapBindings used to find each tag-bound view, slots 0 to 24. After
        // this, the views carry no binding tag.
        this.accountLayout.setTag(null);
        this.assetNameEt.setTag(null);
        this.etEaAccount.setTag(null);
        this.etEaAcquisitionDate.setTag(null);
        this.etEaAssetTag.setTag(null);
        this.etEaAssociatedTo.setTag(null);
        this.etEaBarcode.setTag(null);
        this.etEaDepartment.setTag(null);
        this.etEaExpiryDate.setTag(null);
        this.etEaLocation.setTag(null);
        this.etEaProduct.setTag(null);
        this.etEaSite.setTag(null);
        this.etEaState.setTag(null);
        this.etEaUsedByAsset.setTag(null);
        this.etEaUser.setTag(null);
        this.etEaVendor.setTag(null);
        this.etEaWarrantyExpiryDate.setTag(null);
        this.etOrgSerialNumber.setTag(null);
        // Views that need binding but are not exposed by the base class are kept privately here.
        // Slots 14, 18, 20 and 22 are layouts toggled by Pair flags, and slots 2 and 9 are text
        // fields.
        this.mboundView14 = (com.google.android.material.textfield.TextInputLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView18 = (com.google.android.material.textfield.TextInputLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (com.google.android.material.textfield.TextInputLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (com.google.android.material.textfield.TextInputLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView9 = (com.google.android.material.textfield.TextInputEditText) bindings[9];
        this.mboundView9.setTag(null);
        this.parentLayout.setTag(null);
        // Links this binding to the root view, so a later binding lookup on that root returns this
        // instance.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with exactly the full-invalidate bit
        // 0x100000 and schedules a pass. That first pass reads every property and attaches the six
        // text watchers.
        invalidateAll();
    }

    /**
     * Marks everything stale. Any view model already set is re-read in full on the next pass, and
     * the text watchers are attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because every read and write mask in
                // executeBindings includes 0x100000. So this single bit covers every property bit
                // and the view-model bit.
                mDirtyFlags = 0x100000L;
        }
        // requestRebind schedules the pass rather than running it here. Several invalidations
        // before the pass runs therefore collapse into one executeBindings.
        requestRebind();
    }

    /**
     * Reports whether any binding work is still pending, judged only from the dirty word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has views to update. That includes a
            // single property bit or the full-invalidate bit. The read uses the same lock as every
            // writer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used by code that knows only the variable id. It forwards to the typed setter
     * when the id matches.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the only id accepted here, and it is the same id that setViewmodel reports through
        // notifyPropertyChanged.
        if (2 == variableId) {
            setViewmodel((com.calvodex.sdp.msp.viewmodel.EditAssetViewModel) variable);
        }
        else {
            // Unknown ids change nothing and return false, so the caller can tell the variable was
            // not set. For id 2, an object of the wrong type throws ClassCastException at the cast
            // above.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound view model and marks every property for re-reading on the next pass.
     */
    @Override
    public void setViewmodel(@Nullable com.calvodex.sdp.msp.viewmodel.EditAssetViewModel Viewmodel) {
        // The field is written outside the lock. executeBindings and the inverse listeners read
        // mViewmodel again each time they run, so they pick up the new instance.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x80000 is in every read mask, so the next pass re-reads all 19 properties and
            // moves each observer registration to the new view model. If Viewmodel is null, every
            // local stays null, so all observers are removed, the texts are cleared and the
            // Pair-driven layouts are set to GONE.
            mDirtyFlags |= 0x80000L;
        }
        // Tells anyone observing this binding's own properties that variable 2 changed.
        notifyPropertyChanged(2);
        // Schedules the pass. The text watchers are not attached again, because their bit 0x100000
        // is not set here.
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered under localFieldId reports a change. The index is the one
     * given to updateLiveDataRegistration in executeBindings. Returning true asks the base class
     * to schedule a rebind, and false means the change is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id-to-property pairing here must match executeBindings exactly. For example, id 14
        // is user in both places, and id 14 maps to bit 0x4000. If the pairs drift apart, the
        // wrong fields are refreshed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelUsedByAsset((androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department>>) object, fieldId);
            case 2 :
                return onChangeViewmodelProductType((androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.ProductType>) object, fieldId);
            case 3 :
                return onChangeViewmodelProduct((androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.Product>) object, fieldId);
            case 4 :
                return onChangeViewmodelAssociateAccount((androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPObject>>) object, fieldId);
            case 5 :
                return onChangeViewmodelExpiryDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewmodelPurchaseCost((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewmodelDepartment((androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department>>) object, fieldId);
            case 8 :
                return onChangeViewmodelSerialNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewmodelAssociatedTo((androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, java.lang.String>>) object, fieldId);
            case 10 :
                return onChangeViewmodelAcquisitionDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewmodelState((androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject>) object, fieldId);
            case 12 :
                return onChangeViewmodelSite((androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject>) object, fieldId);
            case 13 :
                return onChangeViewmodelBarcode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewmodelUser((androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUserModel>>) object, fieldId);
            case 15 :
                return onChangeViewmodelAssetTag((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeViewmodelAssetName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeViewmodelWarrantyExpiryDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewmodelVendor((androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject>) object, fieldId);
        }
        // Ids outside 0 to 18 are not observed by this binding. Returning false means no rebind is
        // scheduled.
        return false;
    }
    /**
     * Only fieldId 0 marks location dirty, because that is the id a LiveData observer reports when
     * the value changes. The OR happens under the lock that executeBindings uses to take and clear
     * the word, so a bit set during a pass is kept for the next one.
     */
    private boolean onChangeViewmodelLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 controls two things through mask 0x180002: the department name in etEaUsedByAsset
     * and the visibility of mboundView22.
     */
    private boolean onChangeViewmodelUsedByAsset(androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department>> ViewmodelUsedByAsset, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes the product type name shown in mboundView2, through mask 0x180004.
     */
    private boolean onChangeViewmodelProductType(androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.ProductType> ViewmodelProductType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes the product name in etEaProduct, through mask 0x180008.
     */
    private boolean onChangeViewmodelProduct(androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.Product> ViewmodelProduct, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 updates etEaAccount and also shows or hides accountLayout, both through mask
     * 0x180010.
     */
    private boolean onChangeViewmodelAssociateAccount(androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPObject>> ViewmodelAssociateAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 re-runs convertMsToDate on the expiry value and writes the result into
     * etEaExpiryDate.
     */
    private boolean onChangeViewmodelExpiryDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelExpiryDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes mboundView9. This is also the property that the purchase cost listener
     * writes, so a typed edit comes back here.
     */
    private boolean onChangeViewmodelPurchaseCost(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelPurchaseCost, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 updates etEaDepartment and the visibility of mboundView20, through mask 0x180080.
     */
    private boolean onChangeViewmodelDepartment(androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department>> ViewmodelDepartment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 refreshes etOrgSerialNumber, which is one of the two-way fields.
     */
    private boolean onChangeViewmodelSerialNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelSerialNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 updates etEaAssociatedTo and the visibility of mboundView14. The Pair's second
     * element is shown directly as a String.
     */
    private boolean onChangeViewmodelAssociatedTo(androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, java.lang.String>> ViewmodelAssociatedTo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 re-runs the date conversion for acquisitionDate and writes the result into
     * etEaAcquisitionDate.
     */
    private boolean onChangeViewmodelAcquisitionDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelAcquisitionDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 refreshes etEaState with the name of the current state object.
     */
    private boolean onChangeViewmodelState(androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject> ViewmodelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 refreshes etEaSite with the site object's name, through mask 0x181000.
     */
    private boolean onChangeViewmodelSite(androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject> ViewmodelSite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 refreshes etEaBarcode, which is also fed by its own inverse listener.
     */
    private boolean onChangeViewmodelBarcode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelBarcode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 updates etEaUser and the visibility of mboundView18, through mask 0x184000.
     */
    private boolean onChangeViewmodelUser(androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUserModel>> ViewmodelUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 refreshes etEaAssetTag, through mask 0x188000.
     */
    private boolean onChangeViewmodelAssetTag(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelAssetTag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 refreshes assetNameEt, through mask 0x190000.
     */
    private boolean onChangeViewmodelAssetName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelAssetName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 re-runs convertMsToDate on the warranty value and writes the result into
     * etEaWarrantyExpiryDate.
     */
    private boolean onChangeViewmodelWarrantyExpiryDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelWarrantyExpiryDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 is the highest property bit, just below the view-model bit 0x80000. It refreshes
     * etEaVendor through mask 0x1c0000.
     */
    private boolean onChangeViewmodelVendor(androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject> ViewmodelVendor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the scheduled pass. It first reads each dirty property with null-safe chains and builds
     * display values, then writes only the views whose masks match. Per-property bits, the
     * view-model bit and the full-invalidate bit decide which blocks run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and zeroes the field in one locked step. A change that arrives
        // while views are being written sets fresh bits and causes another pass, instead of being
        // wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewmodel
        com.calvodex.sdp.msp.viewmodel.EditAssetViewModel viewmodel = mViewmodel;
        // viewmodel.location
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelLocation = null;
        // viewmodel.location.getValue()
        java.lang.String viewmodelLocationGetValue = null;
        // viewmodel.usedByAsset
        androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department>> viewmodelUsedByAsset = null;
        // viewmodel.usedByAsset.getValue()
        kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department> viewmodelUsedByAssetGetValue = null;
        // viewmodel.usedByAsset.getValue().getSecond()
        com.calvodex.sdp.msp.model.SDPUser.User.Department viewmodelUsedByAssetGetValueSecond = null;
        // viewmodel.usedByAsset.getValue().getFirst()
        java.lang.Boolean viewmodelUsedByAssetGetValueFirst = null;
        // viewmodel.usedByAsset.getValue().getSecond().getName()
        java.lang.String viewmodelUsedByAssetGetValueSecondName = null;
        // visibility of the used-by-asset field
        int viewmodelUsedByAssetVisibility = 0;
        // viewmodel.productType
        androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.ProductType> viewmodelProductType = null;
        // viewmodel.productType.getValue()
        com.calvodex.sdp.msp.model.ProductType viewmodelProductTypeGetValue = null;
        // viewmodel.productType.getValue().getName()
        java.lang.String viewmodelProductTypeGetValueName = null;
        // viewmodel.product
        androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.Product> viewmodelProduct = null;
        // viewmodel.product.getValue()
        com.calvodex.sdp.msp.model.Product viewmodelProductGetValue = null;
        // viewmodel.product.getValue().getName()
        java.lang.String viewmodelProductGetValueName = null;
        // viewmodel.associateAccount
        androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPObject>> viewmodelAssociateAccount = null;
        // viewmodel.associateAccount.getValue()
        kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPObject> viewmodelAssociateAccountGetValue = null;
        // viewmodel.associateAccount.getValue().getSecond()
        com.calvodex.sdp.msp.model.SDPObject viewmodelAssociateAccountGetValueSecond = null;
        // viewmodel.associateAccount.getValue().getFirst()
        java.lang.Boolean viewmodelAssociateAccountGetValueFirst = null;
        // viewmodel.associateAccount.getValue().getSecond().getName()
        java.lang.String viewmodelAssociateAccountGetValueSecondName = null;
        // visibility of the account field
        int viewmodelAssociateAccountVisibility = 0;
        // viewmodel.expiryDate
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelExpiryDate = null;
        // viewmodel.expiryDate.getValue()
        java.lang.String viewmodelExpiryDateGetValue = null;
        // viewmodel.convertMsToDate(viewmodel.expiryDate.getValue())
        java.lang.String viewmodelConvertMsToDateViewmodelExpiryDate = null;
        // viewmodel.purchaseCost
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelPurchaseCost = null;
        // viewmodel.purchaseCost.getValue()
        java.lang.String viewmodelPurchaseCostGetValue = null;
        // viewmodel.department
        androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department>> viewmodelDepartment = null;
        // viewmodel.department.getValue()
        kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUser.User.Department> viewmodelDepartmentGetValue = null;
        // viewmodel.department.getValue().getSecond()
        com.calvodex.sdp.msp.model.SDPUser.User.Department viewmodelDepartmentGetValueSecond = null;
        // viewmodel.department.getValue().getFirst()
        java.lang.Boolean viewmodelDepartmentGetValueFirst = null;
        // viewmodel.department.getValue().getSecond().getName()
        java.lang.String viewmodelDepartmentGetValueSecondName = null;
        // visibility of the department field
        int viewmodelDepartmentVisibility = 0;
        // viewmodel.serialNumber
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSerialNumber = null;
        // viewmodel.serialNumber.getValue()
        java.lang.String viewmodelSerialNumberGetValue = null;
        // viewmodel.associatedTo
        androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, java.lang.String>> viewmodelAssociatedTo = null;
        // viewmodel.associatedTo.getValue()
        kotlin.Pair<java.lang.Boolean, java.lang.String> viewmodelAssociatedToGetValue = null;
        // viewmodel.associatedTo.getValue().getSecond()
        java.lang.String viewmodelAssociatedToGetValueSecond = null;
        // viewmodel.associatedTo.getValue().getFirst()
        java.lang.Boolean viewmodelAssociatedToGetValueFirst = null;
        // visibility of the associated-to field
        int viewmodelAssociatedToVisibility = 0;
        // viewmodel.acquisitionDate
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAcquisitionDate = null;
        // viewmodel.acquisitionDate.getValue()
        java.lang.String viewmodelAcquisitionDateGetValue = null;
        // viewmodel.convertMsToDate(viewmodel.acquisitionDate.getValue())
        java.lang.String viewmodelConvertMsToDateViewmodelAcquisitionDate = null;
        // viewmodel.state
        androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject> viewmodelState = null;
        // viewmodel.state.getValue()
        com.calvodex.sdp.msp.model.SDPObject viewmodelStateGetValue = null;
        // viewmodel.state.getValue().getName()
        java.lang.String viewmodelStateGetValueName = null;
        // viewmodel.site
        androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject> viewmodelSite = null;
        // viewmodel.site.getValue()
        com.calvodex.sdp.msp.model.SDPObject viewmodelSiteGetValue = null;
        // viewmodel.site.getValue().getName()
        java.lang.String viewmodelSiteGetValueName = null;
        // viewmodel.barcode
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelBarcode = null;
        // viewmodel.barcode.getValue()
        java.lang.String viewmodelBarcodeGetValue = null;
        // viewmodel.user
        androidx.lifecycle.MutableLiveData<kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUserModel>> viewmodelUser = null;
        // viewmodel.user.getValue()
        kotlin.Pair<java.lang.Boolean, com.calvodex.sdp.msp.model.SDPUserModel> viewmodelUserGetValue = null;
        // viewmodel.user.getValue().getSecond()
        com.calvodex.sdp.msp.model.SDPUserModel viewmodelUserGetValueSecond = null;
        // viewmodel.user.getValue().getFirst()
        java.lang.Boolean viewmodelUserGetValueFirst = null;
        // viewmodel.user.getValue().getSecond().getName()
        java.lang.String viewmodelUserGetValueSecondName = null;
        // visibility of the user field
        int viewmodelUserVisibility = 0;
        // viewmodel.assetTag
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAssetTag = null;
        // viewmodel.assetTag.getValue()
        java.lang.String viewmodelAssetTagGetValue = null;
        // viewmodel.assetName
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAssetName = null;
        // viewmodel.assetName.getValue()
        java.lang.String viewmodelAssetNameGetValue = null;
        // viewmodel.warrantyExpiryDate
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelWarrantyExpiryDate = null;
        // viewmodel.warrantyExpiryDate.getValue()
        java.lang.String viewmodelWarrantyExpiryDateGetValue = null;
        // viewmodel.convertMsToDate(viewmodel.warrantyExpiryDate.getValue())
        java.lang.String viewmodelConvertMsToDateViewmodelWarrantyExpiryDate = null;
        // viewmodel.vendor
        androidx.lifecycle.MutableLiveData<com.calvodex.sdp.msp.model.SDPObject> viewmodelVendor = null;
        // viewmodel.vendor.getValue()
        com.calvodex.sdp.msp.model.SDPObject viewmodelVendorGetValue = null;
        // viewmodel.vendor.getValue().getName()
        java.lang.String viewmodelVendorGetValueName = null;

        // 0x1fffff covers bits 0 to 20: the 19 property bits, 0x80000 and 0x100000. If none are
        // set, nothing is read, and no write block below matches either, because every write mask
        // lies inside this range.
        if ((dirtyFlags & 0x1fffffL) != 0) {


            // Worked mask: 0x180001 = 0x100000 | 0x80000 | 0x1. An edit to location alone sets
            // only 0x1, so this read block and the etEaLocation write block run, and every other
            // block is skipped.
            if ((dirtyFlags & 0x180001L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.location
                        viewmodelLocation = viewmodel.getLocation();
                    }
                    // Points observer slot 0 at the current location LiveData, or removes it when
                    // viewmodel is null. Doing this on each qualifying pass keeps the observer on
                    // the instance the current view model returns.
                    updateLiveDataRegistration(0, viewmodelLocation);
                // The value is read null-safely, so a missing LiveData leaves the text as null,
                // and the field is cleared.
                if ((dirtyFlags & 0x180001L) != 0) {
                    // read viewmodel.location.getValue()
                    viewmodelLocationGetValue = ((viewmodelLocation != null) ? viewmodelLocation.getValue() : null);
                }
            }
            // usedByAsset holds a Pair. Its first element decides whether mboundView22 is shown,
            // and its second supplies the department whose name fills etEaUsedByAsset.
            if ((dirtyFlags & 0x180002L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.usedByAsset
                        viewmodelUsedByAsset = viewmodel.getUsedByAsset();
                    }
                    // Slot 1 must stay paired with case 1 in onFieldChange, which sets bit 0x2.
                    updateLiveDataRegistration(1, viewmodelUsedByAsset);
                if ((dirtyFlags & 0x180002L) != 0) {
                    // read viewmodel.usedByAsset.getValue()
                    viewmodelUsedByAssetGetValue = ((viewmodelUsedByAsset != null) ? viewmodelUsedByAsset.getValue() : null);


                    if ((dirtyFlags & 0x180002L) != 0) {
                        // read viewmodel.usedByAsset.getValue().getSecond()
                        viewmodelUsedByAssetGetValueSecond = ((viewmodelUsedByAssetGetValue != null) ? viewmodelUsedByAssetGetValue.getSecond() : null);
                    }
                    if ((dirtyFlags & 0x180002L) != 0) {
                        // read viewmodel.usedByAsset.getValue().getFirst()
                        viewmodelUsedByAssetGetValueFirst = ((viewmodelUsedByAssetGetValue != null) ? viewmodelUsedByAssetGetValue.getFirst() : null);
                    }
                    // getName is only reached through null checks. A null Pair, a null second
                    // element or a null name all give null text rather than an exception.
                    viewmodelUsedByAssetGetValueSecondName = ((viewmodelUsedByAssetGetValueSecond != null) ? viewmodelUsedByAssetGetValueSecond.getName() : null);
                    // safeUnbox turns a null Boolean into false. Pair(true, d) gives VISIBLE,
                    // while Pair(false, d), a null first element or a null Pair gives GONE.
                    boolean viewmodelUsedByAssetShown = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelUsedByAssetGetValueFirst);
                    if ((dirtyFlags & 0x180002L) != 0) {
                        dirtyFlags |= viewmodelUsedByAssetShown ? 0x1000000L : 0x800000L;
                    }
                    // GONE rather than INVISIBLE, so the hidden layout also gives up its space in
                    // the form.
                    viewmodelUsedByAssetVisibility = viewmodelUsedByAssetShown ? View.VISIBLE : View.GONE;
                }
            }
            // Worked mask: 0x180004 = 0x100000 | 0x80000 | 0x4, so this block runs on a full
            // invalidate, a new view model or a productType change.
            if ((dirtyFlags & 0x180004L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.productType
                        viewmodelProductType = viewmodel.getProductType();
                    }
                    // Observer slot 2 matches case 2 in onFieldChange, which sets bit 0x4.
                    updateLiveDataRegistration(2, viewmodelProductType);
                if ((dirtyFlags & 0x180004L) != 0) {
                    // read viewmodel.productType.getValue()
                    viewmodelProductTypeGetValue = ((viewmodelProductType != null) ? viewmodelProductType.getValue() : null);
                    // Only the name is shown. A null product type or a null name leaves
                    // mboundView2 empty.
                    viewmodelProductTypeGetValueName = ((viewmodelProductTypeGetValue != null) ? viewmodelProductTypeGetValue.getName() : null);
                }
            }
            // Product block, under mask 0x180008. Its name ends up in etEaProduct.
            if ((dirtyFlags & 0x180008L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.product
                        viewmodelProduct = viewmodel.getProduct();
                    }
                    // Slot 3 matches case 3 in onFieldChange, which sets bit 0x8.
                    updateLiveDataRegistration(3, viewmodelProduct);
                if ((dirtyFlags & 0x180008L) != 0) {
                    // read viewmodel.product.getValue()
                    viewmodelProductGetValue = ((viewmodelProduct != null) ? viewmodelProduct.getValue() : null);
                    viewmodelProductGetValueName = ((viewmodelProductGetValue != null) ? viewmodelProductGetValue.getName() : null);
                }
            }
            // associateAccount is a Pair of a visibility flag and an SDPObject. Its name fills
            // etEaAccount, and the flag shows or hides accountLayout.
            if ((dirtyFlags & 0x180010L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.associateAccount
                        viewmodelAssociateAccount = viewmodel.getAssociateAccount();
                    }
                    // Slot 4 matches case 4 in onFieldChange, which sets bit 0x10.
                    updateLiveDataRegistration(4, viewmodelAssociateAccount);
                if ((dirtyFlags & 0x180010L) != 0) {
                    // read viewmodel.associateAccount.getValue()
                    viewmodelAssociateAccountGetValue = ((viewmodelAssociateAccount != null) ? viewmodelAssociateAccount.getValue() : null);


                    if ((dirtyFlags & 0x180010L) != 0) {
                        // read viewmodel.associateAccount.getValue().getSecond()
                        viewmodelAssociateAccountGetValueSecond = ((viewmodelAssociateAccountGetValue != null) ? viewmodelAssociateAccountGetValue.getSecond() : null);
                    }
                    if ((dirtyFlags & 0x180010L) != 0) {
                        // read viewmodel.associateAccount.getValue().getFirst()
                        viewmodelAssociateAccountGetValueFirst = ((viewmodelAssociateAccountGetValue != null) ? viewmodelAssociateAccountGetValue.getFirst() : null);
                    }
                    // A null Pair or a null first element unboxes to false, which hides
                    // accountLayout.
                    boolean viewmodelAssociateAccountShown = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelAssociateAccountGetValueFirst);
                    if ((dirtyFlags & 0x180010L) != 0) {
                        dirtyFlags |= viewmodelAssociateAccountShown ? 0x40000000L : 0x20000000L;
                    }
                    // The account name is computed even when the layout is hidden, so the text is
                    // already in place if the flag later turns true.
                    viewmodelAssociateAccountGetValueSecondName = ((viewmodelAssociateAccountGetValueSecond != null) ? viewmodelAssociateAccountGetValueSecond.getName() : null);
                    viewmodelAssociateAccountVisibility = viewmodelAssociateAccountShown ? View.VISIBLE : View.GONE;
                }
            }
            // Expiry date block, under mask 0x180020. The raw string is passed to the view model's
            // convertMsToDate, and whatever that returns is what etEaExpiryDate shows.
            if ((dirtyFlags & 0x180020L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.expiryDate
                        viewmodelExpiryDate = viewmodel.getExpiryDate();
                    }
                    // Slot 5 matches case 5 in onFieldChange, which sets bit 0x20.
                    updateLiveDataRegistration(5, viewmodelExpiryDate);
                    // read viewmodel.expiryDate.getValue()
                    viewmodelExpiryDateGetValue = ((viewmodelExpiryDate != null) ? viewmodelExpiryDate.getValue() : null);
                    // convertMsToDate lives on the view model. With no view model, the converted
                    // text stays null and etEaExpiryDate is cleared.
                    if (viewmodel != null) {
                        viewmodelConvertMsToDateViewmodelExpiryDate = viewmodel.convertMsToDate(viewmodelExpiryDateGetValue);
                    }
            }
            // Purchase cost block, under mask 0x180040. The raw string is passed to mboundView9
            // without any formatting.
            if ((dirtyFlags & 0x180040L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.purchaseCost
                        viewmodelPurchaseCost = viewmodel.getPurchaseCost();
                    }
                    // Slot 6 matches case 6 in onFieldChange, which sets bit 0x40.
                    updateLiveDataRegistration(6, viewmodelPurchaseCost);
                if ((dirtyFlags & 0x180040L) != 0) {
                    // read viewmodel.purchaseCost.getValue()
                    viewmodelPurchaseCostGetValue = ((viewmodelPurchaseCost != null) ? viewmodelPurchaseCost.getValue() : null);
                }
            }
            // department is a Pair. Its first element drives the visibility of mboundView20, and
            // its second supplies the name shown in etEaDepartment.
            if ((dirtyFlags & 0x180080L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.department
                        viewmodelDepartment = viewmodel.getDepartment();
                    }
                    // Slot 7 matches case 7 in onFieldChange, which sets bit 0x80.
                    updateLiveDataRegistration(7, viewmodelDepartment);
                if ((dirtyFlags & 0x180080L) != 0) {
                    // read viewmodel.department.getValue()
                    viewmodelDepartmentGetValue = ((viewmodelDepartment != null) ? viewmodelDepartment.getValue() : null);


                    if ((dirtyFlags & 0x180080L) != 0) {
                        // read viewmodel.department.getValue().getSecond()
                        viewmodelDepartmentGetValueSecond = ((viewmodelDepartmentGetValue != null) ? viewmodelDepartmentGetValue.getSecond() : null);
                    }
                    if ((dirtyFlags & 0x180080L) != 0) {
                        // read viewmodel.department.getValue().getFirst()
                        viewmodelDepartmentGetValueFirst = ((viewmodelDepartmentGetValue != null) ? viewmodelDepartmentGetValue.getFirst() : null);
                    }
                    // Same rule as the other Pair fields: a missing flag counts as false and the
                    // layout becomes GONE.
                    boolean viewmodelDepartmentShown = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelDepartmentGetValueFirst);
                    if ((dirtyFlags & 0x180080L) != 0) {
                        dirtyFlags |= viewmodelDepartmentShown ? 0x400000L : 0x200000L;
                    }
                    viewmodelDepartmentGetValueSecondName = ((viewmodelDepartmentGetValueSecond != null) ? viewmodelDepartmentGetValueSecond.getName() : null);
                    viewmodelDepartmentVisibility = viewmodelDepartmentShown ? View.VISIBLE : View.GONE;
                }
            }
            // Serial number block, under mask 0x180100, for one of the two-way fields.
            if ((dirtyFlags & 0x180100L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.serialNumber
                        viewmodelSerialNumber = viewmodel.getSerialNumber();
                    }
                    // Slot 8 matches case 8 in onFieldChange, which sets bit 0x100.
                    updateLiveDataRegistration(8, viewmodelSerialNumber);
                if ((dirtyFlags & 0x180100L) != 0) {
                    // read viewmodel.serialNumber.getValue()
                    viewmodelSerialNumberGetValue = ((viewmodelSerialNumber != null) ? viewmodelSerialNumber.getValue() : null);
                }
            }
            // associatedTo is a Pair of a flag and a plain String. The String is shown as it is,
            // with no name lookup.
            if ((dirtyFlags & 0x180200L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.associatedTo
                        viewmodelAssociatedTo = viewmodel.getAssociatedTo();
                    }
                    // Slot 9 matches case 9 in onFieldChange, which sets bit 0x200.
                    updateLiveDataRegistration(9, viewmodelAssociatedTo);
                if ((dirtyFlags & 0x180200L) != 0) {
                    // read viewmodel.associatedTo.getValue()
                    viewmodelAssociatedToGetValue = ((viewmodelAssociatedTo != null) ? viewmodelAssociatedTo.getValue() : null);


                    if ((dirtyFlags & 0x180200L) != 0) {
                        // read viewmodel.associatedTo.getValue().getSecond()
                        viewmodelAssociatedToGetValueSecond = ((viewmodelAssociatedToGetValue != null) ? viewmodelAssociatedToGetValue.getSecond() : null);
                    }
                    if ((dirtyFlags & 0x180200L) != 0) {
                        // read viewmodel.associatedTo.getValue().getFirst()
                        viewmodelAssociatedToGetValueFirst = ((viewmodelAssociatedToGetValue != null) ? viewmodelAssociatedToGetValue.getFirst() : null);
                    }
                    // A null flag unboxes to false, so mboundView14 is hidden until the Pair
                    // carries true.
                    boolean viewmodelAssociatedToShown = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelAssociatedToGetValueFirst);
                    if ((dirtyFlags & 0x180200L) != 0) {
                        dirtyFlags |= viewmodelAssociatedToShown ? 0x10000000L : 0x8000000L;
                    }
                    viewmodelAssociatedToVisibility = viewmodelAssociatedToShown ? View.VISIBLE : View.GONE;
                }
            }
            // Acquisition date block, under mask 0x180400. It goes through convertMsToDate in the
            // same way as the expiry date.
            if ((dirtyFlags & 0x180400L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.acquisitionDate
                        viewmodelAcquisitionDate = viewmodel.getAcquisitionDate();
                    }
                    // Slot 10 matches case 10 in onFieldChange, which sets bit 0x400.
                    updateLiveDataRegistration(10, viewmodelAcquisitionDate);
                    // read viewmodel.acquisitionDate.getValue()
                    viewmodelAcquisitionDateGetValue = ((viewmodelAcquisitionDate != null) ? viewmodelAcquisitionDate.getValue() : null);
                    // Without a view model there is nothing to convert with, so
                    // etEaAcquisitionDate receives null.
                    if (viewmodel != null) {
                        viewmodelConvertMsToDateViewmodelAcquisitionDate = viewmodel.convertMsToDate(viewmodelAcquisitionDateGetValue);
                    }
            }
            // State block, under mask 0x180800. Only the state object's name reaches etEaState.
            if ((dirtyFlags & 0x180800L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.state
                        viewmodelState = viewmodel.getState();
                    }
                    // Slot 11 matches case 11 in onFieldChange, which sets bit 0x800.
                    updateLiveDataRegistration(11, viewmodelState);
                if ((dirtyFlags & 0x180800L) != 0) {
                    // read viewmodel.state.getValue()
                    viewmodelStateGetValue = ((viewmodelState != null) ? viewmodelState.getValue() : null);
                    viewmodelStateGetValueName = ((viewmodelStateGetValue != null) ? viewmodelStateGetValue.getName() : null);
                }
            }
            // Site block. Mask 0x181000 = 0x100000 | 0x80000 | 0x1000.
            if ((dirtyFlags & 0x181000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.site
                        viewmodelSite = viewmodel.getSite();
                    }
                    // Slot 12 matches case 12 in onFieldChange, which sets bit 0x1000.
                    updateLiveDataRegistration(12, viewmodelSite);
                if ((dirtyFlags & 0x181000L) != 0) {
                    // read viewmodel.site.getValue()
                    viewmodelSiteGetValue = ((viewmodelSite != null) ? viewmodelSite.getValue() : null);
                    viewmodelSiteGetValueName = ((viewmodelSiteGetValue != null) ? viewmodelSiteGetValue.getName() : null);
                }
            }
            // Barcode block, under mask 0x182000, for a two-way field.
            if ((dirtyFlags & 0x182000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.barcode
                        viewmodelBarcode = viewmodel.getBarcode();
                    }
                    // Slot 13 matches case 13 in onFieldChange, which sets bit 0x2000.
                    updateLiveDataRegistration(13, viewmodelBarcode);
                if ((dirtyFlags & 0x182000L) != 0) {
                    // read viewmodel.barcode.getValue()
                    viewmodelBarcodeGetValue = ((viewmodelBarcode != null) ? viewmodelBarcode.getValue() : null);
                }
            }
            // user is a Pair of a flag and an SDPUserModel. The model's name fills etEaUser, and
            // the flag toggles mboundView18.
            if ((dirtyFlags & 0x184000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.user
                        viewmodelUser = viewmodel.getUser();
                    }
                    // Slot 14 matches case 14 in onFieldChange, which sets bit 0x4000.
                    updateLiveDataRegistration(14, viewmodelUser);
                if ((dirtyFlags & 0x184000L) != 0) {
                    // read viewmodel.user.getValue()
                    viewmodelUserGetValue = ((viewmodelUser != null) ? viewmodelUser.getValue() : null);


                    if ((dirtyFlags & 0x184000L) != 0) {
                        // read viewmodel.user.getValue().getSecond()
                        viewmodelUserGetValueSecond = ((viewmodelUserGetValue != null) ? viewmodelUserGetValue.getSecond() : null);
                    }
                    if ((dirtyFlags & 0x184000L) != 0) {
                        // read viewmodel.user.getValue().getFirst()
                        viewmodelUserGetValueFirst = ((viewmodelUserGetValue != null) ? viewmodelUserGetValue.getFirst() : null);
                    }
                    viewmodelUserGetValueSecondName = ((viewmodelUserGetValueSecond != null) ? viewmodelUserGetValueSecond.getName() : null);
                    // Pair(true, u) shows mboundView18. A null Pair or a null flag hides it.
                    boolean viewmodelUserShown = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelUserGetValueFirst);
                    if ((dirtyFlags & 0x184000L) != 0) {
                        dirtyFlags |= viewmodelUserShown ? 0x4000000L : 0x2000000L;
                    }
                    viewmodelUserVisibility = viewmodelUserShown ? View.VISIBLE : View.GONE;
                }
            }
            // Asset tag block, under mask 0x188000, for a two-way field.
            if ((dirtyFlags & 0x188000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.assetTag
                        viewmodelAssetTag = viewmodel.getAssetTag();
                    }
                    // Slot 15 matches case 15 in onFieldChange, which sets bit 0x8000.
                    updateLiveDataRegistration(15, viewmodelAssetTag);
                if ((dirtyFlags & 0x188000L) != 0) {
                    // read viewmodel.assetTag.getValue()
                    viewmodelAssetTagGetValue = ((viewmodelAssetTag != null) ? viewmodelAssetTag.getValue() : null);
                }
            }
            // Asset name block. Mask 0x190000 = 0x100000 | 0x80000 | 0x10000.
            if ((dirtyFlags & 0x190000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.assetName
                        viewmodelAssetName = viewmodel.getAssetName();
                    }
                    // Slot 16 matches case 16 in onFieldChange, which sets bit 0x10000.
                    updateLiveDataRegistration(16, viewmodelAssetName);
                if ((dirtyFlags & 0x190000L) != 0) {
                    // read viewmodel.assetName.getValue()
                    viewmodelAssetNameGetValue = ((viewmodelAssetName != null) ? viewmodelAssetName.getValue() : null);
                }
            }
            // Warranty expiry block. Mask 0x1a0000 = 0x100000 | 0x80000 | 0x20000. The text comes
            // from convertMsToDate.
            if ((dirtyFlags & 0x1a0000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.warrantyExpiryDate
                        viewmodelWarrantyExpiryDate = viewmodel.getWarrantyExpiryDate();
                    }
                    // Slot 17 matches case 17 in onFieldChange, which sets bit 0x20000.
                    updateLiveDataRegistration(17, viewmodelWarrantyExpiryDate);
                    // read viewmodel.warrantyExpiryDate.getValue()
                    viewmodelWarrantyExpiryDateGetValue = ((viewmodelWarrantyExpiryDate != null) ? viewmodelWarrantyExpiryDate.getValue() : null);
                    // With no view model the conversion is skipped, and etEaWarrantyExpiryDate is
                    // set to null.
                    if (viewmodel != null) {
                        viewmodelConvertMsToDateViewmodelWarrantyExpiryDate = viewmodel.convertMsToDate(viewmodelWarrantyExpiryDateGetValue);
                    }
            }
            // Vendor block. Mask 0x1c0000 = 0x100000 | 0x80000 | 0x40000. Only the vendor's name
            // is shown.
            if ((dirtyFlags & 0x1c0000L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.vendor
                        viewmodelVendor = viewmodel.getVendor();
                    }
                    // Slot 18 is the last observer slot. It stays within the 19 slots passed to
                    // the base constructor.
                    updateLiveDataRegistration(18, viewmodelVendor);
                if ((dirtyFlags & 0x1c0000L) != 0) {
                    // read viewmodel.vendor.getValue()
                    viewmodelVendorGetValue = ((viewmodelVendor != null) ? viewmodelVendor.getValue() : null);
                    viewmodelVendorGetValueName = ((viewmodelVendorGetValue != null) ? viewmodelVendorGetValue.getName() : null);
                }
            }
        }
        // Writes come after all the reads, and each write mask equals the read mask of its
        // property. A view is therefore only touched when its source was re-read in this same
        // pass.
        if ((dirtyFlags & 0x180010L) != 0) {
            // Visibility and text for the account row are set together, from the same Pair read
            // above.
            this.accountLayout.setVisibility(viewmodelAssociateAccountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaAccount, viewmodelAssociateAccountGetValueSecondName);
        }
        // The adapter's setText leaves the view alone when the text is unchanged. That keeps the
        // cursor in place after the round trip from assetNameEt's own watcher.
        if ((dirtyFlags & 0x190000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assetNameEt, viewmodelAssetNameGetValue);
        }
        // Only the full-invalidate bit attaches the six watchers. This works because each listener
        // reads mViewmodel when it fires. The adapter swaps out the watcher it attached before, so
        // repeated invalidateAll calls do not stack watchers.
        if ((dirtyFlags & 0x100000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.assetNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, assetNameEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEaAssetTag, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEaAssetTagandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEaBarcode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEaBarcodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEaLocation, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEaLocationandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etOrgSerialNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etOrgSerialNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
        }
        // Shows the converted acquisition date. Edits to this field are not written back, because
        // no watcher is attached.
        if ((dirtyFlags & 0x180400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaAcquisitionDate, viewmodelConvertMsToDateViewmodelAcquisitionDate);
        }
        // Writes the asset tag text, which may have come from etEaAssetTag's own inverse listener.
        if ((dirtyFlags & 0x188000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaAssetTag, viewmodelAssetTagGetValue);
        }
        // Writes the associatedTo text and the visibility of its wrapping layout, mboundView14,
        // from the same Pair.
        if ((dirtyFlags & 0x180200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaAssociatedTo, viewmodelAssociatedToGetValueSecond);
            this.mboundView14.setVisibility(viewmodelAssociatedToVisibility);
        }
        // Refreshes etEaBarcode. An identical value coming back from its own watcher leaves the
        // view unchanged.
        if ((dirtyFlags & 0x182000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaBarcode, viewmodelBarcodeGetValue);
        }
        // The department name and the visibility of mboundView20 are written together, from the
        // Pair read above.
        if ((dirtyFlags & 0x180080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaDepartment, viewmodelDepartmentGetValueSecondName);
            this.mboundView20.setVisibility(viewmodelDepartmentVisibility);
        }
        // Shows the converted expiry date, or clears the field when no view model is bound.
        if ((dirtyFlags & 0x180020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaExpiryDate, viewmodelConvertMsToDateViewmodelExpiryDate);
        }
        // Location text, which is also fed by etEaLocation's inverse listener.
        if ((dirtyFlags & 0x180001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaLocation, viewmodelLocationGetValue);
        }
        // Product name. This field is bound one way only.
        if ((dirtyFlags & 0x180008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaProduct, viewmodelProductGetValueName);
        }
        // Site name. A null site or a null name clears the field.
        if ((dirtyFlags & 0x181000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaSite, viewmodelSiteGetValueName);
        }
        // State name, taken from the state SDPObject.
        if ((dirtyFlags & 0x180800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaState, viewmodelStateGetValueName);
        }
        // The used-by-asset department name and the visibility of mboundView22 come from the same
        // Pair.
        if ((dirtyFlags & 0x180002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaUsedByAsset, viewmodelUsedByAssetGetValueSecondName);
            this.mboundView22.setVisibility(viewmodelUsedByAssetVisibility);
        }
        // The user name and the visibility of mboundView18, from the user Pair.
        if ((dirtyFlags & 0x184000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaUser, viewmodelUserGetValueSecondName);
            this.mboundView18.setVisibility(viewmodelUserVisibility);
        }
        // Vendor name, taken from the vendor SDPObject.
        if ((dirtyFlags & 0x1c0000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaVendor, viewmodelVendorGetValueName);
        }
        // Converted warranty expiry date. No watcher is attached, so this field does not write
        // back.
        if ((dirtyFlags & 0x1a0000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEaWarrantyExpiryDate, viewmodelConvertMsToDateViewmodelWarrantyExpiryDate);
        }
        // Serial number text, which closes the two-way loop started by etOrgSerialNumber's
        // listener.
        if ((dirtyFlags & 0x180100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etOrgSerialNumber, viewmodelSerialNumberGetValue);
        }
        // Product type name, shown in mboundView2.
        if ((dirtyFlags & 0x180004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewmodelProductTypeGetValueName);
        }
        // Purchase cost text, the last write of the pass. It closes the two-way loop for
        // mboundView9.
        if ((dirtyFlags & 0x180040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewmodelPurchaseCostGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
