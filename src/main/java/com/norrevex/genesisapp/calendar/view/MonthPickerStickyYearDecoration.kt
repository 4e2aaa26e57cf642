/*
 * Draws a copy of the current year's January item pinned over the left edge of the horizontal
 * month list. One holder is created through the adapter and bound to the January item of the first
 * visible month's year. It is measured off-screen by fixLayoutSize and drawn onto the canvas after
 * the children. When the next year's January slides under the header's right edge, the header is
 * shifted left so it appears pushed out. The header keeps the old colors until the owner calls
 * onColorsChanged.
 */
package com.norrevex.genesisapp.calendar.view

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.fmskit.utils.getChildren
import com.norrevex.genesisapp.utils.firstVisibleItemPosition

import kotlin.math.max

class MonthPickerStickyYearDecoration(
    private val pickerView: MonthPickerView,
    private val adapter: MonthPickerAdapter
) : RecyclerView.ItemDecoration() {

    /**
     * Never attached to the RecyclerView, so it is only laid out when fixLayoutSize runs and only
     * drawn by drawStickyYear.
     */
    private val stickyYearViewHolder = adapter.onCreateViewHolder(pickerView, 0)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val curPos = parent.firstVisibleItemPosition()
        if (curPos == RecyclerView.NO_POSITION) return
        // Position of the year's January item for the first visible month
        val curYearPos = max(0, curPos - adapter.items[curPos].month)

        // Rebinding and re-measuring happen only when the year changes. boundPosition is null on
        // the first frame. For example, curPos 14 with month 2 gives curYearPos 12, and scrolling
        // within that year skips this block.
        if (stickyYearViewHolder.boundPosition == null || curYearPos != stickyYearViewHolder.boundPosition) {
            stickyYearViewHolder.bind(adapter.items[curYearPos], curYearPos, adapter.colors, true)
            fixLayoutSize(pickerView, stickyYearViewHolder.itemView)
        }

        if (isItemJanuary(curPos)) {
            drawStickyYear(
                c,
                stickyYearViewHolder.itemView
            )
        } else {
            // If no child spans the header's right edge, for example a gap, no header is drawn
            // this frame.
            val child = parent.getChildInContact(
                stickyYearViewHolder.itemView.right
            ) ?: return

            // Push the sticky header out when the next year's January reaches it
            val translateX = if (isItemJanuary(pickerView.getChildAdapterPosition(child))) {
                (child.left - stickyYearViewHolder.itemView.width).toFloat()
            } else {
                // Without this, the header is drawn untranslated at the canvas origin, over the
                // first visible month.
                null
            }

            drawStickyYear(
                c,
                stickyYearViewHolder.itemView,
                translateX
            )
        }
    }

    /**
     * Month 0 is treated as January, matching the offset used for curYearPos.
     */
    private fun isItemJanuary(position: Int) = adapter.items[position].month == 0

    /**
     * save and restore keep the translation from leaking into anything drawn on the canvas
     * afterwards.
     */
    private fun drawStickyYear(c: Canvas, header: View, translateX: Float? = null) {
        if (translateX == null) {
            header.draw(c)
        } else {
            c.save()
            c.translate(translateX, 0f)
            header.draw(c)
            c.restore()
        }
    }

    /**
     * Returns the first child whose span, with left inclusive and right exclusive, contains
     * contactPoint.
     */
    private fun RecyclerView.getChildInContact(contactPoint: Int): View? {
        getChildren().forEach {
            if (it.right > contactPoint && it.left <= contactPoint) {
                return it
            }
        }

        return null
    }

    /**
     * Both specs are UNSPECIFIED, so the layout params can grow the view beyond the picker. Laying
     * it out at 0,0 makes draw paint it at the canvas's top-left.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )

        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Re-applies adapter.colors to the holder's current item. It does nothing until the first
     * onDrawOver has bound an item.
     */
    internal fun onColorsChanged() {
        stickyYearViewHolder.boundItem?.let {
            stickyYearViewHolder.boundPosition?.let { pos ->
                stickyYearViewHolder.bind(it, pos, adapter.colors, true)
            }
        }
    }
}
