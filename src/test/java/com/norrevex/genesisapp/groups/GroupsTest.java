/*
 * Walks a signed-in member through the Groups area of the People page: their own groups and a
 * group's details, the group finder with its filters, and joining or requesting to join. Every
 * test restarts the stub server first so a join from one test cannot leak into the next, then
 * openMyGroups signs in and waits for the "2 groups" count as its ready signal. Steps are
 * text-driven: waitForText polls for a string and returns the view to click, and dialogs are
 * awaited through the latest shadowed dialog. finderRows reads only laid-out RecyclerView
 * children, so the row lists asserted depend on the window size fixed by the class's qualifier.
 */
package com.norrevex.genesisapp.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.people.PeoplePageTest;

import java.util.concurrent.Executors;

import mb.android.kits.sccrm.coreDb.DataBaseDatasource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My groups and their details, finding a group and joining it, from More → People → Groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GroupsTest extends PeoplePageTest {
    /**
     * Closing part of a finder row's location line; with the place and distance it forms text such
     * as "Springfield, IL (2.1 from Grace Community Church)".
     */
    private static final String FROM_CHURCH = " from Grace Community Church)";

    /** A join changes the server: each test starts from the seed. */
    @Before
    public void seedServer() {
        // Stopping before starting discards any group joined or requested by an earlier test, so
        // each test sees the seed again.
        stopServer();
        startServer();
    }

    private TabbedNavigationActivity openMyGroups() throws InterruptedException {
        // The session is stored before startSignedIn so the app opens signed in; "2 groups" is the
        // seed member's count.
        storeSeedSession();
        TabbedNavigationActivity home = startSignedIn();
        openPeoplePage(home);
        waitForText(home, "2 groups");
        return home;
    }

    private static void openFinder(TabbedNavigationActivity home) throws InterruptedException {
        // The finder is reached through "Join a Group"; "3 groups" is its unfiltered total and
        // marks the list as loaded.
        click(waitForText(home, "Join a Group"));
        waitForText(home, "3 groups");
    }

    /** The names of the finder's rows, in order. */
    private static String finderRows(TabbedNavigationActivity home) {
        // Reads laid-out children, not the adapter, so rows off screen would be missing; each name
        // is followed by ';', e.g. "Choir;Men's Breakfast;".
        RecyclerView list = home.findViewById(R.id.recyclerview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).append(';');
        }
        return names.toString();
    }

    private static void saveFilters(TabbedNavigationActivity home, int day, int time, String location)
            throws InterruptedException {
        // Waits for "Save" before touching the spinners, since the filter views exist only once
        // that screen shows; day and time are spinner positions, not day or hour values.
        waitForText(home, "Save");
        ((Spinner) home.findViewById(R.id.meetingDaySpinner)).setSelection(day);
        ((Spinner) home.findViewById(R.id.meetingTimeSpinner)).setSelection(time);
        ((EditText) home.findViewById(R.id.locationEditText)).setText(location);
        click(waitForText(home, "Save"));
    }

    private static MaterialDialog waitForDialog() throws InterruptedException {
        // Requires the latest dialog to exist and be showing within 30,000 ms; the cast assumes a
        // MaterialDialog.
        assertTrue("a dialog", waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30_000));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberSeesTheirGroupsAGroupsMeetingAndItsMembers() throws Exception {
        TabbedNavigationActivity home = openMyGroups();
        assertNotNull(findText(home.getWindow().getDecorView(), "Leader: Marcus Lee"));
        assertNotNull(findText(home.getWindow().getDecorView(), "Leader: Sarah Harper"));

        click(waitForText(home, "Young Adults"));
        waitForText(home, "Tuesdays at 7:00 PM");
        waitForText(home, "48 Oak Avenue, Springfield, IL 62702");
        waitForText(home, "Group Leader");
        waitForText(home, "Group Member");
        click(waitForText(home, "Dan Harper"));
        waitForText(home, "dan.harper@example.org");
    }

    @Test
    public void theFinderListsNearestFirstAndNarrowsByDayAndTime() throws Exception {
        TabbedNavigationActivity home = openMyGroups();
        openFinder(home);
        // The unfiltered order asserted here is the nearest-first order the test name expects.
        assertEquals("Choir;Men's Breakfast;Prayer Circle;", finderRows(home));
        assertNotNull(waitForText(home, "Springfield, IL (2.1" + FROM_CHURCH));

        click(waitForText(home, "Filters"));
        // Day position 7 with time position 0 leaves only Men's Breakfast; the button then reads
        // "Edit Filters", which the second round clicks.
        saveFilters(home, 7, 0, "");
        waitForText(home, "1 matching group");
        waitForText(home, "Edit Filters");
        assertEquals("Men's Breakfast;", finderRows(home));

        click(waitForText(home, "Edit Filters"));
        // If the earlier day filter still applied, only Men's Breakfast could match; getting Choir
        // shows each save replaces the previous filters.
        saveFilters(home, 0, 3, "");
        waitForText(home, "1 matching group");
        assertEquals("Choir;", finderRows(home));
    }

    @Test
    public void spacesForTheLocationKeepDistancesFromTheChurch() throws Exception {
        TabbedNavigationActivity home = openMyGroups();
        openFinder(home);
        click(waitForText(home, "Filters"));
        // Three spaces for the location act like none: all three groups return and distances stay
        // measured from the church.
        saveFilters(home, 0, 0, "   ");
        waitForText(home, "3 groups");
        waitForText(home, "Filters");
        assertEquals("Choir;Men's Breakfast;Prayer Circle;", finderRows(home));
        assertNotNull(waitForText(home, "Springfield, IL (2.1" + FROM_CHURCH));
    }

    @Test
    public void aFinderGroupListsItsLeadersAndOffersJoinOrARequest() throws Exception {
        TabbedNavigationActivity home = openMyGroups();
        openFinder(home);
        click(waitForText(home, "Men's Breakfast"));
        waitForText(home, "Leaders");
        waitForText(home, "Pete Walsh");
        waitForText(home, "Group Leader");
        // Men's Breakfast offers "Join" while Choir below offers "Request to Join", so the label
        // depends on the group.
        assertEquals("Join", ((TextView) home.findViewById(R.id.joinButton)).getText().toString());
        home.onBackPressed();

        click(waitForText(home, "Choir"));
        waitForText(home, "Sarah Harper");
        assertEquals("Request to Join", ((TextView) home.findViewById(R.id.joinButton)).getText().toString());
    }

    @Test
    public void aRequestIsSentAndAJoinedGroupJoinsMyGroupsWithItsMembers() throws Exception {
        TabbedNavigationActivity home = openMyGroups();
        openFinder(home);
        click(waitForText(home, "Choir"));
        click(waitForText(home, "Request to Join"));
        // The second waitForDialog returns the same still-showing dialog so it can be dismissed.
        assertEquals("Your request to join has been sent.", waitForDialog().getContentView().getText().toString());
        waitForDialog().dismiss();
        // Two backs leave the group detail and then the finder; the count stays "2 groups" because
        // a request does not add a membership.
        home.onBackPressed();
        home.onBackPressed();
        waitForText(home, "2 groups");

        openFinder(home);
        click(waitForText(home, "Men's Breakfast"));
        click(waitForText(home, "Join"));
        waitForText(home, "3 groups");
        // Choir was only requested, so it must not appear among my groups after the join.
        assertNull(findText(home.getWindow().getDecorView(), "Choir"));
        // Polls the local database on a fresh single-thread executor until the group with id 2003
        // holds three people; any exception from the query fails the test at once instead of being
        // retried.
        assertTrue("the group's earlier members", waitUntil(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(
                        () -> new DataBaseDatasource(null).getPeopleInGroup(2003).size()).get() == 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 30_000));
        // Opening the joined group must show its members.
        click(waitForText(home, "Men's Breakfast"));
        waitForText(home, "Marcus Lee");
        assertNotNull(findText(home.getWindow().getDecorView(), "Dan Harper"));
    }

    @Test
    public void aJoinTheServerRefusesShowsOhNo() throws Exception {
        TabbedNavigationActivity home = openMyGroups();
        openFinder(home);
        click(waitForText(home, "Men's Breakfast"));
        // Replacing the stored session after the detail screen is open makes the join go out with
        // a session the server refuses.
        storeSession("sess-ended", "Daniel", "Harper", 101);
        click(waitForText(home, "Join"));
        assertEquals("Oh No!", waitForDialog().getTitleView().getText().toString());
        // After the failure dialog the Join button is still shown, so the member can try again.
        assertTrue(home.findViewById(R.id.joinButton).isShown());
    }
}
