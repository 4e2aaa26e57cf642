/*
 * Exercises Ministry ID sign-in, which runs through Auth0's web login and then links the Ministry
 * ID account to a church account. Robolectric opens no browser, so loginWithMinistryId checks that
 * the Auth0 hand-off and redirect intents resolve, then uses reflection to reach into
 * WebAuthProvider and complete its pending callback with chosen credentials. The tests then walk
 * the linking screens, either by username and password or by an emailed code. They assert the link
 * the server recorded, the SCCRM login and which screens finish. A browser entry is registered
 * before each test.
 */
package com.norrevex.genesisapp.sccrm.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.AuthenticationActivity;
import com.auth0.android.provider.RedirectActivity;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.profile.ProfileActivity;

import java.lang.reflect.Field;

import mb.android.kits.ministryid.activities.LinkUsingEmailAndPhone;
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword;
import mb.android.kits.ministryid.activities.ValidateCodeAnswerMinIdActivity;
import mb.android.kits.ministryid.activities.ValidationCodeQuestionMinIdActivity;
import mb.android.kits.sccrm.session.entities.SccrmSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in with Ministry ID (Auth0) and linking it to the church account. */
@RunWith(RobolectricTestRunner.class)
public class MinistryIdTest extends HostedAppTest {
    /** Access tokens of data/ministryid.json, as the Ministry ID tenant issues them at login. */
    private static final String DAN_TOKEN = "mid-at-7c1e9a52-dan";
    private static final String RUTH_TOKEN = "mid-at-3f8b2d17-ruth";

    @Test
    public void ministryIdLoginLinkedByUsernameAndPasswordLandsSignedInOnProfile() throws Exception {
        Activity home = startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        SignInActivity signIn = startNext(10_000);
        signIn.findViewById(R.id.signInWithUsernamePasswordBtn).performClick();
        SignInWithCredentialsActivity credentials = startNext(10_000);
        credentials.findViewById(R.id.loginWithMinistryIdBtn).performClick();
        MinistryIdToSccrmApi handOver = startNext(10_000);
        // MinistryIdToSccrmApi only forwards, so it must already be finishing once it has started
        // the next screen.
        assertTrue(handOver.isFinishing());
        startNext(10_000); // WebMinistryId starts Auth0's login

        LinkUsingUsernameAndPassword link = loginWithMinistryId(DAN_TOKEN);
        type(link, R.id.emailInput, "dan.harper");
        type(link, R.id.passwordInput, "Shepherd1");
        link.findViewById(R.id.nextBtn).performClick();
        MinistryIdAcountsSuccessfullyLinked linked = startNext(10_000);
        ProfileActivity profile = startNext(10_000);

        // After linking, the server maps uid 101 to the Auth0 user id of the account behind this
        // access token.
        assertEquals("auth0|64b0c1d2e3f4a5b6c7d8e901", server.ministryIdLink("101"));
        TextView name = profile.findViewById(R.id.headerName);
        long deadline = System.currentTimeMillis() + 10_000;
        // The header name fills in asynchronously after the profile opens, so this polls for up to
        // 10 s; each 50 ms step asserts that no other activity starts.
        while (!"Dan Harper".equals(name.getText().toString()) && System.currentTimeMillis() < deadline) {
            assertNull(nextActivity(50));
        }
        assertEquals("Dan Harper", name.getText().toString());
        assertFalse(profile.isFinishing());
        SccrmSettings settings = SccrmSettings.Companion.load(app);
        assertTrue(settings.isLoggedIn());
        assertEquals(101, settings.getCurrentUserUID());
        assertTrue(linked.isFinishing());
    }

    @Test
    public void tokenTheTenantNeverIssuedIsNotLinkedAndAnEmptyPasswordKeepsNextDisabled() throws Exception {
        // A token the server never issued still reaches the linking screen, and the failure shows
        // only when linking is tried.
        LinkUsingUsernameAndPassword link = linkingScreen("mid-at-forged");
        type(link, R.id.emailInput, "marcus.lee");
        // Next stays disabled until both the username field and the password field hold text.
        assertFalse(link.findViewById(R.id.nextBtn).isEnabled());
        type(link, R.id.passwordInput, "Psalm23!");
        assertTrue(link.findViewById(R.id.nextBtn).isEnabled());

        link.findViewById(R.id.nextBtn).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        // Linking is asynchronous, so this waits up to 10 s for the error toast, asserting at each
        // step that no screen is started.
        while (!"Error linking accounts.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && System.currentTimeMillis() < deadline) {
            assertNull(nextActivity(50));
        }
        assertEquals("Error linking accounts.", ShadowToast.getTextOfLatestToast());
        assertNull(server.ministryIdLink("103"));
        assertFalse(SccrmSettings.Companion.load(app).isLoggedIn());
        // After a failed link the linking screen stays open and no SCCRM session exists.
        assertFalse(link.isFinishing());
    }

