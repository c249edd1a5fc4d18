/*
 * Declares the entry through which Dagger fills PickValuesBottomSheet's injected fields.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

public interface PickValuesBottomSheet_GeneratedInjector {
  void injectPickValuesBottomSheet(PickValuesBottomSheet pickValuesBottomSheet);
}
