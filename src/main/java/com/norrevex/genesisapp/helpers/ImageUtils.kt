/*
 * Builds the app's logo bitmap and decodes images at reduced size. getElevatedCircleLogo prefers a
 * logo file in the app's image directory, which is downsampled and given an outer blur shadow.
 * Without that file it uses a text drawable built from the name, or the bundled icon when there is
 * no name. Both decode helpers work in three steps: a bounds-only pass reads the dimensions,
 * calculateInSampleSize picks a power-of-two reduction, and a second pass decodes the pixels.
 */
package com.norrevex.genesisapp.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.graphics.drawable.toBitmap

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import java.io.File

class ImageUtils {
    companion object {
        /**
         * Only builds the File for a fixed name. It does not check whether the file exists.
         */
        fun getLogoImageFromManualCache(context: Context): File {
            Logging.log("Called: getLogoImageFromManualCache")
            val directory = KitUtils.imageDirectory(context)
            return File(directory, "ChurchLogo.jpg")
        }

        /**
         * With no name, the fallback is always the bundled icon.
         */
        fun getElevatedCircleLogo(context: Context): Bitmap {
            return getElevatedCircleLogo(context, null)
        }

        fun getElevatedCircleLogo(context: Context, name: String?): Bitmap {
            Logging.log("Called: getElevatedCircleLogo")
            val bitmap: Bitmap
            // The cached logo is looked up only when external cache storage is available.
            // Otherwise the fallback is chosen the same way as when the file is missing.
            if (context.externalCacheDir != null) {
                val cachedImageFile = getLogoImageFromManualCache(context)
                bitmap = if (cachedImageFile.exists()) {
                    val filePath = cachedImageFile.absolutePath
                    // Only the cached image gets the shadow. Text and icon fallbacks are returned
                    // without one.
                    addShadowToBitmap(decodeSampledBitmapFromFile(filePath, 120, 120))
                } else {
                    if (name != null) {
                        ImageLoaderUtil.getLogoTextDrawable(name, context).toBitmap()
                    } else {
                        decodeSampledBitmapFromResource(context.resources, R.drawable.icon, 120, 120)
                    }
                }
            } else {
                bitmap = if (name != null) {
                    ImageLoaderUtil.getLogoTextDrawable(name, context).toBitmap()
                } else {
                    decodeSampledBitmapFromResource(context.resources, R.drawable.icon, 120, 120)
                }
            }

            return bitmap
        }

        fun addShadowToBitmap(logoBitmap: Bitmap): Bitmap {
            Logging.log("Called: addShadowToBitmap")
            // An OUTER blur of radius 35 draws a glow only outside the logo's opaque pixels.
            val mBlur = BlurMaskFilter(35f, BlurMaskFilter.Blur.OUTER)
            val maskPaint = Paint()
            maskPaint.maskFilter = mBlur

            val offsets = IntArray(2)
            // extractAlpha returns an alpha-only bitmap sized to hold the blur. It writes into
            // offsets where that bitmap's origin sits relative to the logo.
            val output = logoBitmap.extractAlpha(maskPaint, offsets)
            // Canvas needs a mutable bitmap, and the copy must be full ARGB so the colored logo
            // can be drawn onto the shadow.
            val mutableBitmap = output.copy(Bitmap.Config.ARGB_8888, true)

            val canvas = Canvas(mutableBitmap)
            // Negating the offsets puts the logo back at its own position inside the larger shadow
            // bitmap; for offsets of (-35, -35) it is drawn at (35, 35).
            canvas.drawBitmap(logoBitmap, (-offsets[0]).toFloat(), (-offsets[1]).toFloat(), null)
            return mutableBitmap
        }

        fun decodeSampledBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
            Logging.log("Called: decodeSampledBitmapFromResource")
            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // In this pass no pixels are decoded; only outWidth and outHeight are filled in for
            // calculateInSampleSize.
            BitmapFactory.decodeResource(res, resId, options)

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeResource(res, resId, options)
        }

        fun decodeSampledBitmapFromFile(filePath: String, reqWidth: Int, reqHeight: Int): Bitmap {
            Logging.log("Called: decodeSampledBitmapFromFile")
            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // As in the resource version, this pass only fills in the file image's dimensions.
            BitmapFactory.decodeFile(filePath, options)

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(filePath, options)
        }

        /**
         * Worked example for a 1000x800 image with a 120x120 request. The halves are 500 and 400.
         * A sample size of 1 passes the check, so it becomes 2, then 4. At 4, 400/4 = 100 falls
         * below 120, so the loop stops. The result is 4, which decodes to 250x200.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            // An image already no larger than the request in both dimensions keeps a sample size
            // of 1, so it is not downscaled.
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width greater than or equal to the requested height and width.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }
    }
}
