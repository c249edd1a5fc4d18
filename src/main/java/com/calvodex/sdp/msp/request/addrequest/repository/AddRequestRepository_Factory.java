/*
 * Supplies AddRequestRepository objects to Dagger: get asks the stored provider for an
 * ApiInterfaceNew and hands it to newInstance, which calls the constructor.
 */
package com.calvodex.sdp.msp.request.addrequest.repository;

import com.calvodex.sdp.msp.di.ApiInterfaceNew;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddRequestRepository_Factory implements Factory<AddRequestRepository> {
  private final Provider<ApiInterfaceNew> apiInterfaceProvider;

  public AddRequestRepository_Factory(Provider<ApiInterfaceNew> apiInterfaceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public AddRequestRepository get() {
    return newInstance(apiInterfaceProvider.get());
  }

  public static AddRequestRepository_Factory create(
      Provider<ApiInterfaceNew> apiInterfaceProvider) {
    return new AddRequestRepository_Factory(apiInterfaceProvider);
  }

  /**
   * Static, so code already holding an ApiInterfaceNew can build a repository without any factory
   * or provider.
   */
  public static AddRequestRepository newInstance(ApiInterfaceNew apiInterface) {
    return new AddRequestRepository(apiInterface);
  }
}
