/*
 * Dagger factory for the true value that KeyModule maps to AddRequestViewModel's key; get and
 * provide both defer to KeyModule.provide, and create always returns one shared instance.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel;

import dagger.internal.Factory;

public final class AddRequestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddRequestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddRequestViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this nested class only on first access, so INSTANCE is created when create
   * first runs.
   */
  private static final class InstanceHolder {
    private static final AddRequestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddRequestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
