package com.library.api;

import c.b.b_2;

import e.a.a_2;

/**
 * Builds a new ApiManager on every get(). It keeps no instance of its own.
 */
public final class ApiManager_Factory implements b_2<ApiManager> {
  private final a_2<API> apiProvider;

  public ApiManager_Factory(a_2<API> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ApiManager get() {
    return newInstance(apiProvider.get());
  }

  public static ApiManager_Factory create(a_2<API> apiProvider) {
    return new ApiManager_Factory(apiProvider);
  }

  public static ApiManager newInstance(API api) {
    return new ApiManager(api);
  }
}
