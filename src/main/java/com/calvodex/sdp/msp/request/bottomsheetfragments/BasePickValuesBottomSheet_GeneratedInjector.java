/*
 * Declares the entry through which Dagger fills BasePickValuesBottomSheet's injected fields.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

public interface BasePickValuesBottomSheet_GeneratedInjector {
  void injectBasePickValuesBottomSheet(BasePickValuesBottomSheet basePickValuesBottomSheet);
}
