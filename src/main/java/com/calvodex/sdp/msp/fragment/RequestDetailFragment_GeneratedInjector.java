/*
 * Injection entry point that fills RequestDetailFragment's injected members on request.
 */
package com.calvodex.sdp.msp.fragment;

public interface RequestDetailFragment_GeneratedInjector {
  void injectRequestDetailFragment(RequestDetailFragment requestDetailFragment);
}
