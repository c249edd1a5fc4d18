/*
 * Supplies the constant true from KeyModule.provide() as a Dagger Factory. create() returns one
 * shared instance kept in a nested holder class, which the JVM initializes lazily on first access.
 */
package com.calvodex.sdp.msp.viewmodel;

import dagger.internal.Factory;

public final class AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AssetDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
