/*
 * Supplies AnalyticsHelper objects to Dagger: get() takes a Context from the held provider and
 * builds a new helper through newInstance, while the static create and newInstance let callers
 * build the factory or the helper directly.
 */
package com.library.helper.analytics_helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsHelper_Factory implements Factory<AnalyticsHelper> {
  private final Provider<Context> contextProvider;

  public AnalyticsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AnalyticsHelper_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsHelper_Factory(contextProvider);
  }

  public static AnalyticsHelper newInstance(Context context) {
    return new AnalyticsHelper(context);
  }
}
