/*
 * Sets up the process before any screen runs. A static block tries to load the native library.
 * onCreate then stores the instance, plants the logging tree, builds the dependency graph and,
 * when the flag is on, starts the Flurry analytics agent. Screens reach the graph through
 * getInstance().getAppComponent(), so both of those return null until onCreate has run.
 */
package com.library;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.di.component.AppComponent;
import com.library.di.component.DaggerAppComponent;
import com.library.di.module.AppModule;
import com.library.di.module.NetworkModule;
import com.library.util.common.Consts;
import com.library.util.common.CrashReportingTree;
import com.library.util.storage.PreferenceStore;

import timber.log.Timber;

/**
 * The Application: holds the one AppComponent the whole app reads its singletons from.
 */
public class General extends Application {

    private static final String FLURRY_API_KEY = "flurry_api_key";

    private static General instance;

    private AppComponent appComponent;

    static {
        try {
            // Runs once when the class loads. A missing library is only logged, so the app still
            // starts, but a later call to liveURLFromJNI then throws UnsatisfiedLinkError.
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            Timber.w(e, "native-lib is not available");
        }
    }

    public static General getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything the steps below reach can already use getInstance().
        instance = this;

        // Planted before the graph is built, so later log calls go to the debug tree in debuggable
        // builds and to CrashReportingTree otherwise.
        Timber.plant(Consts.IS_DEBUGGABLE ? new Timber.DebugTree() : new CrashReportingTree());

        // Built once per process in onCreate; BaseActivity builds each screen's ViewComponent on
        // top of this component.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule())
                .build();
        appComponent.inject(this);

        // The agent's own logging follows the debuggable flag.
        if (Consts.IS_ANALYTICS_ENABLE) {
            new FlurryAgent.Builder()
                    .withLogEnabled(Consts.IS_DEBUGGABLE)
                    .build(this, FLURRY_API_KEY);
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The user's chosen title language, or an empty string (default names) when none is stored.
     */
    public String getSelectedTrackTitleLanguage() {
        GetUserPreferenceData preferences = PreferenceStore.getInstance().getUserPreferences();
        // A user with no stored preferences and preferences without a language both give the empty
        // string, so callers never get null.
        if (preferences == null || preferences.getTrackTitleLanguage() == null) {
            return "";
        }
        return preferences.getTrackTitleLanguage();
    }

    /**
     * Implemented in native-lib; it throws UnsatisfiedLinkError if the static block could not load
     * that library.
     */
    public native String liveURLFromJNI();
}
