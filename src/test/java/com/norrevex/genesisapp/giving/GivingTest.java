/*
 * Exercises the Contact and Give tabs and the profile's payment methods against the seeded stub
 * server, reading the results from the views the app inflates. Tests pick a bottom-bar tab with
 * selectTab, then read the inner TabLayout titles, walk the view tree for web views, or wait for
 * the gift list's adapter to fill. Signed-in cases store the seed session before the home screen
 * starts, while the history prompt test changes the stored session between two sign-in attempts.
 * The special-gift check reuses FormsTest.recordedEvent to find its page-view event.
 */
package com.norrevex.genesisapp.giving;

import static com.norrevex.genesisapp.forms.FormsTest.recordedEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.forms.FormActivity;
import com.norrevex.genesisapp.forms.FormFragment;
import com.norrevex.genesisapp.services.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Contact page's forms, and the Give page's form, gift history and special gifts; payment methods. */
@RunWith(RobolectricTestRunner.class)
public class GivingTest extends HostedAppTest {

    @Test
    public void contactShowsItsTwoFormsAndGiveSignedOutAsksToSignInForHistory() throws Exception {
        Activity home = startHome(SEED_ORG);
        openMoreItem(home, "Contact");
        // List equality is ordered, so the tabs must appear in exactly this order.
        assertEquals(List.of("Contact Us", "Prayer Request"), tabTitles(home));
        List<String> urls = new ArrayList<>();
        // webViews collects web views depth first in child-index order, so the ids below come out
        // in layout order.
        for (WebView form : webViews(home.findViewById(R.id.frameContainer), new ArrayList<>())) {
            // The regex keeps the formId value up to the next "&":
            // "...viewForm.aspx?formId=form-prayer&source=3..." gives "form-prayer"; a URL with no
            // "&" after the id does not match, replaceAll leaves it whole and the list comparison
            // fails.
            urls.add(shadowOf(form).getLastLoadedUrl().replaceAll(".*formId=([^&]*)&.*", "$1"));
        }
        assertEquals(List.of("form-contact", "form-prayer"), urls);

        selectTab(home, "Give");
        assertEquals(List.of("Give", "History", "Building Fund"), tabTitles(home));
        // findViewById also finds hidden views, so the null for the gift list means it was not
        // inflated at all while signed out, not merely hidden.
        assertNotNull(home.findViewById(R.id.pleaseSignInText));
        assertNull(home.findViewById(R.id.giftsRecyclerView));
    }

