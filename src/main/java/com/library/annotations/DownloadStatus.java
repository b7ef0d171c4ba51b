/*
 * Names the seven download states that lint accepts for annotated ints.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DownloadStatus.NONE, DownloadStatus.STARTED, DownloadStatus.COMPLETED, DownloadStatus.FAILED,
        DownloadStatus.WAITING_FOR_NETWORK, DownloadStatus.PAUSED, DownloadStatus.QUEUED})
public @interface DownloadStatus {

    // NONE is -1 and no state uses 0, so an int field left at Java's default of 0 holds none of
    // these states.
    int NONE = -1;
    int STARTED = 1;
    int COMPLETED = 2;
    int FAILED = 3;
    int WAITING_FOR_NETWORK = 4;
    int PAUSED = 5;
    int QUEUED = 6;
}
