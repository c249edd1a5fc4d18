/*
 * Builds AssetDetailsViewModel instances for Dagger. The factory holds one Provider per
 * constructor argument, and get() pulls a value from each and passes them to newInstance. create()
 * wraps three providers into a factory, and newInstance() takes already-resolved arguments
 * directly.
 */
package com.calvodex.sdp.msp.viewmodel;

import android.app.Application;

import com.calvodex.sdp.msp.network.NetworkHelper;
import com.calvodex.sdp.msp.repository.AssetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetDetailsViewModel_Factory implements Factory<AssetDetailsViewModel> {
  /**
   * The providers are queried on every get(), so whether the repository and helper are shared
   * depends on their own bindings.
   */
  private final Provider<AssetRepository> assetRepositoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<Application> contextProvider;

  public AssetDetailsViewModel_Factory(Provider<AssetRepository> assetRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider, Provider<Application> contextProvider) {
    this.assetRepositoryProvider = assetRepositoryProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetDetailsViewModel get() {
    // The argument order must match AssetDetailsViewModel's constructor: repository, network
    // helper, then Application.
    return newInstance(assetRepositoryProvider.get(), networkHelperProvider.get(), contextProvider.get());
  }

  public static AssetDetailsViewModel_Factory create(
      Provider<AssetRepository> assetRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider, Provider<Application> contextProvider) {
    return new AssetDetailsViewModel_Factory(assetRepositoryProvider, networkHelperProvider, contextProvider);
  }

  public static AssetDetailsViewModel newInstance(AssetRepository assetRepository,
      NetworkHelper networkHelper, Application context) {
    return new AssetDetailsViewModel(assetRepository, networkHelper, context);
  }
}
