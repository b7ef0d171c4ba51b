/*
 * Dagger Factory that wraps AppModule.provideBus and keeps no state beyond the module.
 */
package com.library.di.module;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBusFactory implements Factory<Bus> {
  private final AppModule module;

  public AppModule_ProvideBusFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideBusFactory create(AppModule module) {
    return new AppModule_ProvideBusFactory(module);
  }

  /**
   * Rejects a null Bus with NullPointerException before any caller can subscribe to it.
   */
  public static Bus provideBus(AppModule instance) {
    Bus bus = instance.provideBus();
    Preconditions.checkNotNull(bus, "Cannot return null from a non-@Nullable @Provides method");
    return bus;
  }

  @Override
  public Bus get() {
    // No caching here: each get() calls the module again and so yields a new Bus.
    return provideBus(module);
  }
}
