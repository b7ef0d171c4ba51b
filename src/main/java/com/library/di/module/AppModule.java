/*
 * Supplies the stored Application, its application context, and new Bus and Gson objects to the
 * matching factory classes in this package.
 */
package com.library.di.module;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

import com.google.gson.Gson;

public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    Application provideApp() {
        return mApplication;
    }

    Context provideContext() {
        return mApplication.getApplicationContext();
    }

    /**
     * Each call builds a separate Bus, so posts reach only the subscribers registered on that same
     * instance.
     */
    Bus provideBus() {
        return new Bus();
    }

    Gson provideGson() {
        return new Gson();
    }

}
