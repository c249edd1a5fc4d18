/*
 * Fills ManageAssetsSubFragment's injected adapter field once the fragment exists. injectMembers
 * asks the provider for an adapter and hands it to the static helper, which the factory also calls
 * directly.
 */
package com.calvodex.sdp.msp.fragment;

import com.calvodex.sdp.msp.adapter.ManagedAssetsListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ManageAssetsSubFragment_MembersInjector implements MembersInjector<ManageAssetsSubFragment> {
  private final Provider<ManagedAssetsListAdapter> unAvailableAssetsAdapterProvider;

  public ManageAssetsSubFragment_MembersInjector(
      Provider<ManagedAssetsListAdapter> unAvailableAssetsAdapterProvider) {
    this.unAvailableAssetsAdapterProvider = unAvailableAssetsAdapterProvider;
  }

  public static MembersInjector<ManageAssetsSubFragment> create(
      Provider<ManagedAssetsListAdapter> unAvailableAssetsAdapterProvider) {
    return new ManageAssetsSubFragment_MembersInjector(unAvailableAssetsAdapterProvider);
  }

  @Override
  public void injectMembers(ManageAssetsSubFragment instance) {
    // Does a fresh provider lookup on each call; whether the adapters are shared depends on the
    // provider.
    injectUnAvailableAssetsAdapter(instance, unAvailableAssetsAdapterProvider.get());
  }

  public static void injectUnAvailableAssetsAdapter(ManageAssetsSubFragment instance,
      ManagedAssetsListAdapter unAvailableAssetsAdapter) {
    // Writes the field directly, so it must be visible from this package; any existing value is
    // overwritten.
    instance.unAvailableAssetsAdapter = unAvailableAssetsAdapter;
  }
}
