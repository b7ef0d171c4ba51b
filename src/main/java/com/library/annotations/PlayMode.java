/*
 * Names the four play modes, 1 to 4, that lint accepts for ints carrying this annotation; the
 * check runs only when compiling.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({PlayMode.REPEAT, PlayMode.LOOP, PlayMode.LIST, PlayMode.SHUFFLE})
public @interface PlayMode
{
    int REPEAT = 1;
    int LOOP = 2;
    int LIST = 3;
    int SHUFFLE = 4;
}
