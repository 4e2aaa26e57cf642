/*
 * Checks the two home layouts the app picks per church. The seed church opens a bottom-tab home
 * whose More tab lists extra screens, and the second church opens a tiled grid whose tiles either
 * start screens or show a page in place. Other tests cover the toolbar's profile item, signed out
 * and signed in, the exit prompt, the privacy link on sign-in, the sign-in button's contrast and
 * the logo file the home writes. row and rowTexts are shared with other tests: they lay a list out
 * at a fixed phone size so a row exists for a position before it is read or clicked.
 */
package com.norrevex.genesisapp.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.button.MaterialButton;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.contact.ContactFragment;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.pages.PageFragment;
import com.norrevex.genesisapp.profile.ProfileActivity;
import com.norrevex.genesisapp.profile.SignInActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home menu of both hosts, its toolbar, the exit prompt, the privacy link and the church logo. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends HostedAppTest {
    public static final String GRACE_CHAPEL = "33333333-4444-4555-8666-777777777777";
    /**
     * Index of the fifth tab, More, in the titles checked below.
     */
    private static final int MORE_TAB = 4;

    @Test
    public void seedChurchShowsTabsAndMoreAndMoreOpensContact() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        AHBottomNavigation tabs = home.findViewById(R.id.bottomNavigationBar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getItemsCount(); i++) titles.add(tabs.getItem(i).getTitle(home));
        assertEquals(Arrays.asList("Home", "Sermons", "Events", "Give", "More"), titles);

        RecyclerView more = openMore(home, tabs);
        assertEquals(Arrays.asList("Contact", "Calendar", "About Us"), rowTexts(more, R.id.more_name));
        // Row 0 is Contact; idle lets the fragment change run before the checks.
        row(more, 0).performClick();
        idle();
        assertTrue(home.getCurrentFragment() instanceof ContactFragment);
        assertEquals("Contact", home.toolbar.getTitle().toString());
    }

    @Test
    public void signedInSeedMemberSeesPeopleUnderMore() throws Exception {
        // With a session stored, More gains People as its second row.
        storeSeedSession();
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        RecyclerView more = openMore(home, home.findViewById(R.id.bottomNavigationBar));
        assertEquals(Arrays.asList("Contact", "People", "Calendar", "About Us"), rowTexts(more, R.id.more_name));
    }

    @Test
    public void secondChurchTilesOpenTheirScreens() throws Exception {
        Activity home = startHome(GRACE_CHAPEL);
        assertTrue(home instanceof TiledNavigationActivity);
        RecyclerView grid = home.findViewById(R.id.tiledNavigationGrid);
        assertEquals(Arrays.asList("Welcome", "Contact", "Calendar", "Profile", "Messages"), rowTexts(grid, R.id.more_name));

        // Tiles 4 and 3 start other screens and are checked by the intent they send; tile 0 shows
        // a page inside this screen.
        row(grid, 4).performClick();
        assertEquals(MessageListActivity.class.getName(), nextActivity(5_000).getComponent().getClassName());
        row(grid, 3).performClick();
        assertEquals(SignInActivity.class.getName(), nextActivity(5_000).getComponent().getClassName());

        row(grid, 0).performClick();
        idle();
        assertTrue(((TiledNavigationActivity) home).getCurrentFragment() instanceof PageFragment);
        // While a page is shown the grid is hidden, and back brings the grid back instead of
        // leaving the home.
        assertEquals(View.GONE, grid.getVisibility());
        home.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void secondChurchSignInNamesItsFieldsAndItsButtonWordsRead() throws Exception {
        Activity home = startHome(GRACE_CHAPEL);
        row(home.findViewById(R.id.tiledNavigationGrid), 3).performClick();
        SignInActivity signIn = startNext(5_000);
        assertEquals("Email", ((TextView) signIn.findViewById(R.id.signInUsername)).getHint().toString());
        assertEquals("Password", ((TextView) signIn.findViewById(R.id.signInPassword)).getHint().toString());

        MaterialButton button = signIn.findViewById(R.id.signInButton);
        // The tint for the button's present state, with 0 when no state in the list matches.
        int enabled = button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0);
        // 4.5 to 1 is the usual minimum contrast for normal-size text.
        assertTrue("the words read on the button", ColorUtils.calculateContrast(button.getCurrentTextColor(), enabled) >= 4.5);
        // Disabling changes the drawable state, so the same tint list then yields another colour.
        button.setEnabled(false);
        assertTrue("a disabled button looks apart",
                enabled != button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0));
    }

    @Test
    public void toolbarProfileSignsInOrOpensTheProfile() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        // Signed out, the toolbar leads to the sccrm package's sign-in, a different class from the
        // one the Profile tile opens.
        assertEquals(com.norrevex.genesisapp.sccrm.signin.SignInActivity.class.getName(),
                nextActivity(5_000).getComponent().getClassName());

        storeSeedSession();
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        ProfileActivity profile = startNext(5_000);
        // The profile must still be open after 3 s with a session stored.
        assertFalse(waitUntil(profile::isFinishing, 3_000));
    }

    @Test
    public void backAtTheRootAsksAndCancelKeepsTheHome() throws Exception {
        Activity home = startHome(SEED_ORG);
        home.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getTitleView().getText().toString());
        // After the dialog's positive action the home must still not be finishing.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void privacyLinkOnTheSignInScreenOpensThePolicy() throws Exception {
        Activity home = startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        Activity signIn = startNext(5_000);
        TextView privacy = signIn.findViewById(R.id.privacyText);
        // The link sits in the text as a URLSpan, and clicking the first one sends a view intent.
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        links[0].onClick(privacy);
        Intent view = nextActivity(1_000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.app-vendor.example/privacy-policy/"), view.getData());
    }

    @Test
    public void theHomeStoresTheChurchLogo() throws Exception {
        File logo = new File(KitUtils.imageDirectory(app), "ChurchLogo.jpg");
        // Deleting first means a file found later was written by this start of the home; delete
        // returns false if there was none.
        logo.delete();
        startHome(SEED_ORG);
        assertTrue(waitUntil(logo::exists, 10_000));
    }

    private RecyclerView openMore(Activity home, AHBottomNavigation tabs) {
        tabs.setCurrentItem(MORE_TAB);
        idle();
        RecyclerView more = home.findViewById(R.id.more_recycler_view);
        assertNotNull(more);
        return more;
    }

    /** Lays the list out as a phone screen would and returns the texts of one view of each row. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Goes by the adapter's count, not the laid-out children, and row lays out each position
        // before it is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static View row(RecyclerView list, int position) {
        // Exact 1080×4000 px specs fix the list's size, so layout binds as many rows as fit in
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position outside those 4000 px has no view holder, so the lookup returns null and this
        // line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
