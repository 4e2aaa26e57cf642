/*
 * A Robolectric test that starts signed in, opens Profile and then Delete Account twice: first it
 * cancels, then it confirms. Robolectric does not deliver activity results by itself, so the test
 * feeds each delete result to Profile by hand. It then checks the local sign-out and the
 * processing screen, the request the test server recorded, and that the server now refuses the old
 * session. It is kept in its own class because confirming ends the seed session on the server.
 */
package com.norrevex.genesisapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;

import java.net.HttpURLConnection;
import java.net.URL;

import mb.android.kits.sccrm.session.entities.SccrmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile's Delete Account, cancelled and then confirmed (its own class: it ends the seed session on the server). */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest extends HostedAppTest {
    /**
     * Profile's delete entry is clicked by this item id; clicking it starts DeleteAccountActivity.
     */
    private static final int DELETE_ACCOUNT_MENU_ID = 212;

    @Test
    public void cancelSendsNothingConfirmSendsTheRequestSignsOutAndShowsTheProcessingScreen() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        ProfileActivity profile = startNext(10_000);
        assertTrue("the profile", waitUntil(() -> "Dan Harper".equals(((TextView) profile.findViewById(R.id.headerName)).getText().toString()), 15_000));

        shadowOf(profile).clickMenuItem(DELETE_ACCOUNT_MENU_ID);
        DeleteAccountActivity delete = startNext(10_000);
        delete.findViewById(R.id.deleteAccountCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(delete).getResultCode());
        // Passes the cancel result to Profile's result handling. Afterwards no request was sent
        // and the session is unchanged.
        shadowOf(profile).receiveResult(new Intent(profile, DeleteAccountActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(server.deleteAccountRequests().isEmpty());
        assertEquals("sess-seed-1", new SccrmSettings(app).getSessionID());

        shadowOf(profile).clickMenuItem(DELETE_ACCOUNT_MENU_ID);
        delete = startNext(10_000);
        delete.findViewById(R.id.deleteAccountConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        DeleteAccountProcessingActivity processing = startNext(10_000);
        shadowOf(profile).receiveResult(new Intent(profile, DeleteAccountActivity.class), Activity.RESULT_OK, null);
        // After a confirmed deletion Profile finishes with result code 22, the same code that
        // logout sets.
        assertEquals(22, shadowOf(profile).getResultCode());
        assertNull(new SccrmSettings(app).getSessionID());
        assertTrue(((TextView) processing.findViewById(R.id.deleteAccountProcessingText)).getText().toString().contains("signed out"));

        // The request is sent in the background, so the test polls the server's record of it.
        assertTrue("the delete request", waitUntil(() -> !server.deleteAccountRequests().isEmpty(), 10_000));
        JsonObject request = server.deleteAccountRequests().get(0);
        assertEquals(SEED_ORG, request.get("organizationId").getAsString());
        assertEquals("sess-seed-1", request.get("sccrmSessionId").getAsString());
        assertEquals("101", request.get("sccrmUid").getAsString());
        // Asks the server directly for the person with the old session. The 401 shows that the
        // server ended that session.
        HttpURLConnection person = (HttpURLConnection) new URL(
                server.url() + "/grace.simplechurch.example/api/person?session_id=sess-seed-1").openConnection();
        assertEquals(401, person.getResponseCode());
    }
}
