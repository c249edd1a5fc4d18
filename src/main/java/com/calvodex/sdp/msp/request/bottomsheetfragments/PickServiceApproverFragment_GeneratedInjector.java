/*
 * Declares the entry through which Dagger fills PickServiceApproverFragment's injected fields.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

public interface PickServiceApproverFragment_GeneratedInjector {
  void injectPickServiceApproverFragment(PickServiceApproverFragment pickServiceApproverFragment);
}
