/*
 * Exercises SCCRM sign-in end to end under Robolectric: by an emailed code, by username and
 * password, by signing up with an unknown email, and from check-in. Most tests start from the home
 * toolbar's Profile action, fill fields and tap buttons, then follow the started activities
 * through startNext and nextActivity. Success is checked in SccrmSettings (session id and current
 * uid), in UserSession's forms token and in the profile header. Failures are checked through
 * toasts, error views and an absent session. The private helpers at the top keep view lookup,
 * waiting and WorkManager counting in one place.
 */
package com.norrevex.genesisapp.sccrm.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.profile.ProfileActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;

import java.time.Duration;

import mb.android.kits.sccrm.session.MetaDataWorkManager;
import mb.android.kits.sccrm.session.OrganizationWorkManager;
import mb.android.kits.sccrm.session.entities.SccrmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in to the church's SCCRM from the toolbar's Profile action, by code, by password, or by signing up. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends HostedAppTest {

    /** The home, then its toolbar Profile action: the SCCRM sign-in screen. */
    private SignInActivity openSignIn() throws InterruptedException {
        Activity home = startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        return startNext(10_000);
    }

    /** Enters an email on the sign-in screen and taps Next. */
    private void findByEmail(SignInActivity signIn, String email) {
        this.<TextView>view(signIn, R.id.emailInput).setText(email);
        view(signIn, R.id.nextBtn).performClick();
    }

    private SignInWithCredentialsActivity openCredentials() throws InterruptedException {
        View usernamePassword = view(openSignIn(), R.id.signInWithUsernamePasswordBtn);
        // Advancing the main looper by 100 ms lets layout and pending UI work run. A height above
        // zero then shows the entry is actually laid out, not merely present in the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the username/password entry can be seen", usernamePassword.getHeight() > 0);
        usernamePassword.performClick();
        return startNext(10_000);
    }

    private void login(SignInWithCredentialsActivity screen, String username, String password) {
        this.<TextView>view(screen, R.id.emailInput).setText(username);
        this.<TextView>view(screen, R.id.passwordInput).setText(password);
        view(screen, R.id.nextBtn).performClick();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity activity, int id) {
        // The cast is unchecked, so a wrong type argument only fails with ClassCastException where
        // the caller uses the result.
        return (V) activity.findViewById(id);
    }

    private String sessionId() {
        // The failure tests expect null here while no sign-in has succeeded.
        return SccrmSettings.Companion.load(app).getSessionID();
    }

    /** How many works WorkManager holds with the tag. */
    private int works(String tag) throws Exception {
        // This blocks on the ListenableFuture and counts works in every state, so finished works
        // are counted too.
        return WorkManager.getInstance(app).getWorkInfosByTag(tag).get().size();
    }

    /** Profile shows the person the stub server holds and the forms sign-in of that session went through. */
    private void waitForProfile(ProfileActivity profile, String name, String uid) throws InterruptedException {
        // Both the header name and the owner of the forms token must match within 15 s. The forms
        // token is exchanged after the profile opens, so checking only the name could pass before
        // that exchange.
        assertTrue("the profile of " + name, waitUntil(() -> name.equals(this.<TextView>view(profile, R.id.headerName).getText().toString())
                && uid.equals(server.fmsTokenOwner(UserSession.load(app).etToken)), 15_000));
        assertFalse(profile.isFinishing());
        assertEquals(uid, String.valueOf(SccrmSettings.Companion.load(app).getCurrentUserUID()));
    }

    @Test
    public void emailedCodeSignsInAndProfileKeepsTheSession() throws Exception {
        findByEmail(openSignIn(), "dan.harper@example.org");
        ValidationCodeQuestionActivity question = startNext(10_000);
        view(question, R.id.emailCodeBtn).performClick();
        ValidationCodeAnswerActivity answer = startNext(10_000);
        // The server keeps the last sign-in code it sent, and the test types that code in.
        this.<TextView>view(answer, R.id.codeInput).setText(String.valueOf(server.lastSignInCode()));
        view(answer, R.id.nextBtn).performClick();
        waitForProfile(startNext(10_000), "Dan Harper", "101");
    }

    @Test
    public void codeMistakes() throws Exception {
        findByEmail(openSignIn(), "pete.walsh@example.org");
        ValidationCodeQuestionActivity question = startNext(10_000);
        // Pete has an email only: no text is offered.
        assertEquals(View.GONE, view(question, R.id.textCodeBtn).getVisibility());
        assertEquals(View.VISIBLE, view(question, R.id.emailCodeBtn).getVisibility());
        view(question, R.id.emailCodeBtn).performClick();
        ValidationCodeAnswerActivity answer = startNext(10_000);
        TextView code = view(answer, R.id.codeInput);
        // A three-digit code keeps Next disabled, while the four-digit code below lets the click
        // go through.
        code.setText("123");
        assertFalse(view(answer, R.id.nextBtn).isEnabled());
        code.setText("1000");
        view(answer, R.id.nextBtn).performClick();
        assertTrue("the wrong code's error", waitUntil(() -> view(answer, R.id.errorText).getVisibility() == View.VISIBLE, 10_000));
        // A wrong code stores no session and starts no screen within the next 200 ms.
        assertNull(sessionId());
        assertNull(nextActivity(200));
    }

    @Test
    public void passwordSignInOpensProfileAndRunsTheSccrmWorkers() throws Exception {
        SignInWithCredentialsActivity screen = openCredentials();
        // The counts are taken before signing in because WorkManager may already hold works from
        // startup.
        int metaBefore = works(MetaDataWorkManager.Companion.getMETA_DATA_WORKER());
        // OrganizationWorkManager and ProfileWorkManager share the tag ORG_DATA_WORKER.
        int orgAndProfileBefore = works(OrganizationWorkManager.Companion.getORG_DATA_WORKER());
        // Sarah's password is all digits; typed as it is, it arrives unchanged.
        login(screen, "sarah.harper", "2175550102");
        ProfileActivity profile = startNext(10_000);
        // The counts are read as soon as the profile starts, so sign-in must have enqueued one
        // meta work and two works under the shared org tag by then.
        assertEquals(metaBefore + 1, works(MetaDataWorkManager.Companion.getMETA_DATA_WORKER()));
        assertEquals(orgAndProfileBefore + 2, works(OrganizationWorkManager.Companion.getORG_DATA_WORKER()));
        // This waits for the meta results to reach SccrmSettings: directory id 1000 and a
        // directory field list that allows photo.
        assertTrue("the seed meta", waitUntil(() -> {
            SccrmSettings settings = SccrmSettings.Companion.load(app);
            return settings.getDirectoryID() == 1000 && settings.getAllowedDirectoryFields().contains("photo");
        }, 15_000));
        waitForProfile(profile, "Sarah Harper", "102");
    }

    @Test
    public void passwordMistakes() throws Exception {
        SignInWithCredentialsActivity screen = openCredentials();
        // This password is refused for this username, so only the error toast appears and no
        // session is stored.
        login(screen, "dan.harper", "shepherd1");
        assertTrue("the sign-in error", waitUntil(() -> "Error Logging In. Please try again later".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertNull(sessionId());

        view(screen, R.id.passwordResetButton).performClick();
        // The reset prompt is a MaterialDialog with an input field, and ShadowDialog returns the
        // most recently shown dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("nobody");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("the reset error", waitUntil(() -> "No user with that username found.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    @Test
    public void unknownEmailSignsUp() throws Exception {
        findByEmail(openSignIn(), "new.member@example.org");
        SignInFullFormActivity form = startNext(10_000);
        this.<TextView>view(form, R.id.FirstNameInput).setText("Nora");
        view(form, R.id.nextBtn).performClick();
        assertEquals("First name and Last name are required", ShadowToast.getTextOfLatestToast());

        this.<TextView>view(form, R.id.LastNameInput).setText("Quinn");
        view(form, R.id.nextBtn).performClick();
        ProfileActivity profile = startNext(10_000);
        String uid = String.valueOf(SccrmSettings.Companion.load(app).getCurrentUserUID());
        // The server picks the new uid, so the test reads it from settings and only requires it to
        // be above 105.
        assertTrue(Integer.parseInt(uid) > 105);
        waitForProfile(profile, "Nora Quinn", uid);
    }

    @Test
    public void withoutSelfSignUpTheAdministratorsGetANote() throws Exception {
        // Self-registration is switched off on the shared server fixture, and the finally block
        // switches it back on so later tests are unaffected.
        server.setSelfRegistration(false);
        try {
            findByEmail(openSignIn(), "visitor@example.org");
            SignInFullFormActivity form = startNext(10_000);
            this.<TextView>view(form, R.id.FirstNameInput).setText("Vera");
            this.<TextView>view(form, R.id.LastNameInput).setText("Stone");
            view(form, R.id.nextBtn).performClick();
            assertEquals(SignInFailure.class, startNext(10_000).getClass());
            // The newest admin note carries the visitor's full name in its message.
            assertTrue(server.adminNotes().get(server.adminNotes().size() - 1).get("message").getAsString().contains("Vera Stone"));
            assertNull(sessionId());
        } finally {
            server.setSelfRegistration(true);
        }
    }

    @Test
    public void signInFromCheckInOpensTheStations() throws Exception {
        GenesisBaseActivity home = (GenesisBaseActivity) startHome(SEED_ORG);
        // Sign-in is opened through showSignInView with these flags instead of the Profile action,
        // and after sign-in it leads to CheckInStationsActivity.
        home.showSignInView(true, false);
        SignInActivity signIn = startNext(10_000);
        view(signIn, R.id.signInWithUsernamePasswordBtn).performClick();
        login(startNext(10_000), "marcus.lee", "Psalm23!");
        assertTrue("Marcus's session", waitUntil(() -> SccrmSettings.Companion.load(app).getCurrentUserUID() == 103, 10_000));
        // The sign-in screen moves on after its 1.5 s progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The stations screen is started only after the looper has passed that delay.
        assertEquals(CheckInStationsActivity.class.getName(), nextActivity(10_000).getComponent().getClassName());
    }
}
