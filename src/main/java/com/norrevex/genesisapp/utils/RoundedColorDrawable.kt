/*
 * Fills its bounds with a solid color and outlines them with an antialiased rounded stroke whose
 * color is set through cornerColor.
 */
package com.norrevex.genesisapp.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable

class RoundedColorDrawable(color: Int) : ColorDrawable(color) {

    private val radiusPx = toPx(4f)
    private val strokeWidthPx = toPx(2f)

    private val paint = Paint().also {
        it.isAntiAlias = true
        it.strokeWidth = strokeWidthPx
        it.style = Paint.Style.STROKE
    }

    /**
     * Until this is set, the stroke uses Paint's default color, black.
     */
    var cornerColor: Int
        get() = paint.color
        set(color) {
            paint.color = color
        }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Pushing the path out by half the stroke width puts the stroke's inner edge on the
        // bounds, so the fill is not painted over.
        val left = bounds.left - strokeWidthPx * 0.5f
        val top = bounds.top - strokeWidthPx * 0.5f
        val right = bounds.right + strokeWidthPx * 0.5f
        val bottom = bounds.bottom + strokeWidthPx * 0.5f

        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            radiusPx,
            radiusPx,
            paint
        )
    }

}
