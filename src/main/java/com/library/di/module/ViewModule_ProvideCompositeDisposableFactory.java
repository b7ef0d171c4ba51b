/*
 * Dagger Factory that turns ViewModule.provideCompositeDisposable into a Provider; the @ViewScope
 * mark on the module method is not enforced here, since get() keeps nothing between calls.
 */
package com.library.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class ViewModule_ProvideCompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final ViewModule module;

  public ViewModule_ProvideCompositeDisposableFactory(ViewModule module) {
    this.module = module;
  }

  public static ViewModule_ProvideCompositeDisposableFactory create(ViewModule module) {
    return new ViewModule_ProvideCompositeDisposableFactory(module);
  }

  /**
   * The module creates a new CompositeDisposable on each call, so instances are not shared unless the caller keeps
   * one.
   */
  public static CompositeDisposable provideCompositeDisposable(ViewModule instance) {
    CompositeDisposable disposables = instance.provideCompositeDisposable();
    Preconditions.checkNotNull(disposables, "Cannot return null from a non-@Nullable @Provides method");
    return disposables;
  }

  @Override
  public CompositeDisposable get() {
    // Once a returned container is disposed, later add() calls dispose the new item at once and
    // return false, so a view needs a fresh container after disposal, which get() supplies.
    return provideCompositeDisposable(module);
  }
}
