/*
 * Robolectric tests that start the hosted app on the seed organization and reach a custom page:
 * Home, About Us through the More tab, or a page that only a link opens. They check the rows the
 * page's RecyclerView builds and what each tap starts. Each test polls with waitUntil until the
 * shown PageFragment's adapter holds the expected rows, then reads them through the Screens
 * helpers, which lay the list out on a tall screen. Taps are checked through the next
 * started-activity intent that the application shadow recorded. The started helper idles the main
 * looper first, and one call before a tap drains intents left over from startup.
 */
package com.norrevex.genesisapp.pages;

import static com.norrevex.genesisapp.pages.Screens.rows;
import static com.norrevex.genesisapp.pages.Screens.shown;
import static com.norrevex.genesisapp.pages.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.norrevex.fmskit.services.Environment;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.forms.FormActivity;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.pages.viewholders.Banner;
import com.norrevex.genesisapp.pages.viewholders.Event;
import com.norrevex.genesisapp.pages.viewholders.Link;
import com.norrevex.genesisapp.pages.viewholders.LiveStream;
import com.norrevex.genesisapp.pages.viewholders.SectionDivider;
import com.norrevex.genesisapp.pages.viewholders.Sermon;
import com.norrevex.genesisapp.pages.viewholders.Text;
import com.norrevex.genesisapp.pages.viewholders.TextWithImage;
import com.norrevex.genesisapp.pages.viewholders.Title;
import com.norrevex.genesisapp.pages.viewholders.Video;
import com.norrevex.genesisapp.sermons.SermonDetailsActivity;
import com.norrevex.genesisapp.shared.PlayVideoActivity;
import com.norrevex.genesisapp.shared.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Custom pages (Home's Discover rows, About Us's custom rows, a page outside the menu) and their taps. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends HostedAppTest {

    /**
     * requireView throws when the fragment has no view, so callers pass only a fragment that shown
     * returned, which already has a view.
     */
    private static RecyclerView list(PageFragment page) {
        return page.requireView().findViewById(R.id.pageRecyclerView);
    }

    /** The rows of the page the activity shows, once its adapter holds a row of that type. */
    private static List<RecyclerView.ViewHolder> pageRows(TabbedNavigationActivity home, Class<?> rowType) throws InterruptedException {
        // Each poll looks the shown fragment up again, so it picks up whichever fragment is
        // current. Waiting for a given row type, not just any row, keeps the test from reading the
        // list before that row's data has arrived.
        assertTrue("the page's rows", waitUntil(() -> {
            PageFragment page = shown(home, PageFragment.class);
            return page != null && list(page).getAdapter() != null
                    && rows(list(page)).stream().anyMatch(rowType::isInstance);
        }, 30_000));
        // The list is laid out and read once more, so the returned holders match the adapter as it
        // stands now rather than at the last poll.
        return rows(list(shown(home, PageFragment.class)));
    }

    /**
     * Uses the default locale and time zone, and the pattern has no year. Calendar.add rolls over
     * month ends, so 4 days after the 28th of a 30-day month gives the 2nd of the next month. The
     * result has to match the date text of the seed event rows.
     */
    private static String dayAhead(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("MMM d").format(date.getTime());
    }

    /**
     * Idling the main looper first runs clicks and starts that were posted to it. Returns null
     * when nothing new was started.
     */
    private Intent started() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeListsTheLiveRowThisWeekTheLatestSermonAndTheSeedEventsWhichShareAndOpen() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        // Events are only part of Home's rows. The live row is waited for separately below,
        // because the Event wait does not guarantee that it is already at the top.
        List<RecyclerView.ViewHolder> rows = pageRows(home, Event.class);
        assertTrue("the live row", waitUntil(() -> rows(list(shown(home, PageFragment.class))).get(0) instanceof LiveStream, 30_000));
        rows = rows(list(shown(home, PageFragment.class)));

        // Five rows: live stream, the "This Week" title, the latest sermon and two events.
        assertEquals(5, rows.size());
        assertTrue(rows.get(1) instanceof Title);
        assertEquals("This Week", texts(rows.get(1).itemView));
        assertTrue(rows.get(2) instanceof Sermon);
        // texts joins the row's visible, non-empty TextViews with "|", so this checks the sermon
        // row's label and title and leaves the text after them open.
        assertTrue(texts(rows.get(2).itemView), texts(rows.get(2).itemView).startsWith("Latest Sermon|A Living Hope|"));
        assertTrue(texts(rows.get(3).itemView), texts(rows.get(3).itemView).endsWith("Family Night|" + dayAhead(4)));
        assertTrue(texts(rows.get(4).itemView), texts(rows.get(4).itemView).endsWith("Men's Retreat|" + dayAhead(12)));
        SwipeRefreshLayout refresh = shown(home, PageFragment.class).requireView().findViewById(R.id.pageRefreshLayout);
        // Home's page can be pulled to refresh. About Us checks the opposite.
        assertTrue(refresh.isEnabled());

        // Drains intents left from startup so the next read belongs to the share tap.
        started();
        rows.get(3).itemView.findViewById(R.id.pageItemEventShare).performClick();
        // The shared text is the event title, a newline, and the form URL built on the current
        // environment's base URL.
        assertEquals("Family Night\n" + Environment.current().getFmsBaseUrl() + "/viewForm.aspx?formId=form-family-night&source=3",
                started().getStringExtra(Intent.EXTRA_TEXT));
        // The whole sermon row is clickable and opens the sermon's details.
        rows.get(2).itemView.performClick();
        assertEquals(SermonDetailsActivity.class.getName(), started().getComponent().getClassName());
    }


    @Test
    public void aboutUsBuildsEveryCustomRowInOrderWithoutRefresh() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        openMoreItem(home, "About Us");
        List<RecyclerView.ViewHolder> rows = pageRows(home, Banner.class);

        // getClass equality, not isInstance, so each row must be exactly the listed class and not
        // a subclass of it.
        Class<?>[] expected = {Title.class, Banner.class, Text.class, PageItemViewHolder.class, TextWithImage.class,
                SectionDivider.class, Title.class, Video.class, Link.class, Video.class, Link.class};
        assertEquals(expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], rows.get(i).getClass());
        }
        // Row 0 is the first title, row 6 the second title, and row 10 the last link.
        assertEquals("Welcome", texts(rows.get(0).itemView));
        assertEquals("More", texts(rows.get(6).itemView));
        assertEquals("Read our story", texts(rows.get(10).itemView));
        SwipeRefreshLayout refresh = shown(home, PageFragment.class).requireView().findViewById(R.id.pageRefreshLayout);
        // About Us turns pull-to-refresh off, unlike Home.
        assertFalse(refresh.isEnabled());
    }

    @Test
    public void eachTapTypeDoesItsActionAndATapWithoutDestinationNothing() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        openMoreItem(home, "About Us");
        List<RecyclerView.ViewHolder> rows = pageRows(home, Banner.class);
        // Drains leftover intents so each read below matches only the tap before it.
        started();

        // Row 2 is plain text with no destination, so its tap starts nothing and started returns
        // null.
        rows.get(2).itemView.performClick();
        assertNull(started());

        // Row 4, text with image, opens its form with the form id as an extra.
        rows.get(4).itemView.performClick();
        Intent form = started();
        assertEquals(FormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("form-contact", form.getStringExtra("formId"));

        // A link row reacts to its button, not to a tap on the whole row.
        rows.get(8).itemView.findViewById(R.id.pageItemLinkButton).performClick();
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("gracecommunity.example", browser.getData().getHost());

        // Row 7 is a video with a direct media file, which plays in the app's own player.
        rows.get(7).itemView.performClick();
        Intent video = started();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://media.gracecommunity.example/videos/welcome.mp4", video.getStringExtra(Constants.argMediaItemURL));

        // Row 9 is a YouTube video, which is handed to ACTION_VIEW instead of the player.
        rows.get(9).itemView.performClick();
        Intent youtube = started();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=gcWelcome42", youtube.getDataString());

        // The banner's destination is a menu page, so it starts no activity. It switches the
        // bottom bar to tab 2 and makes "page-events" the current menu id.
        rows.get(1).itemView.performClick();
        AHBottomNavigation tabs = home.findViewById(R.id.bottomNavigationBar);
        assertEquals(2, tabs.getCurrentItem());
        assertEquals("page-events", ConfigKt.getCurrentMenuId());

        // Row 10 links to a page outside the menu, so a separate PageActivity is started with the
        // page id.
        rows.get(10).itemView.performClick();
        Intent story = started();
        assertEquals(PageActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("page-our-story", story.getStringExtra("pageId"));
        // Robolectric does not run started activities by itself, so the intent is built and set up
        // here.
        PageActivity page = Robolectric.buildActivity(PageActivity.class, story).setup().get();
        assertTrue("Our Story's rows", waitUntil(() -> {
            RecyclerView storyList = page.findViewById(R.id.pageRecyclerView);
            return storyList.getAdapter() != null && storyList.getAdapter().getItemCount() == 1;
        }, 5_000));
        assertTrue(texts(page.findViewById(R.id.pageRecyclerView)).startsWith("Our Story|"));
    }

    @Test
    public void anEventsCategoryTheStubDoesNotKnowAddsNoRowsAndKeepsTheOthers() throws Exception {
        // Going through the splash makes it load and store the project config. homeOnStoredConfig
        // then rewrites that stored config before Home starts.
        Intent splash = new Intent(app, SplashActivity.class).putExtra("CHURCH_ORGANIZATION_ID", SEED_ORG);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent next = nextActivity(30_000);
        TabbedNavigationActivity home = Screens.homeOnStoredConfig(next,
                raw -> raw.replace("\"category-events\"", "\"category-unknown\""));

        // Waits for a Sermon row, because no Event row will ever arrive here.
        List<RecyclerView.ViewHolder> rows = pageRows(home, Sermon.class);
        assertFalse(rows.stream().anyMatch(Event.class::isInstance));
        assertTrue(rows.stream().anyMatch(row -> row instanceof Title && texts(row.itemView).equals("This Week")));
    }
}
