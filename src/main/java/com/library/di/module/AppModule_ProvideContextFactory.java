/*
 * Dagger Factory that resolves the application Context through AppModule on each request.
 */
package com.library.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideContextFactory create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  /**
   * Calls getApplicationContext on the module's Application each time, and rejects a null result
   * with NullPointerException instead of passing it on to consumers.
   */
  public static Context provideContext(AppModule instance) {
    Context context = instance.provideContext();
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
