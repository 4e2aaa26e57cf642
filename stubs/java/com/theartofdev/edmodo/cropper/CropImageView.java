// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
// which no registry serves. The app uses no crop view, only its result type CropResult, the base
// of CropImage.ActivityResult, so this class holds nothing else.
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;
import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    public static class CropResult {

        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final Rect wholeImageRect;
        private final int rotation;

        CropResult(Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                   Rect wholeImageRect, int rotation) {
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.wholeImageRect = wholeImageRect;
            this.rotation = rotation;
        }

        /** The cropped image, or null on error. */
        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed, or null. */
        public Exception getError() {
            return error;
        }

        /** The crop's corners in the source image, as x,y pairs from the top-left clockwise. */
        public float[] getCropPoints() {
            return cropPoints;
        }

        /** The crop in the source image's pixels. */
        public Rect getCropRect() {
            return cropRect;
        }

        /** The whole source image: 0, 0, its width and its height. */
        public Rect getWholeImageRect() {
            return wholeImageRect;
        }

        /** Degrees the image was rotated before cropping. */
        public int getRotation() {
            return rotation;
        }
    }
}