    @Test
    public void personMatchedByEmailIsOfferedOnlyAnEmailedCodeWhichLinks() throws Exception {
        // On the linking screen, the button with this id opens LinkUsingEmailAndPhone.
        linkingScreen(RUTH_TOKEN).findViewById(R.id.signInWithUsernamePasswordBtn).performClick();
        LinkUsingEmailAndPhone byContact = startNext(10_000);
        type(byContact, R.id.emailInput, "ruth.okafor@example.org");
        byContact.findViewById(R.id.nextBtn).performClick();

        ValidationCodeQuestionMinIdActivity question = startNext(10_000);
        // Only the email option is shown for this person; the text option is hidden.
        assertEquals(View.GONE, question.findViewById(R.id.textCodeBtn).getVisibility());
        assertEquals(View.VISIBLE, question.findViewById(R.id.emailCodeBtn).getVisibility());
        question.findViewById(R.id.emailCodeBtn).performClick();
        ValidateCodeAnswerMinIdActivity answer = startNext(10_000);
        // The server records the code it generated for uid 104, and that code is read back and
        // typed in.
        type(answer, R.id.codeInput, String.valueOf(server.ministryIdCode("104")));
        answer.findViewById(R.id.nextBtn).performClick();

        MinistryIdAcountsSuccessfullyLinked linked = startNext(10_000);
        assertEquals("auth0|64b0c1d2e3f4a5b6c7d8e904", server.ministryIdLink("104"));
        assertEquals(ProfileActivity.class.getName(), nextActivity(10_000).getComponent().getClassName());
        assertEquals(104, SccrmSettings.Companion.load(app).getCurrentUserUID());
        assertTrue(linked.isFinishing());
    }

    /** The seed church's start, then WebMinistryId as MinistryIdToSccrmApi opens it, up to the linking screen. */
    private LinkUsingUsernameAndPassword linkingScreen(String accessToken) throws Exception {
        startHome(SEED_ORG);
        // WebMinistryId is built directly, which skips the sign-in and credentials screens that
        // lead to it in the first test.
        Robolectric.buildActivity(WebMinistryId.class, new Intent(app, WebMinistryId.class)).setup();
        return loginWithMinistryId(accessToken);
    }

    /**
     * The phone's and Auth0's part of the login WebMinistryId started: Auth0's hand-off to the browser opens, the
     * browser's redirect back opens Auth0's RedirectActivity, and the login answers the callback WebMinistryId gave
     * WebAuthProvider.start with the token.
     * Returns the linking screen the app opens next.
     */
    private LinkUsingUsernameAndPassword loginWithMinistryId(String accessToken) throws Exception {
        Intent handOff = nextActivity(10_000);
        assertEquals(AuthenticationActivity.class.getName(), handOff.getComponent().getClassName());
        // The hand-off intent must resolve, which shows the app's manifest declares Auth0's
        // AuthenticationActivity.
        assertNotNull(app.getPackageManager().resolveActivity(handOff, 0));
        Uri authorize = handOff.getParcelableExtra("com.auth0.android.EXTRA_AUTHORIZE_URI");
        // The browser's return is rebuilt as a browsable VIEW intent on the authorize URI's
        // redirect_uri. It must resolve to Auth0's RedirectActivity through the app's intent
        // filter, or a real login could not come back to the app.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(authorize.getQueryParameter("redirect_uri")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(RedirectActivity.class.getName(),
                app.getPackageManager().resolveActivity(redirect, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // WebAuthProvider holds the login in progress in the private static field managerInstance.
        // If the library renamed this field or callback, reflection would fail with
        // NoSuchFieldException.
        Field manager = WebAuthProvider.class.getDeclaredField("managerInstance");
        manager.setAccessible(true);
        Object oauth = manager.get(null);
        // The callback field holds the AuthCallback that WebMinistryId passed to
        // WebAuthProvider.start. Calling onSuccess with Credentials that carry no refresh token
        // and an expiry of 86 400 s (one day) ends the login as Auth0 would after the browser
        // returns.
        Field callback = oauth.getClass().getDeclaredField("callback");
        callback.setAccessible(true);
        ((AuthCallback) callback.get(oauth)).onSuccess(new Credentials("id-token", accessToken, "Bearer", null, 86_400L));
        MinistryIdToSccrmApi handOver = startNext(10_000);
        assertTrue(handOver.isFinishing());
        return startNext(10_000);
    }

    /** What the phone has: a browser, for Auth0's login page. */
    @Before
    public void installBrowser() {
        // Robolectric's package manager starts empty, and without this entry no activity would
        // answer an http VIEW intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.chrome";
        browser.activityInfo.name = "com.google.android.apps.chrome.Main";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
    }

    /**
     * setText fires the field's text watchers as typing would, so the Next button's enabled state
     * updates.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
