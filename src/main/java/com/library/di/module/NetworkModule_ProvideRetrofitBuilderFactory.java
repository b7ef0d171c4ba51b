package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

import e.a.a_2;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Depends on the client, converter and adapter providers. The builder comes back with the fixed
 * base URL already set.
 */
public final class NetworkModule_ProvideRetrofitBuilderFactory implements b_2<Retrofit.Builder> {
  private final NetworkModule module;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<Converter.Factory> converterFactoryProvider;

  private final a_2<CallAdapter.Factory> adapterFactoryProvider;

  public NetworkModule_ProvideRetrofitBuilderFactory(
      NetworkModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<Converter.Factory> converterFactoryProvider,
      a_2<CallAdapter.Factory> adapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.adapterFactoryProvider = adapterFactoryProvider;
  }

  public static NetworkModule_ProvideRetrofitBuilderFactory create(
      NetworkModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<Converter.Factory> converterFactoryProvider,
      a_2<CallAdapter.Factory> adapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitBuilderFactory(
        module, okHttpClientProvider, converterFactoryProvider, adapterFactoryProvider);
  }

  /**
   * Besides returning the builder, the module method calls General.getInstance().liveURLFromJNI()
   * on every invocation.
   */
  public static Retrofit.Builder provideRetrofitBuilder(
      NetworkModule instance,
      OkHttpClient httpClient,
      Converter.Factory converterFactory,
      CallAdapter.Factory adapterFactory) {
    Retrofit.Builder builder =
        instance.provideRetrofitBuilder(httpClient, converterFactory, adapterFactory);
    d_2.c(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }

  @Override
  public Retrofit.Builder get() {
    // All three dependencies are fetched on every get(). Java evaluates arguments left to right,
    // so the client provider is asked first.
    return provideRetrofitBuilder(
        module,
        okHttpClientProvider.get(),
        converterFactoryProvider.get(),
        adapterFactoryProvider.get());
  }
}
