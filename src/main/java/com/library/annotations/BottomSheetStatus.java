/*
 * Defines the integer action codes that lint accepts for values marked with this annotation:
 * twenty-five bottom-sheet actions numbered 1 to 25, with no gaps and no repeats.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The IntDef list names the constants in a different order from their numbers, which does not
 * affect the check. A new constant must be added both as a field and to this list, or lint rejects
 * it wherever the annotation is applied. Because retention is SOURCE, nothing checks the values at
 * run time.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({BottomSheetStatus.ADD_TO_QUEUE, BottomSheetStatus.ADD_TO_PLAYLIST,
        BottomSheetStatus.GO_TO_ALBUM, BottomSheetStatus.REMOVE_FROM_FAVOURITE,
        BottomSheetStatus.REMOVE_FROM_STORAGE, BottomSheetStatus.DOWNLOAD,
        BottomSheetStatus.SHARE, BottomSheetStatus.PIN_TO_HOME, BottomSheetStatus.ADD_TO_FAVOURITE,
        BottomSheetStatus.ADD_TRACK, BottomSheetStatus.PLAY_ALL, BottomSheetStatus.RENAME_PLAYLIST,
        BottomSheetStatus.EDIT, BottomSheetStatus.DELETE_PLAYLIST, BottomSheetStatus.MARK_AS_LISTEN,
        BottomSheetStatus.MARK_ALL_AS_LISTEN, BottomSheetStatus.REMOVE_QUEUE,
        BottomSheetStatus.PLAY_NOW, BottomSheetStatus.REMOVE_FROM_HISTORY,
        BottomSheetStatus.REMOVE_FROM_PLAYLIST, BottomSheetStatus.ADD_TO_OTHER_PLAYLIST,
        BottomSheetStatus.UNPIN_FROM_HOME, BottomSheetStatus.LYRICS,
        BottomSheetStatus.MARK_AS_NOT_LISTEN, BottomSheetStatus.MARK_ALL_AS_NOT_LISTEN
})
public @interface BottomSheetStatus {

    // No action uses 0, so an int field left at its default value matches none of these codes.
    int ADD_TO_QUEUE = 1;
    int ADD_TO_PLAYLIST = 2;
    int GO_TO_ALBUM = 3;
    int REMOVE_FROM_FAVOURITE = 4;
    int MARK_AS_LISTEN = 5;
    int DOWNLOAD = 6;
    int SHARE = 7;
    int PIN_TO_HOME = 8;
    int ADD_TO_FAVOURITE = 9;
    int REMOVE_FROM_STORAGE = 10;
    int PLAY_ALL = 11;
    int ADD_TRACK = 12;
    int RENAME_PLAYLIST = 13;
    int EDIT = 14;
    int DELETE_PLAYLIST = 15;
    int MARK_ALL_AS_LISTEN = 16;
    int REMOVE_QUEUE = 17;
    int REMOVE_FROM_HISTORY = 18;
    int REMOVE_FROM_PLAYLIST = 19;
    int ADD_TO_OTHER_PLAYLIST = 20;
    int PLAY_NOW = 21;
    int UNPIN_FROM_HOME = 22;
    int LYRICS = 23;
    int MARK_AS_NOT_LISTEN = 24;
    int MARK_ALL_AS_NOT_LISTEN = 25;
}
