package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

public final class AppModule_ProvideBusFactory implements b_2<b.b.a.b_2> {
  private final AppModule module;

  public AppModule_ProvideBusFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideBusFactory create(AppModule module) {
    return new AppModule_ProvideBusFactory(module);
  }

  /**
   * AppModule.provideBus makes a new instance on each call, so two get() calls return two distinct
   * objects.
   */
  public static b.b.a.b_2 provideBus(AppModule instance) {
    b.b.a.b_2 bus = instance.provideBus();
    d_2.c(bus, "Cannot return null from a non-@Nullable @Provides method");
    return bus;
  }

  @Override
  public b.b.a.b_2 get() {
    return provideBus(module);
  }
}
