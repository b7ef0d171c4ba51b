/*
 * Declares what the application-wide dependency graph hands out: the event Bus, Context, Gson, the
 * API manager and the utility helpers, plus an inject hook for General. DaggerAppComponent
 * implements it, and DaggerViewComponent gets its Bus, Context and NetworkUtils through these
 * methods.
 */
package com.library.di.component;

import android.content.Context;

import com.squareup.otto.Bus;

import com.google.gson.Gson;
import com.library.General;
import com.library.api.ApiManager;
import com.library.helper.MasterGson;
import com.library.helper.analytics_helper.AnalyticsHelper;
import com.library.util.datetime.DateTimeUtils;
import com.library.util.file.FileUtils;
import com.library.util.network.NetworkUtils;
import com.library.util.permission.PermissionUtils;
import com.library.util.preference.PrefUtils;
import com.library.util.validation.ValidationUtils;

public interface AppComponent
{
	
	void inject(General general);

	Context provideContext();

	Bus provideBus();

	Gson provideGson();

	ApiManager provideApiManager();

	ValidationUtils provideValidationUtils();

	PrefUtils providePrefUtils();

	FileUtils provideFileUtils();

	PermissionUtils providePermissionUtils();

	NetworkUtils provideNetworkUtils();

	MasterGson provideMasterGson();

	AnalyticsHelper provideAnalyticsHelper();

	DateTimeUtils provideDateTimeUtils();
	
}
