/*
 * Supplies DateTimeUtils for Dagger: create() returns one shared factory, while get() builds a new
 * DateTimeUtils on each call.
 */
package com.library.util.datetime;

import dagger.internal.Factory;

public final class DateTimeUtils_Factory implements Factory<DateTimeUtils> {
  @Override
  public DateTimeUtils get() {
    return newInstance();
  }

  public static DateTimeUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateTimeUtils newInstance() {
    return new DateTimeUtils();
  }

  /**
   * Holder class delays building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DateTimeUtils_Factory INSTANCE = new DateTimeUtils_Factory();
  }
}
