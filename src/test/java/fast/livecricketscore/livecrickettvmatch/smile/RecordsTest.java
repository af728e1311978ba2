/*
 * Robolectric tests of the records screens: the batting categories in MainActivity's Settings, and
 * RecordDetaillActivity's format tabs, each a RecordMatchFragment table. They also cover a row
 * opening a player, the series spinner narrowing the tabs, and pauses during loads. Texts are
 * compared through SeriesTest's texts and laidOut helpers; the expected strings end each cell with
 * "|" and each table row with a newline. A load counts as shown when the fragments that have views
 * give the expected number of tables.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static fast.livecricketscore.livecrickettvmatch.smile.SeriesTest.laidOut;
import static fast.livecricketscore.livecrickettvmatch.smile.SeriesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.RecordDetaillActivity;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.RecordMatchFragment;

/** Records: Settings' record categories, a category's tables by format, and the series choice. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    /** The tables of the format tabs on screen, in tab order. */
    private static List<TableLayout> tables(RecordDetaillActivity activity) {
        // Fragments without a view are skipped, so the count grows only as tab pages are created;
        // the manager's fragment order is taken as tab order.
        List<TableLayout> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof RecordMatchFragment && f.getView() != null) out.add((TableLayout) f.getView().findViewById(R.id.tabInfo));
        return out;
    }

    private static String tabs(RecordDetaillActivity activity) {
        return texts(activity.findViewById(R.id.tabs));
    }

    @Test
    public void battingRecordsListTheCategoriesAndACategoryOpensItsTables() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item5);
        StandIn.waitFor("the settings", () -> main.findViewById(R.id.tvBattingRecords) != null);
        main.findViewById(R.id.tvBattingRecords).performClick();
        StandIn.waitFor("the categories", () -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.frame_layout).findViewById(R.id.listLiveMatch);
            return list != null && list.getAdapter() != null;
        });
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frame_layout).findViewById(R.id.listLiveMatch);
        // laidOut is applied to the list first, so the four category names can be read from its
        // rows.
        assertEquals("Most Runs|Highest Average|Highest Strike Rate|Most Hundreds|", texts(laidOut(list)));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent started by the category row is replayed into a new RecordDetaillActivity.
        RecordDetaillActivity detail = Robolectric.buildActivity(RecordDetaillActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Three tables are expected, one per format tab.
        StandIn.waitFor("the format tabs", () -> tables(detail).size() == 3);
        assertEquals("Most Runs", detail.getSupportActionBar().getTitle());
        assertEquals("TEST|ODI|T20I|", tabs(detail));
        for (TableLayout table : tables(detail)) {
            // Every format table starts with the batting header row and has at least one data row
            // after it.
            assertTrue(texts(table), texts(table).startsWith("Batsmen|M|I|R|Avg|SR|\n"));
            assertTrue(table.getChildCount() > 1);
        }

        TableLayout test = tables(detail).get(0);
        // Child 0 is the header, so child 1 is the first batsman, whose click should open player
        // 203.
        test.getChildAt(1).performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(texts(test.getChildAt(1)).startsWith("Devansh Rathigar|"));
        assertEquals("203", player.getStringExtra("playerId"));
    }

    @Test
    public void choosingASeriesReloadsTheTable() throws Exception {
        // The category extras are given directly rather than through the list; this "mostWickets"
        // category shows the bowling columns asserted below.
        Intent category = new Intent().putExtra("type", "Most Wickets").putExtra("valuetype", "mostWickets").putExtra("recordType", "1");
        RecordDetaillActivity detail = Robolectric.buildActivity(RecordDetaillActivity.class, category).setup().get();
        StandIn.waitFor("the format tabs", () -> tables(detail).size() == 3);
        Spinner spinner = (Spinner) detail.findViewById(R.id.ivSpinner);
        assertEquals("All Seasons", spinner.getSelectedItem());
        int choices = spinner.getCount();

        // Index 3 is a series entry whose answer has only T20I, so one tab and one table are
        // expected.
        spinner.setSelection(3);
        StandIn.waitFor("the series' table", () -> tabs(detail).equals("T20I|") && tables(detail).size() == 1);
        String shown = texts(tables(detail).get(0));
        assertTrue(shown, shown.startsWith("Bowler|M|O|W|Eco|BBw|\nCorey Whitcombe|1|2.0|2|3.50|2/7|\n"));
        // Reloading for a series must leave the spinner's list of choices unchanged.
        assertEquals(choices, spinner.getAdapter().getCount());

        // Going back to index 0, "All Seasons", should restore all three format tabs.
        spinner.setSelection(0);
        StandIn.waitFor("the first entry's tables", () -> tabs(detail).equals("TEST|ODI|T20I|") && tables(detail).size() == 3);
    }

    @Test
    public void pausingWhileLoadingLoadsOnResume() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item5);
        StandIn.waitFor("the settings", () -> main.get().findViewById(R.id.tvBowlingRecords) != null);
        main.get().findViewById(R.id.tvBowlingRecords).performClick();
        // The pending fragment switch runs now, so the categories fragment is attached before the
        // pause.
        main.get().getSupportFragmentManager().executePendingTransactions();
        main.pause().resume();
        StandIn.waitFor("the categories", () -> {
            RecyclerView list = (RecyclerView) main.get().findViewById(R.id.frame_layout).findViewById(R.id.listLiveMatch);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        Intent category = new Intent().putExtra("type", "Most Wickets").putExtra("valuetype", "mostWickets").putExtra("recordType", "1");
        ActivityController<RecordDetaillActivity> detail = Robolectric.buildActivity(RecordDetaillActivity.class, category).create().start().resume();
        // The record screen pauses and resumes before it is made visible, while its tables are
        // loading.
        detail.pause().resume().visible();
        StandIn.waitFor("the format tabs", () -> tables(detail.get()).size() == 3);
    }
}
