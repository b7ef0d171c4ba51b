/*
 * Builds FileUtils for Dagger by reading a Context from the injected provider each time get()
 * runs, so each call yields a new FileUtils.
 */
package com.library.util.file;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileUtils_Factory implements Factory<FileUtils> {
  private final Provider<Context> contextProvider;

  public FileUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileUtils get() {
    return newInstance(contextProvider.get());
  }

  public static FileUtils_Factory create(Provider<Context> contextProvider) {
    return new FileUtils_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context, bypassing the provider.
   */
  public static FileUtils newInstance(Context context) {
    return new FileUtils(context);
  }
}
