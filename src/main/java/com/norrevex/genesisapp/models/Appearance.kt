/*
 * Turns the appearance settings into ready-to-use Android color ints and drawables. Hex strings
 * from the settings are parsed directly. Most other colors are picked by theme from app resources
 * through the application context. Every value is computed once at construction, so an instance
 * reflects a single theme. Config builds and caches one instance and rebuilds it whenever the
 * project config is reloaded.
 */
package com.norrevex.genesisapp.models

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.settings.Settings

class Appearance(val settings: Settings.Appearance) {

    /**
     * Read once here; every theme-dependent property below switches on this value.
     */
    val themeStyle: BaseColorTheme = settings.style.theme
    val isLightTheme = themeStyle == BaseColorTheme.Light
    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognised string, so a malformed
     * settings color makes construction fail.
     */
    val primaryTextColor = Color.parseColor(settings.textColor.primaryText)
    /**
     * Alpha 150 of 255 is about 59% opacity; for example, 0xFF333333 becomes 0x96333333.
     */
    val primaryTextColorMDSecondaryText = ColorUtils.setAlphaComponent(primaryTextColor, 150)
    val secondaryTextColor = Color.parseColor(settings.textColor.secondaryText)
    val accentColor = Color.parseColor(settings.colorScheme.accent)
    val actionColor = Color.parseColor(settings.colorScheme.action)

    /**
     * These when expressions have no else branch, so they compile only while they cover every
     * BaseColorTheme value. Adding a theme means updating each of them.
     */
    val backgroundColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorDark)
    }
    /**
     * Both image backgrounds are exposed regardless of theme, so callers can use the opposite one
     * when needed; backgroundColorForImage picks the current one.
     */
    val backgroundColorForImageLight = resourceToColorInt(R.color.backgroundColorForImageLight)
    val backgroundColorForImageDark = resourceToColorInt(R.color.backgroundColorForImageDark)
    val backgroundColorForImage = when (themeStyle) {
        BaseColorTheme.Light -> backgroundColorForImageLight
        BaseColorTheme.Dark -> backgroundColorForImageDark
    }
    val backgroundColorForPlaceholder = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForPlaceholderLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForPlaceholderDark)
    }
    val backgroundColorForSecondaryButton = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForSecondaryButtonLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForSecondaryButtonDark)
    }
    /**
     * Always white, independent of the theme.
     */
    val mainButtonTextColor = resourceToColorInt(android.R.color.white)

    val textColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.textColorLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.textColorDark)
    }
    val unselectedTextColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.textColorSecondaryLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.textColorSecondaryDark)
    }
    val tintColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.tintColorLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.tintColorDark)
    }
    val toolbarBackgroundColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForToolbarLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForToolbarDark)
    }
    val notificationbarBackgroundColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForNotificationbarLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForNotificationbarDark)
    }
    val menuIconColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.colorMenuIconLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.colorMenuIconDark)
    }
    val backgroundColorForAmountButton = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForAmountButtonLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForAmountButtonDark)
    }

    /**
     * Nullable because ContextCompat.getDrawable returns null when it cannot load the drawable.
     */
    val shareButtonDrawable: Drawable? = when (themeStyle) {
        BaseColorTheme.Light -> ContextCompat.getDrawable(GenesisAppApplication.getInstance() as Context, R.drawable.icon_share_sm)
        BaseColorTheme.Dark -> ContextCompat.getDrawable(GenesisAppApplication.getInstance() as Context, R.drawable.icon_share_sm_white)
    }
    val switchDrawable: Drawable? = when (themeStyle) {
        BaseColorTheme.Light -> ContextCompat.getDrawable(GenesisAppApplication.getInstance() as Context, R.drawable.switch_track_light)
        BaseColorTheme.Dark -> ContextCompat.getDrawable(GenesisAppApplication.getInstance() as Context, R.drawable.switch_track_dark)
    }

    // region Helper funcs

    private fun resourceToColorInt(id: Int): Int {
        // Resolves colors against the application context rather than any screen's context. The
        // property initializers above call this during construction.
        return ContextCompat.getColor(GenesisAppApplication.getInstance() as Context, id)
    }

    // endregion
}
