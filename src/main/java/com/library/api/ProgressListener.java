/*
 * Receives download progress: bytes read, total content length and a done flag.
 */
package com.library.api;

public interface ProgressListener {
    void onProgressUpdate(long bytesRead, long contentLength, boolean done);
}
