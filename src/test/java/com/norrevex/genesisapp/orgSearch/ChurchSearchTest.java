/*
 * Covers changing church. From the legacy sign-in reached through the second church's Profile
 * tile, the church search button asks for confirmation. Yes clears the saved church config and
 * session and starts the search as a new task; no keeps both. In the search, a tap on a result
 * starts the Splash with that church's id, ending on its home with its own inbox, which inbox
 * reads straight from the database.
 */
package com.norrevex.genesisapp.orgSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.messages.db.Message;
import com.norrevex.genesisapp.messages.db.MessagesDatabase;
import com.norrevex.genesisapp.messages.repository.MessageRepository;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.HomeMenuTest;
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.shared.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mb.android.kits.sccrm.session.entities.SccrmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Change church from the legacy sign-in, find a church by name or city, and reach its home. */
@RunWith(RobolectricTestRunner.class)
public class ChurchSearchTest extends HostedAppTest {
    /**
     * Ids of the seed church's three messages, newest first, in the order inbox returns them.
     */
    private static final List<String> GRACE_COMMUNITY_INBOX = Arrays.asList(
            "a1b2c3d4-0001-4000-8000-000000000003", "a1b2c3d4-0001-4000-8000-000000000002",
            "a1b2c3d4-0001-4000-8000-000000000001");

    @Test
    public void theRedirectScreenOpensTheSearchAndLeavesTheBackStack() {
        // The redirect screen starts the search as soon as it is set up and finishes itself.
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class).setup().get();
        assertEquals(OrgSearchActivity.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void changingChurchFindsItByNameOrCityAndOpensItsHomeWithItsInbox() throws Exception {
        storeSeedSession();
        Activity signIn = legacySignInOfGraceChapel();
        // Waits for a message of the second church to be stored, so the final check shows the
        // inbox being replaced.
        assertTrue(waitUntil(() -> inbox().contains("b2c3d4e5-0002-4000-8000-000000000001"), 20_000));

        signIn.findViewById(R.id.churchSearch).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = nextActivity(5_000);
        assertEquals(OrgSearchActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested as a bit in the flags, so other flags set alongside it do not matter.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(ConfigKt.hasSavedProjectConfig());
        assertNull(SccrmSettings.Companion.load(app).getSessionID());

        // The search is built from the very intent sent, flags included.
        OrgSearchActivity search = Robolectric.buildActivity(OrgSearchActivity.class, next).setup().get();
        RecyclerView found = search.findViewById(R.id.orgSearchList);
        search("riverside", search);
        // A city term gives one result, and a word shared by both names gives two, seed church
        // first.
        assertTrue(waitUntil(() -> found.getAdapter().getItemCount() == 1, 20_000));
        assertEquals(List.of("Grace Chapel"), HomeMenuTest.rowTexts(found, R.id.churchName));
        search("grace", search);
        assertTrue(waitUntil(() -> found.getAdapter().getItemCount() == 2, 20_000));
        assertEquals(Arrays.asList("Grace Community Church", "Grace Chapel"), HomeMenuTest.rowTexts(found, R.id.churchName));

        // Row 0 is the seed church; its Splash carries that id and leads on to the tab home.
        HomeMenuTest.row(found, 0).performClick();
        SplashActivity splash = startNext(1_000);
        assertEquals(SEED_ORG, splash.getIntent().getStringExtra("CHURCH_ORGANIZATION_ID"));
        assertTrue(startNext(30_000) instanceof TabbedNavigationActivity);
        // Exact equality shows only the seed church's three messages remain.
        assertTrue(waitUntil(() -> inbox().equals(GRACE_COMMUNITY_INBOX), 20_000));
    }

    @Test
    public void noKeepsTheChurchConfigAndSession() throws Exception {
        storeSeedSession();
        Activity signIn = legacySignInOfGraceChapel();
        signIn.findViewById(R.id.churchSearch).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // No starts nothing within 1 s and leaves config, session and the sign-in screen in place.
        assertNull(nextActivity(1_000));
        assertTrue(ConfigKt.hasSavedProjectConfig());
        assertEquals("sess-seed-1", SccrmSettings.Companion.load(app).getSessionID());
        assertFalse(signIn.isFinishing());
    }

    /** Splash with the second church's id, then its Profile tile: signed out, the legacy sign-in. */
    private Activity legacySignInOfGraceChapel() throws InterruptedException {
        TiledNavigationActivity home = (TiledNavigationActivity) startHome(HomeMenuTest.GRACE_CHAPEL);
        HomeMenuTest.row(home.findViewById(R.id.tiledNavigationGrid), 3).performClick();
        Activity signIn = startNext(5_000);
        assertTrue(signIn instanceof com.norrevex.genesisapp.profile.SignInActivity);
        return signIn;
    }

    private static void search(String text, Activity search) {
        EditText input = search.findViewById(R.id.orgSearchInput);
        input.setText(text);
        // IME_ACTION_SEARCH stands in for the keyboard's search key, so the query runs through the
        // same listener.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The ids of the inbox messages shown now, newest first. */
    private List<String> inbox() {
        LiveData<List<Message>> messages = MessagesDatabase.getDatabase(app).messageDao().getAllMessages(MessageRepository.Companion.getTime());
        // The DAO's LiveData runs its query only while observed, so an empty observer is attached
        // to start it.
        messages.observeForever(list -> { });
        List<String> ids = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 2_000;
        // The result is delivered on the main looper, so the looper is idled for up to 2 s until a
        // value arrives.
        while (messages.getValue() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // If nothing arrived in time, the list comes back empty and the callers' waits simply try
        // again.
        if (messages.getValue() != null) {
            for (Message message : messages.getValue()) ids.add(message.getId());
        }
        return ids;
    }
}
