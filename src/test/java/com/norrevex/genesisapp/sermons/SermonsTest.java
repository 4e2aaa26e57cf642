/*
 * Tests the Sermons tab and the live stream inside the tabbed home under Robolectric. openSermons
 * taps the tab and waits for the list to show its featured card. The tests then read rows, open
 * details, play, share and refresh. Audio runs on Robolectric's ShadowMediaPlayer, and the live
 * stream is driven through the Stream and StreamStatusChecker singletons. Their state persists
 * across tests, so tests that change it restore it in finally blocks. Reflection reaches the
 * private media player of PlayMediaActivity and the refresh listener of SwipeRefreshLayout.
 */
package com.norrevex.genesisapp.sermons;

import static com.norrevex.genesisapp.pages.Screens.rows;
import static com.norrevex.genesisapp.pages.Screens.shown;
import static com.norrevex.genesisapp.pages.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;
import com.norrevex.genesisapp.pages.PageFragment;
import com.norrevex.genesisapp.pages.Screens;
import com.norrevex.genesisapp.pages.viewholders.LiveStream;
import com.norrevex.genesisapp.shared.PlayMediaActivity;
import com.norrevex.genesisapp.shared.PlayVideoActivity;
import com.norrevex.genesisapp.shared.SplashActivity;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamStatusChecker;
import com.norrevex.genesisapp.streaming.StreamingService;
import com.norrevex.genesisapp.view_holders.MediaHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

/** The Sermons tab from the stub's media, a sermon's details and play, and the live stream. */
@RunWith(RobolectricTestRunner.class)
public class SermonsTest extends HostedAppTest {
    /**
     * ShadowMediaPlayer fails on any data source that has no registered media info, and this URL
     * is registered partway through the play test.
     */
    private static final String AUDIO_URL = "https://media.gracecommunity.example/sermons/living-hope.mp3";

    private static RecyclerView list(SermonsListFragment sermons) {
        return sermons.requireView().findViewById(R.id.sermonsRecyclerView);
    }

    private static boolean hasFeatured(SermonsListFragment sermons) {
        // shown returns null until the fragment is displayed, so this check stays false rather
        // than throwing while waitUntil polls it.
        return sermons != null && rows(list(sermons)).stream()
                .anyMatch(row -> ((MediaHolder) row).type == MyMediaRecyclerViewAdapter.ViewType.Featured);
    }

    /** Taps the Sermons tab and waits for its list with the featured card. */
    private static SermonsListFragment openSermons(TabbedNavigationActivity home) throws InterruptedException {
        ((AHBottomNavigation) home.findViewById(R.id.bottomNavigationBar)).setCurrentItem(1);
        // The list loads asynchronously, so rows are read only after the featured card has
        // appeared, within 30 s.
        assertTrue("the sermons", waitUntil(() -> hasFeatured(shown(home, SermonsListFragment.class)), 30_000));
        return shown(home, SermonsListFragment.class);
    }

    private static MediaPlayer player(PlayMediaActivity screen) throws ReflectiveOperationException {
        // The activity keeps its MediaPlayer in the private field mMediaPlayer, which is read here
        // to check the playback position.
        Field player = PlayMediaActivity.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(screen);
    }

