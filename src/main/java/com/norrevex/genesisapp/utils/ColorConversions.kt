/*
 * Converts colors between RGB and HSL, with the hue in whole degrees and saturation and lightness
 * in whole percent, and uses that round trip to get a pressed shade of the configured action
 * color.
 */
package com.norrevex.genesisapp.utils

import android.graphics.Color

import com.norrevex.genesisapp.models.Config

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Pressed variant of the configured action color
val Int.pressedColor: Int
    get() {
        // The action color is split into bytes and its lightness moved 15 points. Colors under 25
        // get lighter and all others darker, so lightness 60 becomes 45 and 20 becomes 35.
        val actionColor = Config.appearance.actionColor
        val hsl = rgbToHsl(actionColor shr 16 and 0xFF, actionColor shr 8 and 0xFF, actionColor and 0xFF)
        val adjustedLightness = if (hsl.lightness < 25) hsl.lightness + 15 else hsl.lightness - 15
        val rgb = hslToRgb(hsl.hue, hsl.saturation, adjustedLightness)
        return Color.rgb(rgb.red, rgb.green, rgb.blue)
    }

/**
 * Channels are scaled to 0..1, the hue comes from whichever channel is largest, lightness is the
 * midpoint of max and min, and saturation is diff scaled by lightness. Pure red (255,0,0) gives
 * hue 0, saturation 100 and lightness 50.
 */
fun rgbToHsl(red: Int, green: Int, blue: Int): ColorHsl {
    val r = red / 255f
    val g = green / 255f
    val b = blue / 255f

    val max = max(max(r, g), b)
    val min = min(min(r, g), b)
    val diff = max - min

    var h = when {
        diff == 0f -> 0f
        max == r -> 60f * (((g - b) / diff) % 6f)
        max == g -> 60f * (((b - r) / diff) + 2f)
        else -> 60f * (((r - g) / diff) + 4f)
    }

    // Kotlin's % keeps the dividend's sign, so a red-led color with more blue than green gives a
    // negative hue that is wrapped here.
    if (h < 0) h += 360f

    val l = (max + min) / 2f

    // Greys are handled here, including black and white, where the denominator would be zero.
    val s = if (diff == 0f) 0f else diff / (1 - Math.abs((2 * l) - 1))

    return ColorHsl(
        hue = h.roundToInt(),
        saturation = (s * 100f).roundToInt(),
        lightness = (l * 100f).roundToInt()
    )
}

/**
 * q and p bound the channel range, and each channel samples hueToRgb a third of the circle apart.
 * Hue 0, saturation 100 and lightness 50 give q=1 and p=0, so red samples t=1/3 and gets 255,
 * while green and blue get 0.
 */
fun hslToRgb(hue: Int, saturation: Int, lightness: Int): ColorRgb {
    val h = hue / 360f
    val s = saturation / 100f
    val l = lightness / 100f

    return if (s == 0f) {
        val colorInt = (l * 255f).roundToInt()
        ColorRgb(colorInt, colorInt, colorInt)
    } else {
        val q = if (l < 0.5f) l * (1f + s) else l + s - (l * s)
        val p = 2f * l - q

        ColorRgb(
            red = (hueToRgb(p, q, h + (1f / 3f)) * 255f).roundToInt(),
            green = (hueToRgb(p, q, h) * 255f).roundToInt(),
            blue = (hueToRgb(p, q, h - (1f / 3f)) * 255f).roundToInt()
        )
    }
}

/**
 * t is wrapped into 0..1 once. The result rises from p to q in the first sixth, stays at q until
 * one half, falls back to p by two thirds, and is p after that.
 */
private fun hueToRgb(p: Float, q: Float, tParam: Float): Float {
    var t = tParam

    if (t < 0f) t++
    if (t > 1f) t--

    return when {
        t < 1f / 6f -> p + ((q - p) * 6f * t)
        t < 1f / 2f -> q
        t < 2f / 3f -> p + ((q - p) * ((2f / 3f) - t) * 6f)
        else -> p
    }
}
