/*
 * Paints a view's background with the configured action color through RoundedButtonBuilder and,
 * only for Buttons, sets white text. The Context extension simply forwards to it.
 */
package com.norrevex.genesisapp.models

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.norrevex.genesisapp.widgets.RoundedButtonBuilder

fun setButtonColor(context: Context, view: View) {
  // The first call may load the project config from preferences.
  RoundedButtonBuilder.createButtonBackground(view, Config.getAppearance().actionColor)
  if (view is Button) {
    view.setTextColor(ContextCompat.getColor(context, android.R.color.white))
  }
}

/** The same, for screens that call it on themselves. */
@JvmName("setButtonColorOn")
fun Context.setButtonColor(view: View) = setButtonColor(this, view)
