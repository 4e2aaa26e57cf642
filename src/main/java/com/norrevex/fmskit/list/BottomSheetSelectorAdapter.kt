/*
 * Shows a list of selectable items in a RecyclerView and keeps it in step with the view model's
 * item list. The constructor subscribes an observer to that list; each new list is diffed against
 * the current one, stored, and the diff is dispatched as item changes. Each view holder renders
 * one item and forwards clicks first to the view model and then to the listener. A spacer is shown
 * only under the last row.
 */
package com.norrevex.fmskit.list

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.FmsApplication
import com.norrevex.fmskit.R

internal class BottomSheetSelectorAdapter<T>(

    val viewModel: BottomSheetSelectorViewModel,
    lifecycleOwner: LifecycleOwner,
    private val itemSelectedListener: ItemSelectedListener<T>

) : RecyclerView.Adapter<BottomSheetSelectorAdapter.ViewHolder<T>>() {

    internal interface ItemSelectedListener<T> {
        fun onItemSelected(item: BottomSheetSelectorItem<T>)
    }

    /**
     * Assigned before items and the init block in declaration order, so by the time the observer
     * is registered both it and the empty starting list exist.
     */
    private val itemsObserver = Observer<List<BottomSheetSelectorItem<*>>> { updatedItems ->

        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = items.size
            override fun getNewListSize() = updatedItems.size

            // The item class does not override equals, so identity is the only test of sameness
            // here.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                items[oldItemPosition] === updatedItems[newItemPosition]

            // Contents also differ when an item gains or loses last place, e.g. when filtering
            // from five to three rows moves the last item. That makes the old and new last rows
            // rebind so their spacers are updated.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                items[oldItemPosition] == updatedItems[newItemPosition] &&
                    (oldItemPosition == items.size - 1) == (newItemPosition == updatedItems.size - 1)
        })

        // The view model holds star-projected items, so the cast relies on whoever filled it
        // having used items of type T.
        @Suppress("UNCHECKED_CAST")
        items = updatedItems as List<BottomSheetSelectorItem<T>>
        // Must follow the assignment: the notified bind calls read the new list from items.
        result.dispatchUpdatesTo(this)
    }

    var items: List<BottomSheetSelectorItem<T>> = listOf()

    init {

        viewModel.items.observe(lifecycleOwner, itemsObserver)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {

        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.fms_bottom_sheet_selector_item, parent, false) as ViewGroup
        return ViewHolder(itemView, viewModel, itemSelectedListener)
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {

        // The last-position flag is taken from the current item count, matching the rule used by
        // the diff callback.
        holder.bind(items[position], position == itemCount - 1)
    }

    override fun getItemCount() = items.size

    internal class ViewHolder<T>(
        itemView: ViewGroup,
        viewModel: BottomSheetSelectorViewModel,
        private val itemSelectedListener: ItemSelectedListener<T>

    ) : RecyclerView.ViewHolder(itemView) {

        private val itemTextView = itemView.findViewById<TextView>(R.id.bottomSheetSelectorItem)
        private val lastItemSpace = itemView.findViewById<Space>(R.id.bottomSheetSelectorLastItemSpace)
        /**
         * Stays null until the first bind, so a click before then does nothing.
         */
        private var boundItem: BottomSheetSelectorItem<T>? = null

        init {

            itemTextView.setTextColor(FmsApplication.appearance().primaryTextColor)

            // Disabled rows do not fire this listener, since bind sets isEnabled from the item.
            itemView.setOnClickListener {

                // The view model is told first, so its selection and event are updated before the
                // listener, which in the fragment dismisses the sheet.
                boundItem?.let { item ->
                    viewModel.selectItem(item)
                    itemSelectedListener.onItemSelected(item)
                }
            }
        }

        fun bind(item: BottomSheetSelectorItem<T>, isLastItem: Boolean) {

            boundItem = item
            itemTextView.setTypeface(item.typeface, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
            itemTextView.text = item.name
            itemView.isEnabled = item.enabled
            // Disabled items are dimmed to half opacity as well as made unclickable.
            itemView.alpha = if (item.enabled) 1.0f else 0.5f
            lastItemSpace.visibility = if (isLastItem) View.VISIBLE else View.GONE
        }
    }
}
