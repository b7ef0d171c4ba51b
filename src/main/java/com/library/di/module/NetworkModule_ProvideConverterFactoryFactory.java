package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

import retrofit2.Converter;

public final class NetworkModule_ProvideConverterFactoryFactory implements b_2<Converter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideConverterFactoryFactory(module);
  }

  /**
   * Supplies the Gson converter, which maps JSON bodies to API types and back. Each call creates a
   * new one.
   */
  public static Converter.Factory provideConverterFactory(NetworkModule instance) {
    Converter.Factory factory = instance.provideConverterFactory();
    d_2.c(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public Converter.Factory get() {
    return provideConverterFactory(module);
  }
}
