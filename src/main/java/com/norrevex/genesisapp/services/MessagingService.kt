/*
 * Handles Firebase Cloud Messaging pushes by decoding the JSON in the data field "message" into a
 * `MessageNotification` and routing on its numeric type. Type 1 posts a message notification,
 * queues a one-off `MessagesWorker` and sets the unread badge. Type 2 posts a streaming
 * notification, but only while the app is in the background. Every path, including check-in, ends
 * in `sendNotification`, which picks an in-app or normal channel from the foreground state and
 * posts the system notification. In the foreground it also posts the custom view over EventBus; in
 * the background on API 24+ it posts a group summary. Refreshed tokens are stored in private
 * preferences and marked as not yet registered.
 */
package com.norrevex.genesisapp.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.messages.MessageConstants
import com.norrevex.genesisapp.messages.MessageDetailActivity
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.messages.models.MessageNotification
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.FlavorSpecific
import com.norrevex.genesisapp.workers.MessagesWorker
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus

class MessagingService : FirebaseMessagingService() {

    private val TAG by lazy { "${MessagingService()::class.java.simpleName} - " }

    /**
     * Compared against `MessageNotification.type`; any other value only logs in the else branch.
     */
    private val TYPE_MESSAGE = 1
    private val TYPE_STREAMING = 2

    /**
     * Every notification and the summary share this group key, so the system bundles them
     * together. Branded apps use a key of their own.
     */
    private val notificationGroupKey: String = if (KitUtils.isBrandedApp()) {
        "com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e"
    } else {
        "com.norrevex.notificationGroupKey"
    }

    /**
     * A fixed id makes each new group summary replace the previous one instead of adding another.
     */
    private val SUMMARY_ID = 12345

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Logging.log("$TAG - onMessageReceived")

        // The broadcast goes out for every incoming push, before the payload is checked, so it
        // also fires for notification-only messages.
        sendBroadcast(Intent(INTENT_FILTER))

        Log.d(TAG, "From: " + remoteMessage.from)

        if (remoteMessage.data != null && remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            val gson = Gson()
            // `getValue` throws `NoSuchElementException` when the data map has no "message" key,
            // so a data payload must always carry it.
            val messageNotification = gson.fromJson(remoteMessage.data.getValue("message"), MessageNotification::class.java)

            when (messageNotification.type) {
               TYPE_MESSAGE -> {
                   sendMessagingNotification(this,
                       messageNotification.notification.title,
                       messageNotification.notification.body,
                       messageNotification.typeId)

                   // The tag lets other code find or observe this queued work by
                   // `MESSAGES_WORKER_TAG`.
                   val messagesWorkRequest: OneTimeWorkRequest =
                       OneTimeWorkRequest.Builder(MessagesWorker::class.java)
                           .addTag(MessageConstants.MESSAGES_WORKER_TAG)
                           .build()

                   WorkManager.getInstance().enqueue(messagesWorkRequest)

                   KitUtils.setUnreadMessagesBadge(this, true)
               }

                TYPE_STREAMING -> {
                    sendStreamingNotification(this,
                        messageNotification.notification.title,
                        messageNotification.notification.body)
                }

                else -> {
                    Log.d(TAG, "Message with no type received")
                }
            }
        }

