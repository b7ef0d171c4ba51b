package com.library.di.module;

import android.app.Application;

import c.b.b_2;
import c.b.d_2;

import e.a.a_2;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientBuilderFactory implements b_2<OkHttpClient.Builder> {
  private final NetworkModule module;

  private final a_2<Application> applicationProvider;

  public NetworkModule_ProvideHttpClientBuilderFactory(
      NetworkModule module, a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NetworkModule_ProvideHttpClientBuilderFactory create(
      NetworkModule module, a_2<Application> applicationProvider) {
    return new NetworkModule_ProvideHttpClientBuilderFactory(module, applicationProvider);
  }

  /**
   * The static form is for callers that already hold the Application.
   */
  public static OkHttpClient.Builder provideHttpClientBuilder(
      NetworkModule instance, Application application) {
    OkHttpClient.Builder builder = instance.provideHttpClientBuilder(application);
    d_2.c(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }

  @Override
  public OkHttpClient.Builder get() {
    // Each get() resolves the Application and runs the module method again, so every call returns
    // a fresh builder with its timeouts, interceptor and cache applied.
    return provideHttpClientBuilder(module, applicationProvider.get());
  }
}
