package com.library.di.module;

import android.app.Application;
import android.content.Context;

import b.b.a.b_2;

import com.google.gson.Gson;

public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    Application provideApp() {
        return mApplication;
    }

    /**
     * Returns the application context, which lives as long as the process rather than one screen.
     */
    Context provideContext() {
        return mApplication.getApplicationContext();
    }

    b_2 provideBus() {
        return new b_2();
    }

    Gson provideGson() {
        return new Gson();
    }

}
