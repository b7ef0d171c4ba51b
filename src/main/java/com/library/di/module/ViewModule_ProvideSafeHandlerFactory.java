/*
 * Dagger Factory that exposes ViewModule's main-thread Handler as a Provider.
 */
package com.library.di.module;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModule_ProvideSafeHandlerFactory implements Factory<Handler> {
  private final ViewModule module;

  public ViewModule_ProvideSafeHandlerFactory(ViewModule module) {
    this.module = module;
  }

  public static ViewModule_ProvideSafeHandlerFactory create(ViewModule module) {
    return new ViewModule_ProvideSafeHandlerFactory(module);
  }

  /**
   * Each call creates a new Handler on the main Looper; removeCallbacks affects only messages
   * posted to that same instance, so work must be cancelled through the Handler it was posted to.
   */
  public static Handler provideSafeHandler(ViewModule instance) {
    Handler handler = instance.provideSafeHandler();
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }

  @Override
  public Handler get() {
    return provideSafeHandler(module);
  }
}
