/*
 * Declares one method that takes a RequestDetailsActivity and returns nothing.
 */
package com.calvodex.sdp.msp.activity;

public interface RequestDetailsActivity_GeneratedInjector {
  void injectRequestDetailsActivity(RequestDetailsActivity requestDetailsActivity);
}
