/*
 * Static helpers that each assign one dependency into a field of a given BaseFragment. The fields
 * are protected, so these direct writes work because this class shares the fragment's package.
 */
package com.library.ui.base;

import android.os.Handler;

import com.squareup.otto.Bus;

import io.reactivex.disposables.CompositeDisposable;

public final class BaseFragment_MembersInjector {

  private BaseFragment_MembersInjector() {
  }

  public static void injectMCompositeDisposable(BaseFragment instance, CompositeDisposable mCompositeDisposable) {
    instance.mCompositeDisposable = mCompositeDisposable;
  }

  public static void injectMBus(BaseFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectMSafeHandler(BaseFragment instance, Handler mSafeHandler) {
    instance.mSafeHandler = mSafeHandler;
  }
}
