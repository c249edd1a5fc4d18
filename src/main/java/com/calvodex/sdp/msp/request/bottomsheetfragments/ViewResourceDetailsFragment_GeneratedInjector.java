/*
 * Declares the entry through which Dagger fills ViewResourceDetailsFragment's injected fields.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

public interface ViewResourceDetailsFragment_GeneratedInjector {
  void injectViewResourceDetailsFragment(ViewResourceDetailsFragment viewResourceDetailsFragment);
}
