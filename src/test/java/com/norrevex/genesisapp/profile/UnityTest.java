/*
 * Drives the Unity sign-in and profile-edit web pages under Robolectric. Each test opens the login
 * page from the home toolbar's Profile action, then plays the page's part by calling its
 * JavaScript interface with a JSON message. The assertions read what the app stored in UserSession
 * and SccrmSettings, and which activity it started next. Token owners are looked up through the
 * server fixture inherited from HostedAppTest.
 */
package com.norrevex.genesisapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.unity.UnityWebviewActivity;
import com.norrevex.genesisapp.unity.UnityWebviewFragment;

import mb.android.kits.sccrm.session.entities.SccrmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signing in and editing the profile on the Unity web pages, for a church that uses Unity sign-on. */
@RunWith(RobolectricTestRunner.class)
public class UnityTest extends HostedAppTest {
    private static final String UNITY_ORG = "44444444-5555-4666-8777-888888888888";
    /** The session token data/unity.json says the Unity login page issues to Sarah Harper (uid 102). */
    private static final String SARAH_TOKEN = "unity-sess-5b2f81c4-sarah";

    @Test
    public void unityLoginExchangesBothTokensAndOpensASignedInProfile() throws Exception {
        UnityWebviewActivity page = loginPage();
        String url = shadowOf((WebView) page.findViewById(R.id.unityWebview)).getLastLoadedUrl();
        // The login URL is built from the organization's Unity path and ends in a device_name
        // query parameter; the value of that parameter is not checked.
        assertTrue(url, url.startsWith("https://account.donatehubplus.example/webview/unity-org-7e21c9d4/login?device_name="));

        // A token the server issued makes the page finish and start ProfileActivity, and both
        // stored tokens must then resolve to uid 102.
        pageSays(page, loginMessage(SARAH_TOKEN));
        ProfileActivity profile = startNext(10_000);
        assertTrue(page.isFinishing());
        UserSession session = UserSession.load(app);
        assertEquals(SARAH_TOKEN, session.unityToken);
        assertEquals("102", server.givingTokenOwner(session.unityGivingToken));
        SccrmSettings settings = SccrmSettings.Companion.load(app);
        assertTrue(settings.isLoggedIn());
        assertEquals(102, settings.getCurrentUserUID());

        // on resume the giving session is exchanged for the forms token
        long deadline = System.currentTimeMillis() + 10_000;
        // The forms token is exchanged asynchronously, so this polls in 50 ms steps for up to 10
        // s, and each step also asserts that no other activity was started.
        while (UserSession.load(app).etToken == null && System.currentTimeMillis() < deadline) {
            assertNull(nextActivity(50));
        }
        assertEquals("102", server.fmsTokenOwner(UserSession.load(app).etToken));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void unknownUnityTokenStoresNeitherSessionAndProfileStillOpens() throws Exception {
        pageSays(loginPage(), loginMessage("unity-sess-never-issued"));
        // An unrecognised token still moves on to the profile, but it leaves no giving token and
        // no SCCRM login.
        assertEquals(ProfileActivity.class.getName(), nextActivity(10_000).getComponent().getClassName());
        assertNull(UserSession.load(app).unityGivingToken);
        assertFalse(SccrmSettings.Companion.load(app).isLoggedIn());
    }

    @Test
    public void malformedPageMessageClosesTheLoginAndStoresNothing() throws Exception {
        UnityWebviewActivity page = loginPage();
        // A truncated JSON message makes the page finish without starting anything, and that is
        // checked over a 500 ms window.
        pageSays(page, "{\"session\": {\"token\": ");
        assertTrue(page.isFinishing());
        assertNull(UserSession.load(app).unityToken);
        assertNull(nextActivity(500));
    }

    @Test
    public void deletionRequestedOnTheEditPageLogsOut() throws Exception {
        pageSays(loginPage(), loginMessage(SARAH_TOKEN));
        ProfileActivity profile = startNext(10_000);
        profile.findViewById(R.id.editProfileImageButton).performClick();
        Intent edit = nextActivity(10_000);
        // Robolectric only records started intents, so the edit intent is turned into a live
        // activity here.
        UnityWebviewActivity editPage = Robolectric.buildActivity(UnityWebviewActivity.class, edit).setup().get();
        String url = shadowOf((WebView) editPage.findViewById(R.id.unityWebview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/webview/unity-org-7e21c9d4/account/edit?token=" + SARAH_TOKEN));

        pageSays(editPage, "{\"deleteRequested\": true}");
        assertTrue(editPage.isFinishing());
        // Robolectric passes no results between activities, so the edit page's result code is
        // handed back to the profile directly; the profile then clears the Unity token and
        // finishes.
        shadowOf(profile).receiveResult(edit, shadowOf(editPage).getResultCode(), null);
        assertNull(UserSession.load(app).unityToken);
        assertTrue(profile.isFinishing());
    }

    /** The Unity church's start, the toolbar's Profile action, and the Unity login page it opens. */
    private UnityWebviewActivity loginPage() throws InterruptedException {
        Activity home = startHome(UNITY_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        return startNext(10_000);
    }

    /** What the page says after a login: both services on, the session and the user. */
    private static String loginMessage(String token) {
        return "{\"org\": {\"givingEnabled\": true, \"sccrmEnabled\": true}, \"session\": {\"token\": \"" + token + "\"},"
                + " \"user\": {\"id\": \"unity-user-102\", \"firstName\": \"Sarah\", \"lastName\": \"Harper\", \"avatarUrl\": null}}";
    }

    /** The page's part (Robolectric runs no WebView): its script calls androidInterface.unityMessageHandler. */
    private static void pageSays(Activity page, String message) {
        // The cast assumes the fragment registered its JsInterface under the name
        // androidInterface; any other object would throw ClassCastException.
        WebView webView = page.findViewById(R.id.unityWebview);
        ((UnityWebviewFragment.JsInterface) shadowOf(webView).getJavascriptInterface("androidInterface"))
                .unityMessageHandler(message);
    }
}
