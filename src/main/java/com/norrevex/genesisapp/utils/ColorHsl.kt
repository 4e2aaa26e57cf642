package com.norrevex.genesisapp.utils

/**
 * Hue 0..359, saturation and lightness 0..100, as rgbToHsl returns them.
 */
data class ColorHsl(val hue: Int, val saturation: Int, val lightness: Int)
