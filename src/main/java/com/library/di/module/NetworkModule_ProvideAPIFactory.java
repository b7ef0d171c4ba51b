package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

import com.library.api.API;

import e.a.a_2;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAPIFactory implements b_2<API> {
  private final NetworkModule module;

  private final a_2<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAPIFactory(NetworkModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideAPIFactory create(
      NetworkModule module, a_2<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAPIFactory(module, retrofitProvider);
  }

  public static API provideAPI(NetworkModule instance, Retrofit retrofit) {
    API api = instance.provideAPI(retrofit);
    d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }

  @Override
  public API get() {
    // Retrofit is requested from the provider on every get(), so reuse depends on that provider,
    // not on this class.
    return provideAPI(module, retrofitProvider.get());
  }
}
