package com.norrevex.genesisapp.widgets

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.app.NotificationManagerCompat
import com.norrevex.genesisapp.messages.MessageDetailActivity
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity

/**
 * The in-app banner for a notification that arrives while the app is in front: [contentView]
 * (built by MessagingService) drops in at the top of the screen for a few seconds. A tap removes
 * the system notification with [notificationId] and opens what the notification opens: the
 * check-in stations for a check-in, the message for a message id; other notifications are only
 * dismissed.
 *
 * @param anchor the view whose window shows the popover; null uses the activity's window.
 */
class NotificationPopover(
    private val activity: Activity,
    private val anchor: View?,
    private val contentView: View,
    private val messageId: String,
    private val notificationId: Int,
    private val isCheckIn: Boolean
) {
    private val popupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    init {
        popupWindow.animationStyle = android.R.style.Animation_Toast
        contentView.setOnClickListener {
            dismiss()
            NotificationManagerCompat.from(activity).cancel(notificationId)
            openIntent()?.let { activity.startActivity(it) }
        }
    }

    fun show() {
        if (activity.isFinishing) return
        popupWindow.showAtLocation(anchor ?: activity.window.decorView, Gravity.TOP, 0, 0)
        contentView.postDelayed({ dismiss() }, SHOW_MILLIS)
    }

    private fun dismiss() {
        if (popupWindow.isShowing && !activity.isDestroyed) {
            popupWindow.dismiss()
        }
    }

    private fun openIntent(): Intent? = when {
        isCheckIn -> Intent(activity, CheckInStationsActivity::class.java)
        messageId.isNotEmpty() -> Intent(activity, MessageListActivity::class.java)
            .putExtra(MessageDetailActivity.getMESSAGE_ID_ARG(), messageId)
            // As the system notification does in the foreground: reuse the list if it is on top.
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        else -> null
    }

    private companion object {
        const val SHOW_MILLIS = 5000L
    }
}
