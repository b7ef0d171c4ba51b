/*
 * Dagger Factory that takes the Application from its provider and asks NetworkModule for a
 * configured OkHttp builder, the first link of the network chain.
 */
package com.library.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  /**
   * Resolved at each get(), so an Application must be available whenever a builder is requested.
   */
  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideHttpClientBuilderFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NetworkModule_ProvideHttpClientBuilderFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideHttpClientBuilderFactory(module, applicationProvider);
  }

  /**
   * Each module call creates a new builder and a new Cache object over the same okhttp_cache
   * directory; a null builder throws NullPointerException.
   */
  public static OkHttpClient.Builder provideHttpClientBuilder(
      NetworkModule instance, Application application) {
    OkHttpClient.Builder builder = instance.provideHttpClientBuilder(application);
    Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideHttpClientBuilder(module, applicationProvider.get());
  }
}
