/*
 * Supplies RequestFormUIUtils objects to Dagger: get asks the stored provider for a LayoutInflater
 * and passes it to newInstance, so each call builds a new instance.
 */
package com.calvodex.sdp.msp.request.addrequest;

import android.view.LayoutInflater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestFormUIUtils_Factory implements Factory<RequestFormUIUtils> {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  public RequestFormUIUtils_Factory(Provider<LayoutInflater> layoutInflaterProvider) {
    this.layoutInflaterProvider = layoutInflaterProvider;
  }

  @Override
  public RequestFormUIUtils get() {
    // The inflater is fetched on every call rather than kept, so the provider's scope decides
    // which inflater each instance receives.
    return newInstance(layoutInflaterProvider.get());
  }

  public static RequestFormUIUtils_Factory create(
      Provider<LayoutInflater> layoutInflaterProvider) {
    return new RequestFormUIUtils_Factory(layoutInflaterProvider);
  }

  public static RequestFormUIUtils newInstance(LayoutInflater layoutInflater) {
    return new RequestFormUIUtils(layoutInflater);
  }
}
