/*
 * Shows the messages screen: a pager of message tabs bound to a tab strip, a header and tabs
 * coloured from Config.appearance, and pull-to-refresh that queues a background messages worker.
 * When the launch intent carries a message id and the shared BACK_PRESSED flag is false, the
 * screen forwards straight to MessageDetailActivity and marks itself as a pass-through. That mark
 * makes the next onResume skip analytics once. The gesture callbacks consume nothing, so touches
 * pass through the normal view dispatch.
 */
package com.norrevex.genesisapp.messages

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.material.tabs.TabLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.helpers.NavigationUtil
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.models.getCurrentMenuId
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import com.norrevex.genesisapp.workers.MessagesWorker
import java.util.concurrent.TimeUnit

class MessageListActivity : TabbedFormsActivity(), GestureDetector.OnGestureListener {
    private lateinit var mDetector: GestureDetector
    /**
     * Replaced on every refresh pull, so it holds only the most recent spinner-stop task.
     */
    private lateinit var mRunnable: Runnable
    /**
     * Created in setupSwipeRefresh, which onCreate calls before any refresh can fire.
     */
    private lateinit var mHandler: Handler
    /**
     * Set when this screen forwards to the detail screen and cleared on the next onResume, so
     * exactly one resume skips analytics.
     */
    var beingUsedAsAPassThroughScreen = false
    var SCREEN_NAME = "Messages"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)

        val viewPager = findViewById<ViewPager>(R.id.viewpager_main)
        val sectionsPagerAdapter = MessagesPagerAdapter(supportFragmentManager)

        viewPager.adapter = sectionsPagerAdapter
        val tabs = findViewById<TabLayout>(R.id.tabs_main)
        tabs.setupWithViewPager(viewPager)

        styleMessages()
        setupSwipeRefresh()
        demoAppSetup()

        val passingIntent = getIntent()
        if (passingIntent != null) {
            // Forwards only when a message id is present and BACK_PRESSED is false; any other
            // launch resets both flags instead.
            if (passingIntent.hasExtra(MessageDetailActivity.MESSAGE_ID_ARG) && !BACK_PRESSED) {
                // forward straight to the message detail screen
                beingUsedAsAPassThroughScreen = true
                val activityIntent = Intent(this, MessageDetailActivity::class.java)
                activityIntent.putExtra(
                    MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION,
                    passingIntent.getBooleanExtra(MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION, false)
                )
                activityIntent.putExtra(
                    MessageDetailActivity.MESSAGE_ID_ARG,
                    passingIntent.getStringExtra(MessageDetailActivity.MESSAGE_ID_ARG)
                )
                // Removing the extras from this activity's own intent means later getIntent reads
                // in this instance no longer see a message id.
                passingIntent.removeExtra(MessageDetailActivity.MESSAGE_ID_ARG)
                passingIntent.removeExtra(MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION)
                startActivity(activityIntent)
            } else {
                // Clears the shared flag, so a later launch with a message id forwards again.
                BACK_PRESSED = false
                beingUsedAsAPassThroughScreen = false
            }
        }
    }

    private fun setupSwipeRefresh() {
        mHandler = Handler()
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        // Each pull queues a new worker request under the same tag; earlier requests are not
        // cancelled.
        refreshLayout.setOnRefreshListener {
            val refreshMessages = OneTimeWorkRequest.Builder(MessagesWorker::class.java)
                    .addTag(MessageConstants.MESSAGES_WORKER_TAG)
                    .build()
            WorkManager.getInstance().enqueue(refreshMessages)
            // The spinner is hidden by a timer, not when the worker finishes, so it can disappear
            // before the messages update.
            mRunnable = Runnable { findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing = false }
            // Two seconds converts to 2000 ms.
            mHandler.postDelayed(mRunnable, TimeUnit.SECONDS.toMillis(2))
        }
    }

    override fun onStart() {
        super.onStart()
        findViewById<FrameLayout>(R.id.backButton).setOnClickListener {
            // With no current menu id, the back button opens the starting menu instead of
            // finishing, so this activity stays on the back stack.
            if (getCurrentMenuId().isEmpty()) {
                startActivity(NavigationUtil.getStartingMenuIntent(this))
            } else {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (!beingUsedAsAPassThroughScreen) logAnalyticsForScreen() //only fire analytics when coming back natively

        // Cleared after the check so only the first resume after forwarding is skipped.
        beingUsedAsAPassThroughScreen = false
    }

    private fun logAnalyticsForScreen() {
        // Any exception from analytics is logged and swallowed so the screen still resumes.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.MESSAGES)
            trackScreenView(SCREEN_NAME)
        } catch (thrown: Exception) {
            Logging.logException(thrown)
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id in the inflated layout.
     */
    private fun styleMessages() {
        findViewById<TextView>(R.id.screen_title).setTextColor(Config.appearance.primaryTextColor)
        findViewById<ImageButton>(R.id.closeIcon).setColorFilter(Config.appearance.tintColor, PorterDuff.Mode.SRC_IN)
        findViewById<ConstraintLayout>(R.id.header).setBackgroundColor(Config.appearance.toolbarBackgroundColor)

        findViewById<TabLayout>(R.id.tabs_main).setBackgroundColor(Config.appearance.toolbarBackgroundColor)
        findViewById<TabLayout>(R.id.tabs_main).setSelectedTabIndicatorColor(Config.appearance.actionColor)
        // The first colour is for unselected tabs, the second for the selected tab.
        findViewById<TabLayout>(R.id.tabs_main).setTabTextColors(Config.appearance.primaryTextColorMDSecondaryText, Config.appearance.primaryTextColor)
    }

    public override fun onNotificationReceived(notificationReceived: Events.NotificationReceived) {
        // intentionally empty
    }

    /**
     * Returning false from these gesture callbacks leaves each event unconsumed.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {}

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * For example, 3 gives "Unread (3)", while 0 or a negative count gives plain "Unread"; the
     * safe call skips the update if tab 0 does not exist.
     */
    fun setUnreadTitle(numberOfUnread: Int) {
        if (numberOfUnread > 0) {
            findViewById<TabLayout>(R.id.tabs_main).getTabAt(0)?.text = "Unread ($numberOfUnread)"
        } else {
            findViewById<TabLayout>(R.id.tabs_main).getTabAt(0)?.text = "Unread"
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    //region Demo Application Setup
    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {}

    companion object {
        /**
         * A single flag shared by all instances, read in onCreate to suppress forwarding to the
         * detail screen.
         */
        var BACK_PRESSED = false
    }

    //endregion
}
