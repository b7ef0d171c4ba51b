/*
 * Dagger Factory that builds ValidationUtils from a Context provider. get resolves the Context and
 * makes a new instance on every call. create wraps a provider, and newInstance builds directly
 * from a given Context.
 */
package com.library.util.validation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidationUtils_Factory implements Factory<ValidationUtils> {
  private final Provider<Context> contextProvider;

  public ValidationUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ValidationUtils get() {
    return newInstance(contextProvider.get());
  }

  public static ValidationUtils_Factory create(Provider<Context> contextProvider) {
    return new ValidationUtils_Factory(contextProvider);
  }

  public static ValidationUtils newInstance(Context context) {
    return new ValidationUtils(context);
  }
}
