/*
 * Injection entry point that fills UserChooserFragment's injected members on request.
 */
package com.calvodex.sdp.msp.fragment;

public interface UserChooserFragment_GeneratedInjector {
  void injectUserChooserFragment(UserChooserFragment userChooserFragment);
}
