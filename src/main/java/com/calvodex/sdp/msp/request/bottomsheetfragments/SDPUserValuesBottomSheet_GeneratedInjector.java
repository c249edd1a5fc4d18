/*
 * Declares the entry through which Dagger fills SDPUserValuesBottomSheet's injected fields.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

public interface SDPUserValuesBottomSheet_GeneratedInjector {
  void injectSDPUserValuesBottomSheet(SDPUserValuesBottomSheet sDPUserValuesBottomSheet);
}
