package com.library.di.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.library.di.scope.ViewScope;

import d.a.z.a_2;

public class ViewModule {

    @ViewScope
    a_2 provideCompositeDisposable() {
        return new a_2();
    }

    @ViewScope
    InputMethodManager provideInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @ViewScope
    Handler provideSafeHandler() {
        // Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
        return new Handler(Looper.getMainLooper());
    }

}
