/*
 * Names the three ints 0 to 2 that lint accepts here; PLAYED is 0, which is also an int field's
 * default value.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({PlayingStatus.PLAYED, PlayingStatus.PLAYING, PlayingStatus.REMAINING})
public @interface PlayingStatus {

    int PLAYED = 0;
    int PLAYING = 1;
    int REMAINING = 2;
}
