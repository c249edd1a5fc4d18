/*
 * Holds the two Dagger modules that register PickValuesViewModel under its class key: BindsModule
 * maps that key to the view model itself, and KeyModule maps the same key to true.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PickValuesViewModel_HiltModules {
  private PickValuesViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PickValuesViewModel.class)
    public abstract ViewModel binds(PickValuesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PickValuesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
