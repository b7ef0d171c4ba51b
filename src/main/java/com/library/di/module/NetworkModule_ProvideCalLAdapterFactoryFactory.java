package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

import retrofit2.CallAdapter;

public final class NetworkModule_ProvideCalLAdapterFactoryFactory implements b_2<CallAdapter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideCalLAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideCalLAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCalLAdapterFactoryFactory(module);
  }

  /**
   * Returns the RxJava 2 adapter factory, which lets API methods return RxJava types. The module
   * creates a new one on each call.
   */
  public static CallAdapter.Factory provideCalLAdapterFactory(NetworkModule instance) {
    CallAdapter.Factory factory = instance.provideCalLAdapterFactory();
    d_2.c(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideCalLAdapterFactory(module);
  }
}
