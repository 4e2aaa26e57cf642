/*
 * Keeps the full item list, the filtered list shown to observers, the title, the search flag and a
 * selection event. Searching always filters from the full list, so clearing the query restores
 * every item.
 */
package com.norrevex.fmskit.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.fmskit.utils.SingleObserverTransientLiveEvent

internal class BottomSheetSelectorViewModel : ViewModel() {

    // region Private Members

    private var unfilteredItems = listOf<BottomSheetSelectorItem<*>>()
    private val mutableItems = MutableLiveData<List<BottomSheetSelectorItem<*>>>()
    private val mutableTitle = MutableLiveData<String>()
    private val mutableSearchEnabled = MutableLiveData<Boolean>()
    /**
     * Written on each selection; onDismiss removes its observer.
     */
    private val mutableItemSelectedEvent = SingleObserverTransientLiveEvent<BottomSheetSelectorItem<*>>()

    // endregion

    // region Public Methods

    fun initialize(items: List<BottomSheetSelectorItem<*>>, title: String, searchEnabled: Boolean) {

        unfilteredItems = items
        mutableItems.value = items
        mutableTitle.value = title
        mutableSearchEnabled.value = searchEnabled
    }

    fun updateSearchText(searchText: String) {

        // Case-insensitive substring match that keeps the original order, e.g. "ap" keeps both
        // "Apple" and "Grape".
        mutableItems.value = unfilteredItems.filter { it.name.contains(searchText, ignoreCase = true) }
    }

    fun selectItem(item: BottomSheetSelectorItem<*>) {

        // Clears the flag on every item, including those hidden by the current filter, so at most
        // one item stays selected.
        unfilteredItems.forEach { it.selected = false }
        item.selected = true
        // Re-posts the same list so observers receive a new notification after the in-place
        // selection change.
        mutableItems.value = mutableItems.value
        mutableItemSelectedEvent.value = item
    }

    /**
     * Clears the shown items and title but leaves the full list and search flag as they were.
     */
    fun onDismiss() {

        mutableItemSelectedEvent.removeObserver()
        mutableItems.value = listOf()
        mutableTitle.value = ""
    }

    // endregion

    // region Properties

    val items: LiveData<List<BottomSheetSelectorItem<*>>>
        get() = mutableItems

    val title: LiveData<String>
        get() = mutableTitle

    val searchEnabled: LiveData<Boolean>
        get() = mutableSearchEnabled

    @Suppress("unused")
    val itemSelectedEvent: LiveData<BottomSheetSelectorItem<*>>
        get() = mutableItemSelectedEvent

    // endregion
}
