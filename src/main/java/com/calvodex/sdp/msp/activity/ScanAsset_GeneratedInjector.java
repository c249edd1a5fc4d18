/*
 * Declares one method that receives a ScanAsset instance to inject.
 */
package com.calvodex.sdp.msp.activity;

public interface ScanAsset_GeneratedInjector {
  void injectScanAsset(ScanAsset scanAsset);
}
