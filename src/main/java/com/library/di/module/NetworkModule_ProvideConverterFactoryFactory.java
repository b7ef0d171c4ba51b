/*
 * Dagger Factory that exposes the module's Gson converter factory, which Retrofit uses to turn
 * JSON bodies into objects and back.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkModule_ProvideConverterFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideConverterFactoryFactory(module);
  }

  /**
   * GsonConverterFactory.create() uses its own default Gson, not the instance from AppModule; a
   * null result throws NullPointerException.
   */
  public static Converter.Factory provideConverterFactory(NetworkModule instance) {
    Converter.Factory factory = instance.provideConverterFactory();
    Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public Converter.Factory get() {
    return provideConverterFactory(module);
  }
}
