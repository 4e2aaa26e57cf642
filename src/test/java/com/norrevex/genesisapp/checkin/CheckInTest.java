/*
 * Robolectric tests of self check-in, each on a new launch against the in-process stub server.
 * Most store the seed member's session, open the home, wait until the app reports check-in live,
 * tap the live icon and pick a station. The people screen is then kept as an ActivityController,
 * so a test can stop it while a group or add-person screen is in front and restart it afterwards,
 * as the phone would. The stub both sets conditions, such as live or not and the kiosk's scan, and
 * is read back to check what the app sent.
 */
package com.norrevex.genesisapp.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.sccrm.checkin.CheckInActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInAddPersonActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInCompleteActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInGroupActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity;
import com.norrevex.genesisapp.sccrm.checkin.PeopleSelectActivity;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState;
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity;
import com.norrevex.genesisapp.sccrm.signin.SignInActivity;

import mb.android.kits.sccrm.checkin.CheckedinManager;
import mb.android.kits.sccrm.service.QrCodeService;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.session.entities.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Self check-in from the home's check-in icon: stations, people, groups, QR code, badge screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends HostedAppTest {

    /** Check-in ends between tests, and the app's status polling stops with its application. */
    @After
    public void endCheckin() {
        // Off, then on: the next test starts with check-in live even if this one turned it off.
        server.setCheckinLive(false);
        server.setCheckinLive(true);
        // getInstance returns one shared handler, so without this its polling would carry into the
        // next test.
        CheckinHandler.getInstance().stop();
    }

    /** The row of a list that shows the text (the list laid out first), or null. */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        if (list == null) return null;
        // A fixed 1080×4000 px layout makes the list create child views for its rows; only rows
        // within that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matched by substring, unlike HostedAppTest.showsText, so a row is found when any of
            // its texts contains the one given.
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void clickRow(Activity activity, int listId, String text) throws InterruptedException {
        // The text is the failure message, so a failed wait names the missing row.
        assertTrue(text, waitUntil(() -> row(activity, listId, text) != null, 15_000));
        row(activity, listId, text).performClick();
    }

    private Activity home;

    /** Signed in, check-in live: home, then the check-in icon, then the stations screen. */
    private CheckInStationsActivity openStations() throws InterruptedException {
        // Stored before the home starts, so the app launches already signed in.
        storeSeedSession();
        home = startHome(SEED_ORG);
        // The home's icon depends on the live state, so the live icon is tapped only after the app
        // sees check-in live.
        assertTrue("check-in live", waitUntil(() -> CheckinState.getInstance().isLive(), 15_000));
        shadowOf(home).clickMenuItem(R.id.action_view_checkin_live);
        return startNext(10_000);
    }

    /** From the stations screen: the station's people screen, kept as a controller to bring it back after each choice. */
    private ActivityController<PeopleSelectActivity> peopleAt(String station) throws InterruptedException {
        clickRow(openStations(), R.id.stationList, station);
        // Built from the started intent rather than through startNext, so the test keeps the
        // controller for pausing and restarting.
        return Robolectric.buildActivity(PeopleSelectActivity.class, nextActivity(10_000)).setup();
    }

    /** Picks the person's group on the group screen and saves, then brings the people screen back. */
    private void chooseGroup(ActivityController<PeopleSelectActivity> people, String person, String group, String selected)
            throws InterruptedException {
        clickRow(people.get(), R.id.personList, person);
        // Paused and stopped by hand, as when another screen covers it; building the group screen
        // does not do this.
        people.pause().stop();
        CheckInGroupActivity groups = startNext(10_000);
        clickRow(groups, R.id.groupList, group);
        groups.findViewById(R.id.nextBtn).performClick();
        // Saving must finish the group screen at once, so this is checked without a wait.
        assertTrue(groups.isFinishing());
        // Runs onRestart, onStart and onResume, as when the group screen closes, so the people
        // screen can show the new choice.
        people.restart().resume();
        // One person with a group gives "1 person selected"; two give "2 people selected".
        assertTrue(selected, waitUntil(() -> selected.equals(text(people.get(), R.id.peopleSelectedText)), 15_000));
    }

    /** Next on the people screen, the kiosk scans the QR code, Done: the badge screen once it lists everyone named. */
    private CheckInCompleteActivity checkInAndScan(ActivityController<PeopleSelectActivity> people, String... names)
            throws InterruptedException {
        people.get().findViewById(R.id.nextBtn).performClick();
        QRCodeActivity qr = startNext(10_000);
        // The kiosk's part: the code the app stored for the QR screen is reported to the stub as
        // scanned, and the stub must accept it.
        assertTrue(server.scanCheckinCode(new QrCodeService().getCodeFromSharedPrefs()));
        qr.findViewById(R.id.nextBtn).performClick();
        CheckInCompleteActivity complete = startNext(10_000);
        // Each name gets its own wait of up to 15 s for its badge-screen row.
        for (String name : names) {
            assertTrue(name + " on the badge screen", waitUntil(() -> row(complete, R.id.checkedInPeopleList, name) != null, 15_000));
        }
        return complete;
    }

    /**
     * Two members of the seed family each get a group, which Next needs. After the scan the badge
     * screen must list both and show one non-empty badge label.
     */
    @Test
    public void memberChecksInTwoFamilyMembersAndAfterTheKioskScanSeesBothUnderOneBadgeCode() throws Exception {
        ActivityController<PeopleSelectActivity> people = peopleAt("Main Lobby");
        assertTrue("the family", waitUntil(() -> row(people.get(), R.id.personList, "Sarah Harper") != null, 15_000));
        // Next stays off until at least one person has a group.
        assertFalse("nobody has a group yet", people.get().findViewById(R.id.nextBtn).isEnabled());
        chooseGroup(people, "Daniel Harper", "Adult Worship", "1 person selected");
        chooseGroup(people, "Sarah Harper", "Adult Worship", "2 people selected");

        CheckInCompleteActivity complete = checkInAndScan(people, "Daniel Harper", "Sarah Harper");
        assertEquals("one badge code for both", View.VISIBLE, complete.findViewById(R.id.badgeLabel).getVisibility());
        assertFalse(text(complete, R.id.badgeLabel).isEmpty());
    }

    /**
     * Opened without a station, the people screen must finish in onCreate and start the stations
     * screen instead.
     */
    @Test
    public void thePeopleScreenWithoutAStationClosesAndCheckInStartsAtTheStations() throws Exception {
        storeSeedSession();
        // Only created: the screen finishes before it would be started.
        PeopleSelectActivity people = Robolectric.buildActivity(PeopleSelectActivity.class,
                new Intent(app, PeopleSelectActivity.class)).create().get();
        assertTrue(people.isFinishing());
        assertEquals(CheckInStationsActivity.class.getName(), nextActivity(5_000).getComponent().getClassName());
    }

    /**
     * At this station, Next checks in without the QR screen: the people screen closes and the
     * check-ins are stored. The checked-in icon must then lead through one more screen to the
     * badge screen.
     */
    @Test
    public void atAnAutoCheckinStationNextClosesAndTheIconThenOpensTheBadgeScreen() throws Exception {
        ActivityController<PeopleSelectActivity> people = peopleAt("Kids Wing Kiosk");
        chooseGroup(people, "Daniel Harper", "Adult Worship", "1 person selected");
        people.get().findViewById(R.id.nextBtn).performClick();
        assertTrue("the people screen to close", waitUntil(people.get()::isFinishing, 15_000));
        // Polled, because the check-ins are stored after the request returns.
        assertTrue("the stored check-ins", waitUntil(CheckedinManager.INSTANCE::hasSuccessfulCheckedInPeople, 15_000));

        // The icon id for when people are checked in; its first screen is started so that it can
        // go on to the next.
        shadowOf(home).clickMenuItem(R.id.action_view_checkin_checked);
        startNext(10_000);
        Intent next = nextActivity(15_000);
        assertEquals(CheckInCompleteActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The add screen must refuse a visitor without a last name. The added visitor then appears in
     * the list, gets a group and is checked in like a member.
     */
    @Test
    public void aVisitorNeedsBothNamesAndIsCheckedInByName() throws Exception {
        ActivityController<PeopleSelectActivity> people = peopleAt("Main Lobby");
        CheckInAddPersonActivity add = addPerson(people, 1); // Visitor
        type(add, R.id.firstNameInput, "Grace");
        // Moving focus off the first-name field makes the form check it; the last name is still
        // empty.
        add.findViewById(R.id.lastNameInput).requestFocus();
        assertFalse("no last name", add.findViewById(R.id.nextBtn).isEnabled());
        type(add, R.id.lastNameInput, "Visitor");
        // Focus leaves the last-name field, so the form checks again, now with both names set.
        add.findViewById(R.id.badgeNoteInput).requestFocus();
        assertTrue(add.findViewById(R.id.nextBtn).isEnabled());
        add.findViewById(R.id.nextBtn).performClick();
        assertTrue("the add screen to close", waitUntil(add::isFinishing, 10_000));
        people.restart().resume();

        chooseGroup(people, "Grace Visitor", "Adult Worship", "1 person selected");
        checkInAndScan(people, "Grace Visitor");
    }

    /**
     * A child with names, email, phone and birth date must join the seed family's list. The stub's
     * record for the new person must carry the family id and the email typed.
     */
    @Test
    public void aChildIsAddedToTheFamilyAndListed() throws Exception {
        ActivityController<PeopleSelectActivity> people = peopleAt("Main Lobby");
        CheckInAddPersonActivity add = addPerson(people, 3); // Child
        type(add, R.id.firstNameInput, "Lily");
        type(add, R.id.lastNameInput, "Harper");
        type(add, R.id.emailInput, "lily.harper@example.org");
        type(add, R.id.phoneInput, "2175550177");
        ((EditText) add.findViewById(R.id.birthInput)).setText("05/01/2019"); // as the date picker sets it
        assertTrue(add.findViewById(R.id.nextBtn).isEnabled());
        add.findViewById(R.id.nextBtn).performClick();
        assertTrue("the add screen to close", waitUntil(add::isFinishing, 15_000));
        people.restart().resume();

        // The list refreshes after the restart, so the new row is polled for.
        assertTrue("Lily in the family", waitUntil(() -> row(people.get(), R.id.personList, "Lily Harper") != null, 15_000));
        JsonObject lily = server.sccrmPerson("106");
        assertEquals(501, lily.get("fid").getAsInt());
        assertEquals("lily.harper@example.org", lily.get("email").getAsString());
    }

    /**
     * With check-in off, the not-live icon must open a screen saying so. A QR code stored just now
     * makes it reopen the QR screen instead. Once the stored time is over 90 minutes old, it opens
     * the not-live screen again.
     */
    @Test
    public void whenCheckinIsNotLiveTheIconSaysSoOrReopensAQrCodeUnder90Minutes() throws Exception {
        server.setCheckinLive(false);
        storeSeedSession();
        home = startHome(SEED_ORG);
        assertTrue("check-in not live", waitUntil(() -> !CheckinState.getInstance().isLive(), 15_000));
        shadowOf(home).clickMenuItem(R.id.action_view_checkin);
        CheckInActivity notLive = startNext(10_000);
        assertEquals("Check-in is not active right now", text(notLive, R.id.not_active_title));
        assertEquals("Close", text(notLive, R.id.large_close_button));

        // Stored now, so the code counts as recent for the next tap.
        new QrCodeService().saveCodeToSharedPrefs("code-recent");
        shadowOf(home).clickMenuItem(R.id.action_view_checkin);
        assertEquals(QRCodeActivity.class.getName(), nextActivity(5_000).getComponent().getClassName());

        // In seconds: now/1000 minus 91×60 = 5460 s, one minute past 90 minutes. commit writes at
        // once, so the tap that follows sees the new time.
        app.getSharedPreferences("mb.android.kits.sccrm.qrcode.storeselfcheckin", Context.MODE_PRIVATE).edit()
                .putLong("PREF_TIME_STORED", System.currentTimeMillis() / 1000 - 91 * 60).commit();
        shadowOf(home).clickMenuItem(R.id.action_view_checkin);
        assertEquals(CheckInActivity.class.getName(), nextActivity(5_000).getComponent().getClassName());
    }

    /**
     * A session id the server refuses is stored after the home starts. Opening the stations must
     * then sign out: the stations screen finishes, sign-in opens and the stored session id is
     * cleared.
     */
    @Test
    public void aRefusedSessionAtTheStationsSignsOutAndOpensSignIn() throws Exception {
        storeSeedSession();
        home = startHome(SEED_ORG);
        assertTrue("check-in live", waitUntil(() -> CheckinState.getInstance().isLive(), 15_000));
        // Swapped in only after the home has started with the seed session, so the refusal comes
        // from the stations screen's request.
        new SccrmSettings(app).updateSession(
                new User("Daniel", "Harper", true, "Grace Community Church", "sess-unknown", 101, false), app);
        shadowOf(home).clickMenuItem(R.id.action_view_checkin_live);
        CheckInStationsActivity stations = startNext(10_000);
        Intent next = nextActivity(15_000);
        assertNotNull(next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(stations.isFinishing());
        assertNull(new SccrmSettings(app).getSessionID());
    }

    /** Add a person on the people screen, and the relationship picked as the user does (the spinner reports it when laid out). */
    private CheckInAddPersonActivity addPerson(ActivityController<PeopleSelectActivity> people, int relationship)
            throws InterruptedException {
        // The add link shows only once the people screen has loaded, so it is polled first.
        assertTrue("Add a person", waitUntil(() -> people.get().findViewById(R.id.addPersonText).getVisibility() == View.VISIBLE, 15_000));
        people.get().findViewById(R.id.addPersonText).performClick();
        // Stopped as if covered by the add screen, so the test can restart it after the add screen
        // closes.
        people.pause().stop();
        CheckInAddPersonActivity add = startNext(10_000);
        Spinner spinner = add.findViewById(R.id.relationshipSpinner);
        spinner.setSelection(relationship);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1080, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the add screen recorded the relationship before the test fills the form.
        assertEquals(relationship, add.getFamilySelectedPosition());
        return add;
    }

    /** Moves the focus to the field and types the text, as the user does (the add-person form checks on focus changes). */
    private static void type(Activity activity, int fieldId, String text) {
        EditText field = activity.findViewById(fieldId);
        // Focus comes before the text, so the check this field runs on losing focus, at the next
        // type call or requestFocus, sees the new value.
        field.requestFocus();
        field.setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
