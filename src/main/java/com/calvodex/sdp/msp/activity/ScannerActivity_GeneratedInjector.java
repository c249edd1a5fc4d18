/*
 * Declares one method that receives a ScannerActivity instance to inject.
 */
package com.calvodex.sdp.msp.activity;

public interface ScannerActivity_GeneratedInjector {
  void injectScannerActivity(ScannerActivity scannerActivity);
}
