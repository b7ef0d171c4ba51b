package com.library.util.common;

import g.a.a_2;

/**
 * log reads none of its arguments, including the throwable.
 */
public class CrashReportingTree extends a_2.b_2 {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Log calls are intentionally ignored.
    }
}
