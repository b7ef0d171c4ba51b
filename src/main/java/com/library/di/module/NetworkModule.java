/*
 * Builds the HTTP stack in stages, from an OkHttp builder to the built client, then a Retrofit
 * builder that also takes the Gson converter and the RxJava2 adapter, then Retrofit, then the API
 * proxy. Each method takes the previous stage's output as a parameter, and that fixes the order in
 * which the factories chain.
 */
package com.library.di.module;

import android.app.Application;

import com.library.General;
import com.library.api.API;
import com.library.api.HeaderInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class NetworkModule {

    private Cache getHttpCache() {
        // Cached responses are stored in an okhttp_cache subfolder of the cache directory returned
        // by General's shared instance.
        File cacheDir = new File(General.getInstance().getCacheDir(), "okhttp_cache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB limit on cached responses.
        int cacheSize = 10 * 1024 * 1024;

        return new Cache(cacheDir, cacheSize);
    }

    OkHttpClient.Builder provideHttpClientBuilder(Application application) {
        Cache cache = getHttpCache();

        // A connect may take up to 15 s, and each read or write may stall up to 30 s, before the
        // call fails.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .cache(cache);
        return httpClientBuilder;
    }

    OkHttpClient provideHttpClient(OkHttpClient.Builder httpClientBuilder) {
        return httpClientBuilder.build();
    }

    Converter.Factory provideConverterFactory() {
        return GsonConverterFactory.create();
    }

    CallAdapter.Factory provideCalLAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    Retrofit.Builder provideRetrofitBuilder(OkHttpClient httpClient, Converter.Factory converterFactory, CallAdapter.Factory adapterFactory) {
        // The result is not used; the base URL below is fixed unless api.base.url is set.
        try {
            General.getInstance().liveURLFromJNI();
        } catch (UnsatisfiedLinkError e) {
            Timber.w(e, "liveURLFromJNI is not available");
        }
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL ends with a slash, so
        // an api.base.url override must keep the trailing slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.app.example/v2/api/"))
                .client(httpClient)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(adapterFactory);
    }

    Retrofit provideRetrofit(Retrofit.Builder builder) {
        return builder.build();
    }

    API provideAPI(Retrofit retrofit) {
        // Retrofit returns a proxy whose methods send requests through the client, converter and
        // adapter configured above.
        return retrofit.create(API.class);
    }

}
