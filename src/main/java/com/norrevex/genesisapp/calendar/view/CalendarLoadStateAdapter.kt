/*
 * Renders the loading placeholder for a paged calendar list as a Paging load-state item, built
 * from a shimmer layout. Each holder is styled once from the app appearance config when it is
 * created. At bind time the adapter's refreshing flag decides whether a month and day divider for
 * the initial key is shown above the shimmer.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.norrevex.fmskit.utils.nestedChildren
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.Locale

class CalendarLoadStateAdapter(private val initialKey: ZonedDateTime) :
    LoadStateAdapter<CalendarLoadStateAdapter.ViewHolder>() {

    /**
     * Read only in onBindViewHolder, so changing it affects holders when they are next bound, not
     * those already on screen.
     */
    var refreshing = false

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.calendar_loading_state, parent, false)
        // Each holder gets the initial key, so bind needs only the refreshing flag.
        return ViewHolder(view, initialKey)
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.bind(refreshing)
    }

    class ViewHolder(view: View, private val initialKey: ZonedDateTime) : RecyclerView.ViewHolder(view) {

        private val monthDivider: View = view.findViewById(R.id.calendarEventItemDividerMonthContainer)
        private val monthView: TextView = view.findViewById(R.id.calendarEventItemDividerMonth)
        private val dayView: TextView = view.findViewById(R.id.calendarEventItemDividerDay)

        init {
            val shimmerFrameLayout: ShimmerFrameLayout = view.findViewById(R.id.calendarLoadingShimmer)
            // ShimmerView bars take the secondary text color, and rounded frames get corners in
            // the background color so they blend into the page.
            shimmerFrameLayout.nestedChildren.filterIsInstance<ShimmerView>().forEach {
                it.setBackgroundColor(Config.appearance.secondaryTextColor)
            }
            shimmerFrameLayout.nestedChildren.filterIsInstance<RoundedCornerFrameLayout>().forEach {
                it.setCornerColor(Config.appearance.backgroundColor)
            }

            // The background is looked up by theme style; with no entry for the style, the
            // layout's own background is kept.
            SeparatorMonthViewHolder.backgroundColors[Config.appearance.themeStyle]?.let {
                view.setBackgroundColor(it)
            }

            monthView.setTextColor(Config.appearance.secondaryTextColor)
            dayView.setTextColor(Config.appearance.secondaryTextColor)
        }

        fun bind(refreshing: Boolean) {
            // Only show month/year divider if refreshing.
            monthDivider.visibility = if (refreshing) View.VISIBLE else View.GONE
            if (refreshing) {
                // Full month name in the default locale, then the year, such as a key in May
                // giving that locale's name for May followed by the year.
                monthView.text = "${initialKey.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${initialKey.year}"
                // Weekday, month name and day of month, with no year.
                dayView.text = DateTimeFormatter.ofPattern("EEEE, MMMM d").format(initialKey)
            }
        }
    }
}
