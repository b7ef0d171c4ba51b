package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

import e.a.a_2;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements b_2<Retrofit> {
  private final NetworkModule module;

  private final a_2<Retrofit.Builder> builderProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module, a_2<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module, a_2<Retrofit.Builder> builderProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, builderProvider);
  }

  /**
   * get() uses this static form, which is also for callers that already hold a builder.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, Retrofit.Builder builder) {
    Retrofit retrofit = instance.provideRetrofit(builder);
    d_2.c(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public Retrofit get() {
    // Each get() obtains a builder and builds it, producing a new Retrofit whose client, converter
    // and adapter come from that builder.
    return provideRetrofit(module, builderProvider.get());
  }
}
