/*
 * Keeps a live stream playing in a foreground service and shows a bottom bar with pause and close
 * controls. Start requests go through static flags shared by every caller in the process:
 * StartSteamService schedules debounce one second later, and debounce starts the service and shows
 * the bar. StopStreamService clears those flags, can stop the stream, stops the service and
 * dismisses the bar. onCreate posts the ongoing notification, enters the foreground and starts the
 * Stream singleton if it is idle. Audio focus changes are turned into stop, start and mute calls
 * on Stream.
 */
package com.norrevex.genesisapp.streaming;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.widgets.snackbar.Duration;
import com.norrevex.genesisapp.widgets.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import mb.android.kits.kmm.shared.config.model.MenuStyle;

public class StreamingService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Used as the notification id for notify and startForeground, as the request code of the
     * notification's broadcast PendingIntent, and, as the string "1001", as the id of the channel
     * built by createChannel.
     */
    public final static int STREAMING_NOTIFICATION_ID = 1001;

    private final static String CHANNEL_NAME = "Live_Stream";
    private final static String CHANNEL_DESCRIPTION = "Playing Live Stream";
    private final static String CHANNEL_ID = String.valueOf(STREAMING_NOTIFICATION_ID);
    private static final String TAG = StreamingService.class.getName();

    /**
     * Set to true by debounce before the service has actually been created, and set back to false
     * only by StopStreamService.
     */
    private static boolean serviceIsRunning = false;
    /**
     * True from the first start request until the delayed debounce runs; any request made while it
     * is true is dropped.
     */
    private static boolean waiting = false;
    /**
     * Cleared by StopStreamService, so a stop inside the one-second window cancels the pending
     * start.
     */
    private static boolean shouldStartRunning = false;
    public static boolean showingProfile = false;
    private AudioManager audioManager;

    /**
     * Example: three calls within one second. The first sets waiting and schedules debounce, the
     * other two find waiting true and return, and debounce runs once. The no-argument Handler uses
     * the calling thread's Looper, so this must be called on a thread that has one, such as the
     * main thread.
     */
    public static void StartSteamService(final Context context) {
        if(!waiting) {
            shouldStartRunning = true;
            waiting = true;

            //Debounce repeated start requests by one second
            Handler handler = new Handler();
            handler.postDelayed(() -> debounce(context), TimeUnit.SECONDS.toMillis(1));
        }
    }

    private static void debounce(Context context) {
        waiting = false;

        // Returns without starting if the service is already marked running or a stop has cleared
        // the request.
        if (serviceIsRunning) return;
        if (!shouldStartRunning) return;

        serviceIsRunning = true;
        waiting = false;

        Intent serviceIntent = getIntent(context);
        // From Android 8 a service started this way must call startForeground soon after it is
        // created, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

        shouldStartRunning = false;
        // The context is cast to Activity, so callers must pass an Activity.
        showSnackbar((Activity) context);
    }

    /**
     * Passing false for stopStream stops only the service and leaves Stream playing.
     * shouldStartRunning is cleared and the bar is dismissed even when the service is not running.
     */
    public static void StopStreamService(Context context, boolean stopStream) {
        if (serviceIsRunning) {
            Log.d(TAG, "Stopping Streaming Service");
            if (stopStream) {
                Stream.INSTANCE.stop();
            }
            context.stopService(getIntent(context));
            serviceIsRunning = false;
        }
        shouldStartRunning = false;

        Snackbar.dismiss();
    }

    private static Intent getIntent(Context context) {
        return new Intent(context, StreamingService.class);
    }

    /**
     * Display stream controls at the bottom of the app.
     * @param parentFragmentActivity activity that hosts the stream controls
     */
    public static void showSnackbar(Activity parentFragmentActivity) {
        Appearance appearance = Config.INSTANCE.getAppearance();

        View snackbarView = parentFragmentActivity.getLayoutInflater().inflate(R.layout.stream_bottom_bar, parentFragmentActivity.findViewById(R.id.parent));

        snackbarView.findViewById(R.id.parent).setBackgroundColor(appearance.getBackgroundColor());
        ((TextView) snackbarView.findViewById(R.id.description)).setTextColor(appearance.getTextColor());
        ((TextView) snackbarView.findViewById(R.id.description)).setText(null);

        boolean isDarkTheme = !Config.INSTANCE.getAppearance().isLightTheme();
        Drawable pauseIcon = ContextCompat.getDrawable(snackbarView.getContext(), isDarkTheme ? R.drawable.ic_pause_white_24dp : R.drawable.ic_pause_black_24dp);
        Drawable playIcon = ContextCompat.getDrawable(snackbarView.getContext(), isDarkTheme ? R.drawable.ic_play_arrow_white_24dp : R.drawable.ic_play_arrow_black_24dp);

        Drawable closeIcon = ContextCompat.getDrawable(snackbarView.getContext(), isDarkTheme ? R.drawable.close_icon : R.drawable.ic_close);
        // Only the dark theme swaps the pause and close icons here; the light theme keeps the
        // layout's own icons until the first tap.
        if (isDarkTheme) {
            ((ImageButton) snackbarView.findViewById(R.id.pause)).setImageDrawable(pauseIcon);
            ((ImageButton) snackbarView.findViewById(R.id.close_button)).setImageDrawable(closeIcon);
        }

        ImageButton pause = snackbarView.findViewById(R.id.pause);
        // Reads the paused state from Stream on each tap instead of keeping a local flag, so the
        // icon follows pauses made elsewhere.
        pause.setOnClickListener(v -> {
            if (Stream.INSTANCE.getPaused()) {
                Stream.INSTANCE.resume();
                pause.setImageDrawable(pauseIcon);
            }else {
                Stream.INSTANCE.pause();
                pause.setImageDrawable(playIcon);
            }
        });

        // Close dismisses the bar and stops both the stream and the service; any exception is
        // logged so the tap cannot crash the app.
        snackbarView.findViewById(R.id.close_button).setOnClickListener(view -> {
            Snackbar.dismiss();
            try {
                StopStreamService(parentFragmentActivity, true);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        });

        try {
            // With the bottom menu style, the bar is anchored to the tab navigation container;
            // otherwise it gets no anchor view. INFINITE keeps it visible until Snackbar.dismiss
            // is called.
            if (Config.INSTANCE.getAppearance().getSettings().getMenuStyle().getStyle() == MenuStyle.Bottom) {
                Snackbar.with(parentFragmentActivity, parentFragmentActivity.findViewById(R.id.tabbedNavigationParent));
            } else {
                Snackbar.with(parentFragmentActivity, null);
            }
            Snackbar.contentView(snackbarView, 64);
            Snackbar.duration(Duration.INFINITE);
            Snackbar.show();
        } catch (Exception ex) {
            Logging.logException(ex);
        }
    }

    /**
     * Builds the channel with default importance, then lowers it to low before it is registered.
     * Called only on Android 8 and later, because NotificationChannel needs API 26.
     */
    private void createChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        notificationChannel.setDescription(CHANNEL_DESCRIPTION);
        notificationChannel.setShowBadge(false);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Create Channel on Android 8+
            createChannel();
        }

        // The notification below is posted on this second channel, which is registered on Android
        // 8 and later before notify is called.
        final String LIVE_STREAM_CHANNEL_ID = "868";
        final String LIVE_STREAM_CHANNEL_NAME = "Live_Stream_Service";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, LIVE_STREAM_CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.stream_notification))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(createOnDismissedIntent(getApplicationContext(), STREAMING_NOTIFICATION_ID))
                .setChannelId(LIVE_STREAM_CHANNEL_ID);


        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(LIVE_STREAM_CHANNEL_ID, LIVE_STREAM_CHANNEL_NAME, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // notify and startForeground use the same id, so both show one notification. Calling
        // startForeground here meets the deadline set by startForegroundService.
        notificationManager.notify(STREAMING_NOTIFICATION_ID, notificationBuilder.build());
        startForeground(STREAMING_NOTIFICATION_ID, notificationBuilder.build());

        // Starts playback only if Stream is idle, so creating the service while a stream already
        // plays does not restart it.
        if(!Stream.INSTANCE.getStarted()) {
            Stream.INSTANCE.start();
        }
    }

    /**
     * Tapping the notification sends a broadcast to StreamNotificationReceiver, with the
     * notification id both in the extra and as the request code. FLAG_IMMUTABLE is passed only
     * from API 23, where it exists.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, StreamNotificationReceiver.class);
        intent.putExtra(Constants.STREAMING_PLAYING_SWIPE_NOTIFICAITON, notificationId);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, 0);
        }

        return pendingIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        //This is a started service, not a bound service
        return null;
    }

    /**
     * Ignores the intent; all setup happens in onCreate, so repeated start calls on a running
     * service do nothing more.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //Not restarted by the system if it gets killed
        return START_NOT_STICKY;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Called by the system when the audio focus needs to change
        switch (focusChange) {
            // GAIN unmutes and starts playback. Both kinds of loss stop it, and a duckable loss
            // only mutes. Any other value is ignored.
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                Stream.INSTANCE.setMute(false);
                Stream.INSTANCE.start();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Stop playback.
                Stream.INSTANCE.stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Stream.INSTANCE.stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Stream.INSTANCE.setMute(true);
                break;
        }
    }

    /**
     * Stores audioManager, which removeAudioFocus dereferences, so this must run first. If no
     * AudioManager is available, result stays 0, which is not GRANTED, and false is returned.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = 0;

        if(audioManager != null) {
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Abandon the audio focus held by the service.
     */
    private boolean removeAudioFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }
}
