package com.norrevex.fmskit.list

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.norrevex.fmskit.R

/**
 * A font a typed signature can be drawn in.
 */
data class SignatureFontItem(val name: String, val typeface: Typeface) {

    companion object {
        /**
         * The signature fonts, in the order the selector lists them. ResourcesCompat caches the
         * typefaces, so lists built by separate calls hold equal items.
         */
        @JvmStatic
        fun availableFonts(context: Context): List<SignatureFontItem> = listOf(
            SignatureFontItem("Dancing Script", ResourcesCompat.getFont(context, R.font.dancing_script)!!)
        )
    }
}
