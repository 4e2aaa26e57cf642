package com.norrevex.genesisapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose height follows its image: with an exact width (match_parent rows) and a
 * free height, the height is the width times the image's aspect ratio, so a small bitmap is
 * scaled up to the full width instead of keeping its own size as adjustViewBounds alone does.
 * Without an image, or with an exact height, it measures as a plain ImageView.
 */
class ExposedSizeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val image = drawable
        if (image == null || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0 ||
            View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY ||
            View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY
        ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // For example, a 1280x720 bitmap in a 1080 px wide row measures 1080x607.
        val height = width * image.intrinsicHeight / image.intrinsicWidth
        setMeasuredDimension(width, height)
    }
}
