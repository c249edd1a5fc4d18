/*
 * Injection entry point that fills ManageAssetsSubFragment's injected members on request.
 */
package com.calvodex.sdp.msp.fragment;

public interface ManageAssetsSubFragment_GeneratedInjector {
  void injectManageAssetsSubFragment(ManageAssetsSubFragment manageAssetsSubFragment);
}
