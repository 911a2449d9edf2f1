/*
 * Lets the user pick an image through ImagePicker and hands it back as JPEG bytes. start stores
 * the activity and listener and registers itself as the activity's result listener before it
 * launches the picker, so the picker's result arrives in onResult. onResult turns an accepted
 * result into bytes through extractImageBytes. That method reads a content URI or a file path,
 * re-encodes the decoded bitmap through compressBitmap and releases any persisted read grant on
 * the URI. On an OK result the listener is always called, with null when no image could be read.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.photos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.FileUtils;
import com.cybenia.utils.Logger;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.common.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class ImageChooser implements AppActivity.ResultListener {

    private AppActivity activity;

    private OnImageListener listener;

    /**
     * Re-encodes the bitmap as JPEG at quality 95 and then recycles it, so callers must not use
     * the bitmap afterwards.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.JPEG_QUALITY, bos);
        byte[] result = bos.toByteArray();
        bitmap.recycle();
        return result;
    }

    /**
     * Returns null when the intent or its URI is missing, when reading throws IOException, or when
     * no path is found. Every other branch decodes the image and re-encodes it, so the result is
     * JPEG whatever the source format was.
     */
    private byte[] extractImageBytes(Intent data) {
        Uri uri = null;
        String path = null;
        byte[] bytes = null;
        Logger.logInfo("Image: found bmp (1)");

        if (data != null && data.getData() != null) {
            Logger.logInfo("Image: found bmp (2)");
            uri = data.getData();
            Logger.logObjectError(this, "Image: URI = " + uri);
            if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
                    // From Android Q the bitmap is decoded straight from a read-only file
                    // descriptor. Older versions read the whole stream into memory and decode the
                    // byte array.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Bitmap bitmap = null;
                        ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        descriptor.close();
                        Logger.logObjectError(this, "Image: size: " + bitmap.getWidth() + ":" + bitmap.getHeight());
                        bytes = compressBitmap(bitmap);

                        Logger.logObjectError(this, "Image: (3) return bytes " + bytes.length);
                        releaseUriPermission(uri);
                        return bytes;
                    } else {
                        bytes = IOUtils.toByteArray(is);
                        Logger.logObjectError(this, "Image: bytes before compress " + bytes.length);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        bytes = compressBitmap(bitmap);
                        Logger.logObjectError(this, "Image: return bytes " + bytes.length);
                        releaseUriPermission(uri);
                        return bytes;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.logObjectError(this, e.getLocalizedMessage());
                    return null;
                }

            } else {
                // Any non-content URI, such as a file URI, falls back to reading from its path.
                path = uri.getPath();
            }
        }

        if (path == null) {
            return null;
        }

        bytes = FileUtils.readFileBytes(path);
        if (uri != null) {
            releaseUriPermission(uri);
            Logger.logObjectError(this, "Image: (3) bytes before compress: " + bytes.length);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bytes = compressBitmap(bitmap);
            Logger.logObjectError(this, "Image: (4) return bytes " + bytes.length);
            return bytes;
        }
        return null;
    }

    /**
     * A failed release, for instance when no persistable grant was taken for this URI, is only
     * logged, so the image result is still returned.
     */
    private void releaseUriPermission(Uri uri) {
        if (uri != null) {
            try {
                activity.getContentResolver().releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Logger.logInfo("Image: Permission released for URI: " + uri);
            } catch (Exception e) {
                Logger.logInfo("Image: Permission release fail: " + uri + " :" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * On RESULT_OK the listener receives the extracted bytes, which may be null. On any other
     * result the scan error is shown unless the request code is 1.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            byte[] bytes = extractImageBytes(data);
            listener.onImageReady(bytes);
        } else if (requestCode != 1) {
            Logger.logObjectError(this, "resultCode: " + requestCode);
            showScanError();
        }

    }

    public void start(AppActivity activity, OnImageListener listener) {
        this.activity = activity;
        activity.setResultListener(this);
        this.listener = listener;

        try {
            ImagePicker.Companion.with(activity).start();
        } catch (Exception e) {
            Logger.logObjectError(this, "ImagePicker error: "+e.getLocalizedMessage());
            showScanError();
            return;
        }

        // Replaces the VM policy with one that has no detections. This line is reached only when
        // the picker launched without throwing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


    }

    /**
     * Uses the activity stored by start, so start must run first.
     */
    private void showScanError() {
        ActivityUtils.showError(this.activity, R.string.error_scan_doc);
    }

    public interface OnImageListener {
        void onImageReady(byte[] data);
    }
}
