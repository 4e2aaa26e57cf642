// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper),
// which no registry serves: only the members the app calls. The real library starts its own
// CropImageActivity, where the user moves a crop window. That UI is not part of this build, so
// start() launches the stand-in CropImageActivity of this package, which shows nothing: it crops
// at once to the largest centered rectangle of the requested aspect ratio (the whole image when no
// ratio is set), writes the crop to the app's cache and sets the activity result, with rotation 0
// (EXIF orientation is not applied). The app's manifest must declare
// com.theartofdev.edmodo.cropper.CropImageActivity, as it must for the real library.
// The result travels as separate intent extras and getActivityResult rebuilds it from them.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    private static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    private static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";
    private static final String EXTRA_RESULT_CROP_RECT = "CROP_IMAGE_EXTRA_RESULT_CROP_RECT";
    private static final String EXTRA_RESULT_WHOLE_RECT = "CROP_IMAGE_EXTRA_RESULT_WHOLE_RECT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result carried by the data of a CROP_IMAGE_ACTIVITY_REQUEST_CODE result, or null when
     * the intent is null or carries none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null
                || (!data.hasExtra(EXTRA_RESULT_URI) && !data.hasExtra(EXTRA_RESULT_ERROR))) {
            return null;
        }
        Rect cropRect = data.getParcelableExtra(EXTRA_RESULT_CROP_RECT);
        Rect wholeImageRect = data.getParcelableExtra(EXTRA_RESULT_WHOLE_RECT);
        return new ActivityResult(data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR),
                cropRect == null ? null : cornersOf(cropRect), cropRect, wholeImageRect, 0);
    }

    static Intent resultIntent(Uri uri, Rect cropRect, Rect wholeImageRect) {
        return new Intent()
                .putExtra(EXTRA_RESULT_URI, uri)
                .putExtra(EXTRA_RESULT_CROP_RECT, cropRect)
                .putExtra(EXTRA_RESULT_WHOLE_RECT, wholeImageRect);
    }

    static Intent errorIntent(Exception error) {
        return new Intent().putExtra(EXTRA_RESULT_ERROR, error);
    }

    // The four corners as x,y pairs: left-top, right-top, right-bottom, left-bottom.
    private static float[] cornersOf(Rect r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectRatioX;
        private int aspectRatioY;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX)
                    .putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult extends CropImageView.CropResult {

        ActivityResult(Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                       Rect wholeImageRect, int rotation) {
            super(uri, error, cropPoints, cropRect, wholeImageRect, rotation);
        }
    }
}