    @Test
    public void signedInHistoryListsTheMembersOwnGifts() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        selectTab(home, "Give");
        RecyclerView gifts = home.findViewById(R.id.giftsRecyclerView);
        // Waits for both the adapter and at least two laid-out rows, because getChildAt below
        // reads bound row views; with fewer children getChildAt(1) would be null.
        assertTrue(waitUntil(() -> gifts.getAdapter() != null && gifts.getChildCount() >= 2, 10_000));
        assertEquals(2, gifts.getAdapter().getItemCount());
        View visaGift = gifts.getChildAt(0);
        assertEquals("General Fund", text(visaGift, R.id.fundTitleTextView));
        // The subscription line pairs the frequency with the card brand in parentheses.
        assertEquals("Weekly (Visa)", text(visaGift, R.id.subscriptionTypeTextView));
        assertEquals("$25.00", text(visaGift, R.id.valueTextView));
        ImageView card = visaGift.findViewById(R.id.cardIconImageView);
        // getCreatedFromResId checks which drawable resource the icon was created from, so an icon
        // set another way fails here.
        assertEquals(R.drawable.ic_card_visa, shadowOf(card.getDrawable()).getCreatedFromResId());
        assertEquals("Missions", text(gifts.getChildAt(1), R.id.fundTitleTextView));
        // The second gift is a pledge, so its value carries the " pledged" suffix instead of a
        // bare amount.
        assertEquals("$100.00 pledged", text(gifts.getChildAt(1), R.id.valueTextView));
        assertEquals(View.GONE, home.findViewById(R.id.giftsEmpty).getVisibility());
    }

    @Test
    public void historyPromptKeepsItsPromptWhenSignInIsCancelledAndShowsNoGiftsForARefusedToken() throws Exception {
        Activity home = startHome(SEED_ORG);
        selectTab(home, "Give");
        home.findViewById(R.id.pleaseSignInButton).performClick();
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must leave the sign-in prompt in place; idling runs the
        // result handling first.
        shadowOf(home).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.pleaseSignInText));

        home.findViewById(R.id.pleaseSignInButton).performClick();
        signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        // The second attempt stores a session whose token the stub server never issued, then
        // reports success, so the app proceeds as signed in while the server refuses the history
        // request.
        storeSeedSession();
        UserSession session = UserSession.load(app);
        session.etToken = "fms-token-the-stub-never-issued";
        session.save();
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, null);
        // visibility reports a missing view as GONE, so polling continues while the list layout is
        // not yet inflated instead of throwing.
        assertTrue(waitUntil(() -> visibility(home, R.id.giftsEmpty) == View.VISIBLE, 10_000));
        assertEquals(View.VISIBLE, visibility(home, R.id.giftsEmpty));
        // The refused request must leave an adapter with zero items; a null adapter would make
        // this line throw.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.giftsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void buildingFundListsTheSpecialFormsAndACardOpensItAsASpecialGift() throws Exception {
        Activity home = startHome(SEED_ORG);
        selectTab(home, "Give");
        clickRow(home.findViewById(R.id.pageRecyclerView), "Organ Restoration");
        FormActivity form = startNext(5_000);
        // The special-gift mode travels as an intent extra; the default false makes a missing
        // extra fail the check.
        assertTrue(form.getIntent().getBooleanExtra(FormFragment.ARG_SHOW_SPECIAL_FORM, false));
        assertNotNull(recordedEvent("Page View", "Giving Special Detail", "resourceId", "form-organ-fund"));
    }

    @Test
    public void profilePaymentMethodsListsTheMembersMethodsByName() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        Activity profile = startNext(5_000);
        profile.findViewById(R.id.editPaymentMethods).performClick();
        // Waits for the session to hold fetched payment methods before taking the next started
        // activity, so the list below is read after the fetch completed.
        assertTrue(waitUntil(() -> !UserSession.load(app).paymentMethods.isEmpty(), 10_000));
        Activity payments = startNext(5_000);
        ListView list = payments.findViewById(R.id.paymentMethodsList);
        assertEquals(2, list.getAdapter().getCount());
        // Adapter items are plain strings: the brand or account type, "ending in", and the last
        // four digits.
        assertEquals("Visa ending in 1111", list.getAdapter().getItem(0));
        assertEquals("Checking ending in 6789", list.getAdapter().getItem(1));
    }

    /** Taps the bottom bar's tab with that title. */
    private static void selectTab(Activity home, String title) {
        // Matches titles resolved against home; the idle runs the tab switch before returning, and
        // an unknown title fails with an AssertionError naming it.
        AHBottomNavigation tabs = home.findViewById(R.id.bottomNavigationBar);
        for (int i = 0; i < tabs.getItemsCount(); i++) {
            if (tabs.getItem(i).getTitle(home).equals(title)) {
                tabs.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No tab " + title);
    }

    private static List<String> tabTitles(Activity home) {
        // These are the inner tabs of the selected page, not the bottom bar; String.valueOf turns
        // a null tab text into "null" rather than throwing.
        TabLayout tabs = home.findViewById(R.id.customTabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /**
     * Recurses into every ViewGroup and appends to found; a WebView is itself a ViewGroup, but the
     * first branch stops the search from descending into it.
     */
    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity home, int id) {
        View view = home.findViewById(id);
        // Treating a missing view as GONE lets waits poll before the layout exists.
        return view == null ? View.GONE : view.getVisibility();
    }
}
