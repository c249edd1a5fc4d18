/*
 * Injection entry point that fills ProductChooserFragment's injected members on request.
 */
package com.calvodex.sdp.msp.fragment;

public interface ProductChooserFragment_GeneratedInjector {
  void injectProductChooserFragment(ProductChooserFragment productChooserFragment);
}
