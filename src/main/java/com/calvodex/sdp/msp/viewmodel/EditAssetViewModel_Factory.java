/*
 * Builds EditAssetViewModel instances for Dagger. The two providers are stored at construction,
 * and get() resolves each and passes the results to newInstance. create() is the static entry that
 * wraps providers into a factory.
 */
package com.calvodex.sdp.msp.viewmodel;

import com.calvodex.sdp.msp.network.NetworkHelper;
import com.calvodex.sdp.msp.repository.AssetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditAssetViewModel_Factory implements Factory<EditAssetViewModel> {
  private final Provider<AssetRepository> assetRepositoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  public EditAssetViewModel_Factory(Provider<AssetRepository> assetRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.assetRepositoryProvider = assetRepositoryProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public EditAssetViewModel get() {
    // The providers are queried on every call, so each get() yields a new view model; the
    // repository comes first, matching the constructor.
    return newInstance(assetRepositoryProvider.get(), networkHelperProvider.get());
  }

  public static EditAssetViewModel_Factory create(
      Provider<AssetRepository> assetRepositoryProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    return new EditAssetViewModel_Factory(assetRepositoryProvider, networkHelperProvider);
  }

  public static EditAssetViewModel newInstance(AssetRepository assetRepository,
      NetworkHelper networkHelper) {
    return new EditAssetViewModel(assetRepository, networkHelper);
  }
}
