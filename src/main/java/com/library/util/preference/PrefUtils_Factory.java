/*
 * Dagger factory that builds PrefUtils from a Context provider and a Gson provider, passing both
 * to the package-private constructor.
 */
package com.library.util.preference;

import android.content.Context;

import dagger.internal.Factory;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class PrefUtils_Factory implements Factory<PrefUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public PrefUtils_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PrefUtils get() {
    // Each call pulls fresh values from both providers and constructs a new PrefUtils; no caching
    // happens in get().
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static PrefUtils_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new PrefUtils_Factory(contextProvider, gsonProvider);
  }

  public static PrefUtils newInstance(Context context, Gson gson) {
    return new PrefUtils(context, gson);
  }
}
