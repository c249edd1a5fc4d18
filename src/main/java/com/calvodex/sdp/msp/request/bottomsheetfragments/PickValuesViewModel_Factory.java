/*
 * Supplies PickValuesViewModel objects to Dagger: get asks the stored provider for an
 * ApiInterfaceNew and passes it to newInstance, so each call returns a new view model.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

import com.calvodex.sdp.msp.di.ApiInterfaceNew;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PickValuesViewModel_Factory implements Factory<PickValuesViewModel> {
  private final Provider<ApiInterfaceNew> apiInterfaceProvider;

  public PickValuesViewModel_Factory(Provider<ApiInterfaceNew> apiInterfaceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public PickValuesViewModel get() {
    return newInstance(apiInterfaceProvider.get());
  }

  public static PickValuesViewModel_Factory create(
      Provider<ApiInterfaceNew> apiInterfaceProvider) {
    return new PickValuesViewModel_Factory(apiInterfaceProvider);
  }

  /**
   * Static, so code already holding an ApiInterfaceNew can build the view model without a factory.
   */
  public static PickValuesViewModel newInstance(ApiInterfaceNew apiInterface) {
    return new PickValuesViewModel(apiInterface);
  }
}
