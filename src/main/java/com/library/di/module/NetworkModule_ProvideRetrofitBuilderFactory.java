/*
 * Dagger Factory that takes an OkHttpClient, a converter factory and a call adapter factory from
 * three providers and passes them to NetworkModule to get a Retrofit builder.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Depends on the client, converter and adapter providers. The builder comes back with the
 * base URL already set.
 */
public final class NetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  /**
   * Feeds the client that the builder attaches, so requests carry the interceptor, cache and
   * timeouts set earlier in the chain.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<CallAdapter.Factory> adapterFactoryProvider;

  public NetworkModule_ProvideRetrofitBuilderFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> adapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.adapterFactoryProvider = adapterFactoryProvider;
  }

  public static NetworkModule_ProvideRetrofitBuilderFactory create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> adapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitBuilderFactory(
        module, okHttpClientProvider, converterFactoryProvider, adapterFactoryProvider);
  }

  /**
   * Static form that takes dependencies already resolved; inside the module only an
   * UnsatisfiedLinkError from the liveURLFromJNI call is caught, so any other error from it
   * propagates out of this method.
   */
  public static Retrofit.Builder provideRetrofitBuilder(
      NetworkModule instance,
      OkHttpClient httpClient,
      Converter.Factory converterFactory,
      CallAdapter.Factory adapterFactory) {
    Retrofit.Builder builder =
        instance.provideRetrofitBuilder(httpClient, converterFactory, adapterFactory);
    Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }

  @Override
  public Retrofit.Builder get() {
    // The providers are asked in argument order, client first, then converter, then adapter, and
    // each get() asks all three again.
    return provideRetrofitBuilder(
        module,
        okHttpClientProvider.get(),
        converterFactoryProvider.get(),
        adapterFactoryProvider.get());
  }
}
