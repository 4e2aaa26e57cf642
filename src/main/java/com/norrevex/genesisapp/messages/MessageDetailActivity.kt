package com.norrevex.genesisapp.messages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity

class MessageDetailActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {
    private lateinit var viewModel: MessagesViewModel
    private var mDetector: GestureDetector? = null
    var notificationFromOutOfApp = false
    var SCREEN_NAME: String = "Profile"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        viewModel = ViewModelProviders.of(this@MessageDetailActivity).get(MessagesViewModel::class.java)
        // A missing id becomes an empty string, so the lookup in onResume finds no message and the
        // screen finishes.
        viewModel.selectedMessageId = intent.getStringExtra(MESSAGE_ID_ARG) ?: ""
        // The READ event is logged only when the screen was opened from a notification outside the
        // app.
        notificationFromOutOfApp = intent.getBooleanExtra(MESSAGE_FROM_OUT_OF_APP_NOTIFICATION, false)
        if (notificationFromOutOfApp)
            AnalyticsEvent.log(MbaTypes.EventType.MESSAGE, MbaTypes.EventNames.READ)

        demoAppSetup()
    }
    internal fun demoAppSetup() {}

    override fun onStart() {
        super.onStart()
        val backButton: FrameLayout = findViewById(R.id.backButton)
        backButton.setOnClickListener {
            // Both back paths set this flag before leaving, so MessageListActivity can tell a
            // return from here.
            MessageListActivity.BACK_PRESSED = true
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        logAnalyticsForScreen()
        viewModel.setSingleMessageToRead(viewModel.selectedMessageId)

        try {
            // A null message means it no longer exists, so the screen closes instead of showing
            // empty fields.
            viewModel.getSingleMessage(viewModel.selectedMessageId).observe(this, { message ->
                if (message != null) {
                    setupUI(message)
                } else {
                    finish()
                }
            })
            viewModel.setSingleMessageToRead(viewModel.selectedMessageId)
        } catch (e: IllegalStateException) {
            Log.e(TAG, e.message, e)
            finish()
        }
    }

    /**
     * Analytics failures are logged and swallowed so they never stop the message from being shown.
     */
    private fun logAnalyticsForScreen() {
        try {
            val metaData = mutableMapOf(MetaDataTypes.RESOURCE_ID to viewModel.selectedMessageId)
            AnalyticsEvent.logWithMetaData(MbaTypes.EventType.PAGE_VIEW, MbaTypes.EventNames.MESSAGE_DETAIL, metaData)
            trackScreenView(SCREEN_NAME)
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }


    private fun setupUI(singleMessage: Message) {
        val header: ConstraintLayout = findViewById(R.id.header)
        header.setBackgroundColor(Config.appearance.toolbarBackgroundColor)

        val backButton: ImageButton = findViewById(R.id.backButtonIcon)
        backButton.setColorFilter(Config.appearance.tintColor, PorterDuff.Mode.SRC_IN)

        val organizationName = Config.projectConfig.settings.app.organizationName
        val title: TextView = findViewById(R.id.textView)
        title.text = organizationName
        title.setTextColor(Config.appearance.primaryTextColor)

        val dateText: TextView = findViewById(R.id.dateText)
        dateText.text = KitUtils.prettifyDate(singleMessage.scheduledTime)
        dateText.setTextColor(Config.appearance.secondaryTextColor)

        // mark the message as unread button
        val markAsRead: TextView = findViewById(R.id.markAsRead)
        markAsRead.setTextColor(Config.appearance.actionColor)
        markAsRead.setOnClickListener {
            // The screen finishes right after marking the message unread. Staying open would let
            // the next onResume mark it read again.
            viewModel.setSingleMessageToUnread(singleMessage.id)
            Log.d("Message", singleMessage.id)
            finish()
        }

        val subject: TextView = findViewById(R.id.messageSubject)
        subject.text = singleMessage.subject
        subject.setTextColor(Config.appearance.primaryTextColor)

        val context: Context = findViewById<TextView>(R.id.messageSubject).context
        // The project name is drawn as a text logo when no cached logo file exists. The app icon
        // is used only when no name is given.
        val bitmap: Bitmap = ImageUtils.getElevatedCircleLogo(context, Config.projectConfig.settings.app.projectName)

        val logoImage: ImageView = findViewById(R.id.messageIcon)
        logoImage.setImageBitmap(bitmap)

        val description: TextView = findViewById(R.id.messageDescription)
        description.text = singleMessage.body
        description.setTextColor(Config.appearance.primaryTextColor)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    private fun exitDialog() {
        val i = Intent(this, ExitActivity::class.java)
        startActivity(i)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onBackPressed() {
        MessageListActivity.BACK_PRESSED = true
        super.onBackPressed()
    }

    companion object {
        internal val MESSAGE_ID_ARG = "MESSAGE_ID_ARG"
        internal val MESSAGE_FROM_OUT_OF_APP_NOTIFICATION = "MESSAGE_FROM_OUT_OF_APP_NOTIFICATION"
        /**
         * The keys stay private. These getters let callers build the intent with the same extra
         * names that onCreate reads.
         */
        fun getMESSAGE_ID_ARG(): String {
            return MESSAGE_ID_ARG
        }

        fun getMESSAGE_FROM_OUT_OF_APP_NOTIFICATION(): String {
            return MESSAGE_FROM_OUT_OF_APP_NOTIFICATION
        }
    }
}
