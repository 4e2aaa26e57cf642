/*
 * Rounds the corners of a Picasso-loaded bitmap: the source is painted through a clamped shader
 * into a new same-sized ARGB_8888 bitmap, clipped to a rounded rectangle inset by the margin, and
 * the source is then recycled.
 */
package com.norrevex.genesisapp.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

class RoundedTransformation @JvmOverloads constructor(
        radiusDp: Float? = 4f,
        marginDp: Float = 0F
) : Transformation {
    private val paint: Paint = Paint().apply { isAntiAlias = true }
    private val radiusPx: Float? = radiusDp?.toPx()
    private val marginPx: Float = marginDp.toPx()

    private val key = "rounded(radius=$radiusDp, margin=$marginDp)"

    override fun transform(source: Bitmap): Bitmap {
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val dest = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dest)

        // A null radius uses half the width and half the height as corner radii, so a 200x100
        // source with no margin becomes a full 200x100 ellipse.
        canvas.drawRoundRect(
                marginPx, marginPx, source.width - marginPx, source.height - marginPx,
                radiusPx ?: (source.width / 2f), radiusPx ?: (source.height / 2f), paint
        )

        if (source != dest)
            source.recycle()

        return dest
    }

    override fun key(): String {
        return key
    }
}
