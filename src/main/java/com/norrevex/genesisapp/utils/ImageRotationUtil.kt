/*
 * Loads a bitmap from a content URI and turns it upright using the EXIF orientation read from a
 * second stream on the same URI. If the image cannot be loaded, the error is logged and null is
 * returned. If EXIF cannot be read, the error is logged and the bitmap is returned unrotated.
 */
package com.norrevex.genesisapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import androidx.exifinterface.media.ExifInterface

import java.io.InputStream

object ImageRotationUtil {
    fun rotate(imageUri: Uri, context: Context): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
            if (null != bitmap) {
                bitmap = rotateBitmapByExif(bitmap, context, imageUri)
            }
        } catch (e: Exception) {
            Log.e("ImageRotationUtil", e.message, e)
        }
        return bitmap
    }

    private fun rotateBitmapByExif(bitmap: Bitmap, context: Context, uri: Uri): Bitmap {
        var ei: ExifInterface? = null
        try {
            val input: InputStream? = context.contentResolver.openInputStream(uri)
            if (null != input) {
                // use closes the stream once ExifInterface has parsed it, including when the parse
                // throws.
                ei = input.use { ExifInterface(it) }
            }
        } catch (e: Exception) {
            Log.e("ImageRotationUtil", e.message, e)
        }
        return if (null != ei) rotateBitmapByExif(bitmap, ei) else bitmap
    }

    private fun rotateBitmapByExif(bitmap: Bitmap, exif: ExifInterface): Bitmap {
        val orientation: Int =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only the three plain rotations are mapped. Mirrored, transposed and missing orientations
        // give 0 degrees.
        val rotate = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        return rotate(bitmap, rotate)
    }

    private fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        with(matrix) { postRotate(degrees) }
        // The matrix is applied to the whole source bitmap, so 90 or 270 degrees swap width and
        // height. filter=true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
