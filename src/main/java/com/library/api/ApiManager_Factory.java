/*
 * Dagger factory for ApiManager. Each get asks the Provider for an API and passes it to the
 * package-private constructor, which only this package can call.
 */
package com.library.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final Provider<API> apiProvider;

  public ApiManager_Factory(Provider<API> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ApiManager get() {
    return newInstance(apiProvider.get());
  }

  public static ApiManager_Factory create(Provider<API> apiProvider) {
    return new ApiManager_Factory(apiProvider);
  }

  public static ApiManager newInstance(API api) {
    return new ApiManager(api);
  }
}
