package com.norrevex.genesisapp.utils

/**
 * Channels 0..255, as hslToRgb returns them.
 */
data class ColorRgb(val red: Int, val green: Int, val blue: Int)
