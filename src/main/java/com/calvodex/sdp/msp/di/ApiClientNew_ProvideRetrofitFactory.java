/*
 * Supplies Retrofit by delegating to ApiClientNew.provideRetrofit; the factory has no inputs, so
 * one shared factory object serves all callers.
 */
package com.calvodex.sdp.msp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiClientNew_ProvideRetrofitFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  public static ApiClientNew_ProvideRetrofitFactory create() {
    // The holder class creates that object the first time create runs, and class initialization
    // runs only once, so concurrent first calls get the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit provideRetrofit() {
    // Each call asks ApiClientNew again and rejects a null result.
    return Preconditions.checkNotNullFromProvides(ApiClientNew.INSTANCE.provideRetrofit());
  }

  private static final class InstanceHolder {
    private static final ApiClientNew_ProvideRetrofitFactory INSTANCE = new ApiClientNew_ProvideRetrofitFactory();
  }
}