        // The notification payload is only logged here; nothing is posted from it.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message com.norrevex.genesisapp.messages.notification.Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token")
        saveFirebaseToken(token)
    }

    private fun saveFirebaseToken(token: String) {
        val sharedPreferences: SharedPreferences = applicationContext
            .getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE)

        with (sharedPreferences.edit()) {
            putString(MessageConstants.PREF_FIREBASE_USER_TOKEN, token)
            // Resetting the flag with every new token means code reading `TOKEN_REGISTERED` treats
            // this token as not yet sent.
            putBoolean(MessageConstants.TOKEN_REGISTERED, false)
            apply()
        }
    }

    /**
     * There are three cases. A message in the foreground opens `MessageListActivity` directly. A
     * message in the background uses the flavor's messages launch intent. A streaming notification
     * always uses the flavor's default launch intent.
     */
    private fun setIntentClass(context: Context, isMessageNotification: Boolean): Intent = when {
        applicationInForeground() && isMessageNotification -> Intent(context, MessageListActivity::class.java)
        isMessageNotification -> FlavorSpecific.getLaunchForMessagesIntent(context)
        else -> FlavorSpecific.getLaunchIntent(context)
    }

    /**
     * `SINGLE_TOP` is set only while the app is in the foreground, so a matching top activity is
     * reused rather than stacked. In the background the intent's flags are left as built.
     */
    private fun setFlags(context: Context, intent: Intent) {
        if (applicationInForeground()) {
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    /**
     * Builds the in-app popover view. A QR code bitmap, when given, replaces the circular logo as
     * the icon, and each font span covers the whole string (0 to length).
     */
    private fun getNotificationView(context: Context, messageTitle: String, messageBody: String, qrcode: Bitmap?) : View {
        val backgroundColor: Int = KitUtils.getBackgroundColorNotification()

        val titleTextColor: Int = Config.appearance.primaryTextColor

        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view: View = layoutInflater.inflate(R.layout.notification_custom_headsup_messages, null)

        val imageIcon : Bitmap = qrcode ?: ImageUtils.getElevatedCircleLogo(context)
        view.findViewById<ImageView>(R.id.image_icon).setImageBitmap(imageIcon)

        view.findViewById<TextView>(R.id.text_title).setTextColor(titleTextColor)
        val notificationTitle: SpannableString =
            KitUtils.setCustomFontTypeSpan(context, messageTitle, 0, messageTitle.length, R.font.montserrat_semibold)

        view.findViewById<TextView>(R.id.text_title).text = notificationTitle

        view.findViewById<TextView>(R.id.text_message).setTextColor(titleTextColor)
        val notificationBody: SpannableString =
            KitUtils.setCustomFontTypeSpan(context, messageBody, 0, messageBody.length, R.font.montserrat_medium)

        view.findViewById<TextView>(R.id.text_message).text = notificationBody

        // `backgroundColor` is resolved as a color resource id through `ContextCompat.getColor`,
        // while the title color is applied directly as a color value.
        view.findViewById<RelativeLayout>(R.id.notification_message_layout)
            .setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        return view
    }

    // ----- CUSTOM SHOW AND HIDE NOTIFICATION ----- //

    fun sendCheckinNotification(context: Context, title: String, body: String, qrcode: Bitmap? ) {
        val intent = Intent(context, CheckInStationsActivity::class.java)
        // Request code 802 and notification id 802 are fixed. A repeated check-in notification
        // therefore replaces the previous one and updates its pending intent, and the empty
        // message id means the popover carries no message.
        val pendingIntent = PendingIntent.getActivity(context, 802, intent, getIntentFlags())
        sendNotification(context, title, body, pendingIntent, "", qrcode, 802)
    }

    private fun sendStreamingNotification(context: Context, messageTitle: String, messageBody: String) {

        Logging.log("$TAG - sendStreamingNotification")

        // In the foreground, streaming pushes produce neither a system notification nor a popover.
        if (applicationInForeground()) return

        // A random request code over the full Int range keeps pending intents apart. Otherwise
        // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier unread notification.
        val pendingIntent = PendingIntent.getActivity(context, Random.nextInt(), buildIntent(context, false), getIntentFlags())

        sendNotification(context, messageTitle, messageBody, pendingIntent, "", null, null)
    }

    private fun sendMessagingNotification(context: Context, messageTitle: String, messageBody: String, messageId: String) {
        // Message notifications are posted in both states, and each gets its own random request
        // code so their message id extras stay apart.
        val pendingIntent = PendingIntent.getActivity(context, Random.nextInt(), buildIntent(context, true, messageId), getIntentFlags())

        sendNotification(context, messageTitle, messageBody, pendingIntent, messageId, null, null)
    }

    /**
     * `FLAG_IMMUTABLE` is added only from API 23 (M), where the constant exists. Below that, only
     * `FLAG_UPDATE_CURRENT` is used.
     */
    private fun getIntentFlags() : Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * The message id extra is added only when one is passed, so streaming intents carry none.
     */
    private fun buildIntent(context: Context, isMessageNotification: Boolean, messageId: String? = null) : Intent {
        val intent = setIntentClass(context, isMessageNotification)

        messageId?.let {
            intent.putExtra(MessageDetailActivity.MESSAGE_ID_ARG, messageId)
        }

        setFlags(context, intent)

        return intent
    }

    private fun sendNotification(context: Context, messageTitle: String, messageBody: String,
                                 pendingIntent: PendingIntent, messageId: String, qrcode: Bitmap?, passedNotificationId: Int?) {

        Logging.log("$TAG - sendNotification")

        var builder: NotificationCompat.Builder

        val isAppInForeground: Boolean = if (applicationInForeground()) true else false

        // The two channel pairs are selected by the foreground state, so in-app and background
        // notifications can be configured separately by the user.
        val inAppChannelId = "Church In-app Notifications"
        val inAppChannelName = "Church In-app Notifications"
        val channelId = "Church Notifications"
        val channelName = "Church Notifications"
        val channelDescription = if (isAppInForeground) "Church In-app Notifications Channel" else "Church Notifications Channel"

        val notificationManager =  context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // An existing channel is reused. Only on first use is it created with a description
            // and vibration. `createNotificationChannel` on an existing id does not override the
            // user's settings for it.
            var messageNotificationChannel = if (isAppInForeground) notificationManager.getNotificationChannel(inAppChannelId) else notificationManager.getNotificationChannel(channelId)

            messageNotificationChannel ?: let {
                messageNotificationChannel = if (isAppInForeground) {
                    NotificationChannel(inAppChannelId, inAppChannelName, NotificationManager.IMPORTANCE_DEFAULT)
                } else {
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                }
                messageNotificationChannel?.description = channelDescription
                messageNotificationChannel?.enableVibration(true)
                messageNotificationChannel?.vibrationPattern = longArrayOf(0, 250, 250, 250)
            }

            messageNotificationChannel?.importance = NotificationManager.IMPORTANCE_DEFAULT

            notificationManager.createNotificationChannel(messageNotificationChannel!!)

            builder = if (isAppInForeground) {
                NotificationCompat.Builder(context, inAppChannelId)
            } else {
                NotificationCompat.Builder(context, channelId)
            }
        } else {
            // Before API 26 (O) the channel id is ignored, and the builder's priority controls how
            // intrusive the notification is.
            builder = if (isAppInForeground) {
                NotificationCompat.Builder(context,  inAppChannelId)
            } else {
                NotificationCompat.Builder(context, channelId)
            }

            builder.priority = Notification.PRIORITY_DEFAULT
        }

        // The large icon falls back to the app icon resource when no QR code is given.
        val mutableQrCode : Bitmap = qrcode ?: BitmapFactory.decodeResource(context.resources, R.drawable.icon)

        builder.setContentTitle(messageTitle)
            .setSmallIcon(R.drawable.icon_notification_toolbar)
            .setLargeIcon(mutableQrCode)
            .setContentText(messageBody)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setOngoing(false)
            .setGroup(notificationGroupKey)
            .setGroupAlertBehavior(1)
            .setContentIntent(pendingIntent)
            .setTicker(messageBody)
            .setVibrate(longArrayOf(0, 250, 250, 250))

        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(messageBody)
        builder.setStyle(bigTextStyle)

        // A caller-supplied id wins. Otherwise a random id over the full Int range keeps separate
        // notifications from replacing each other.
        val notificationId = passedNotificationId ?: Random.nextInt()
        // In the foreground the popover event is posted and the system notification below is still
        // posted too. Both use the same `notificationId`.
        if (applicationInForeground()) {
            showCustomPopover(getNotificationView(context, messageTitle, messageBody, qrcode), messageId, notificationId, qrcode != null)
        }

        val notification = builder.build()
        notificationManager.notify(notificationId, notification)

        // Group summary is only posted on API 24+ while in the background
        if (!applicationInForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This branch runs only in the background, so the channel chosen here normally matches
            // the background channel above.
            val summaryNotification = (if (isAppInForeground) NotificationCompat.Builder(context, inAppChannelId) else NotificationCompat.Builder(context, channelId))
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.icon_notification_toolbar)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setStyle(NotificationCompat.InboxStyle())
                .setGroup(notificationGroupKey)
                .setGroupAlertBehavior(1)
                .setAutoCancel(true)
                .setGroupSummary(true).build()

            notificationManager.notify(SUMMARY_ID, summaryNotification)
        }
    }

    private fun showCustomPopover(view: View, messageId: String, notificationId: Int, isCheckin: Boolean) {
        // `isCheckin` is derived from whether a QR code bitmap was passed, as
        // `sendCheckinNotification` is the only caller in this class that supplies one.
        EventBus.getDefault().post(Events.NotificationReceived(view, messageId, notificationId, isCheckin))
    }

    /**
     * True while the process lifecycle is `STARTED` or `RESUMED`, that is, while at least one
     * activity of the app is started.
     */
    private fun applicationInForeground(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    companion object {
        /**
         * This is the action of the broadcast sent for every received push; receivers must
         * register for this exact string.
         */
        val INTENT_FILTER = "INTENT_FILTER"
    }
}
