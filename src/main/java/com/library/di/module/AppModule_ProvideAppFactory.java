/*
 * Dagger Factory that returns the Application held by an AppModule and fails fast if the module
 * hands back null.
 */
package com.library.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideAppFactory create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }

  /**
   * Static path that needs no factory instance; checkNotNull throws NullPointerException with the
   * given message when the module returns null, e.g. for an AppModule built with a null
   * Application.
   */
  public static Application provideApp(AppModule instance) {
    Application application = instance.provideApp();
    Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }

  @Override
  public Application get() {
    return provideApp(module);
  }
}
