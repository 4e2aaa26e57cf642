// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo:android-image-
// cropper), which no registry serves. It shows no crop UI: it crops the source image at once to
// the largest centered rectangle of the requested aspect ratio (the whole image when none is set),
// writes the crop as a JPEG to the cache directory, sets the result that
// CropImage.getActivityResult reads and finishes. On failure the result code is
// CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        int aspectRatioX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 0);
        int aspectRatioY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 0);
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("Failed to decode image: " + source);
            }
            Rect whole = new Rect(0, 0, image.getWidth(), image.getHeight());
            Rect crop = centeredCrop(whole.width(), whole.height(), aspectRatioX, aspectRatioY);
            Bitmap cropped = Bitmap.createBitmap(image, crop.left, crop.top, crop.width(), crop.height());
            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, CropImage.resultIntent(Uri.fromFile(output), crop, whole));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, CropImage.errorIntent(e));
        }
        finish();
    }

    /**
     * The largest rectangle of ratioX:ratioY centered in width x height, or all of it when either
     * ratio part is not positive. For 1200 x 800 and 1:1 this is 200, 0, 1000, 800.
     */
    static Rect centeredCrop(int width, int height, int ratioX, int ratioY) {
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                cropWidth = (int) ((long) height * ratioX / ratioY);
            } else {
                cropHeight = (int) ((long) width * ratioY / ratioX);
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }
}
