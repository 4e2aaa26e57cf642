/*
 * Drives the messages feature under Robolectric: the inbox and its Unread tab, the detail screen,
 * the sync worker, and push handling through MessagingService. Before each test, newProcess
 * empties the message table, the messages preference file, the default event bus's subscribers and
 * the process lifecycle, since all of them outlive a test in the shared JVM. openMessages is the
 * common entry point. It opens the inbox from the seed church's home menu and returns only once
 * the Unread tab counts three messages, so later checks start after a finished first sync. The
 * helpers read list rows, tap views as a finger would, build push payloads and wait on the tagged
 * worker queue.
 */
package com.norrevex.genesisapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.messages.db.Message;
import com.norrevex.genesisapp.messages.db.MessagesDatabase;
import com.norrevex.genesisapp.services.MessagingService;
import com.norrevex.genesisapp.shared.SplashActivity;
import com.norrevex.genesisapp.workers.MessagesWorker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The inbox and push notifications, from the seed church's home; a tall screen shows every message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MessagesTest extends HostedAppTest {
    /**
     * Id of the newest of the three synced messages, used both to open its detail directly and as
     * a push's target.
     */
    private static final String PRAYER_NIGHT = "a1b2c3d4-0001-4000-8000-000000000003";
    /**
     * The subjects the Unread list must show, top row first, compared against the rows actually
     * laid out.
     */
    private static final List<String> SHOWN_NEWEST_FIRST =
            Arrays.asList("Prayer night", "Family picnic this Saturday", "Welcome to the Grace Community app");

    /**
     * Each test is a new start of the app, but Robolectric keeps one JVM: what a new process starts empty (the
     * message store, the event bus, the process lifecycle) is emptied here. Robolectric runs no content provider,
     * so the process lifecycle is attached here as the manifest's start-up provider does it, when the manifest asks.
     */
    @Before
    public void newProcess() throws Exception {
        // The clear runs on a thread of its own rather than the thread the test runs on, and join
        // blocks until it is done so no test sees rows left by another.
        Thread clear = new Thread(() -> MessagesDatabase.getDatabase(app).clearAllTables());
        clear.start();
        clear.join();
        // commit writes synchronously, so the file is empty before any worker reads it; it goes
        // through workContext because that is the context the worker reads from.
        workContext().getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE)
                .edit().clear().commit();
        // The default bus still holds subscribers registered by earlier tests' screens, so its
        // private subscriber map is read by reflection to find them.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because unregister removes entries from that same map while
        // the loop runs.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        Object owner = ProcessLifecycleOwner.get();
        // Zero counters and both sent flags set to true put the process owner where a new process
        // has it: no activity started or resumed, and pause and stop already reported.
        for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, name.endsWith("Counter") ? (Object) 0 : (Object) true);
        }
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Reads the meta-data of the start-up provider's manifest entry, which names the
        // initializers it runs.
        Bundle startup = app.getPackageManager().getProviderInfo(
                new ComponentName(app, InitializationProvider.class), PackageManager.GET_META_DATA).metaData;
        // With the literal on the left, a missing entry reads as null and skips the attach instead
        // of throwing.
        if ("androidx.startup".equals(startup.getString(ProcessLifecycleInitializer.class.getName()))) {
            ProcessLifecycleOwner.init$lifecycle_process_release(app);
        }
    }

    /** The context MessagesWorker runs in: WorkManager's, which outlives the test's application. */
    private Context workContext() {
        return WorkManagerImpl.getInstance(app).getApplicationContext();
    }

    private MessageListActivity openMessages() throws InterruptedException {
        Activity home = startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_messages);
        MessageListActivity inbox = startNext(5_000);
        // Three unread means the first sync has stored the church's inbox, and every test that
        // calls this starts from there.
        assertTrue(waitUntil(() -> "Unread (3)".contentEquals(unreadTab(inbox).getText()), 20_000));
        return inbox;
    }

    private static TabLayout.Tab unreadTab(MessageListActivity inbox) {
        // The Unread tab is the first tab, and its text carries the count, such as "Unread (3)",
        // or just "Unread" once none are left.
        return ((TabLayout) inbox.findViewById(R.id.tabs_main)).getTabAt(0);
    }

    private static View unreadPage(MessageListActivity inbox) {
        for (Fragment fragment : inbox.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UnreadMessagesFragment) return fragment.requireView();
        }
        throw new AssertionError("No Unread tab");
    }

    private static List<String> subjects(RecyclerView list) {
        List<String> subjects = new ArrayList<>();
        // Only the child views laid out now are read, in screen order, so rows scrolled out of
        // view are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            subjects.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return subjects;
    }

    /** A finger's tap in the middle of the view, sent to its window as the touch screen sends it. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a 300×80 view at window position (100, 200) is tapped at (250, 240).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view so hit-testing picks the target, as it does for a real
        // tap, unlike performClick. The up event is stamped 50 ms after the down and keeps the
        // same down time.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RemoteMessage push(int type, String messageId, String title) {
        // The payload is one JSON string under the data key "message", holding the type, the
        // message id as typeId, and a notification title with a fixed body.
        String message = "{\"type\":" + type + ",\"typeId\":\"" + messageId + "\",\"notification\":{\"title\":\""
                + title + "\",\"body\":\"Wednesday at 7 pm in the chapel.\"}}";
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message).build();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int messagesWorkers() throws Exception {
        // Counts every work item with the messages tag, finished or not, so a rise of one means
        // one new request was enqueued.
        return WorkManager.getInstance(app).getWorkInfosByTag(MessageConstants.MESSAGES_WORKER_TAG).get().size();
    }

    private void waitForMessagesWorkers() throws InterruptedException {
        assertTrue(waitUntil(() -> {
            try {
                // Passes once every tagged item has reached a finished state, and passes at once
                // if there is none; a failed lookup becomes an AssertionError so the wait ends
                // with a failure.
                for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag(MessageConstants.MESSAGES_WORKER_TAG).get()) {
                    if (!work.getState().isFinished()) return false;
                }
                return true;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000));
    }

    /** Follows the path from the Splash the intent starts to the message's detail. */
    private MessageDetailActivity followToDetail(Intent splash) throws InterruptedException {
        // setup takes the Splash through create, start and resume with the given intent, as a tap
        // on the notification would start it.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Activity next;
        do {
            // Each screen in the chain is started in turn until the detail appears, however many
            // lie between.
            next = startNext(30_000);
        } while (!(next instanceof MessageDetailActivity));
        return (MessageDetailActivity) next;
    }

    @Test
    public void messagesActionShowsTheUnreadCountAndTheSentMessagesNewestFirst() throws Exception {
        // Stored on an earlier run, then deleted on the server: the sync takes it out of the inbox.
        Thread stored = new Thread(() -> MessagesDatabase.getDatabase(app).messageDao().upsert(new Message(
                "a1b2c3d4-0001-4000-8000-000000000005", "Choir practice moved", "", "2026-12-01T00:00:00Z", false)));
        // The extra row is stored before the inbox opens, on its own thread for the same reason as
        // the clear in newProcess.
        stored.start();
        stored.join();
        MessageListActivity inbox = openMessages();
        RecyclerView unread = unreadPage(inbox).findViewById(R.id.messages_recyclerview);
        // Rows appear as the list binds, so the test waits for all three before reading subjects.
        assertTrue(waitUntil(() -> unread.getChildCount() == 3, 5_000));
        assertEquals(SHOWN_NEWEST_FIRST, subjects(unread));
        assertEquals("Messages", ((TextView) inbox.findViewById(R.id.screen_title)).getText().toString());

        touch(inbox.findViewById(R.id.closeIcon));
        assertTrue(waitUntil(inbox::isFinishing, 5_000));
    }

    @Test
    public void openingMarksReadMarkAsUnreadAndMarkAllReadSurviveASecondSync() throws Exception {
        MessageListActivity inbox = openMessages();
        RecyclerView unread = unreadPage(inbox).findViewById(R.id.messages_recyclerview);
        assertTrue(waitUntil(() -> unread.getChildCount() == 3, 5_000));
        // The top row is the newest message, Prayer night.
        unread.getChildAt(0).findViewById(R.id.messageItem).performClick();
        MessageDetailActivity detail = startNext(5_000);
        TextView subject = detail.findViewById(R.id.messageSubject);
        assertTrue(waitUntil(() -> "Prayer night".contentEquals(subject.getText()), 10_000));
        assertEquals("Grace Community Church", ((TextView) detail.findViewById(R.id.textView)).getText().toString());
        assertEquals("Wednesday at 7 pm in the chapel. Everyone is welcome.",
                ((TextView) detail.findViewById(R.id.messageDescription)).getText().toString());
        touch(detail.findViewById(R.id.backButtonIcon));
        assertTrue(waitUntil(detail::isFinishing, 5_000));
        // Viewing the message and going back marks it read, so the count drops from three to two.
        assertTrue(waitUntil(() -> "Unread (2)".contentEquals(unreadTab(inbox).getText()), 10_000));

        // Opened again straight from its id, the detail now offers the opposite action.
        MessageDetailActivity again = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(app, MessageDetailActivity.class).putExtra("MESSAGE_ID_ARG", PRAYER_NIGHT)).setup().get();
        TextView markAsUnread = again.findViewById(R.id.markAsRead);
        assertTrue(waitUntil(() -> "Prayer night".contentEquals(((TextView) again.findViewById(R.id.messageSubject)).getText()), 10_000));
        assertEquals("Mark as unread", markAsUnread.getText().toString());
        markAsUnread.performClick();
        // The click finishes the detail at once, so this is checked without waiting; the count
        // then returns to three.
        assertTrue(again.isFinishing());
        assertTrue(waitUntil(() -> "Unread (3)".contentEquals(unreadTab(inbox).getText()), 10_000));

        unreadPage(inbox).findViewById(R.id.markAllAsRead).performClick();
        TextView noNew = unreadPage(inbox).findViewById(R.id.noNewMessages);
        // Mark all read leaves the Unread page without rows, so it shows the empty-state text.
        assertTrue(waitUntil(noNew::isShown, 10_000));
        assertEquals("No new messages", noNew.getText().toString());

        // Moves the saved since-time 30 days back so the next sync starts earlier than the last.
        // 30L keeps the product long: 30 × 24 × 3600 × 1000 is 2,592,000,000 ms, past int's
        // 2,147,483,647.
        String reset = KitUtils.getEndPointUTCDate(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        KitUtils.saveSinceTime(workContext(), reset);
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(MessagesWorker.class));
        // The worker saving a new since-time shows the sync has run.
        assertTrue(waitUntil(() -> !reset.equals(KitUtils.getSinceTime(workContext())), 20_000));
        // A further 2 s passes so any refresh the sync causes reaches the screen before the last
        // checks.
        long settled = System.currentTimeMillis() + 2_000;
        assertTrue(waitUntil(() -> System.currentTimeMillis() > settled, 5_000));
        assertTrue(noNew.isShown());
        // A bare "Unread" with the page still empty shows that the read state set on the device
        // survived the sync.
        assertEquals("Unread", unreadTab(inbox).getText().toString());
    }

    @Test
    public void detailOfAMessageNotStoredClosesItself() throws Exception {
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(app, MessageDetailActivity.class).putExtra("MESSAGE_ID_ARG", "not-synced-yet")).setup().get();
        assertTrue(waitUntil(detail::isFinishing, 10_000));
    }

    @Test
    public void pushInTheBackgroundPostsNotificationsThatOpenTheMessage() throws Exception {
        // No screen is started here, so the process lifecycle stays in the background state
        // newProcess left.
        MessagingService service = Robolectric.setupService(MessagingService.class);
        int workers = messagesWorkers();
        service.onMessageReceived(push(1, PRAYER_NIGHT, "Prayer night"));
        // One message push enqueues exactly one sync worker.
        assertEquals(workers + 1, messagesWorkers());
        assertTrue(KitUtils.hasUnreadMessages(app));
        Notification message = null;
        for (Notification posted : notifications()) {
            if ("Prayer night".contentEquals(posted.extras.getCharSequence(Notification.EXTRA_TITLE))) message = posted;
        }
        assertNotNull(message);
        assertEquals("Church Notifications", message.getChannelId());

        // A type 2 push carries an empty id and still posts its own notification in the
        // background.
        service.onMessageReceived(push(2, "", "We are live"));
        boolean streamAlert = false;
        for (Notification posted : notifications()) {
            streamAlert |= "We are live".contentEquals(posted.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        assertTrue(streamAlert);

        // The worker must store the message first, or the detail finds no row and finishes itself,
        // as detailOfAMessageNotStoredClosesItself shows.
        waitForMessagesWorkers();
        MessageDetailActivity detail = followToDetail(shadowOf(message.contentIntent).getSavedIntent());
        TextView subject = detail.findViewById(R.id.messageSubject);
        assertTrue(waitUntil(() -> "Prayer night".contentEquals(subject.getText()), 10_000));
    }

    @Test
    public void pushWithAScreenInFrontShowsThePopoverThatOpensTheMessage() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("CHURCH_ORGANIZATION_ID", SEED_ORG)).setup();
        // Brings up the screen the Splash starts; the Splash itself is then paused and stopped, as
        // happens when it is covered.
        startNext(30_000);
        splash.pause().stop();
        // The first sync is let finish so its work does not overlap the pushes below.
        waitForMessagesWorkers();
        MessagingService service = Robolectric.setupService(MessagingService.class);
        service.onMessageReceived(push(2, "", "We are live"));
        int posted = notifications().size();
        service.onMessageReceived(push(1, PRAYER_NIGHT, "Prayer night"));
        // With a screen in front, the message push posts one notification, aimed at the inbox, and
        // the live-stream push posts none, which the loop below checks.
        assertEquals(posted + 1, notifications().size());
        Notification message = notifications().get(notifications().size() - 1);
        assertEquals(MessageListActivity.class.getName(),
                shadowOf(message.contentIntent).getSavedIntent().getComponent().getClassName());
        for (Notification notification : notifications()) {
            assertFalse("We are live".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }

        // Runs pending main-thread work so the popover shown for the push exists before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popover = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popover);
        assertTrue(popover.isShowing());
        assertEquals("Prayer night", ((TextView) popover.getContentView().findViewById(R.id.text_title)).getText().toString());
        // Tapping the popover opens the inbox, which in turn opens the message's detail.
        popover.getContentView().performClick();
        MessageListActivity inbox = startNext(5_000);
        assertNotNull(inbox);
        MessageDetailActivity detail = startNext(5_000);
        TextView subject = detail.findViewById(R.id.messageSubject);
        assertTrue(waitUntil(() -> "Prayer night".contentEquals(subject.getText()), 10_000));
    }
}
