package com.library.util.common;

import timber.log.Timber;

/**
 * log reads none of its arguments, including the throwable.
 */
public class CrashReportingTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Log calls are intentionally ignored.
    }
}
