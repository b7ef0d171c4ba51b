package com.library.di.module;

import android.app.Application;

import c.b.b_2;
import c.b.d_2;

/**
 * Hands out the module's Application and keeps no state beyond the module, so every get() asks the
 * module again.
 */
public final class AppModule_ProvideAppFactory implements b_2<Application> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideAppFactory create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }

  public static Application provideApp(AppModule instance) {
    Application application = instance.provideApp();
    d_2.c(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }

  @Override
  public Application get() {
    return provideApp(module);
  }
}
