/*
 * Supplies the calendar list's paged data as LiveData: each onCreate or onMonthSelected call
 * cancels the running collection, builds a new paging flow from CalendarRepository starting at a
 * given month, and posts each emitted PagingData together with that start date. The lower and
 * upper bounds are fixed when the view model is created and are shared by every request.
 */
package com.norrevex.genesisapp.calendar.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.net.providers.CalendarRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class CalendarListViewModel : ViewModel() {
	class PagingDataPair(
		val initialKey: ZonedDateTime,
		val data: PagingData<CalendarUIModel>
	)

	private val mutablePagingData: MutableLiveData<PagingDataPair> = MutableLiveData()
	val pagingData: LiveData<PagingDataPair>
		get() = mutablePagingData

	/**
	 * First day of the current month at midnight in the device's time zone; minKey and maxKey span
	 * from two months before it to one year after it.
	 */
	private val initialKey =
		LocalDate.now().withDayOfMonth(1).atStartOfDay().atZone(ZoneId.systemDefault())
	private val minKey = initialKey.minusMonths(2)
	private val maxKey = initialKey.plusYears(1)

	private var collectJob: Job? = null

	fun onCreate() {
		collectJob?.cancel()
		collectJob = viewModelScope.launch {
			getPagingFlow(initialKey, maxKey, minKey).collectLatest { data ->
				mutablePagingData.postValue(PagingDataPair(initialKey, data))
			}
		}
	}

	fun onMonthSelected(month: Int, year: Int) {
		// Cancelling first means only the newest selection keeps posting into the LiveData.
		collectJob?.cancel()
		collectJob = viewModelScope.launch {
			// LocalDate.of throws for a month outside 1..12 or a year out of range.
			val date = LocalDate.of(year, month, 1).atStartOfDay(ZoneId.systemDefault())
			getPagingFlow(date, maxKey, minKey).collectLatest { data ->
				mutablePagingData.postValue(PagingDataPair(date, data))
			}
		}
	}

	private fun getPagingFlow(
		initialKey: ZonedDateTime,
		maxKey: ZonedDateTime,
		minKey: ZonedDateTime
	): Flow<PagingData<CalendarUIModel>> {
		return CalendarRepository()
			.getSearchResultStream(initialKey, maxKey, minKey)
			.map { pagingData ->
				// Returns the separator to place between two neighbouring items, or null for none
				pagingData.insertSeparators<CalendarUIModel, CalendarUIModel> { _, _ -> null }
			}
			.cachedIn(viewModelScope)
	}
}
