/*
 * Starts gallery picks and prepares camera capture intents. createCaptureIntent checks that some
 * app handles capture, creates a JPEG temp file in a cache subfolder, and points the camera's
 * output at it through a content Uri. The caller launches the intent and later reads the photo
 * from the returned file.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.R;

import java.io.File;
import java.io.IOException;

/** Intents that pick an image from the gallery or take one with the camera. */
public final class ImagePicker {
    private ImagePicker() {
    }

    /** A camera intent and the file it writes to, or an error message. */
    public static class CaptureResult {
        /**
         * Either intent and file are both set and errorMessage is null, or both are null and
         * errorMessage holds the reason.
         */
        public final Intent intent;
        public final File file;
        public final String errorMessage;

        CaptureResult(Intent intent, File file, String errorMessage) {
            this.intent = intent;
            this.file = file;
            this.errorMessage = errorMessage;
        }
    }

    public static void pickFromGallery(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static CaptureResult createCaptureIntent(Context context, String cacheDirName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No activity answers the capture action, so there is nothing to launch.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return new CaptureResult(null, null, context.getString(R.string.error_message_camera_take_photo));
        }
        try {
            File dir = new File(context.getCacheDir(), cacheDirName);
            // The result of mkdirs is ignored: if the folder is still missing, createTempFile
            // throws and the storage error is returned.
            dir.mkdirs();
            File file = File.createTempFile("photo", ".jpg", dir);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ViewUtils.getFileUri(context, file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return new CaptureResult(intent, file, null);
        } catch (IOException e) {
            return new CaptureResult(null, null, context.getString(R.string.error_message_camera_storage));
        }
    }
}
