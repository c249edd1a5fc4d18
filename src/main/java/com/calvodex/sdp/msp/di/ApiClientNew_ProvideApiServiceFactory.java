/*
 * Supplies ApiInterfaceNew for dependency injection: on each get it asks the Retrofit provider for
 * an instance and passes it to ApiClientNew.provideApiService.
 */
package com.calvodex.sdp.msp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiClientNew_ProvideApiServiceFactory implements Factory<ApiInterfaceNew> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiClientNew_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiInterfaceNew get() {
    // Asks the Retrofit provider on every call; this factory keeps no instance of its own.
    return provideApiService(retrofitProvider.get());
  }

  public static ApiClientNew_ProvideApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiClientNew_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiInterfaceNew provideApiService(Retrofit retrofit) {
    // A null result from the module method turns into an exception here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(ApiClientNew.INSTANCE.provideApiService(retrofit));
  }
}
