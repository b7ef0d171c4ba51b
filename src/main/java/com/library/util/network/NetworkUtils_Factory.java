/*
 * Builds NetworkUtils for Dagger: create() wraps a Context provider in a new factory, and get()
 * reads the Context from it on each call to construct a fresh NetworkUtils.
 */
package com.library.util.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkUtils_Factory implements Factory<NetworkUtils> {
  private final Provider<Context> contextProvider;

  public NetworkUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtils get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkUtils_Factory create(Provider<Context> contextProvider) {
    return new NetworkUtils_Factory(contextProvider);
  }

  /**
   * Callable directly when a Context is already at hand.
   */
  public static NetworkUtils newInstance(Context context) {
    return new NetworkUtils(context);
  }
}
