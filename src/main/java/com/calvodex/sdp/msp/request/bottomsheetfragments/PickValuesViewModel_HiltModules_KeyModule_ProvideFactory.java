/*
 * Dagger factory for the true value that KeyModule maps to PickValuesViewModel's key; get and
 * provide both defer to KeyModule.provide, and create always returns one shared instance.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

import dagger.internal.Factory;

public final class PickValuesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PickValuesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PickValuesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this nested class only on first access, so INSTANCE is created when create
   * first runs.
   */
  private static final class InstanceHolder {
    private static final PickValuesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PickValuesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
