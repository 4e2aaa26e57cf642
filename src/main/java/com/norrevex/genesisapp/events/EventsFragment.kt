package com.norrevex.genesisapp.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Response
import com.norrevex.FmsApplication
import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.services.Result
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.giving.GivingFragment
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.getAuthTokenForFMS
import com.norrevex.genesisapp.pages.PageAdapter
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.shared.GenesisNavigationFragment

/**
 * The upcoming events (FMS preview forms of one form category) as event cards; a card opens its
 * form, and pull-to-refresh loads them again. Also a tab of the Giving page, listing the special
 * donation forms.
 */
class EventsFragment : GenesisNavigationFragment() {

    private var recyclerView: RecyclerView? = null
    private var refreshView: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshView = view.findViewById(R.id.pageRefreshLayout)
        recyclerView = view.findViewById<RecyclerView>(R.id.pageRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
        }
        refreshView?.setOnRefreshListener { loadEvents() }
        loadEvents()
    }

    /**
     * As a tab of another page, that page owns the toolbar and stays the current fragment.
     */
    override fun onResumedAndNotHidden() {
        if (parentFragment != null) return
        super.onResumedAndNotHidden()
        configureToolbar(true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        refreshView = null
    }

    private fun loadEvents() {
        val categoryId = arguments?.getString(CATEGORY_ID_KEY) ?: return
        refreshView?.isRefreshing = true
        // The same request as the Discover page's events (PageItemKt.fetchEvents). A failure
        // leaves the list as it was.
        val listener = Response.Listener<Result<List<PreviewForm>>> { result ->
            refreshView?.isRefreshing = false
            val forms = result.data
            val activity = activity ?: return@Listener
            if (result.success && forms != null) {
                recyclerView?.adapter = PageAdapter(forms.map { PageItem.Event(it, parentFragment is GivingFragment) }, activity)
            }
        }
        FMSKitServices.getInstance().getPreviewForms(
            Environment.current(), getAuthTokenForFMS(), 10,
            categoryId, true, true,
            FmsApplication.INSTANCE.volleyRequestQueue, listener
        )
    }

    companion object {
        private const val PAGE_ID_KEY = "pageId"
        private const val CATEGORY_ID_KEY = "categoryId"

        /**
         * The events page: the app's event form category (Config.FORM_CATEGORY_ID).
         */
        @JvmStatic
        fun newInstance(pageId: String): EventsFragment = newInstance(pageId, Config.FORM_CATEGORY_ID)

        @JvmStatic
        fun newInstance(pageId: String, categoryId: String): EventsFragment {
            return EventsFragment().apply {
                arguments = Bundle().apply {
                    putString(PAGE_ID_KEY, pageId)
                    putString(CATEGORY_ID_KEY, categoryId)
                }
            }
        }
    }
}
