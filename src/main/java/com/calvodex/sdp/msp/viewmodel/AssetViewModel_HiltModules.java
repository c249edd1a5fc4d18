/*
 * Registers AssetViewModel with Hilt. BindsModule places it in the ViewModel map under its class
 * key, and KeyModule places true under the same key to mark the class as available for injection.
 */
package com.calvodex.sdp.msp.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AssetViewModel_HiltModules {
  private AssetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AssetViewModel.class)
    public abstract ViewModel binds(AssetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AssetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
