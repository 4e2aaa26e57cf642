/*
 * Host launcher (stand-in for the phone's launcher, with Robolectric as the app's host): does what
 * the phone does when the user taps the church's app icon. It starts the stand-in backends
 * (stubs/server) on a free port and points the app at them (stubs.url), launches SplashActivity
 * with the church's organization id, runs the main looper until the app starts its next activity,
 * starts that one the same way, and so on until the app settles. It prints each screen reached
 * (activity, visible texts, any dialog) and writes a PNG of the last one. Run:
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.org=<organization id>]
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.norrevex.genesisapp.shared.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    private static final String SEED_ORGANIZATION_ID = "11111111-2222-4333-8444-555555555555";
    private static final long SETTLE_MILLIS = 8000;

    /** What the phone gives the app before it runs: its VM's name (Retrofit calls back on the main thread there). */
    @BeforeClass
    public static void device() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.logcat")) org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer server = StubServer.start(0);
        System.setProperty("stubs.url", server.url());
        System.out.println("stub server listening on " + server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowApplication.setProcessName(app.getPackageName());
            // what the manifest's start-up provider does on a phone
            WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
            Intent next = new Intent(app, SplashActivity.class)
                    .putExtra("CHURCH_ORGANIZATION_ID", System.getProperty("start.org", SEED_ORGANIZATION_ID));
            Activity screen = null;
            while (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                next = runUntilNextActivity(app);
                print(screen);
            }
            File png = new File("target/start/last-screen.png");
            writePng(screen, png);
            System.out.println("last screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until an activity is started or the app stays quiet for SETTLE_MILLIS. */
    private static Intent runUntilNextActivity(Application app) throws InterruptedException {
        long deadline = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("   " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   [dialog] " + String.join(" | ", dialogTexts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static void writePng(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
