/*
 * Builds MasterGson objects for Dagger: each get() takes a Gson from the held provider and passes
 * it to the constructor through newInstance, so every call makes a new MasterGson.
 */
package com.library.helper;

import dagger.internal.Factory;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class MasterGson_Factory implements Factory<MasterGson> {
  private final Provider<Gson> gsonProvider;

  public MasterGson_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MasterGson get() {
    return newInstance(gsonProvider.get());
  }

  public static MasterGson_Factory create(Provider<Gson> gsonProvider) {
    return new MasterGson_Factory(gsonProvider);
  }

  public static MasterGson newInstance(Gson gson) {
    return new MasterGson(gson);
  }
}
