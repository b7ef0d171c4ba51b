package com.library.di.module;

import c.b.b_2;
import c.b.d_2;

import d.a.z.a_2;

public final class ViewModule_ProvideCompositeDisposableFactory implements b_2<a_2> {
  private final ViewModule module;

  public ViewModule_ProvideCompositeDisposableFactory(ViewModule module) {
    this.module = module;
  }

  public static ViewModule_ProvideCompositeDisposableFactory create(ViewModule module) {
    return new ViewModule_ProvideCompositeDisposableFactory(module);
  }

  /**
   * The module creates a new a_2 on each call, so instances are not shared unless the caller keeps
   * one.
   */
  public static a_2 provideCompositeDisposable(ViewModule instance) {
    a_2 disposables = instance.provideCompositeDisposable();
    d_2.c(disposables, "Cannot return null from a non-@Nullable @Provides method");
    return disposables;
  }

  @Override
  public a_2 get() {
    return provideCompositeDisposable(module);
  }
}
