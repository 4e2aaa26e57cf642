package com.norrevex.genesisapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.StubServer;

/**
 * The app as its host (Robolectric) runs it here, against the stub server started in-process:
 * what the phone gives the app (a Dalvik VM name, WorkManager started by its start-up provider,
 * the app's process name) and a way to wait for the app's next screen.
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
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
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
}
