package com.norrevex.genesisapp.net.providers

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.calendar.models.CalendarItem
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.RetrofitInstances
import com.norrevex.genesisapp.utils.setUtcTimeZone
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The church calendar from the ministry-one API, loaded one month per page.
 */
class CalendarRepository {

    interface CalendarApi {
        /**
         * Events starting in [start, end), ordered by start; with query, only those whose title or
         * description contains it. start and end are UTC in KitUtils.DateFormatType.DATE_TIME_EVENT.
         * {"success": true, "data": [{"title", "description", "startTime", "endTime", "isAllDay",
         * "formId", "formImageUrl", "formButtonText"}]}
         */
        @GET("calendar/{orgId}")
        suspend fun getEvents(
            @Path("orgId") orgId: String,
            @Query("start") start: String,
            @Query("end") end: String,
            @Query("query") query: String?
        ): String
    }

    private val api = RetrofitInstances.ministryOne.create(CalendarApi::class.java)

    /**
     * Pages are months starting at initialKey (the first day of a month); earlier months are
     * loaded down to minKey and later ones up to, but not including, maxKey.
     */
    fun getSearchResultStream(
        initialKey: ZonedDateTime,
        maxKey: ZonedDateTime,
        minKey: ZonedDateTime
    ): Flow<PagingData<CalendarUIModel>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            initialKey = initialKey,
            pagingSourceFactory = { MonthPagingSource(initialKey, maxKey, minKey) }
        ).flow
    }

    /**
     * All events from start to end whose text matches query, oldest first.
     */
    suspend fun search(query: String, start: ZonedDateTime, end: ZonedDateTime): List<CalendarItem> =
        getEvents(start, end, query)

    private suspend fun getEvents(start: ZonedDateTime, end: ZonedDateTime, query: String?): List<CalendarItem> {
        val body = api.getEvents(Config.projectConfig.settings.app.organizationId, format(start), format(end), query)
        val data = JSONObject(body).getJSONArray("data")
        return List(data.length()) { CalendarItem.fromJson(data.getJSONObject(it)) }
    }

    private fun format(time: ZonedDateTime): String =
        SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_EVENT.format, Locale.US).setUtcTimeZone()
            .format(DateTimeUtils.toDate(time.toInstant()))

    private inner class MonthPagingSource(
        private val initialKey: ZonedDateTime,
        private val maxKey: ZonedDateTime,
        private val minKey: ZonedDateTime
    ) : PagingSource<ZonedDateTime, CalendarUIModel>() {

        override suspend fun load(params: LoadParams<ZonedDateTime>): LoadResult<ZonedDateTime, CalendarUIModel> {
            val month = params.key ?: initialKey
            val nextMonth = month.plusMonths(1)
            return try {
                val items = getEvents(month, nextMonth, null)
                    .map { CalendarUIModel.Item(it) }
                    .sortedBy { it.sortableTime?.toInstant() }
                LoadResult.Page(
                    data = monthRows(month, items),
                    prevKey = month.minusMonths(1).takeUnless { it.isBefore(minKey) },
                    nextKey = nextMonth.takeIf { it.isBefore(maxKey) }
                )
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

        /**
         * A reload starts again from initialKey.
         */
        override fun getRefreshKey(state: PagingState<ZonedDateTime, CalendarUIModel>): ZonedDateTime? = null
    }

    companion object {
        private val dayFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.getDefault())

        /**
         * The month separator, then the events with a day separator before each new day; the first
         * day is named in the month separator itself. A month without events has no rows.
         */
        private fun monthRows(month: ZonedDateTime, items: List<CalendarUIModel.Item>): List<CalendarUIModel> {
            if (items.isEmpty()) return emptyList()
            val rows = mutableListOf<CalendarUIModel>()
            val monthName = "${month.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${month.year}"
            val firstDay = items.firstOrNull()?.sortableTime
            rows.add(CalendarUIModel.SeparatorMonth(monthName, firstDay?.let(dayFormatter::format) ?: "", firstDay == null, month))
            items.forEachIndexed { index, item ->
                val day = item.sortableTime?.toLocalDate()
                if (index > 0 && day != null && day != items[index - 1].sortableTime?.toLocalDate()) {
                    rows.add(CalendarUIModel.SeparatorDay(dayFormatter.format(day), day.atStartOfDay(month.zone)))
                }
                rows.add(item)
            }
            return rows
        }
    }
}
