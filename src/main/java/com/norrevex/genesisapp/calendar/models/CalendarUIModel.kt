package com.norrevex.genesisapp.calendar.models

import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.utils.parseOrNull
import com.norrevex.genesisapp.utils.setUtcTimeZone
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the calendar list and search: events and the separators placed between them.
 * sortableTime places a row in time; the list and the month picker follow it.
 */
sealed class CalendarUIModel {
    abstract val sortableTime: ZonedDateTime?

    data class Item(val apiItem: CalendarItem) : CalendarUIModel() {
        override val sortableTime: ZonedDateTime? = parseTime(apiItem.startTime, apiItem.isAllDay)
        private val endTime: ZonedDateTime? = parseTime(apiItem.endTime, apiItem.isAllDay)

        val title: String
            get() = apiItem.title ?: ""
        val formImageUrl: String
            get() = apiItem.formImageUrl
        val showThumbnail: Boolean
            get() = apiItem.formImageUrl.isNotEmpty()

        /**
         * "All day", or the start time with the end time when it is known, e.g. "7:00 pm - 8:30 pm".
         */
        fun timeText(): String {
            if (apiItem.isAllDay) return "All day"
            val start = sortableTime?.let(::formatTime) ?: return ""
            return endTime?.let { "$start - ${formatTime(it)}" } ?: start
        }

        private fun formatTime(time: ZonedDateTime) =
            timeFormatter.format(time).replace("AM", "am").replace("PM", "pm")
    }

    /**
     * The first row of a month. day is the first event day below it; hideDay is true for a month
     * without events.
     */
    data class SeparatorMonth(
        val month: String,
        val day: String,
        val hideDay: Boolean,
        override val sortableTime: ZonedDateTime?
    ) : CalendarUIModel()

    data class SeparatorDay(val day: String, override val sortableTime: ZonedDateTime?) : CalendarUIModel()

    data class SeparatorSearch(val day: String, val year: String, override val sortableTime: ZonedDateTime?) :
        CalendarUIModel()

    object Error : CalendarUIModel() {
        override val sortableTime: ZonedDateTime? = null
    }

    companion object {
        private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        /**
         * Timed events are shown in the device's zone. An all-day event keeps its UTC date and
         * starts at local midnight of that date, so it never moves to another day.
         */
        fun parseTime(time: String, isAllDay: Boolean): ZonedDateTime? {
            if (time.isEmpty()) return null
            val format = if (isAllDay) KitUtils.DateFormatType.DATE_TIME_UNIVERSAL else KitUtils.DateFormatType.DATE_TIME_EVENT
            val date = SimpleDateFormat(format.format, Locale.US).setUtcTimeZone().parseOrNull(time) ?: return null
            val utc = DateTimeUtils.toInstant(date).atZone(ZoneOffset.UTC)
            return if (isAllDay) {
                utc.toLocalDate().atStartOfDay(ZoneId.systemDefault())
            } else {
                utc.withZoneSameInstant(ZoneId.systemDefault())
            }
        }
    }
}
