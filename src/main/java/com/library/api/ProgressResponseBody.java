/*
 * Reports progress while a download is read, treating bytes already saved in a partial file as
 * done, so a resumed download reports its progress against the full size. The source() method
 * wraps the real body's source once, caches it, and returns that same buffered source on every
 * later call. Each read through it adds the new bytes to a running total and passes the total, the
 * expected full size and an end-of-stream flag to the listener.
 */
package com.library.api;

import io.reactivex.exceptions.Exceptions;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import timber.log.Timber;

/**
 * Wraps a response body and reports download progress, counting from the length of an already
 * downloaded temporary file.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;

    /**
     * Size of the partial file already on disk; it is both the starting count and the part added
     * to contentLength() to get the full size.
     */
    private final long tempFileLength;
    /**
     * Created on the first source() call, so every caller reads from one shared stream and one
     * running total.
     */
    private BufferedSource bufferedSource;


    ProgressResponseBody(ResponseBody responseBody, long tempFileLength, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.tempFileLength = tempFileLength;
        this.progressListener = progressListener;
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }


    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }


    @Override
    public BufferedSource source() {
        // Without this cache, each call would wrap the body again and restart the count at
        // tempFileLength.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }


    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Starts at the partial file's length, not zero.
            long totalBytesRead = tempFileLength;

            @Override
            public long read(Buffer sink, long byteCount) {
                try {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1L ? bytesRead : 0;
                    // Worked example: with 1000 bytes already saved, a contentLength of 4000 and a
                    // read of 500 bytes, the listener gets 1500 of 5000 and false; the final -1
                    // read reports the unchanged total with true.
                    progressListener.onProgressUpdate(totalBytesRead, tempFileLength + responseBody.contentLength(), bytesRead == -1L);
                    return bytesRead;
                } catch (IOException e) {
                    // The override declares no checked exceptions, so any IOException is rethrown
                    // unchecked; socket errors are also logged first.
                    if (e instanceof SocketException) {
                        Timber.e(e);
                        throw Exceptions.propagate(e);
                    }
                    throw Exceptions.propagate(e);
                }
            }
        };
    }
}
