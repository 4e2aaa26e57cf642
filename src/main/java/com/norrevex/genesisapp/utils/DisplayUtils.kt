package com.norrevex.genesisapp.utils

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * dp to pixels with the screen density, rounded to whole pixels. For example, 112 dp is 294 px
 * on a 2.625 density screen.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * dp to pixels with the screen density.
 */
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * The same as [Float.toPx], for callers without a receiver.
 */
@JvmName("floatToPx")
fun toPx(dp: Float): Float = dp.toPx()
