package com.norrevex.genesisapp.widgets

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Gives buttons the app's rounded, solid background.
 */
object RoundedButtonBuilder {
  private const val CORNER_RADIUS_DP = 6f

  @JvmStatic
  fun createButtonBackground(view: View, color: Int) {
    view.background = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = CORNER_RADIUS_DP * view.resources.displayMetrics.density
      setColor(color)
    }
  }
}
