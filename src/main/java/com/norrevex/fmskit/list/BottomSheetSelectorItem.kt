/*
 * Holds one selectable entry: its label, value, selection state, optional typeface and enabled
 * flag.
 */
package com.norrevex.fmskit.list

import android.graphics.Typeface

class BottomSheetSelectorItem<out T> @JvmOverloads constructor(

    val name: String,
    var selected: Boolean,
    val value: T,
    val typeface: Typeface? = null,
    val enabled: Boolean = true
)
