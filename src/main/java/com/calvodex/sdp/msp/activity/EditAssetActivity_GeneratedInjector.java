/*
 * Declares one method that takes an EditAssetActivity and returns nothing.
 */
package com.calvodex.sdp.msp.activity;

public interface EditAssetActivity_GeneratedInjector {
  void injectEditAssetActivity(EditAssetActivity editAssetActivity);
}
