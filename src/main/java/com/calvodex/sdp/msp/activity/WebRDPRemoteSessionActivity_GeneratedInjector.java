/*
 * Declares a single method that takes a WebRDPRemoteSessionActivity to inject.
 */
package com.calvodex.sdp.msp.activity;

public interface WebRDPRemoteSessionActivity_GeneratedInjector {
  void injectWebRDPRemoteSessionActivity(WebRDPRemoteSessionActivity webRDPRemoteSessionActivity);
}
