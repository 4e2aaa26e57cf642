/*
 * Builds each month cell in code as a small year label over a larger month label. Each bind
 * records the item and position on the holder, and a click reports the last bound position through
 * onClick. selectedPosition and colors are plain fields, so whoever changes them must notify the
 * affected cells.
 */
package com.norrevex.genesisapp.calendar.view

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.threeten.bp.Month
import org.threeten.bp.format.TextStyle
import java.util.Locale

/**
 * One cell per month: the year above (shown on January and on the sticky copy) and the short month
 * name below. Months before currentPosition are drawn in the "past" colour, the selected one in the
 * "selected" colour.
 */
class MonthPickerAdapter(
    val items: List<Item>,
    private val currentPosition: Int,
    private val onClick: (position: Int) -> Unit
) : RecyclerView.Adapter<MonthPickerAdapter.ViewHolder>() {

    /**
     * month is zero-based: 0 is January.
     */
    data class Item(val month: Int, val year: Int)

    /**
     * Null until set; cells bound before then keep their default text colours and have no
     * background.
     */
    var colors: MonthPickerView.Colors? = null
    /**
     * Starts at NO_POSITION, so no cell is bold until a position is set.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // 12dp in pixels: the cell gets this much padding at the sides and half of it at the top
        // and bottom.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        val year = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            gravity = Gravity.CENTER
        }
        val month = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
        }
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(year)
            addView(month)
        }
        return ViewHolder(cell, year, month)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position, colors, false)
        // The listener reads boundPosition at click time, not the position captured during this
        // bind.
        holder.itemView.setOnClickListener {
            holder.boundPosition?.let(onClick)
        }
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(view: View, private val yearView: TextView, private val monthView: TextView) :
        RecyclerView.ViewHolder(view) {

        var boundItem: Item? = null
            private set
        var boundPosition: Int? = null
            private set

        /**
         * The sticky copy shows only the year, on the picker's background, so it covers the cell
         * it is drawn over.
         */
        fun bind(item: Item, position: Int, colors: MonthPickerView.Colors?, isSticky: Boolean) {
            boundItem = item
            boundPosition = position
            yearView.text = item.year.toString()
            // INVISIBLE rather than GONE keeps the year's space, so the month labels line up
            // across cells.
            yearView.visibility = if (isSticky || item.month == 0) View.VISIBLE else View.INVISIBLE
            // Month.of takes 1 to 12, so the zero-based month is shifted up by one: 0 becomes
            // January.
            monthView.text = Month.of(item.month + 1).getDisplayName(TextStyle.SHORT, Locale.getDefault())
            monthView.visibility = if (isSticky) View.INVISIBLE else View.VISIBLE
            val selected = !isSticky && position == selectedPosition
            monthView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            // Without colors, text and typeface are updated, but a recycled cell keeps the colours
            // from its last bind.
            colors ?: return
            itemView.setBackgroundColor(colors.background)
            yearView.setTextColor(colors.year)
            monthView.setTextColor(
                when {
                    selected -> colors.selected
                    position < currentPosition -> colors.past
                    else -> colors.text
                }
            )
        }
    }
}
