/*
 * Declares the entry through which Dagger fills AddRequestActivity's injected fields.
 */
package com.calvodex.sdp.msp.request.addrequest.activity;

public interface AddRequestActivity_GeneratedInjector {
  void injectAddRequestActivity(AddRequestActivity addRequestActivity);
}
