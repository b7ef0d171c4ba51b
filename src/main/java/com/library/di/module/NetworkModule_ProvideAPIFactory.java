/*
 * Dagger Factory that produces the API proxy and pulls a Retrofit from its provider at each get().
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.library.api.API;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAPIFactory implements Factory<API> {
  private final NetworkModule module;

  /**
   * Supplies the Retrofit instance; whether it is shared or rebuilt on each get() depends on the
   * provider passed in.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAPIFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideAPIFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAPIFactory(module, retrofitProvider);
  }

  /**
   * Static entry for callers that already hold a Retrofit; a null from the module triggers
   * NullPointerException.
   */
  public static API provideAPI(NetworkModule instance, Retrofit retrofit) {
    API api = instance.provideAPI(retrofit);
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }

  @Override
  public API get() {
    return provideAPI(module, retrofitProvider.get());
  }
}
