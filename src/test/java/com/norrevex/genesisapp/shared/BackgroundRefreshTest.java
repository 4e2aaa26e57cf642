/*
 * Robolectric tests of the session check at launch, starting from a stored SCCRM session. A
 * session the test server accepts keeps the member signed in and adds a forms token owned by
 * member 101. A session the server rejects is cleared, and the home finishes.
 */
package com.norrevex.genesisapp.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.services.UserSession;

import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.session.entities.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home checks the stored SCCRM session with FMS at launch and keeps a forms token. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest extends HostedAppTest {

    @Test
    public void signedInMemberStaysSignedInWithAFormsToken() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        // The token arrives asynchronously after the home starts, so the test polls for up to ten
        // seconds instead of asserting straight away.
        assertTrue(waitUntil(() -> UserSession.load(app).etToken != null, 10_000));
        assertEquals("101", server.fmsTokenOwner(UserSession.load(app).etToken));
        // The stored session id must come through the check unchanged.
        assertEquals("sess-seed-1", SccrmSettings.Companion.load(app).getSessionID());
        assertFalse(home.isFinishing());
    }

    @Test
    public void unknownSessionIsSignedOutAndTheHomeCloses() throws Exception {
        // The session id sess-ended is expected to be unknown to the test server, so the launch
        // check should reject it.
        new SccrmSettings(app).updateSession(
                new User("Daniel", "Harper", true, "Grace Community Church", "sess-ended", 101, false), app);
        Activity home = startHome(SEED_ORG);
        // Finishing the home is the visible sign of sign-out, and the test polls because the check
        // runs asynchronously.
        assertTrue(waitUntil(home::isFinishing, 10_000));
        assertNull(SccrmSettings.Companion.load(app).getSessionID());
        assertFalse(SccrmSettings.Companion.load(app).isLoggedIn());
    }
}
