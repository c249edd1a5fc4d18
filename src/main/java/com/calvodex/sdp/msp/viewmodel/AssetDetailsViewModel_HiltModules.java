/*
 * Registers AssetDetailsViewModel with Hilt's ViewModel maps. BindsModule maps its class key to
 * the instance as a ViewModel, and KeyModule maps the same key to true. Together they mark the
 * class as injectable.
 */
package com.calvodex.sdp.msp.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AssetDetailsViewModel_HiltModules {
  private AssetDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AssetDetailsViewModel.class)
    public abstract ViewModel binds(AssetDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AssetDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
