package com.norrevex.genesisapp.calendar.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.net.providers.CalendarRepository
import kotlinx.coroutines.CancellationException
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class CalendarSearchViewModel : ViewModel() {

    private val mutableViewState: MutableLiveData<CalendarSearchViewState> = MutableLiveData()
    val viewState: LiveData<CalendarSearchViewState>
        get() = mutableViewState

    /**
     * The same range as the calendar list: two months before the current month to a year after it.
     */
    private val currentMonth = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault())
    private val minKey = currentMonth.minusMonths(2)
    private val maxKey = currentMonth.plusYears(1)

    /**
     * A blank query needs no search: it clears the results at once.
     */
    fun handleLocally(query: String): Boolean = query.isBlank()

    /**
     * The matching events, each day headed by a search separator. Must be called on the main
     * thread; failures give an empty list and a ShowError state.
     */
    suspend fun getResults(query: String): List<CalendarUIModel> {
        if (handleLocally(query)) {
            mutableViewState.value = CalendarSearchViewState.CalendarSearchCallSuccess(0)
            return emptyList()
        }
        mutableViewState.value = CalendarSearchViewState.CalendarSearchCallInProgress
        return try {
            val items = CalendarRepository().search(query.trim(), minKey, maxKey)
                .map { CalendarUIModel.Item(it) }
                .sortedBy { it.sortableTime?.toInstant() }
            mutableViewState.value = CalendarSearchViewState.CalendarSearchCallSuccess(items.size)
            withDaySeparators(items)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            mutableViewState.value = CalendarSearchViewState.ShowError(e.message ?: e.toString())
            emptyList()
        }
    }

    private fun withDaySeparators(items: List<CalendarUIModel.Item>): List<CalendarUIModel> {
        val rows = mutableListOf<CalendarUIModel>()
        var lastDay: LocalDate? = null
        items.forEach { item ->
            val time = item.sortableTime
            val day = time?.toLocalDate()
            if (time != null && day != lastDay) {
                rows.add(CalendarUIModel.SeparatorSearch(dayFormatter.format(time), time.year.toString(), time))
                lastDay = day
            }
            rows.add(item)
        }
        return rows
    }

    companion object {
        private val dayFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.getDefault())
    }
}
