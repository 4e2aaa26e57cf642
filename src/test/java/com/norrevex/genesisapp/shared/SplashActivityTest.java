/*
 * Robolectric tests of SplashActivity's start-up against the test server. For the seed church, the
 * project config is stored, the tabbed host is opened, and feature flags and push device
 * registration follow asynchronously. An unknown organization id leaves the splash open. A project
 * without modules shows a dialog whose OK button finishes the splash. An unreadable stored config
 * reports itself as unavailable. The launch helper builds the activity with the organization id
 * extra.
 */
package com.norrevex.genesisapp.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.features.FeatureFlag;
import com.norrevex.genesisapp.features.MinistryOneFeatureFlagProvider;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.services.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start, from SplashActivity launched with a church's organization id. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends HostedAppTest {
    /**
     * This organization id is expected to give a project with no modules on the test server.
     */
    private static final String PROJECT_WITHOUT_MODULES = "22222222-3333-4444-8555-666666666666";

    private SplashActivity launch(String orgId) {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("CHURCH_ORGANIZATION_ID", orgId);
        // setup() takes the activity through create, start, resume and visible, so its start-up
        // work has begun before this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void seedChurchIsStoredWithItsFlagsAndDeviceAndOpensTheTabbedHost() throws Exception {
        // The push token is delivered before launch so that the device registration can carry it,
        // and the test later looks the device up by this token.
        Robolectric.setupService(MessagingService.class).onNewToken("push-token-1");
        launch(SEED_ORG);
        // Start-up involves server round trips, so the test allows up to thirty seconds for the
        // next activity.
        Intent next = nextActivity(30_000);
        assertNotNull(next);
        assertEquals(TabbedNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Grace Community Church",
                Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName());
        MinistryOneFeatureFlagProvider flags = new MinistryOneFeatureFlagProvider(app);
        // The flags and the device registration answer on their own, beside the start of the home.
        assertTrue(waitUntil(() -> flags.isFeatureEnabled(FeatureFlag.SC_GROUPS) && flags.isFeatureEnabled(FeatureFlag.CALENDAR), 10_000));
        assertTrue(waitUntil(() -> server.device("push-token-1") != null, 10_000));
        assertEquals(SEED_ORG, server.device("push-token-1").get("organizationId").getAsString());
    }

    @Test
    public void unknownChurchLeavesTheSplashUp() throws Exception {
        SplashActivity splash = launch("00000000-0000-4000-8000-000000000000");
        // If no next activity starts within three seconds, the start is taken to have stopped on
        // the splash.
        assertNull(nextActivity(3_000));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void projectWithoutModulesShowsTheDialogAndOkClosesTheSplash() throws Exception {
        SplashActivity splash = launch(PROJECT_WITHOUT_MODULES);
        // The loop polls until a dialog appears or thirty seconds pass. Each pass waits 100 ms for
        // a next activity and fails if one starts before the dialog.
        long deadline = System.currentTimeMillis() + 30_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            assertNull(nextActivity(100));
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the OK action that must finish the splash.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anUnreadableStoredConfigIsReportedMissingInsteadOfLoadingForever() {
        // Clearing the stored project config first leaves loadProjectConfig nothing to read, so
        // configAvailable must then report false.
        ConfigKt.clearSharedPrefsProjectConfig();
        Config.INSTANCE.loadProjectConfig();
        assertFalse(Config.INSTANCE.configAvailable());
    }
}
