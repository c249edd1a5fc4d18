/*
 * Declares a single method that takes a WebRdpActivity to inject.
 */
package com.calvodex.sdp.msp.activity;

public interface WebRdpActivity_GeneratedInjector {
  void injectWebRdpActivity(WebRdpActivity webRdpActivity);
}
