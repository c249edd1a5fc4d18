/*
 * Declares the entry through which Dagger fills ResourceDetailsViewFragment's injected fields.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

public interface ResourceDetailsViewFragment_GeneratedInjector {
  void injectResourceDetailsViewFragment(ResourceDetailsViewFragment resourceDetailsViewFragment);
}
