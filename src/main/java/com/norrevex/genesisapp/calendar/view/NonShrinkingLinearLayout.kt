/*
 * Reports the previous height to onSizeChanged whenever the height decreases, so the callback
 * never sees the layout shrink.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NonShrinkingLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Only the values passed to the callback change; the real measured height still shrinks.
        if (h < oldh) {
            super.onSizeChanged(w, oldh, oldw, oldh)
        } else {
            super.onSizeChanged(w, h, oldw, oldh)
        }
    }
}
