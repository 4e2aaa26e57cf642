package com.norrevex.fmskit

import android.graphics.Color
import com.norrevex.fmskit.utils.KitUtils

/**
 * The forms kit's colours, from the host app's colour strings ("#RRGGBB") and theme style.
 */
class FmsAppearance(
    val actionColorString: String,
    val accentColorString: String,
    val primaryTextColorString: String,
    val secondaryTextColorString: String,
    val themeStyle: KitUtils.ThemeStyle,
) {
    val isLightTheme: Boolean get() = themeStyle == KitUtils.ThemeStyle.Light
    val actionColor: Int get() = Color.parseColor(actionColorString)
    val accentColor: Int get() = Color.parseColor(accentColorString)
    val primaryTextColor: Int get() = Color.parseColor(primaryTextColorString)
    val secondaryTextColor: Int get() = Color.parseColor(secondaryTextColorString)
    val backgroundColor: Int get() = if (isLightTheme) Color.WHITE else Color.BLACK
    val iconColor: Int get() = secondaryTextColor
    val textColor: Int get() = primaryTextColor
    /** Text on action-coloured buttons. */
    val mainButtonTextColor: Int get() = Color.WHITE
    /** An unselected amount button, behind mainButtonTextColor. */
    val amountButtonBackgroundColor: Int get() = secondaryTextColor
    /** A neutral panel behind textColor, such as a form's totals. */
    val secondaryButtonBackgroundColor: Int get() = if (isLightTheme) Color.LTGRAY else Color.DKGRAY
}
