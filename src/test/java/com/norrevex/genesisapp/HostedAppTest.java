package com.norrevex.genesisapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity;
import com.norrevex.genesisapp.shared.SplashActivity;

import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.session.entities.User;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.StubServer;

/**
 * The app as its host (Robolectric) runs it here, against the stub server started in-process:
 * what the phone gives the app (a Dalvik VM name, WorkManager started by its start-up provider,
 * the app's process name, a new launch per test) and a way to wait for the app's next screen.
 */
public abstract class HostedAppTest {
    protected static final String SEED_ORG = "11111111-2222-4333-8444-555555555555";
    protected static StubServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("stubs.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("stubs.url");
    }

    @Before
    public void startDevice() {
        app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName());
        // A new launch of the app's process: WorkManager runs its workers with this test's application, and the
        // home host has not yet checked the sign-in of this launch.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        GenesisNavigationActivity.PERFORMED_LAUNCH_LOGIN = false;
    }

    /** Stores the seed member's SCCRM session (uid 101, sess-seed-1) as a sign-in stores it, before the app starts. */
    protected void storeSeedSession() {
        new SccrmSettings(app).updateSession(
                new User("Daniel", "Harper", true, "Grace Community Church", "sess-seed-1", 101, false), app);
    }

    /** Launches SplashActivity with the church's organization id and starts the home screen it opens. */
    protected Activity startHome(String orgId) throws InterruptedException {
        Intent splash = new Intent(app, SplashActivity.class).putExtra("CHURCH_ORGANIZATION_ID", orgId);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        return startNext(30_000);
    }

    /** Waits for the app's next activity and starts it as the phone would (created, started, resumed). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(long millis) throws InterruptedException {
        Intent next = nextActivity(millis);
        if (next == null) {
            throw new AssertionError("No activity started within " + millis + " ms");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app starts an activity; null when none starts within the time given. */
    protected Intent nextActivity(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Runs the main looper, its clock moving on (debounce timers, delayed posts), until the condition holds; false
     * when it still does not after the time given.
     */
    public static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /** Taps the bottom bar's More tab, then the row of the menu item with that title. */
    public static void openMoreItem(Activity home, String title) throws InterruptedException {
        ((AHBottomNavigation) home.findViewById(R.id.bottomNavigationBar)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(home.findViewById(R.id.more_recycler_view), title);
    }

    /** Scrolls the list to the row showing that text and taps it, waiting for the list to fill. */
    public static void clickRow(RecyclerView list, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int position = 0; position < count; position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (showsText(list.getChildAt(i), text)) {
                        list.getChildAt(i).performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("No row shows " + text);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
