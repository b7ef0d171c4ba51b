package com.library.helper.image_picker;

import android.net.Uri;

/**
 * Implemented by the fragment that asks ImagePickerFragment for a picture.
 */
public interface ImagePickerCallback {
    void onCancelTakingImage();

    void onCompleteTakingImage(Uri uri, boolean isCropped);

    void onErrorTakingImage(Throwable throwable);
}
