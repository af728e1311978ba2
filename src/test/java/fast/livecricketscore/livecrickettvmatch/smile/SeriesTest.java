/*
 * Robolectric tests for the series screens fed by StandIn's server: BrowseSeriesActivity's spinner
 * and match list, and ScheduleActivity opened as a series page with NEWS, STATS and POINTS TABLE
 * tabs. Screen state is read through texts, which flattens a view tree into "|"-joined strings
 * with a newline per table row, and through laidOut, which gives a list a tall layout so that its
 * rows bind. Each test starts the shared server first and waits for its loads to end last. The one
 * test on changed data points the app back at the shared server before stopping its own.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fast.livecricketscore.livecrickettvmatch.smile.activity.BrowseSeriesActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.RecordDetaillActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleActivity;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.NewsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.PointsTableFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.StatsFragment;
import stubs.api.ScoreApi;

/** Series: browsing the series and their matches, and a series' NEWS, STATS and POINTS TABLE. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    @Before
    public void standIn() throws Exception {
        // Installs this test's load counter; the server itself is reused across tests.
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        // Drains every load this test started, so that no answer lands in the next test's views.
        StandIn.waitForLoads();
    }

    /** The non-empty texts under a view, "|" after each, a new line after each table row. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // Unlike StandIn.texts, this reads hidden views too and skips empty TextViews; a table row
        // holding India, 2 and 4 gives "India|2|4|" and then a newline.
        if (root instanceof TextView && ((TextView) root).length() > 0) out.append(((TextView) root).getText()).append('|');
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        if (root instanceof TableRow) out.append('\n');
        return out.toString();
    }

    /** Lays a list out on a tall screen, so that its rows are bound. */
    static View laidOut(View list) {
        // A height of 4000 pixels binds every row the tests read; a row outside the layout has no
        // view holder, and findViewHolderForAdapterPosition gives null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void choosingASeriesLoadsItsMatchesAndAMatchOpensTheMatchCentre() throws Exception {
        // Adds a fourth series, id 3004, with an empty team list; choosing it is expected to show
        // No match.
        ScoreApi withEmptySeries = StandIn.startChanged("series.json", series -> series.getAsJsonArray().add(
                JsonParser.parseString("{\"id\":3004,\"name\":\"Asia Cup Qualifiers\",\"type\":\"T20\",\"teams\":[]}")));
        try {
            BrowseSeriesActivity activity = Robolectric.buildActivity(BrowseSeriesActivity.class).setup().get();
            Spinner spinner = (Spinner) activity.findViewById(R.id.ivSpinner);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
            // The condition lays the list out again on each poll, so rows bound after the answer
            // arrives are seen; a row's texts join desc and series name as "desc . series".
            StandIn.waitFor("the first series' matches", () -> texts(laidOut(list)).contains("1st Test . England tour of India, Test Series"));
            // Four entries: the three stored series and the one added above.
            assertEquals(4, spinner.getCount());
            assertEquals("England tour of India, Test Series", spinner.getSelectedItem());

            // Position 3 is the added series, the last in the spinner.
            spinner.setSelection(3);
            StandIn.waitFor("the no-match text", () -> activity.findViewById(R.id.loutNoData).isShown());
            assertEquals("No match", ((TextView) activity.findViewById(R.id.tvNoData)).getText().toString());

            spinner.setSelection(2);
            StandIn.waitFor("the chosen series' matches", () -> texts(laidOut(list)).contains("Match 5 . Six Nations T20 Cup"));
            // The first series' rows must be gone, not kept next to the new ones; texts(list)
            // reuses the layout just made by laidOut.
            assertFalse(texts(list).contains("1st Test"));
            assertTrue(list.isShown());
            assertFalse(activity.findViewById(R.id.loutNoData).isShown());

            // The click goes to the row's lout_main child, where the test expects the match-centre
            // handler, not to the row view itself.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lout_main).performClick();
            Intent match = shadowOf(activity).getNextStartedActivity();
            assertEquals(LiveMatchActivity.class.getName(), match.getComponent().getClassName());
            assertEquals("40003", match.getStringExtra("id"));
            // datapath is series id, match id, each followed by a slash: series 3003, match 40003.
            assertEquals("3003/40003/", match.getStringExtra("datapath"));

            // Coming back to position 0 after the no-match state checks that the list shows and
            // fills again.
            spinner.setSelection(0);
            StandIn.waitFor("the first series' matches again", () -> texts(laidOut(list)).contains("1st Test . England tour of India, Test Series"));
        } finally {
            // Points the app back at the shared server before this test's server stops, so later
            // tests read the usual data.
            StandIn.start().useAsProxy();
            withEmptySeries.stop();
        }
    }

    /** ScheduleActivity as a Home match's series links open it (type "1" news/stats, "0" points table). */
    private static ActivityController<ScheduleActivity> seriesPage(String type) {
        // tournament is the literal string "null", not a missing extra.
        Intent intent = new Intent().putExtra("type", type).putExtra("seriesId", "3003").putExtra("tournament", "null")
                .putExtra("seriesName", "Six Nations T20 Cup").putExtra("matchType", "T20");
        return Robolectric.buildActivity(ScheduleActivity.class, intent);
    }

    private static View tab(ScheduleActivity activity, Class<?> kind) {
        // Gives the view of the first attached fragment of that class, or null when there is none,
        // so a caller then fails with NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        return null;
    }

    @Test
    public void seriesPageOpensOnItsNews() throws Exception {
        ScheduleActivity activity = seriesPage("1").setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // The tab labels appear in order as texts under the TabLayout.
        assertEquals("NEWS|STATS|POINTS TABLE|", texts(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("Six Nations T20 Cup", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) tab(activity, NewsFragment.class).findViewById(R.id.listLiveMatch);
        // The test takes a non-null adapter as the sign that the news has loaded.
        StandIn.waitFor("the news", () -> list.getAdapter() != null);
        TextView headline = (TextView) ((RecyclerView) laidOut(list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHeadline);
        // Only a non-empty headline is required, so any stored story passes.
        assertFalse(headline.getText().toString().isEmpty());
    }

    @Test
    public void statsListTheStatTypesAndATypeOpensItsTable() throws Exception {
        ScheduleActivity activity = seriesPage("1").setup().get();
        RecyclerView list = (RecyclerView) tab(activity, StatsFragment.class).findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the stat types", () -> list.getAdapter() != null);
        // These four are the batting record categories that InfoRoutes.seriesStats serves, in
        // stored order.
        assertEquals("Most Runs|Highest Average|Highest Strike Rate|Most Hundreds|", texts(laidOut(list)));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent table = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordDetaillActivity.class.getName(), table.getComponent().getClassName());
        assertEquals("Most Runs", table.getStringExtra("type"));
        // mostRuns is the key InfoRoutes.leaders takes for a most-runs table.
        assertEquals("mostRuns", table.getStringExtra("valuetype"));
        assertEquals("0", table.getStringExtra("recordType"));
    }

    @Test
    public void pointsTableLinkOpensOnTheTable() throws Exception {
        ScheduleActivity activity = seriesPage("0").setup().get();
        // Type "0" opens on index 2, the POINTS TABLE page.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        TableLayout table = (TableLayout) tab(activity, PointsTableFragment.class).findViewById(R.id.tabInfo);
        // Any child at all stands for the table having been filled.
        StandIn.waitFor("the points table", () -> table.getChildCount() > 0);
        String shown = texts(table);
        // India: P 2 is won plus lost plus tie plus no result plus draw, Pts 4 is 2 per win, and
        // NRR is signed with three decimals, as InfoRoutes.pointsTable computes them; India comes
        // first because teams are sorted by points, then net run rate.
        assertTrue(shown, shown.startsWith("Group A|P|W|L|NR|Pts|NRR|\nIndia|2|2|0|0|4|+0.726|\n"));
        assertTrue(shown, shown.contains("\nGroup B|P|W|L|NR|Pts|NRR|\nSouth Africa|1|1|0|0|2|+0.700|\n"));
        // The count takes in each group's header row as well as the team rows.
        assertEquals(8, table.getChildCount());
    }

    @Test
    public void pausingWhileTheStatsAndTableLoadLoadsThemOnResume() throws Exception {
        Bundle saved = new Bundle();
        // This first page serves only to produce a saved state, which turns the next page into a
        // restored one.
        seriesPage("0").setup().saveInstanceState(saved);
        // A restored page makes its tabs in onStart, so their loads run before the looper does.
        ScheduleActivity activity = seriesPage("0").create(saved).start().resume().pause().resume().visible().get();
        RecyclerView list = (RecyclerView) tab(activity, StatsFragment.class).findViewById(R.id.listLiveMatch);
        TableLayout table = (TableLayout) tab(activity, PointsTableFragment.class).findViewById(R.id.tabInfo);
        // The stats and points-table loads started in onStart must both finish after the pause and
        // resume.
        StandIn.waitFor("the stat types and the points table", () -> list.getAdapter() != null && table.getChildCount() > 0);
        // The same four stat types that the stats test reads.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
