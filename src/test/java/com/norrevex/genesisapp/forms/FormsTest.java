/*
 * Drives the form screens through the hosted app's UI under Robolectric and checks what the app
 * produced: the URL each form's web view loaded, the dialog and finish after the page reports
 * completion, and the analytics events the stub server records. Each test starts the home screen
 * and reaches a form by a Form tap under About Us, by the Contact tab, or by calling
 * FormActivity.start directly. It then plays the page's part by calling the bridge object
 * registered under "androidInterface". Event checks poll the server for up to ten seconds because
 * an event may arrive after the call that caused it returns, and recordedEvent is public static so
 * other tests reuse it.
 */
package com.norrevex.genesisapp.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity;

import mb.android.kits.sccrm.session.entities.SccrmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;

/** A form in a web view, opened from a page's Form tap, the Contact tab or the calendar. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends HostedAppTest {
    /**
     * The exact URL expected for the pastor form when signed out; the signed-in test expects this
     * same string with an fms-token parameter appended, so a change here must hold for both tests.
     */
    private static final String PASTOR_FORM_URL = "https://forms.formsite.example/viewForm.aspx?formId=form-contact"
            + "&source=3&embedsource=3&themecolors=1E88E5,757575,212121,F4511E,1";

    @Test
    public void pastorTapOpensTheFormInTheChurchColoursAndSubmittingClosesIt() throws Exception {
        Activity home = startHome(SEED_ORG);
        FormActivity form = openPastorForm(home);
        assertEquals(PASTOR_FORM_URL, loadedUrl(form));

        // The page calls the bridge on the WebView's own thread, not the main thread.
        Thread webViewThread = new Thread(bridge(form)::formCompleted);
        webViewThread.start();
        webViewThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is cast to MaterialDialog, so the test fails with a ClassCastException
        // if the completion dialog is of another type.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Submitted!", dialog.getTitleView().getText().toString());
        // Clicking the negative action is expected to finish the form screen, which isFinishing
        // confirms rather than any dialog state.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(form.isFinishing());
        // From the About Us Form tap the submit is logged with event type "Event Form"; the
        // Contact tab and calendar paths below expect other types for the same kind of submit.
        assertNotNull(submitEvent("Event Form", "form-contact"));
    }

    @Test
    public void signedInUserStaysSignedInAndTheFormCarriesTheirToken() throws Exception {
        // Storing the session before the home screen starts makes the app launch signed in, which
        // is what makes the form URL carry a token.
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        FormActivity form = openPastorForm(home);
        String url = loadedUrl(form);
        // Takes everything after the first "&fms-token=" as the token; if the marker were missing,
        // indexOf gives -1 and the substring would start at offset 10, so the startsWith check
        // below is what catches a missing token.
        String token = url.substring(url.indexOf("&fms-token=") + "&fms-token=".length());
        assertTrue(url, url.startsWith(PASTOR_FORM_URL + "&fms-token="));
        // The stub server maps each token it issued to a user id, so this proves the token was
        // minted for user 101 and not merely present.
        assertEquals("101", server.fmsTokenOwner(token));
        // Together with the next two checks this shows the launch login ran, the home screen
        // stayed open and the stored session is still logged in after the token refresh.
        assertTrue(GenesisNavigationActivity.PERFORMED_LAUNCH_LOGIN);
        assertFalse(home.isFinishing());
        assertTrue(SccrmSettings.Companion.load(app).isLoggedIn());
    }

    @Test
    public void submitIsLoggedAsContactFormFromTheContactTabAndCalendarFormFromTheCalendar() throws Exception {
        Activity home = startHome(SEED_ORG);
        openMoreItem(home, "Contact");
        WebView contactForm = home.findViewById(R.id.formWebview);
        // The Contact tab hosts the form inside the home activity, so its web view is looked up on
        // home; the trailing "&" keeps a longer id that merely starts with form-contact from
        // matching.
        assertTrue(shadowOf(contactForm).getLastLoadedUrl().contains("formId=form-contact&"));
        ((FormFragment.JsInterface) shadowOf(contactForm).getJavascriptInterface("androidInterface")).formCompleted();
        assertNotNull(submitEvent("Contact Form", "form-contact"));

        // The flag combination passed here is what this test treats as a calendar launch; the
        // submit must then be logged as "Calendar Form" for form-family-night.
        FormActivity.start(home, "form-family-night", false, true, true, false, false);
        FormActivity calendarForm = startNext(5_000);
        bridge(calendarForm).formCompleted();
        assertNotNull(submitEvent("Calendar Form", "form-family-night"));
    }

    @Test
    public void cancellingTheFileChooserAnswersThePageWithNoFile() throws Exception {
        FormActivity form = openPastorForm(startHome(SEED_ORG));
        WebView webView = form.findViewById(R.id.formWebview);
        // The reference starts as a non-null empty array so that assertNull below proves the
        // callback really was invoked with null, rather than never called.
        AtomicReference<Uri[]> answer = new AtomicReference<>(new Uri[0]);
        // Passing null for the chooser params means the test only passes if the chrome client
        // builds its chooser without them.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answer::set, null);
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        // A cancelled result with no data intent is delivered for the chooser the form started;
        // idling lets the result handling run before the check.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.get());
    }

    /** Taps About Us (under More) and its "Our Pastor" item, a Form tap, and starts the form screen it opens. */
    private FormActivity openPastorForm(Activity home) throws InterruptedException {
        openMoreItem(home, "About Us");
        clickRow(home.findViewById(R.id.pageRecyclerView), "Our Pastor");
        return startNext(5_000);
    }

    /** The URL the form's web view loaded, once its token refresh (if any) has answered. */
    private String loadedUrl(FormActivity form) throws InterruptedException {
        ShadowWebView webView = shadowOf((WebView) form.findViewById(R.id.formWebview));
        // Fails the test if nothing is loaded within 10,000 ms; polling is needed because the load
        // can wait on a token refresh.
        assertTrue(waitUntil(() -> webView.getLastLoadedUrl() != null, 10_000));
        return webView.getLastLoadedUrl();
    }

    /**
     * Returns the object registered under "androidInterface" cast to the fragment's JsInterface,
     * so tests can call it exactly as the page's script would.
     */
    private static FormFragment.JsInterface bridge(FormActivity form) {
        WebView webView = form.findViewById(R.id.formWebview);
        return (FormFragment.JsInterface) shadowOf(webView).getJavascriptInterface("androidInterface");
    }

    /**
     * Every form submit shares the event name "Submit" and carries its form id under the metadata
     * key "formId"; only the event type differs by entry point.
     */
    private static JsonObject submitEvent(String eventType, String formId) throws InterruptedException {
        return recordedEvent(eventType, "Submit", "formId", formId);
    }

    /** The recorded analytics event of that type and name with that metadata value, waited for; null if none arrives. */
    public static JsonObject recordedEvent(String eventType, String eventName, String key, String value) throws InterruptedException {
        // Polls every 50 ms until the 10,000 ms deadline, re-reading the whole event list each
        // pass and returning the first match; null after the deadline, so callers wrap it in
        // assertNotNull.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            for (JsonObject event : server.analyticsEvents()) {
                // Events without metaData give null here, hence the null check before has.
                JsonObject metaData = event.getAsJsonObject("metaData");
                // Metadata values are compared as strings via getAsString, so a numeric value
                // matches its decimal text.
                if (event.get("eventType").getAsString().equals(eventType) && event.get("eventName").getAsString().equals(eventName)
                        && metaData != null && metaData.has(key) && value.equals(metaData.get(key).getAsString())) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
