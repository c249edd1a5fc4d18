/*
 * Holds the two Dagger modules that register AddRequestViewModel under its class key: BindsModule
 * maps that key to the view model itself, and KeyModule maps the same key to true.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddRequestViewModel_HiltModules {
  private AddRequestViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AddRequestViewModel.class)
    public abstract ViewModel binds(AddRequestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AddRequestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
