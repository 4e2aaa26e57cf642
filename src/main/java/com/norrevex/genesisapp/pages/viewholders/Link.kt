/*
 * Shows a link or button content item, picking one of two views by the item's appearance type and
 * aligning it with one of three shared layout params. The constructor styles the button with a
 * state list background whose pressed color is the action color shifted in lightness. Clicks reach
 * handleContentTap through the button's own listener, or through the whole row for link appearance
 * only, so a button item responds only to taps on the button.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.utils.RoundedColorDrawable
import com.norrevex.genesisapp.utils.hslToRgb
import com.norrevex.genesisapp.utils.rgbToHsl
import mb.android.kits.kmm.shared.config.model.AppearanceType
import mb.android.kits.kmm.shared.config.model.content.ContentAlign
import mb.android.kits.kmm.shared.config.pages.ContentType

class Link(itemView: View) : PageItemViewHolder(itemView) {
    private val linkView: TextView
    private val buttonView: AppCompatButton

    private val leftAlignedParams: FrameLayout.LayoutParams
    private val centerAlignedParams: FrameLayout.LayoutParams
    private val rightAlignedParams: FrameLayout.LayoutParams

    private var currentItem: ContentType.LinkButton? = null

    init {
        linkView = itemView.findViewById<TextView>(R.id.pageItemLinkText).apply {
            setTextColor(Config.appearance.actionColor)
        }
        buttonView = itemView.findViewById<AppCompatButton>(R.id.pageItemLinkButton).apply {
            setTextColor(Config.appearance.mainButtonTextColor)

            val stateListDrawable = StateListDrawable()

            // The pressed and normal backgrounds cross-fade over 100 ms when the view leaves a
            // state.
            stateListDrawable.setExitFadeDuration(100)

            val actionColor = Config.appearance.actionColor
            val actionColorHsl = rgbToHsl(actionColor shr 16 and 0xff, actionColor shr 8 and 0xff, actionColor and 0xff)

            // Pressed color: lighten dark colors, darken the rest
            val l = if (actionColorHsl.lightness < 25) actionColorHsl.lightness + 15 else actionColorHsl.lightness - 15
            // Example: lightness 20 becomes 35 and lightness 60 becomes 45, while hue and
            // saturation are kept.
            val touchColor = hslToRgb(actionColorHsl.hue, actionColorHsl.saturation, l)

            val touchColorDrawable = RoundedColorDrawable(Color.rgb(touchColor.red, touchColor.green, touchColor.blue))
            touchColorDrawable.cornerColor = Config.appearance.backgroundColor
            val colorDrawable = RoundedColorDrawable(actionColor)
            colorDrawable.cornerColor = Config.appearance.backgroundColor

            // Order matters here. A StateListDrawable uses the first state that matches, and the
            // empty state set matches every state, so the default drawable must be added last or
            // the pressed one is never shown.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), touchColorDrawable)
            stateListDrawable.addState(intArrayOf(), colorDrawable)

            background = stateListDrawable
        }

        // Three reusable params, one per ContentAlign value; each uses WRAP_CONTENT, so gravity
        // inside the FrameLayout parent decides where the view sits.
        leftAlignedParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        leftAlignedParams.gravity = Gravity.LEFT

        centerAlignedParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        centerAlignedParams.gravity = Gravity.CENTER_HORIZONTAL

        rightAlignedParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rightAlignedParams.gravity = Gravity.RIGHT

        itemView.setOnClickListener {
            currentItem?.let {
                // Button items are handled by buttonView's listener below; this check stops taps
                // elsewhere on the row from triggering them.
                if (it.appearance.appearance == AppearanceType.Link) {
                    handleContentTap(it.tap)
                }
            }
        }

        buttonView.setOnClickListener {
            currentItem?.let { handleContentTap(it.tap) }
        }
    }

    fun bind(item: ContentType.LinkButton) {
        currentItem = item
        if (item.appearance.appearance == AppearanceType.Button) {
            linkView.visibility = View.GONE
            buttonView.visibility = View.VISIBLE
            // Only the visible view gets new params; the hidden one keeps whatever params it had
            // from an earlier bind.
            buttonView.layoutParams = mapAlignment(item.contentAlign.contentAlign)
            buttonView.text = item.text
        } else {
            linkView.visibility = View.VISIBLE
            buttonView.visibility = View.GONE
            linkView.layoutParams = mapAlignment(item.contentAlign.contentAlign)
            linkView.text = item.text
        }
    }

    /**
     * Returns the shared instances rather than copies, so a change to one affects every bind that
     * uses that alignment.
     */
    private fun mapAlignment(contentAlign: ContentAlign): FrameLayout.LayoutParams {
        return when (contentAlign) {
            ContentAlign.Left -> leftAlignedParams
            ContentAlign.Center -> centerAlignedParams
            ContentAlign.Right -> rightAlignedParams
        }
    }
}
