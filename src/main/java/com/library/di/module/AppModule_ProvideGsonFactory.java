/*
 * Dagger Factory that turns AppModule.provideGson into a Provider of Gson.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideGsonFactory create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  /**
   * Every call yields a new Gson with default settings; a null from the module raises
   * NullPointerException through checkNotNull.
   */
  public static Gson provideGson(AppModule instance) {
    Gson gson = instance.provideGson();
    Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
    return gson;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
