/*
 * Starts the camera or a content picker once, then turns either answer into one file in the app
 * cache and returns its path. imageFile is chosen in onCreate, saved across recreation in
 * onSaveInstanceState and read in onActivityResult: the camera writes into it directly, while a
 * picked Uri is copied into it by copyToFile.
 */
package com.veltalix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the gallery, as the "from" extra says ("camera" or
 * "gallery"), and returns RESULT_OK with "filePath" = the absolute path of a local image file,
 * or RESULT_CANCELED when no picture came back.
 */
public class TakeImage extends Activity {

    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring keeps the earlier file, so the answer is looked for where the first run told
        // the camera to write.
        if (savedInstanceState != null) {
            // already waiting for the camera or gallery answer
            imageFile = (File) savedInstanceState.getSerializable("imageFile");
            return;
        }
        // The time stamp gives each run its own file name in the cache directory.
        imageFile = new File(getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        if ("camera".equals(getIntent().getStringExtra("from"))) {
            // getUriForFile below throws IllegalArgumentException unless the authority matches a
            // FileProvider declared for this package whose paths include the cache directory.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // the camera app writes through a content Uri of the manifest's FileProvider
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile));
            startActivityForResult(intent, CAMERA_REQUEST);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_REQUEST);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("imageFile", imageFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean gotImage = false;
        if (resultCode == RESULT_OK) {
            // A picker answer must carry a Uri to copy from.
            if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
                gotImage = copyToFile(data.getData());
            } else if (requestCode == CAMERA_REQUEST) {
                // The camera hands its picture back only through EXTRA_OUTPUT, so success is
                // judged by the file having bytes.
                gotImage = imageFile.length() > 0;
            }
        }
        if (gotImage) {
            Intent result = new Intent();
            result.putExtra("filePath", imageFile.getAbsolutePath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every answer, so the caller always gets exactly one result.
        finish();
    }

    private boolean copyToFile(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            // Opening the file this way drops any earlier content before the copy.
            OutputStream out = new FileOutputStream(imageFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Runs whether or not the copy throws.
                in.close();
                out.close();
            }
            // An empty source counts as no picture.
            return imageFile.length() > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
