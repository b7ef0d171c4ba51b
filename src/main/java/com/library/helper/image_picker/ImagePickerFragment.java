/*
 * Runs the pick-a-picture flow on behalf of a host fragment, which must implement
 * ImagePickerCallback. captureImageFromCamera or selectImageFromGallery either starts the picker
 * activity or asks for the permission first. The host forwards its permission and activity results
 * to handlePermissionResult and handleActivityResult, which ignore codes that are not theirs.
 * After a grant, the picker retries the request. After a picture comes back, it may crop it, saves
 * a JPEG in the cache folder and reports the outcome through the callback. The crop settings live
 * in one CropManager kept by this object, so the same instance has to handle the results.
 */
package com.library.helper.image_picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.library.util.permission.PermissionDeniedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Takes a picture from the camera or the gallery for a host fragment that implements
 * ImagePickerCallback. The host starts nothing itself: it forwards its activity and permission
 * results here. Permission codes in PermissionDeniedException: 1 camera, 2 gallery.
 */
public class ImagePickerFragment {

    /**
     * These permission codes are also the values put into PermissionDeniedException when a
     * permission is refused.
     */
    private static final int PERMISSION_CAMERA = 1;
    private static final int PERMISSION_GALLERY = 2;
    /**
     * Activity request codes. They differ from the permission codes, so the two result handlers
     * cannot mistake each other's results.
     */
    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_GALLERY = 7002;

    /**
     * Holds the crop ratio and options. crop() reads only the width and height.
     */
    private final CropManager cropManager = new CropManager();
    private boolean cropEnabled;

    /**
     * Returns a new picker with cropping off and CropManager's default settings.
     */
    public static ImagePickerFragment newInstance(Fragment host) {
        return new ImagePickerFragment();
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /**
     * Only the ratio of the two numbers matters, so 16,9 and 32,18 crop the same way.
     */
    public void setCropAspectRatio(int width, int height) {
        cropManager.setCropperWidth(width);
        cropManager.setCropperHeight(height);
    }

    public void setCropType(@CropManager.CropperType int cropType) {
        cropManager.setCropType(cropType);
    }

    public void disableRotationWhileCropping(boolean disable) {
        cropManager.setRotationDisabled(disable);
    }

    public void disableFlipWhileCropping(boolean disable) {
        cropManager.setFlipDisabled(disable);
    }

    public void captureImageFromCamera(Fragment host) {
        if (hasPermission(host, Manifest.permission.CAMERA)) {
            host.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            // Without the permission nothing starts yet. handlePermissionResult calls this method
            // again once access is granted.
            host.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        }
    }

    public void selectImageFromGallery(Fragment host) {
        if (hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            host.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        } else {
            host.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_GALLERY);
        }
    }

    public void handlePermissionResult(int requestCode, int[] grantResults, Fragment host) {
        if (requestCode != PERMISSION_CAMERA && requestCode != PERMISSION_GALLERY) {
            return;
        }
        // An empty result array, as for an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_CAMERA) {
                captureImageFromCamera(host);
            } else {
                selectImageFromGallery(host);
            }
        } else {
            ((ImagePickerCallback) host).onErrorTakingImage(
                    new PermissionDeniedException(Collections.singletonList(requestCode)));
        }
    }

    /**
     * The camera's picture comes back as the bitmap in the result's "data" extra; a gallery picture
     * as a content uri. Either way a cropped copy, or the camera bitmap, is saved in the cache folder.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Fragment host) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        ImagePickerCallback callback = (ImagePickerCallback) host;
        // A cancelled picker and a result without an intent are both reported as a cancel, not as
        // an error.
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancelTakingImage();
            return;
        }
        Context context = host.requireContext();
        try {
            // A gallery pick with cropping off is handed back as the original content uri. Nothing
            // is decoded or saved, and isCropped is false.
            if (requestCode == REQUEST_GALLERY && !cropEnabled) {
                callback.onCompleteTakingImage(data.getData(), false);
                return;
            }
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                // With no output uri in the intent, the camera returns only a small bitmap in this
                // extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                try (InputStream is = context.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(is);
                }
            }
            // Turning cropping on or off between starting the picker and getting the result
            // changes what happens here, because the flag is read now.
            if (cropEnabled) {
                bitmap = crop(bitmap);
            }
            // Camera pictures are always saved, cropped or not, so the uri passed back always
            // points to a file in the cache folder.
            callback.onCompleteTakingImage(save(context, bitmap), cropEnabled);
        } catch (Exception e) {
            callback.onErrorTakingImage(e);
        }
    }

    private boolean hasPermission(Fragment host, String permission) {
        return ContextCompat.checkSelfPermission(host.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Cuts the largest centred part with the crop aspect ratio.
     */
    private Bitmap crop(Bitmap bitmap) {
        // The cast to float keeps the fraction: 16/9 gives about 1.778 rather than the integer 1.
        float ratio = (float) cropManager.getCropperWidth() / cropManager.getCropperHeight();
        // The width is the widest the ratio allows at full height. Example with 16:9 on 1000x1000:
        // width = min(1000, 1778) = 1000, height = min(1000, round(1000/1.778)) = 562, x offset 0,
        // y offset (1000-562)/2 = 219.
        int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * ratio));
        // Example with 1:1 on 1920x1080: width = min(1920, 1080) = 1080, height = 1080, x offset
        // (1920-1080)/2 = 420, y offset 0.
        int height = Math.min(bitmap.getHeight(), Math.round(width / ratio));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    private Uri save(Context context, Bitmap bitmap) throws IOException {
        // Each save writes a new file in the app's cache folder, named by the current time in
        // milliseconds.
        File file = new File(context.getCacheDir(), "picked_image_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            // JPEG at quality 90. The stream is closed before the uri is returned, so the file is
            // complete when the host reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return Uri.fromFile(file);
    }
}
