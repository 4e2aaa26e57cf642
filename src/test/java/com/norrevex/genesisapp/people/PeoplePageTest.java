package com.norrevex.genesisapp.people;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;

import java.util.concurrent.Executors;

import mb.android.kits.sccrm.coreDb.CoreDatabase;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.session.entities.User;
import mb.android.kits.sccrm.signin.net.MuxCallProvider;

import org.junit.Before;

/** The People page as a member reaches it: the start, then the More tab's People row. */
public abstract class PeoplePageTest extends HostedAppTest {

    /**
     * Each test starts the app as newly installed: no sync running (one the previous test left is gone) and nothing
     * synced yet.
     */
    @Before
    public void freshInstall() throws Exception {
        MuxCallProvider.Companion.setRunning(false);
        Executors.newSingleThreadExecutor().submit(() -> CoreDatabase.getDatabase(app).clearAllTables()).get();
    }

    /** Stores an SCCRM session of the seed as a sign-in stores it (sess-seed-3 is Marcus Lee, 103). */
    protected void storeSession(String sessionId, String firstName, String lastName, int uid) {
        new SccrmSettings(app).updateSession(
                new User(firstName, lastName, true, "Grace Community Church", sessionId, uid, false), app);
    }

    /** Starts the app with the stored session and waits until the menu offers the People page. */
    protected TabbedNavigationActivity startSignedIn() throws InterruptedException {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        assertTrue("the People module", waitUntil(MenuHelper.INSTANCE::shouldShowPeopleModule, 30_000));
        return home;
    }

    /** More → People. */
    protected static void openPeoplePage(TabbedNavigationActivity home) throws InterruptedException {
        openMoreItem(home, "People");
    }

    /** The shown text view whose text is text (or starts with it, when text ends with "…"), or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            String shown = ((TextView) view).getText().toString();
            if (text.endsWith("…") ? shown.startsWith(text.substring(0, text.length() - 1)) : shown.equals(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView waitForText(Activity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        try {
            assertTrue("\"" + text + "\"", waitUntil(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null, 30_000));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shownTexts(activity.getWindow().getDecorView()));
        }
        return found[0];
    }

    private static String shownTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return "\"" + ((TextView) view).getText() + "\" ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps the view, or the list row it sits in, as a finger would. */
    protected static void click(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
