/*
 * Static helpers that each write one dependency into a field of a given BaseActivity. Nothing else
 * happens: no checks are made and no other state is touched. Because each helper assigns the field
 * directly, those fields must stay visible to this package.
 */
package com.library.ui.base;

import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.library.util.network.NetworkChangeReceiver;
import com.squareup.otto.Bus;

import io.reactivex.disposables.CompositeDisposable;

public final class BaseActivity_MembersInjector {

  /**
   * Private constructor, so the class is only ever used through its static methods.
   */
  private BaseActivity_MembersInjector() {
  }

  public static void injectMCompositeDisposable(BaseActivity instance, CompositeDisposable mCompositeDisposable) {
    instance.mCompositeDisposable = mCompositeDisposable;
  }

  public static void injectMBus(BaseActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectMNetworkChangeReceiver(BaseActivity instance, NetworkChangeReceiver mNetworkChangeReceiver) {
    instance.mNetworkChangeReceiver = mNetworkChangeReceiver;
  }

  public static void injectMInputMethodManager(BaseActivity instance, InputMethodManager mInputMethodManager) {
    instance.mInputMethodManager = mInputMethodManager;
  }

  public static void injectMSafeHandler(BaseActivity instance, Handler mSafeHandler) {
    instance.mSafeHandler = mSafeHandler;
  }
}
