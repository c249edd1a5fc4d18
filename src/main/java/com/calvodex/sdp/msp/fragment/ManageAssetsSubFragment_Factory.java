/*
 * Builds ManageAssetsSubFragment instances for injection: get creates one with the plain
 * constructor and then sets its adapter from the provider, so an instance returned by get is fully
 * injected.
 */
package com.calvodex.sdp.msp.fragment;

import com.calvodex.sdp.msp.adapter.ManagedAssetsListAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ManageAssetsSubFragment_Factory implements Factory<ManageAssetsSubFragment> {
  private final Provider<ManagedAssetsListAdapter> unAvailableAssetsAdapterProvider;

  public ManageAssetsSubFragment_Factory(
      Provider<ManagedAssetsListAdapter> unAvailableAssetsAdapterProvider) {
    this.unAvailableAssetsAdapterProvider = unAvailableAssetsAdapterProvider;
  }

  @Override
  public ManageAssetsSubFragment get() {
    ManageAssetsSubFragment instance = newInstance();
    // Field injection after construction, through the members injector's static helper; the
    // adapter field is unset until this line.
    ManageAssetsSubFragment_MembersInjector.injectUnAvailableAssetsAdapter(instance, unAvailableAssetsAdapterProvider.get());
    return instance;
  }

  public static ManageAssetsSubFragment_Factory create(
      Provider<ManagedAssetsListAdapter> unAvailableAssetsAdapterProvider) {
    return new ManageAssetsSubFragment_Factory(unAvailableAssetsAdapterProvider);
  }

  public static ManageAssetsSubFragment newInstance() {
    // Returns a fragment with no adapter set; callers using it directly must inject the adapter
    // themselves.
    return new ManageAssetsSubFragment();
  }
}
