/*
 * Robolectric tests of the church calendar, each run on a new launch against the in-process stub
 * server. openCalendar starts the home for a church, taps its Calendar entry and waits for the
 * list fragment to have a view. openSeedCalendarLoaded then also waits until the seed church's
 * eight events are listed and a row is laid out. The helpers read rows from the adapter's snapshot
 * and scroll positions from the layout manager, so the tests check both the data and what the list
 * shows.
 */
package com.norrevex.genesisapp.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.calendar.models.CalendarItem;
import com.norrevex.genesisapp.calendar.models.CalendarUIModel;
import com.norrevex.genesisapp.calendar.view.CalendarEventDetailActivity;
import com.norrevex.genesisapp.calendar.view.CalendarListFragment;
import com.norrevex.genesisapp.calendar.view.CalendarSearchFragment;
import com.norrevex.genesisapp.forms.FormActivity;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The church calendar, from the home's Calendar menu item. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends HostedAppTest {
    /** The second seed church: a Calendar item and no events. */
    private static final String GRACE_CHAPEL = "33333333-4444-4555-8666-777777777777";
    /**
     * The seed church's event titles in the order the list must show them; the loaders wait for
     * this many items, and the first test compares them in order.
     */
    private static final List<String> SEED_EVENTS = Arrays.asList("Community dinner", "Youth night", "Midday prayer",
            "Youth retreat", "Church picnic", "New members class", "Worship night", "Spring cleanup");

    /**
     * Set by openCalendar; menuRow and fragment read it, so they only work after a calendar has
     * been opened.
     */
    private FragmentActivity home;

    /** Starts the church and taps its Calendar item: a More row under tabs, or a tile. */
    private CalendarListFragment openCalendar(String orgId) throws Exception {
        // Cast because the fragment lookups need the support fragment manager; startHome already
        // waits up to 30 s for the home to start.
        home = (FragmentActivity) startHome(orgId);
        if (home instanceof TabbedNavigationActivity) {
            openMoreItem(home, "Calendar");
        } else {
            tapRow(R.id.tiledNavigationGrid, "Calendar");
        }
        // Waits for a view, not just an attached fragment, because callers read views from the
        // fragment right away.
        assertTrue(waitUntil(() -> fragment(CalendarListFragment.class) != null, 10_000));
        return fragment(CalendarListFragment.class);
    }

    private void tapRow(int listId, String name) throws InterruptedException {
        // The grid fills after the home starts, so the row is polled for up to 10 s and looked up
        // again to click it.
        assertTrue(waitUntil(() -> menuRow(listId, name) != null, 10_000));
        menuRow(listId, name).performClick();
    }

    /**
     * Searches only rows already laid out as children of the list, matching the more_name text
     * exactly; null when the list is missing or no row matches yet.
     */
    private View menuRow(int listId, String name) {
        RecyclerView list = home.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.more_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The first attached fragment of that type whose view exists; null otherwise, which the search
     * test uses to see the search screen gone.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    private static List<CalendarUIModel> rows(CalendarListFragment calendar) {
        // Reads the adapter's snapshot, separators included, rather than the laid-out views; empty
        // while the fragment has no adapter.
        return calendar.getAdapter() == null ? new ArrayList<>() : calendar.getAdapter().snapshot().getItems();
    }

    /**
     * Keeps only event items: a month separator, an item, a day separator and an item give just
     * the two titles, in order.
     */
    private static List<String> titles(List<CalendarUIModel> rows) {
        List<String> titles = new ArrayList<>();
        for (CalendarUIModel row : rows) {
            if (row instanceof CalendarUIModel.Item) titles.add(((CalendarUIModel.Item) row).getTitle());
        }
        return titles;
    }

    /**
     * -1 while no row is laid out, which is why the loaders wait for a value of at least 0.
     */
    private static int firstVisible(CalendarListFragment calendar) {
        RecyclerView list = calendar.requireView().findViewById(R.id.list);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private CalendarListFragment openSeedCalendarLoaded() throws Exception {
        CalendarListFragment calendar = openCalendar(SEED_ORG);
        // Both conditions are needed: the first test reads the scroll position at once, so the
        // list must be loaded and laid out.
        assertTrue(waitUntil(() -> titles(rows(calendar)).size() == SEED_EVENTS.size() && firstVisible(calendar) >= 0, 20_000));
        return calendar;
    }

    /** Scrolls the list to the event and taps its row, which starts the detail. */
    private void tapEvent(CalendarListFragment calendar, String title) throws InterruptedException {
        RecyclerView list = calendar.requireView().findViewById(R.id.list);
        List<CalendarUIModel> rows = rows(calendar);
        int found = -1;
        for (int i = 0; i < rows.size(); i++) {
            // Keeps the index of the last row with that title; stays -1 if none has it.
            if (rows.get(i) instanceof CalendarUIModel.Item && ((CalendarUIModel.Item) rows.get(i)).getTitle().equals(title)) found = i;
        }
        // Copied to a local that is never reassigned, because the lambda below cannot capture the
        // reassigned found.
        int target = found;
        list.scrollToPosition(target);
        // The view holder exists only after the scroll is laid out, so it is polled before the
        // click.
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(target) != null, 5_000));
        list.findViewHolderForAdapterPosition(target).itemView.performClick();
    }

    /**
     * Each event must come after a month separator when its month or year differs from the
     * previous event's, or a day separator when only its date differs. The list must open at the
     * first row dated today or later, and tapping a month in the picker must bring that month's
     * separator to the top.
     */
    @Test
    public void moreCalendarListsTheEventsByMonthAndDayFromTodayAndAMonthTapJumpsThere() throws Exception {
        CalendarListFragment calendar = openSeedCalendarLoaded();
        List<CalendarUIModel> rows = rows(calendar);
        assertEquals(SEED_EVENTS, titles(rows));
        List<String> expected = new ArrayList<>();
        List<String> actual = new ArrayList<>();
        // Null before the first event, so the first event always gets a month separator.
        org.threeten.bp.ZonedDateTime last = null;
        for (CalendarUIModel row : rows) {
            actual.add(row.getClass().getSimpleName());
            if (!(row instanceof CalendarUIModel.Item)) continue;
            org.threeten.bp.ZonedDateTime time = row.getSortableTime();
            // Two events on one day add only Item. The same month but another day adds
            // SeparatorDay first. A different month, even on the same day number, or the same
            // month in another year, adds SeparatorMonth.
            if (last == null || time.getMonth() != last.getMonth() || time.getYear() != last.getYear()) {
                expected.add("SeparatorMonth");
            } else if (!time.toLocalDate().equals(last.toLocalDate())) {
                expected.add("SeparatorDay");
            }
            expected.add("Item");
            last = time;
        }
        assertEquals(expected, actual);
        // Today in the default time zone, the same one the list's rows are compared in here.
        org.threeten.bp.LocalDate today = org.threeten.bp.LocalDate.now();
        int firstFromToday = -1;
        // Walks backwards so firstFromToday ends as the lowest index whose time is today or later.
        // For times past, past, today, future it sets 3, then 2, and ends at 2; rows with no time
        // are skipped.
        for (int i = rows.size() - 1; i >= 0; i--) {
            org.threeten.bp.ZonedDateTime time = rows.get(i).getSortableTime();
            if (time != null && !time.toLocalDate().isBefore(today)) firstFromToday = i;
        }
        assertEquals(firstFromToday, firstVisible(calendar));

        // The month of "New members class" (40 days ahead) in the picker, which starts two months back.
        LocalDate month = LocalDate.now().plusDays(40).withDayOfMonth(1);
        // The picker starts two months before the current month, so the current month sits at
        // position 2. Early in a month, 40 days ahead falls in the next month, position 3; late in
        // a month it can fall two months on, position 4.
        int pickerPosition = (int) ChronoUnit.MONTHS.between(LocalDate.now().withDayOfMonth(1).minusMonths(2), month);
        RecyclerView picker = calendar.requireView().findViewById(R.id.monthPicker);
        picker.scrollToPosition(pickerPosition);
        // Same wait as tapEvent: the picker's holder appears only once the scroll is laid out.
        assertTrue(waitUntil(() -> picker.findViewHolderForAdapterPosition(pickerPosition) != null, 5_000));
        picker.findViewHolderForAdapterPosition(pickerPosition).itemView.performClick();
        // The separator text expected: the month's full name in the default locale, a space, and
        // the year.
        String monthName = month.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + month.getYear();
        assertTrue(waitUntil(() -> {
            // -1 for an empty list keeps get(top) from running on it; top can also be -1 before
            // layout.
            int top = rows(calendar).isEmpty() ? -1 : firstVisible(calendar);
            return top >= 0 && rows(calendar).get(top) instanceof CalendarUIModel.SeparatorMonth
                    && ((CalendarUIModel.SeparatorMonth) rows(calendar).get(top)).getMonth().equals(monthName);
        }, 20_000));
    }

    /**
     * Searching "youth" must list the two youth events, each under a day separator, with the count
     * "2 results". A query with no match must hide the list and name the query. An empty query
     * must empty the list and hide both texts. Cancel must close the search and show the calendar
     * again.
     */
    @Test
    public void searchCountsMatchesUnderDaySeparatorsAndClearingOrCancelLeaveIt() throws Exception {
        CalendarListFragment calendar = openSeedCalendarLoaded();
        // The search opens as a fragment of the same activity, found through fragment() once it
        // has a view.
        calendar.requireView().findViewById(R.id.search).performClick();
        assertTrue(waitUntil(() -> fragment(CalendarSearchFragment.class) != null, 5_000));
        View search = fragment(CalendarSearchFragment.class).requireView();
        SearchView field = search.findViewById(R.id.calendarSearchView);
        TextView count = search.findViewById(R.id.calendarCountText);
        RecyclerView list = search.findViewById(R.id.list);
        TextView empty = search.findViewById(R.id.calendarEmptyText);

        // Submit is false, so results come from the text change alone, hence the waits.
        field.setQuery("youth", false);
        // Four laid-out rows: a day separator above each of the two matches, in the order checked
        // below.
        assertTrue(waitUntil(() -> "2 results".contentEquals(count.getText()) && list.getChildCount() == 4, 10_000));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.calendarEventItemTitle);
            // Rows without an event title view are the separators, recorded as "day".
            shown.add(title == null ? "day" : title.getText().toString());
        }
        assertEquals(Arrays.asList("day", "Youth night", "day", "Youth retreat"), shown);

        field.setQuery("zzzz", false);
        assertTrue(waitUntil(() -> empty.isShown() && list.getVisibility() == View.GONE, 10_000));
        // The query is shown between curly quotes, not straight ones.
        assertEquals("No results for “zzzz”", empty.getText().toString());

        field.setQuery("", false);
        // An empty query shows no rows at all rather than every event, and the list becomes
        // visible again though empty.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 0 && list.getVisibility() == View.VISIBLE, 10_000));
        assertFalse(empty.isShown());
        // INVISIBLE, not GONE: the count keeps its space in the layout.
        assertEquals(View.INVISIBLE, count.getVisibility());

        search.findViewById(R.id.cancel).performClick();
        // The search must be gone and the list fragment no longer hidden; either alone does not
        // pass.
        assertTrue(waitUntil(() -> fragment(CalendarSearchFragment.class) == null && !calendar.isHidden(), 5_000));
    }

    /**
     * A church with no events must show "No events" and hide the list; openCalendar is called
     * directly, since there are no rows to wait for.
     */
    @Test
    public void churchWithoutEventsShowsTheEmptyState() throws Exception {
        CalendarListFragment calendar = openCalendar(GRACE_CHAPEL);
        TextView empty = calendar.requireView().findViewById(R.id.calendarEmptyText);
        // Polled for up to 20 s while the events load.
        assertTrue(waitUntil(empty::isShown, 20_000));
        assertEquals("No events", empty.getText().toString());
        assertEquals(View.GONE, calendar.requireView().findViewById(R.id.list).getVisibility());
    }

    /**
     * Register must become enabled once its form is available and must open the form with its id
     * and fromCalendar set. A closed form's button shows but stays disabled. An ended timed event
     * hides the button, while an all-day event on its own day still shows it.
     */
    @Test
    public void registerOpensTheFormOnceAvailableAndStaysOffForClosedFormsAndEndedEvents() throws Exception {
        CalendarListFragment calendar = openSeedCalendarLoaded();
        // Each tap starts a detail intent that startNext builds into its own activity. The list
        // can then be tapped again for the second event while the first detail stays alive for the
        // checks below.
        tapEvent(calendar, "New members class");
        CalendarEventDetailActivity closed = startNext(5_000);
        tapEvent(calendar, "Youth retreat");
        CalendarEventDetailActivity retreat = startNext(5_000);
        Button register = retreat.findViewById(R.id.calendarEventDetailFormButton);
        assertEquals("Register", register.getText().toString());
        // Enabled only once the form is found available, so it is polled; the closed form's button
        // is checked after this wait.
        assertTrue(waitUntil(register::isEnabled, 10_000));
        Button signUp = closed.findViewById(R.id.calendarEventDetailFormButton);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        assertFalse(signUp.isEnabled());

        register.performClick();
        // The form is read as the started intent, not built, since only its target and extras are
        // checked.
        Intent form = nextActivity(5_000);
        assertNotNull(form);
        assertEquals(FormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("form-youth-retreat", form.getStringExtra("formId"));
        assertTrue(form.getBooleanExtra("fromCalendar", false));

        // Built directly with start and end in the past, not taken from the server, so the hidden
        // button reflects only the ended check.
        CalendarItem ended = new CalendarItem("Youth retreat", "", "2020-05-01T18:00:00", "2020-05-03T14:00:00", false,
                "form-youth-retreat", "", "Register");
        CalendarEventDetailActivity past = Robolectric.buildActivity(CalendarEventDetailActivity.class,
                new Intent(app, CalendarEventDetailActivity.class).putExtra("calendarItem", ended)).setup().get();
        assertEquals(View.GONE, past.findViewById(R.id.calendarEventDetailFormButton).getVisibility());

        // An all-day event ends at the start of the day after it, so on its own day it has not ended.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // UTC midnight today to UTC midnight tomorrow; LocalDate prints as yyyy-MM-dd, so each
        // string reads like that day plus "T00:00:00Z".
        CalendarItem allDay = new CalendarItem("Youth retreat", "", today + "T00:00:00Z", today.plusDays(1) + "T00:00:00Z", true,
                "form-youth-retreat", "", "Register");
        CalendarEventDetailActivity onTheDay = Robolectric.buildActivity(CalendarEventDetailActivity.class,
                new Intent(app, CalendarEventDetailActivity.class).putExtra("calendarItem", allDay)).setup().get();
        // Still visible on its own day, because the end is the next midnight.
        assertEquals(View.VISIBLE, onTheDay.findViewById(R.id.calendarEventDetailFormButton).getVisibility());
    }
}
