/*
 * Hosts the selector as a bottom sheet that opens fully expanded, with a title, an optional search
 * box and the item list. It shares a view model scoped to the activity, so it only displays the
 * items, title and search flag set on that instance through initialize. Typing filters the list
 * through the view model. Picking an item or cancelling the sheet calls onDismiss on the view
 * model, which clears the shown items and title.
 */
package com.norrevex.fmskit.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.onSearchClicked
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrevex.FmsApplication
import com.norrevex.fmskit.R
import com.norrevex.fmskit.utils.getNestedChildren

internal class BottomSheetSelectorFragment<T> : BottomSheetDialogFragment(), SearchView.OnQueryTextListener {

    /**
     * The store and factory come from the activity, so this fragment gets the same instance as
     * other code in that activity.
     */
    private val viewModelLazy =
        createViewModelLazy(viewModelClass = BottomSheetSelectorViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        )
    private val viewModel: BottomSheetSelectorViewModel by viewModelLazy
    private val itemSelectedListener = object : BottomSheetSelectorAdapter.ItemSelectedListener<T> {

        // Calls onDismiss here because dismiss does not trigger onCancel, which handles the other
        // way the sheet closes.
        override fun onItemSelected(item: BottomSheetSelectorItem<T>) {

            viewModel.onDismiss()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.KeyboardSensitiveBottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fms_bottom_sheet_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val list = view.findViewById<RecyclerView>(R.id.bottomSheetSelectorList)
        list.layoutManager = LinearLayoutManager(list.context)
        val title = view.findViewById<TextView>(R.id.bottomSheetSelectorTitle)
        val search = view.findViewById<SearchView>(R.id.bottomSheetSelectorSearch)
        search.setOnClickListener { search.onSearchClicked() }
        search.setOnQueryTextListener(this)
        // One-shot listener: after the list's first layout it unregisters itself and requests one
        // more layout pass.
        list.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {

                list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                list.requestLayout()
            }
        })
        view.setBackgroundColor(FmsApplication.appearance().backgroundColor)
        title.setTextColor(FmsApplication.appearance().primaryTextColor)
        // Passing the fragment as lifecycle owner keeps the adapter's item observer active only
        // while the fragment is started.
        list.adapter = BottomSheetSelectorAdapter(viewModel, this, itemSelectedListener)
        // Tints the search view's inner icons and text field to the app appearance.
        search.getNestedChildren().filterIsInstance<ImageView>().forEach {
            it.setColorFilter(FmsApplication.appearance().iconColor)
        }
        search.getNestedChildren().filterIsInstance<EditText>().forEach {
            it.setTextColor(FmsApplication.appearance().primaryTextColor)
            it.setHintTextColor(FmsApplication.appearance().secondaryTextColor)
        }

        viewModel.title.observe(this) { title.text = it }
        viewModel.searchEnabled.observe(this) { search.visibility = if (it) View.VISIBLE else View.GONE }
    }

    /**
     * Returning false leaves submit to the search view's default handling, since filtering already
     * happens on every change.
     */
    override fun onQueryTextSubmit(query: String?) = false
    override fun onQueryTextChange(newText: String?): Boolean {

        // A null query is treated as empty, which every name contains, so the full list comes
        // back.
        viewModel.updateSearchText(newText ?: "")
        return true
    }

    /**
     * Covers closing without a selection, such as back or a tap outside, so the view model is
     * cleared either way.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        viewModel.onDismiss()
    }

    companion object {

        const val TAG = "bottomSheetSelector"
    }
}
