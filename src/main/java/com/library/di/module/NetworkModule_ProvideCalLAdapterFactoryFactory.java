/*
 * Dagger Factory that exposes the module's RxJava2 call adapter factory as a Provider, so Retrofit
 * endpoints can return RxJava2 types.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class NetworkModule_ProvideCalLAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideCalLAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideCalLAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCalLAdapterFactoryFactory(module);
  }

  /**
   * Returns what the module builds, here a new RxJava2CallAdapterFactory on each call, after a
   * non-null check that throws NullPointerException.
   */
  public static CallAdapter.Factory provideCalLAdapterFactory(NetworkModule instance) {
    CallAdapter.Factory factory = instance.provideCalLAdapterFactory();
    Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideCalLAdapterFactory(module);
  }
}
