package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.threeten.bp.LocalDate

/**
 * A horizontal strip of months over the calendar's range (two months before the current month to
 * a year after it), with the year kept visible at the left edge.
 */
class MonthPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * background: the strip; selected: the selected month; text: other months from the current one
     * on; year: the year labels; past: months before the current one.
     */
    class Colors(val background: Int, val selected: Int, val text: Int, val year: Int, val past: Int)

    interface MonthClickedListener {
        /**
         * month is zero-based: 0 is January.
         */
        fun onMonthClicked(month: Int, year: Int)
    }

    private var monthClickedListener: MonthClickedListener? = null
    private val monthAdapter: MonthPickerAdapter
    private val stickyYearDecoration: MonthPickerStickyYearDecoration

    init {
        val current = LocalDate.now().withDayOfMonth(1)
        val first = current.minusMonths(2)
        val items = List(14) { first.plusMonths(it.toLong()).let { date -> MonthPickerAdapter.Item(date.monthValue - 1, date.year) } }
        monthAdapter = MonthPickerAdapter(items, 2) { position ->
            val item = items[position]
            selectMonth(item.month, item.year, animate = true, notify = true)
            monthClickedListener?.onMonthClicked(item.month, item.year)
        }
        monthAdapter.selectedPosition = 2
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = monthAdapter
        stickyYearDecoration = MonthPickerStickyYearDecoration(this, monthAdapter)
        addItemDecoration(stickyYearDecoration)
    }

    fun setColors(colors: Colors) {
        setBackgroundColor(colors.background)
        monthAdapter.colors = colors
        monthAdapter.notifyDataSetChanged()
        stickyYearDecoration.onColorsChanged()
    }

    fun setMonthClickedListener(listener: MonthClickedListener) {
        monthClickedListener = listener
    }

    /**
     * Marks the month as selected and scrolls it into view. notify redraws the changed cells at
     * once; the listener is not called. A month outside the range is ignored.
     */
    fun selectMonth(month: Int, year: Int, animate: Boolean, notify: Boolean) {
        val position = monthAdapter.items.indexOfFirst { it.month == month && it.year == year }
        if (position < 0 || position == monthAdapter.selectedPosition) return
        val previous = monthAdapter.selectedPosition
        monthAdapter.selectedPosition = position
        if (notify) {
            monthAdapter.notifyItemChanged(previous)
            monthAdapter.notifyItemChanged(position)
        }
        if (animate) smoothScrollToPosition(position) else scrollToPosition(position)
    }
}
