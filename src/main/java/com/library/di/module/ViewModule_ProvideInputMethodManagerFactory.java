package com.library.di.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import c.b.b_2;
import c.b.d_2;

import e.a.a_2;

public final class ViewModule_ProvideInputMethodManagerFactory implements b_2<InputMethodManager> {
  private final ViewModule module;

  private final a_2<Context> contextProvider;

  public ViewModule_ProvideInputMethodManagerFactory(
      ViewModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ViewModule_ProvideInputMethodManagerFactory create(
      ViewModule module, a_2<Context> contextProvider) {
    return new ViewModule_ProvideInputMethodManagerFactory(module, contextProvider);
  }

  /**
   * The static form is for callers that already hold a Context. get() delegates here.
   */
  public static InputMethodManager provideInputMethodManager(ViewModule instance, Context context) {
    InputMethodManager manager = instance.provideInputMethodManager(context);
    d_2.c(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }

  @Override
  public InputMethodManager get() {
    // The Context is resolved on each get(). The module gets the manager from that context's
    // getSystemService and casts it from Object.
    return provideInputMethodManager(module, contextProvider.get());
  }
}
