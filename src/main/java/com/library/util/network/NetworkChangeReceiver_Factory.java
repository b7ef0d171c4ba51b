/*
 * Builds NetworkChangeReceiver for Dagger from two providers, one for the Bus and one for
 * NetworkUtils; create() wraps them in a new factory, and each get() asks both providers for
 * values and hands them to the receiver's constructor.
 */
package com.library.util.network;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkChangeReceiver_Factory implements Factory<NetworkChangeReceiver> {
  private final Provider<Bus> busProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public NetworkChangeReceiver_Factory(Provider<Bus> busProvider, Provider<NetworkUtils> networkUtilsProvider) {
    this.busProvider = busProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public NetworkChangeReceiver get() {
    // Both providers are asked on every call, so whether receivers share a Bus or NetworkUtils
    // depends on what those providers return.
    return newInstance(busProvider.get(), networkUtilsProvider.get());
  }

  public static NetworkChangeReceiver_Factory create(Provider<Bus> busProvider, Provider<NetworkUtils> networkUtilsProvider) {
    return new NetworkChangeReceiver_Factory(busProvider, networkUtilsProvider);
  }

  public static NetworkChangeReceiver newInstance(Bus bus, NetworkUtils networkUtils) {
    return new NetworkChangeReceiver(bus, networkUtils);
  }
}
