/*
 * Supplies ManagedAssetsListAdapter instances through Dagger's Factory interface. create returns
 * one shared factory held lazily in InstanceHolder, while each get builds a new adapter.
 */
package com.calvodex.sdp.msp.adapter;

import dagger.internal.Factory;

public final class ManagedAssetsListAdapter_Factory implements Factory<ManagedAssetsListAdapter> {
  @Override
  public ManagedAssetsListAdapter get() {
    return newInstance();
  }

  public static ManagedAssetsListAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ManagedAssetsListAdapter newInstance() {
    return new ManagedAssetsListAdapter();
  }

  private static final class InstanceHolder {
    private static final ManagedAssetsListAdapter_Factory INSTANCE = new ManagedAssetsListAdapter_Factory();
  }
}
