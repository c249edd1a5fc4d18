/*
 * Interface with a single method that takes an AddAssetSummaryActivity and returns nothing.
 */
package com.calvodex.sdp.msp.activity;

public interface AddAssetSummaryActivity_GeneratedInjector {
    void injectAddAssetSummaryActivity(AddAssetSummaryActivity addAssetSummaryActivity);
}
