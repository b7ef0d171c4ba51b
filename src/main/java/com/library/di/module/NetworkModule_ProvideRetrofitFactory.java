/*
 * Dagger Factory that builds a Retrofit from the Retrofit builder; the API factory turns that
 * Retrofit into a proxy.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Each get() takes a builder from here and builds it; build() throws IllegalStateException when
   * no base URL is set, but the module's builder always sets one.
   */
  private final Provider<Retrofit.Builder> builderProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module, Provider<Retrofit.Builder> builderProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, builderProvider);
  }

  /**
   * A null from the module raises NullPointerException.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, Retrofit.Builder builder) {
    Retrofit retrofit = instance.provideRetrofit(builder);
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, builderProvider.get());
  }
}
