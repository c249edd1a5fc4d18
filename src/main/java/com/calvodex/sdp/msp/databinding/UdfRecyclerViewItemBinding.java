/*
 * Binding type for the udf_recycler_view_item layout. It exposes the row's text input and its
 * layout wrapper, holds one bindable UdfField, and offers static inflate and bind entry points.
 * Each inflate overload ends in inflateInternal with that layout resource. Each bind overload ends
 * in ViewDataBinding.bind. Both pass the default binding component unless the caller gives one.
 * setUdffield is abstract, so the concrete subclass decides how a new field reaches the views.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.UdfField;

@SuppressWarnings("unused")
public abstract class UdfRecyclerViewItemBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText etUdfFieldsRecyclerViewItemView;

    @NonNull
    public final TextInputLayout layUdfFieldsRecyclerViewItemView;

    @Bindable
    protected UdfField mUdffield;

    /**
     * The subclass calls this after mapping the views; the two view fields are assigned once here
     * and never reassigned.
     */
    protected UdfRecyclerViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextInputEditText etUdfFieldsRecyclerViewItemView, TextInputLayout layUdfFieldsRecyclerViewItemView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etUdfFieldsRecyclerViewItemView = etUdfFieldsRecyclerViewItemView;
        this.layUdfFieldsRecyclerViewItemView = layUdfFieldsRecyclerViewItemView;
    }

    public abstract void setUdffield(@Nullable UdfField udffield);

    @Nullable
    public UdfField getUdffield() {
        return mUdffield;
    }

    /**
     * These overloads fill in the default component, so callers use them instead of the deprecated
     * overloads that take a component.
     */
    @NonNull
    public static UdfRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UdfRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot goes to the inflater, so the new row root is added to root only when the
        // flag is true.
        return ViewDataBinding.<UdfRecyclerViewItemBinding>inflateInternal(inflater, R.layout.udf_recycler_view_item, root, attachToRoot, component);
    }

    @NonNull
    public static UdfRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UdfRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attaching, the caller must add the returned root view to a parent
        // itself.
        return ViewDataBinding.<UdfRecyclerViewItemBinding>inflateInternal(inflater, R.layout.udf_recycler_view_item, null, false, component);
    }

    @NonNull
    public static UdfRecyclerViewItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UdfRecyclerViewItemBinding bind(@NonNull View view, @Nullable Object component) {
        // bind returns the binding registered for this layout id, and the cast turns it into this
        // type.
        return (UdfRecyclerViewItemBinding)bind(component, view, R.layout.udf_recycler_view_item);
    }
}
