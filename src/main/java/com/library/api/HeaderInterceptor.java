/*
 * Adds headers to each request passing through this OkHttp interceptor. When an access token is
 * stored, it is sent as Authorization. An isloadtesting header is set to 1 when the token is null
 * or empty, and to 2 otherwise.
 */
package com.library.api;

import android.text.TextUtils;

import com.library.util.storage.PreferenceStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        // An empty token still sets an empty Authorization header. header() replaces any existing
        // value instead of adding a second one.
        if (accessToken != null) {
            requestBuilder.header("Authorization", accessToken);
        }
        if (accessToken == null || TextUtils.isEmpty(accessToken)) {
            requestBuilder.header("isloadtesting", "1");
        } else {
            requestBuilder.header("isloadtesting", "2");
        }
        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }

}
