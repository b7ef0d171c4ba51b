/*
 * Provides helpers for views: a disposable container, the input method service and a Handler bound
 * to the main thread.
 */
package com.library.di.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.library.di.scope.ViewScope;

import io.reactivex.disposables.CompositeDisposable;

public class ViewModule {

    @ViewScope
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @ViewScope
    InputMethodManager provideInputMethodManager(Context context) {
        // getSystemService may return null, and the factory's check then throws
        // NullPointerException.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @ViewScope
    Handler provideSafeHandler() {
        // Bound to the main Looper, so posted work runs on the UI thread, whichever thread created
        // the Handler.
        return new Handler(Looper.getMainLooper());
    }

}
