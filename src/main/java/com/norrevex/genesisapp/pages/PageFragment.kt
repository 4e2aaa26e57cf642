/*
 * Shows one configured page as a list. It looks the page up by the id in its arguments and hands
 * the page's items to a new PageAdapter, which pull to refresh rebuilds. While the view exists,
 * the fragment listens on EventBus for stream status updates and adds or removes the live stream
 * row of the current adapter. Each start logs a page view unless the host activity flags that it
 * has just returned from an activity result, in which case the flag is cleared instead.
 */
package com.norrevex.genesisapp.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisNavigationFragment
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamingService
import kotlinx.coroutines.launch
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import mb.android.kits.kmm.shared.config.pages.Page
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment to display page data
 */
class PageFragment : GenesisNavigationFragment() {

    /**
     * Stays null when no configured page has the argument id; setupAdapter then sets no adapter,
     * and the stream handler finds none to change.
     */
    private var page: Page? = null
    private var recyclerView: RecyclerView? = null
    private var refreshView: SwipeRefreshLayout? = null
    private val config = Config

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshView = view.findViewById(R.id.pageRefreshLayout)
        recyclerView = view.findViewById(R.id.pageRecyclerView)
        // A stream still running is stopped when this page's view is built.
        if (Stream.started) {
            StreamingService.StopStreamService(context, false)
        }
        // Without an id, the method returns before it sets the refresh listener, the adapter or
        // the EventBus registration.
        val pageId = arguments?.get(ID_KEY) ?: return
        page = config.projectConfig.pages.firstOrNull { it.id == pageId }
        refreshView?.isEnabled = page?.hasRefreshableContent() == true
        refreshView?.setOnRefreshListener {
            setupAdapter()
        }
        setupAdapter()
        // Guarded so a fragment that is already registered is not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        logAnalyticsForScreen()
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        configureToolbar(true, false)
    }

    private fun setupAdapter() {
        val page = page ?: return

        // The refresh indicator is shown only for pages with refreshable content. It is cleared
        // after the new adapter is set, which also ends a pull to refresh.
        lifecycleScope.launch {
            val context = activity ?: return@launch
            if (page.hasRefreshableContent()) {
                refreshView?.isRefreshing = true
            }
            recyclerView?.let {
                it.adapter = PageAdapter(page.pageItems(), context)
            }
            refreshView?.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so events stop once the view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamStatusUpdateEvent(streamStatusUpdate: Events.StreamStatusUpdate) {
        // When the stream is not live, the row is removed on any page, but it is only added on the
        // discover page.
        if (!Stream.liveAndEnabled) {
            (recyclerView?.adapter as? PageAdapter)?.removeStreamItem()
        } else {
            if (page?.isDiscoverPage() == true) {
                (recyclerView?.adapter as? PageAdapter)?.addStreamItem()
            }
        }
    }

    private fun logAnalyticsForScreen() {
        try {
            val activity: GenesisBaseActivity? = activity as GenesisBaseActivity
            // A set activityResultCalled flag suppresses one page view and is then reset, so the
            // next start logs again. If the host is not a GenesisBaseActivity, the cast throws and
            // the exception is only logged.
            if (!activity!!.activityResultCalled) {
                val id: String? = arguments?.getString(ID_KEY, "") ?: ""
                val config = Config

                val page =
                    id?.let {
                        config.projectConfig.getMenuItemByPageIdOrNull(it)
                    }
                // The menu item title for this page id is used when one is found; otherwise the
                // generic pages event name is used as the title.
                val title = page?.title ?: MbaTypes.EventNames.PAGES.eventName
                if (this.page?.isDiscoverPage() == true) {
                    AnalyticsEvent.logPageView(MbaTypes.EventNames.DISCOVER, title)
                } else {
                    AnalyticsEvent.logPageView(MbaTypes.EventNames.PAGES, title)
                }
            } else {
                activity.activityResultCalled = false
            }
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    companion object {
        private const val ID_KEY = "id"

        /**
         * Return the instance of the PageFragment
         */
        @JvmStatic
        fun newInstance(pageId: String): PageFragment {
            return PageFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(ID_KEY, pageId)
                    }
            }
        }
    }
}
