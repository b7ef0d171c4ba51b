/*
 * Turns a picked Uri into a File. File URIs map straight to their path. Any other scheme is
 * streamed through the ContentResolver into a same-named file in the app cache folder, and null is
 * returned when reading fails.
 */
package com.library.util.file;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import timber.log.Timber;

public class FileUtils {

    private final Context context;

    @Inject
    public FileUtils(Context context) {
        this.context = context;
    }

    /**
     * A file uri gives its own file; other uris (content://) are copied into the cache folder. Null
     * when the content cannot be read.
     */
    public File getFile(Uri uri) {
        // A file-scheme Uri is used in place with no copy, so the returned file is the caller's
        // original.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // getName keeps only the part after the last separator, so the copy lands directly in the
        // cache folder. A missing segment falls back to a fixed name.
        String name = uri.getLastPathSegment() == null ? "picked_file" : new File(uri.getLastPathSegment()).getName();
        // Names that are empty or that refer to a directory ("." or "..") also fall back to the
        // fixed name.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "picked_file";
        }
        // A later pick with the same name overwrites the earlier copy, since FileOutputStream
        // truncates an existing file.
        File file = new File(context.getCacheDir(), name);
        // try-with-resources closes both streams on every path, including the early return and the
        // exception.
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(file)) {
            // openInputStream can return null for a provider that yields nothing; that case
            // returns null.
            if (is == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read signals end of stream with -1.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The failure is logged and reported as null, so callers must check the result.
            Timber.e(e);
            return null;
        }
        return file;
    }
}
