/*
 * Names the ten tab identifiers that lint accepts for annotated ints, checked only during
 * compilation.
 */
package com.library.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({TabIdentifiers.NONE, TabIdentifiers.TRACKS, TabIdentifiers.ALBUM,
        TabIdentifiers.PLAYLIST, TabIdentifiers.ARTIST, TabIdentifiers.DOWNLOADS,
        TabIdentifiers.DOWNLOADED, TabIdentifiers.DOWNLOADING, TabIdentifiers.SEARCH_TRACK,
        TabIdentifiers.SEARCH_ALBUM})
public @interface TabIdentifiers {

    // NONE is -1 and the others run from 1 to 9 without gaps. Since 0 is not listed, lint flags a
    // literal 0 passed where this annotation is required.
    int NONE = -1;
    int TRACKS = 1;
    int ALBUM = 2;
    int PLAYLIST = 3;
    int ARTIST = 4;
    int DOWNLOADS = 5;
    int DOWNLOADED = 6;
    int DOWNLOADING = 7;
    int SEARCH_TRACK = 8;
    int SEARCH_ALBUM = 9;
}
