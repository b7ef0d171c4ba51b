/*
 * Supplies PermissionUtils for Dagger; with no dependencies, create() reuses one factory while
 * get() still builds a new PermissionUtils per call.
 */
package com.library.util.permission;

import dagger.internal.Factory;

public final class PermissionUtils_Factory implements Factory<PermissionUtils> {
  @Override
  public PermissionUtils get() {
    return newInstance();
  }

  public static PermissionUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PermissionUtils newInstance() {
    return new PermissionUtils();
  }

  /**
   * Built lazily on the first create() call.
   */
  private static final class InstanceHolder {
    private static final PermissionUtils_Factory INSTANCE = new PermissionUtils_Factory();
  }
}
