/*
 * Robolectric tests of the church directory on a w411dp-h891dp screen: a stored session is signed
 * in, then the test goes More → People → the Directory tab. Most tests wait for the count text "5
 * people" as the sign that the full list is loaded. They then search, tap rows and pull to
 * refresh, checking what the detail screen shows or hides and which intents start. Text lookups,
 * taps and the per-test reset of the database and sync flag come from PeoplePageTest. Sync
 * progress is read from MuxCallProvider's running flag and the stored last successful sync time.
 */
package com.norrevex.genesisapp.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;

import java.lang.reflect.Field;

import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.signin.net.MuxCallProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The church directory, from the start through More → People → Directory. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DirectoryTest extends PeoplePageTest {

    private static void openDirectory(TabbedNavigationActivity home) throws InterruptedException {
        openPeoplePage(home);
        TabLayout tabs = home.findViewById(R.id.customTabLayout);
        // The tabs are added only after the People page has loaded, so the test waits for both
        // before it selects index 1, Directory.
        assertTrue("the Directory tab", waitUntil(() -> tabs.getTabCount() == 2, 30_000));
        tabs.getTabAt(1).select();
    }

    /** Starts signed in with the stored session and opens the directory once it lists everyone. */
    private TabbedNavigationActivity openFullDirectory() throws InterruptedException {
        TabbedNavigationActivity home = startSignedIn();
        openDirectory(home);
        waitForText(home, "5 people");
        return home;
    }

    /**
     * click climbs from the name's TextView to its list row. The email text showing marks the
     * person's details as open.
     */
    private static void openPerson(TabbedNavigationActivity home, String name, String email) throws InterruptedException {
        click(waitForText(home, name));
        waitForText(home, email);
    }

    /** Pulls the directory list down, as a finger does to refresh it. */
    private static void pullDown(TabbedNavigationActivity home) throws ReflectiveOperationException {
        // Climbs from the list to its enclosing SwipeRefreshLayout, whatever sits in between.
        View list = home.findViewById(R.id.peopleList);
        while (!(list instanceof SwipeRefreshLayout)) {
            list = (View) list.getParent();
        }
        // mListener is SwipeRefreshLayout's private listener field. Calling onRefresh directly
        // runs the app's refresh handler without a drag gesture. If the library renamed the field,
        // this would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    private static boolean shown(TabbedNavigationActivity home, int id) {
        // isShown is false if the view or any of its ancestors is not visible.
        return home.findViewById(id).isShown();
    }

    @Test
    public void memberFindsAPersonByNameAndDialsTheMobile() throws Exception {
        storeSeedSession();
        TabbedNavigationActivity home = openFullDirectory();
        RecyclerView list = home.findViewById(R.id.peopleList);
        StringBuilder names = new StringBuilder();
        // Reads the RecyclerView's attached children in child order, which with this screen size
        // covers all five people.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(
                    com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personName)).getText()).append(';');
        }
        // The list is sorted by last name, then by first name, as the two Harpers show.
        assertEquals("Dan Harper;Sarah Harper;Marcus Lee;Ruth Okafor;Pete Walsh;", names.toString());

        SearchView search = home.findViewById(R.id.directory_search_view);
        // Each query updates the count text: no match gives 0, an empty query gives all 5 back,
        // and "Harp" keeps both Harpers.
        search.setQuery("Zed", false);
        waitForText(home, "0 people");
        search.setQuery("", false);
        waitForText(home, "5 people");
        search.setQuery("Harp", false);
        waitForText(home, "2 people");
        openPerson(home, "Dan Harper", "dan.harper@example.org");
        assertTrue(((TextView) home.findViewById(R.id.birth_info)).getText().toString().endsWith("years old)"));
        TextView mobile = home.findViewById(R.id.phone_text);
        assertTrue(mobile.isShown());
        click(mobile);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps a space after "tel:".
        assertEquals("tel: 2175550101", dial.getData().toString());
    }

    @Test
    public void detailsShowWhatVisibilityAndPermissionsAllow() throws Exception {
        storeSeedSession();
        TabbedNavigationActivity home = openFullDirectory();

        // Marcus shares Young Adults (members see each other): his address shows; no picture, so initials.
        openPerson(home, "Marcus Lee", "marcus.lee@example.org");
        assertTrue(((TextView) home.findViewById(R.id.add1_text)).getText().toString().startsWith("48 Oak Avenue"));
        assertTrue(((ImageView) home.findViewById(R.id.profile_picture)).getDrawable() instanceof TextDrawable);
        home.onBackPressed();

        // Ruth shares no group and keeps her address and age to staff.
        openPerson(home, "Ruth Okafor", "ruth.okafor@example.org");
        assertFalse(shown(home, R.id.add1_layout));
        assertEquals("", ((TextView) home.findViewById(R.id.birth_info)).getText().toString());
        home.onBackPressed();

        // Sarah: the member may see families and photos; she has a picture.
        openPerson(home, "Sarah Harper", "sarah.harper@example.org");
        assertTrue(shown(home, R.id.family_layout));
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.family_layout)).getChildCount());
        ImageView photo = home.findViewById(R.id.profile_picture);
        assertTrue("Sarah's photo", waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable, 30_000));
    }

    @Test
    public void aMemberWithoutTheFamilyPermissionSeesNoFamily() throws Exception {
        // Signs in as Marcus Lee, uid 103, who lacks the family permission that the seed member
        // has.
        storeSession("sess-seed-3", "Marcus", "Lee", 103);
        TabbedNavigationActivity home = openFullDirectory();
        openPerson(home, "Dan Harper", "dan.harper@example.org");
        assertFalse(shown(home, R.id.family_layout));
        assertFalse(shown(home, R.id.family));
    }

    @Test
    public void aSecondPullToRefreshSyncsSinceTheLastSyncAndKeepsThePeople() throws Exception {
        storeSeedSession();
        TabbedNavigationActivity home = openFullDirectory();
        // The sync started by opening the page must finish first, so that a later refresh can be
        // told apart and the stored sync time is set.
        assertTrue("the first sync", waitUntil(() -> !MuxCallProvider.Companion.isRunning(), 30_000));
        long firstSync = SccrmSettings.Companion.load(app).getLastSuccessfulSync();
        assertTrue(firstSync > 0);

        pullDown(home);
        // onRefresh starts the sync at once, so the running flag is already true on return.
        assertTrue(MuxCallProvider.Companion.isRunning());
        assertTrue("the second sync", waitUntil(() -> !MuxCallProvider.Companion.isRunning(), 30_000));
        waitForText(home, "5 people");
        // Compared with >= because both syncs can finish within the same clock reading.
        assertTrue(SccrmSettings.Companion.load(app).getLastSuccessfulSync() >= firstSync);
    }

    @Test
    public void aSessionTheServerEndedFailsTheSyncAndShowsTheError() throws Exception {
        storeSeedSession();
        TabbedNavigationActivity home = startSignedIn();
        // The stored session is swapped after start for one the server has ended, so the
        // directory's sync runs with it and fails.
        storeSession("sess-ended", "Daniel", "Harper", 101);
        openDirectory(home);
        String error = home.getString(R.string.error_people_text);
        // The sync the page starts may fail before the Directory tab listens, which then shows no people; the member
        // pulls down to try again.
        assertTrue("the first sync", waitUntil(() -> !MuxCallProvider.Companion.isRunning()
                && (shown(home, R.id.noResults) || findText(home.getWindow().getDecorView(), error) != null), 30_000));
        // Pulling down runs the sync again after the tab listens, so the error text is sure to
        // show.
        pullDown(home);
        waitForText(home, error);
    }

    @Test
    public void signedOutThePeoplePageAsksToSignIn() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        // With no session stored, the People page is started directly by its menu id, since the
        // More menu may not offer it.
        PeopleActivity.Companion.start(home, "page-people");
        PeopleActivity page = startNext(5_000);
        // The sign-in fragment sits inside a tab fragment, so each top-level fragment's child
        // fragments are searched.
        assertTrue("the sign-in page", waitUntil(() -> page.getSupportFragmentManager().getFragments().stream()
                .flatMap(tab -> tab.getChildFragmentManager().getFragments().stream())
                .anyMatch(fragment -> fragment instanceof PleaseSignInFragment), 30_000));
    }
}
