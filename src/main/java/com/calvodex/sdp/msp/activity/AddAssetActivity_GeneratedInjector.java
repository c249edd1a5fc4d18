/*
 * Interface with a single method that takes an AddAssetActivity and returns nothing.
 */
package com.calvodex.sdp.msp.activity;

public interface AddAssetActivity_GeneratedInjector {
    void injectAddAssetActivity(AddAssetActivity addAssetActivity);
}
