/*
 * Robolectric tests that go from the categories screen to a category's filter tabs and read the
 * calendar rows each spinner entry shows, with StandIn's score API as the data source. open builds
 * the categories activity, clicks a row and builds ScheduleFilterActivity from the intent that
 * click records. tab finds a page by its filter_name argument and settles it, and pick selects a
 * spinner entry, settles again and turns the bound rows into strings. Loads are counted from the
 * @Before call and drained in the @After call. A test that serves changed data points the app back
 * at the shared server in its finally block, so the next test sees the usual data.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleFilterActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleMatchTypeActivity;
import stubs.api.ScoreApi;

/** Settings → Schedules: the categories, a category's filter tabs, and each tab's spinner filtering the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    /**
     * Calling start again in every test reinstalls the AsyncTask executor that counts this test's
     * loads; the server itself starts once per JVM and is reused.
     */
    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    /**
     * Blocks until every counted load has posted its result and the main looper is idle, so a late
     * answer from this test cannot change views of the next one.
     */
    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    /**
     * The cast is unchecked: the id must name a TextView under parent, or this throws
     * ClassCastException, or NullPointerException when the id is absent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Settings starts the categories screen with no extras; a category row opens its filter screen. */
    private static ScheduleFilterActivity open(int category) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMatchTypeActivity.class);
        // setup() runs create through visible and idles the main looper, but the categories still
        // arrive later, because their fetch runs on the counted AsyncTask executor.
        ScheduleMatchTypeActivity activity = Robolectric.buildActivity(ScheduleMatchTypeActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
        // Waiting for position 1 rather than 0 makes sure both category rows are bound before the
        // count and the second row's texts are checked.
        StandIn.waitFor("the categories", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tournaments", text(row, R.id.tvTitle));
        assertEquals("Multi-team cups and leagues", text(row, R.id.tvDesc));
        // category must be 0 or 1, since exactly two rows exist; Robolectric records the started
        // intent instead of launching the activity.
        list.findViewHolderForAdapterPosition(category).itemView.performClick();
        Intent filters = shadowOf(activity).getNextStartedActivity();
        // Building from the recorded intent hands the category's extras, such as id and title, to
        // the filter screen.
        return Robolectric.buildActivity(ScheduleFilterActivity.class, filters).setup().get();
    }

    /** Waits for the tab's pending fetches: the spinner's first fill selects its first entry, which fetches again. */
    private static void settle(View tab) throws Exception {
        View progress = tab.findViewById(R.id.progressBar);
        StandIn.waitFor("the schedule", () -> progress.getVisibility() == View.GONE);
        // Lets one second of main-looper time pass so that posted work due within it runs; if this
        // starts the second fetch the Javadoc names, the progress bar shows again and the next
        // wait covers it, which a single wait could miss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitFor("the schedule", () -> progress.getVisibility() == View.GONE);
    }

    /** The page of the tab with this filter title, once loaded. */
    private static View tab(ScheduleFilterActivity screen, String filter) throws Exception {
        // Pages are matched by their filter_name argument, not by position, so a change in tab
        // order does not change which page is read.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (filter.equals(page.getArguments().getString("filter_name"))) {
                settle(page.getView());
                return page.getView();
            }
        }
        throw new AssertionError("no tab " + filter);
    }

    /** Picks a spinner entry and returns the rows then shown: "teams | desc | venue | date time". */
    private static List<String> pick(View tab, int position) throws Exception {
        ((Spinner) tab.findViewById(R.id.ivSpinner)).setSelection(position);
        // Android fires no selection when the chosen position is already selected, so pick(tab, 0)
        // right after tab() returns the rows of the first load.
        settle(tab);
        List<String> rows = new ArrayList<>();
        // A hidden lout_main is read as the no-data state and gives an empty list; the Month test
        // checks loutNoData on its own.
        if (tab.findViewById(R.id.lout_main).getVisibility() != View.VISIBLE) return rows;
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.FeaturedMatchList);
        // The height of 20000 pixels binds every row; a row past the laid-out area would have no
        // view holder, and the loop below would throw NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tvTeams) + " | " + text(row, R.id.tvDesc) + " | "
                    + text(row, R.id.tvVenue) + " | " + text(row, R.id.tvDateTime));
        }
        return rows;
    }

    /** The rows without their date and time, which move with today's date. */
    private static List<String> undated(List<String> rows) {
        List<String> out = new ArrayList<>();
        // Cuts at the last separator, so only the date-time field goes: "India vs England | Match
        // 3 | Dubai | <date time>" becomes "India vs England | Match 3 | Dubai"; a row without " |
        // " makes lastIndexOf give -1 and substring throw.
        for (String row : rows) out.add(row.substring(0, row.lastIndexOf(" | ")));
        return out;
    }

    @Test
    public void aCategoryOpensItsFiltersAsTabs() throws Exception {
        // Row position 1 is the Tournaments category, yet its id extra is "2", so position and
        // category id are not the same number.
        ScheduleFilterActivity screen = open(1);
        Intent started = screen.getIntent();
        assertEquals("2", started.getStringExtra("id"));
        assertEquals("Tournaments", started.getStringExtra("title"));
        assertEquals("Tournaments", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        // Each tab carries a custom view whose tvTitle holds the filter name; a tab without a
        // custom view would make text() throw here.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(text(tabs.getTabAt(i).getCustomView(), R.id.tvTitle));
        assertEquals(Arrays.asList("Month", "Series/Tournaments", "Country"), titles);
    }

    @Test
    public void monthTabListsEachMatchOfThePickedMonthOnce() throws Exception {
        // tab() throws AssertionError if category 0's screen has no Month tab.
        View tab = tab(open(0), "Month");
        Spinner months = (Spinner) tab.findViewById(R.id.ivSpinner);
        // Calendar.MONTH counts from 0, so the spinner runs from this month to December: month
        // index 0 gives 12 entries, index 11 gives 1.
        assertEquals(12 - Calendar.getInstance().get(Calendar.MONTH), months.getCount());
        JSONArray calendar;
        try (Scanner in = new Scanner(new URL("http://localhost:" + StandIn.start().port()
                + "/cbzandroid/2.0/sch_calendar.json").openStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole stream as one token.
            calendar = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("matches");
        }
        // December first, back to this month: a month with no match comes before months with some.
        for (int k = months.getCount() - 1; k >= 0; k--) {
            // The entry is split on runs of spaces into month name and year; joined with a comma,
            // they match the calendar's mnth_yr, which InfoRoutes formats as MMM,yyyy.
            String[] month = months.getItemAtPosition(k).toString().split(" +");
            int expected = 0;
            for (int i = 0; i < calendar.length(); i++)
                if (calendar.getJSONObject(i).getString("mnth_yr").equals(month[0] + "," + month[1])) expected++;
            List<String> rows = pick(tab, k);
            // A set size equal to the list size means no row repeats, and both equal to the
            // calendar count means no match is lost or added.
            assertEquals(month[0], expected, new HashSet<>(rows).size());
            assertEquals(month[0], expected, rows.size());
            // The regex needs the picked month, a two-digit day, a comma and the year after a " |
            // " separator, so each row must be dated inside that month.
            for (String row : rows) assertTrue(row, row.matches(".* \\| " + month[0] + " \\d\\d, " + month[1] + " .*"));
            // The no-data layout must show exactly when the month has no match, including the
            // empty months the loop meets before the filled ones.
            assertEquals(expected == 0 ? View.VISIBLE : View.GONE, tab.findViewById(R.id.loutNoData).getVisibility());
        }
    }

    @Test
    public void seriesTabListsEachMatchOfThePickedSeriesOnce() throws Exception {
        // One series and its matches carry two category ids.
        ScoreApi twoCategories = StandIn.startChanged("schedule.json", schedule -> {
            // Both the series entry, keyed by id, and its fixtures, keyed by seriesId, get the
            // list; InfoRoutes.calendar passes a stored srs_category through unchanged, so series
            // 3101 and its matches carry ids 3101 and 3199.
            for (String[] key : new String[][]{{"series", "id"}, {"fixtures", "seriesId"}})
                for (JsonElement e : schedule.getAsJsonObject().getAsJsonArray(key[0]))
                    if (e.getAsJsonObject().get(key[1]).getAsInt() == 3101)
                        e.getAsJsonObject().add("srs_category", JsonParser.parseString("[3101,3199]"));
        });
        try {
            View tab = tab(open(0), "Series/Tournaments");
            // Position 0 is already selected once tab() settles, so these are the rows of the
            // first load.
            List<String> first = pick(tab, 0);
            assertEquals("Six Nations T20 Cup", ((Spinner) tab.findViewById(R.id.ivSpinner)).getSelectedItem());
            // The exact list, order included, also rules out a match shown twice for its second
            // category id.
            assertEquals(Arrays.asList("England vs Australia | Match 1 | Dubai", "South Africa vs Pakistan | Match 2 | Abu Dhabi",
                    "India vs England | Match 3 | Dubai", "India vs Australia | Match 4 | Abu Dhabi",
                    "Pakistan vs New Zealand | Match 5 | Dubai", "South Africa vs New Zealand | Match 6 | Dubai",
                    "TBC vs TBC | 1st Semi-Final | Dubai", "TBC vs TBC | 2nd Semi-Final | Abu Dhabi", "TBC vs TBC | Final | Dubai"),
                    undated(first));

            // Moving from position 0 to 3 also checks that the new series' rows replace the old
            // ones rather than join them.
            List<String> rows = pick(tab, 3);
            assertEquals("Pakistan tour of New Zealand", ((Spinner) tab.findViewById(R.id.ivSpinner)).getSelectedItem());
            assertEquals(Arrays.asList("New Zealand vs Pakistan | 1st T20I | Auckland", "New Zealand vs Pakistan | 2nd T20I | Wellington",
                    "New Zealand vs Pakistan | 3rd T20I | Christchurch", "New Zealand vs Pakistan | 1st ODI | Auckland",
                    "New Zealand vs Pakistan | 2nd ODI | Hamilton"), undated(rows));
        } finally {
            // Points the app at the shared server before stopping the changed one, so later tests
            // fetch the usual data; start() also reinstalls the load-counting executor.
            StandIn.start().useAsProxy();
            twoCategories.stop();
        }
    }

    @Test
    public void pausingWhileLoadingLoadsOnResume() throws Exception {
        // Not setup(): its idling could deliver the answer before the pause.
        ActivityController<ScheduleMatchTypeActivity> types = Robolectric.buildActivity(ScheduleMatchTypeActivity.class).create().start().resume();
        // The pause follows the first resume at once, while the categories fetch begun there may
        // still be running, and the rows must still appear after resuming.
        types.pause().resume().visible();
        RecyclerView list = (RecyclerView) types.get().findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the categories", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // setup() here may let the first load finish; the pause and resume that follow check that
        // the filter screen still loads after a resume.
        ActivityController<ScheduleFilterActivity> filters = Robolectric.buildActivity(ScheduleFilterActivity.class,
                shadowOf(types.get()).getNextStartedActivity()).setup();
        filters.pause().resume();
        // 9 is England's row count, which the Country test asserts for the same first Country
        // entry.
        assertEquals(9, pick(tab(filters.get(), "Country"), 0).size());
    }

    @Test
    public void countryTabListsEachMatchOfThePickedCountryOnce() throws Exception {
        View tab = tab(open(0), "Country");
        List<String> england = pick(tab, 0);
        assertEquals(9, england.size());
        assertEquals(9, new HashSet<>(england).size());
        // England can be either side: first team at the row's start, or second team just before
        // the desc separator.
        for (String row : england) assertTrue(row, row.startsWith("England vs ") || row.contains(" vs England | "));

        List<String> rows = pick(tab, 5);
        assertEquals("New Zealand", ((Spinner) tab.findViewById(R.id.ivSpinner)).getSelectedItem());
        // New Zealand's seven rows span both the cup and the Pakistan tour, so a country draws on
        // every series; InfoRoutes.calendar puts both teams' ids in each fixture's country array
        // and skips a team with no name, which is why the TBC semi-finals and final are in no
        // country.
        assertEquals(Arrays.asList("Pakistan vs New Zealand | Match 5 | Dubai", "South Africa vs New Zealand | Match 6 | Dubai",
                "New Zealand vs Pakistan | 1st T20I | Auckland", "New Zealand vs Pakistan | 2nd T20I | Wellington",
                "New Zealand vs Pakistan | 3rd T20I | Christchurch", "New Zealand vs Pakistan | 1st ODI | Auckland",
                "New Zealand vs Pakistan | 2nd ODI | Hamilton"), undated(rows));
    }
}
