/*
 * Supplies the constant true from KeyModule.provide() as a Dagger Factory. create() always returns
 * the single instance kept in a nested holder class, which the JVM initializes on first access.
 */
package com.calvodex.sdp.msp.viewmodel;

import dagger.internal.Factory;

public final class EditAssetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditAssetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditAssetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EditAssetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditAssetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
