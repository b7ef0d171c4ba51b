/*
 * Names the ten player states that lint allows for annotated ints, checked at build time only.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({PlayerState.NONE, PlayerState.PREPARING, PlayerState.PREPARED,
        PlayerState.STARTING, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED,
        PlayerState.ERROR, PlayerState.SEEKING, PlayerState.ERROR_IN_URL})
public @interface PlayerState
{
    // NONE is -1 and the other states run from 1 to 9, so 0, Java's default for an int field, is
    // not a valid state.
    int NONE = -1;
    int PREPARING = 1;
    int PREPARED = 2;
    int STARTING = 3;
    int STARTED = 4;
    int PAUSED = 5;
    int COMPLETED = 6;
    int ERROR = 7;
    int SEEKING = 8;
    int ERROR_IN_URL = 9;
}
