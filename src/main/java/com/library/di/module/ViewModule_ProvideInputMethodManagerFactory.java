/*
 * Dagger Factory that looks up InputMethodManager through a Context it takes from its provider on
 * every get().
 */
package com.library.di.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ProvideInputMethodManagerFactory implements Factory<InputMethodManager> {
  private final ViewModule module;

  /**
   * The module casts the result of getSystemService(INPUT_METHOD_SERVICE) from this Context, so
   * the Context is needed only for that lookup.
   */
  private final Provider<Context> contextProvider;

  public ViewModule_ProvideInputMethodManagerFactory(
      ViewModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ViewModule_ProvideInputMethodManagerFactory create(
      ViewModule module, Provider<Context> contextProvider) {
    return new ViewModule_ProvideInputMethodManagerFactory(module, contextProvider);
  }

  public static InputMethodManager provideInputMethodManager(ViewModule instance, Context context) {
    InputMethodManager manager = instance.provideInputMethodManager(context);
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }

  @Override
  public InputMethodManager get() {
    return provideInputMethodManager(module, contextProvider.get());
  }
}
