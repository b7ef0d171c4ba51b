/*
 * Dagger Factory that builds an OkHttpClient from a builder it gets through its provider; this
 * step sits between the configured builder and the Retrofit builder.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * build() copies the builder's settings at the moment of the call, so changes made to the
   * builder before get() show up in the client.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public NetworkModule_ProvideHttpClientFactory(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  public static NetworkModule_ProvideHttpClientFactory create(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, builderProvider);
  }

  /**
   * Calls build() through the module, and throws NullPointerException if the client comes back
   * null.
   */
  public static OkHttpClient provideHttpClient(
      NetworkModule instance, OkHttpClient.Builder builder) {
    OkHttpClient client = instance.provideHttpClient(builder);
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, builderProvider.get());
  }
}
