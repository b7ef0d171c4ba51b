/*
 * Downloads a URL as a cold Observable that emits one OkHttp Response and then completes. The
 * constructor prepares a single Call on a client of its own, whose network interceptor wraps the
 * body in ProgressResponseBody to report progress. Each subscription clones that Call and enqueues
 * it. ResponseCallback passes OkHttp's asynchronous callbacks to the observer and also serves as
 * its Disposable, so disposing cancels the HTTP call. When resuming, the request asks only for the
 * bytes after those already in the temp file.
 */
package com.library.api;

import com.library.util.storage.AudioStore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class CallEnqueueObservable extends Observable<Response> {
    /**
     * Template call that never runs itself; an OkHttp Call can execute only once, so each
     * subscriber gets a clone.
     */
    private final Call originalCall;

    CallEnqueueObservable(String fileUrl, final ProgressListener progressListener, String fileName, boolean resume) {
        Request.Builder requestBuilder = new Request.Builder();
        File tempDownloadFile = AudioStore.getInstance().getTempDownloadFile(fileName);
        if (resume) {
            requestBuilder.addHeader("Accept-Encoding", "identity");
            requestBuilder.addHeader("Accept-Ranges", "bytes");
            // Example: with 5000 bytes already in the temp file the header reads bytes=5000-,
            // asking for the rest. Identity encoding keeps the offsets in raw, uncompressed bytes.
            requestBuilder.addHeader("Range", "bytes=" + String.valueOf(tempDownloadFile.length()) + "-");
        }
        Request request = requestBuilder.url(fileUrl).build();
        Interceptor downloadProgressInterceptor = chain -> {
            Response originalResponse = chain.proceed(chain.request());
            // Read again when the response arrives and passed on, so ProgressResponseBody can
            // count bytes already on disk; it is zero for a fresh download.
            long resumeLength = resume ? tempDownloadFile.length() : 0;
            ProgressResponseBody body = new ProgressResponseBody(originalResponse.body(), resumeLength, progressListener);
            Response newResponse = originalResponse.newBuilder().body(body).build();
            if (newResponse != null) {
                return newResponse;
            }
            return originalResponse;
        };
        // A client per download with 120-second timeouts, no redirect following and no cache. The
        // progress wrapper is a network interceptor, so it sees the response as it comes from the
        // network.
        OkHttpClient originalHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .addNetworkInterceptor(downloadProgressInterceptor)
                .followRedirects(false)
                .followSslRedirects(false)
                .cache(null)
                .build();

        originalCall = originalHttpClient.newCall(request);
    }

    @Override
    protected void subscribeActual(Observer<? super Response> observer) {
        Call call = originalCall.clone();
        ResponseCallback responseCallback = new ResponseCallback(call, observer);
        // onSubscribe comes first so the observer can dispose before anything is sent; the
        // isDisposed check then skips the enqueue.
        observer.onSubscribe(responseCallback);
        if (!responseCallback.isDisposed()) {
            call.enqueue(responseCallback);
        }
    }


    static final class ResponseCallback implements Disposable, Callback {
        public final Call call;
        private final Observer<? super Response> observer;
        private volatile boolean disposed;
        /**
         * Written and read only within onResponse on the callback thread.
         */
        boolean terminated = false;

        ResponseCallback(Call call, Observer<? super Response> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            // The flag is set before cancel, so a response racing with cancellation is closed in
            // onResponse instead of being emitted.
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }


        @Override
        public void onFailure(Call call, IOException e) {
            // A canceled call means the subscriber disposed, so the resulting IOException is not
            // reported.
            if (call.isCanceled()) return;
            try {
                observer.onError(e);
            } catch (Throwable t2) {
                Exceptions.throwIfFatal(t2);
                // If onError itself throws, both errors go to the global RxJava handler, since the
                // observer cannot take more events.
                RxJavaPlugins.onError(new CompositeException(e, t2));
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            Timber.e("onResponse %s", response);
            if (disposed) {
                // Closing releases the connection and body that nobody will read.
                response.close();
                return;
            }
            try {
                // The observer takes the Response with its body still open; downstream reads the
                // body.
                observer.onNext(response);

                if (!disposed) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                // If onComplete itself throws, terminated is already set. The error goes to
                // RxJavaPlugins.onError instead of onError, so no second terminal event follows completion.
                if (terminated) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }
    }
}