    private Intent started() {
        // Idling first lets a pending click start its activity. getNextStartedActivity also
        // removes the intent from Robolectric's queue, so each call yields the following one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The splash's next screen built on the stored config with the organization id replaced by another. */
    private TabbedNavigationActivity startHomeOfAnotherOrganization() throws InterruptedException {
        // The splash runs with the seed organization so a config gets stored. The home is then
        // built from that config with the organization id replaced, which makes the media request
        // fail in aFailedMediaCallShowsNoSermonsYet.
        Intent splash = new Intent(app, SplashActivity.class).putExtra("CHURCH_ORGANIZATION_ID", SEED_ORG);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent next = nextActivity(30_000);
        return Screens.homeOnStoredConfig(next, raw -> raw.replace(SEED_ORG, "00000000-0000-4000-8000-000000000000"));
    }

    @Test
    public void sermonsTabListsStreamFeaturedThenNewestFirstAndARowOpensAndShares() throws Exception {
        SermonsListFragment sermons = openSermons((TabbedNavigationActivity) startHome(SEED_ORG));
        List<RecyclerView.ViewHolder> rows = rows(list(sermons));

        // The list has four rows: the stream card, then the featured sermon, then the remaining
        // sermons newest first.
        assertEquals(4, rows.size());
        assertEquals(MyMediaRecyclerViewAdapter.ViewType.Stream, ((MediaHolder) rows.get(0)).type);
        assertTrue(texts(rows.get(1).itemView), texts(rows.get(1).itemView).startsWith("Featured Sermon|The Good Shepherd|"));
        assertTrue(texts(rows.get(2).itemView).startsWith("A Living Hope|"));
        assertTrue(texts(rows.get(3).itemView).startsWith("Salt and Light|"));

        rows.get(2).itemView.performClick();
        SermonDetailsActivity details = startNext(5_000);
        assertEquals("A Living Hope", ((TextView) details.findViewById(R.id.titleTextView)).getText().toString());
        // The sermon is dated three days before now, so the expected long date is computed at run
        // time, in UTC and in the default locale.
        String longDate = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.getDefault())
                .format(Instant.now().minus(3, ChronoUnit.DAYS).atOffset(ZoneOffset.UTC));
        assertEquals(longDate, ((TextView) details.findViewById(R.id.sinceDateTextView)).getText().toString());
        assertEquals("https://gracecommunity.example/notes/living-hope",
                ((TextView) details.findViewById(R.id.descriptionTextView)).getUrls()[0].getURL());
        details.findViewById(R.id.shareItemImageButton).performClick();
        // The share intent's text is the title, a newline, and the sermon's page link.
        assertEquals("A Living Hope\nhttps://gracecommunity.example/sermons/living-hope", started().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playStartsTheVideoPlayerTogglesAudioAndSendsYoutubeToItsWatchPage() throws Exception {
        SermonsListFragment sermons = openSermons((TabbedNavigationActivity) startHome(SEED_ORG));
        List<RecyclerView.ViewHolder> rows = rows(list(sermons));
        // This drains any intent already queued, so the next started() returns the one from the
        // play button.
        started();

        // The featured row's play button starts PlayVideoActivity with the item's mp4 URL as an
        // extra.
        rows.get(1).itemView.findViewById(R.id.playImageButton).performClick();
        Intent video = started();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://media.gracecommunity.example/sermons/good-shepherd.mp4", video.getStringExtra(Constants.argMediaItemURL));

        rows.get(2).itemView.performClick();
        SermonDetailsActivity audio = startNext(5_000);
        View play = audio.findViewById(R.id.playImageButton);
        View pause = audio.findViewById(R.id.pauseImageButton);
        play.performClick();
        // No media info is registered yet, so the shadow player fails: a toast appears and the
        // play button stays visible.
        assertEquals("The audio could not be played.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        // MediaInfo(60_000, 0) gives the audio a 60 s duration and no preparation delay, so the
        // next play succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        // Saving the state (home, or a rotation) stops the audio; play resumes where it was.
        play.performClick();
        // Ten simulated seconds of playback pass before the state is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Bundle state = new Bundle();
        audio.onSaveInstanceState(state);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After resuming, the position must still be at or past 10 000 ms, which shows saving did
        // not rewind the audio.
        assertTrue(player(audio).getCurrentPosition() >= 10_000);
        // A new activity built from the same intent and the saved bundle must resume from the
        // saved position as well.
        SermonDetailsActivity restored = Robolectric.buildActivity(SermonDetailsActivity.class, audio.getIntent()).setup(state).get();
        restored.findViewById(R.id.playImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player(restored).getCurrentPosition() >= 10_000);

        rows.get(3).itemView.performClick();
        SermonDetailsActivity youtube = startNext(5_000);
        // For a YouTube item, play opens an ACTION_VIEW intent for the watch page instead of an
        // in-app player.
        youtube.findViewById(R.id.playImageButton).performClick();
        Intent watch = started();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=gcSaltLight1", watch.getDataString());
    }

    @Test
    public void aFailedMediaCallShowsNoSermonsYet() throws Exception {
        TabbedNavigationActivity home = startHomeOfAnotherOrganization();
        ((AHBottomNavigation) home.findViewById(R.id.bottomNavigationBar)).setCurrentItem(1);
        assertTrue("the empty text", waitUntil(() -> {
            SermonsListFragment sermons = shown(home, SermonsListFragment.class);
            return sermons != null && sermons.requireView().findViewById(R.id.noItemsTextView).getVisibility() == View.VISIBLE;
        }, 30_000));
        TextView empty = shown(home, SermonsListFragment.class).requireView().findViewById(R.id.noItemsTextView);
        assertEquals("There are no sermons yet.", empty.getText().toString());
    }

    @Test
    public void pullingToRefreshReplacesTheListWithEachSermonOnce() throws Exception {
        SermonsListFragment sermons = openSermons((TabbedNavigationActivity) startHome(SEED_ORG));
        SwipeRefreshLayout refresh = sermons.requireView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, and calling it
        // directly starts the refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue("the refresh", waitUntil(() -> !refresh.isRefreshing(), 30_000));

        List<RecyclerView.ViewHolder> rows = rows(list(sermons));
        // There are still four rows afterwards, so the refreshed data replaced the list instead of
        // being appended to it.
        assertEquals(4, rows.size());
        assertTrue(texts(rows.get(1).itemView).contains("The Good Shepherd"));
        assertTrue(texts(rows.get(2).itemView).startsWith("A Living Hope|"));
        assertTrue(texts(rows.get(3).itemView).startsWith("Salt and Light|"));
    }

    /** Counts the stream status updates posted. */
    public static class StatusUpdates {
        /**
         * This counter is incremented once for each StreamStatusUpdate posted while the object is
         * registered on the default EventBus.
         */
        int count;

        @Subscribe
        public void onStreamStatusUpdate(Events.StreamStatusUpdate update) {
            count++;
        }
    }

    private static RecyclerView homeList(TabbedNavigationActivity home) {
        return shown(home, PageFragment.class).requireView().findViewById(R.id.pageRecyclerView);
    }

    @Test
    public void theLiveRowPlaysTheStubPlaylistAndGoesWithTheDotWhenOffAir() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        // This waits until the home page list exists and its first row is the LiveStream view
        // holder.
        assertTrue("the live row", waitUntil(() -> shown(home, PageFragment.class) != null && homeList(home).getAdapter() != null
                && rows(homeList(home)).get(0) instanceof LiveStream, 30_000));
        assertTrue("the stub's playlist", waitUntil(() -> Stream.INSTANCE.getExoPlayer().getCurrentManifest() != null, 30_000));
        HlsManifest manifest = (HlsManifest) Stream.INSTANCE.getExoPlayer().getCurrentManifest();
        // The served playlist has three segments and no end tag, as a live HLS playlist does.
        assertEquals(3, manifest.mediaPlaylist.segments.size());
        assertFalse(manifest.mediaPlaylist.hasEndTag);
        View sermonsTab = ((AHBottomNavigation) home.findViewById(R.id.bottomNavigationBar)).getViewAtPosition(1);
        // The bottom navigation's notification view has no id in the app's R, so it is looked up
        // by resource name; a single space is the dot shown while live.
        TextView dot = sermonsTab.findViewById(app.getResources().getIdentifier("bottom_navigation_notification", "id", app.getPackageName()));
        assertEquals(" ", dot.getText().toString());

        StatusUpdates updates = new StatusUpdates();
        EventBus.getDefault().register(updates);
        try {
            // The status is marked off air on the server, and the checker is restarted so that it
            // polls again.
            server.setStreamLive("9001", false);
            StreamStatusChecker.INSTANCE.stop();
            StreamStatusChecker.INSTANCE.start();
            // This requires at least one status event and the live row gone from the home list.
            assertTrue("the row to go", waitUntil(() -> updates.count > 0 && !(rows(homeList(home)).get(0) instanceof LiveStream), 30_000));
            // With the stream off air the badge text becomes empty, so no dot shows.
            assertEquals("", dot.getText().toString());
        } finally {
            // The listener is unregistered and the stream set live again. The test then waits for
            // Stream.isLive, because the singletons persist into later tests.
            EventBus.getDefault().unregister(updates);
            server.setStreamLive("9001", true);
            StreamStatusChecker.INSTANCE.stop();
            StreamStatusChecker.INSTANCE.start();
            assertTrue("the stream back on air", waitUntil(() -> Stream.INSTANCE.isLive(), 30_000));
        }
    }

    @Test
    public void anUnmutedStreamCardKeepsPlayingInTheServiceOnAnotherTabUntilClosed() throws Exception {
        TabbedNavigationActivity home = (TabbedNavigationActivity) startHome(SEED_ORG);
        SermonsListFragment sermons = openSermons(home);
        MediaHolder card = (MediaHolder) rows(list(sermons)).get(0);
        try {
            // Unmuting the card is what lets the stream carry on in StreamingService after the tab
            // changes.
            card.unmuteAudio.performClick();
            assertFalse(Stream.INSTANCE.getMute());

            ((AHBottomNavigation) home.findViewById(R.id.bottomNavigationBar)).setCurrentItem(2);
            Intent[] service = new Intent[1];
            // The one-element array lets the lambda hand out the started service intent it polled.
            assertTrue("the stream service", waitUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null, 10_000));
            assertEquals(StreamingService.class.getName(), service[0].getComponent().getClassName());
            View close = home.findViewById(R.id.close_button);
            assertNotNull(close);
            assertTrue(Stream.INSTANCE.getStarted());

            // Closing stops the stream and removes the close button from the home's view tree.
            close.performClick();
            assertFalse(Stream.INSTANCE.getStarted());
            assertEquals(null, home.findViewById(R.id.close_button));
        } finally {
            // Mute is set back to true whatever the outcome, so the shared Stream singleton is
            // muted again for later tests.
            Stream.INSTANCE.setMute(true);
        }
    }
}
