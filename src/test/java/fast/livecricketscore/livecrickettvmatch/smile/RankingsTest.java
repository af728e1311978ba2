/*
 * Robolectric tests of IccRankingActivity's format pages, each a fragment found by its "type"
 * argument. On a page, tvTest, tvODI and tvT20 switch between batting, bowling and all-rounder
 * ranks, as the waits label them. The tests check list rows, switch colours, back-to-back taps, a
 * pause during a load, and an empty role served from a changed rankings.json. A different adapter
 * object on the list marks a finished reload, so tests keep the previous adapter to compare
 * against.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fast.livecricketscore.livecrickettvmatch.smile.activity.IccRankingActivity;
import stubs.api.ScoreApi;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /**
     * Expected ARGB text colours: the selected switch reads WHITE and the unselected ones PRIMARY.
     */
    private static final int WHITE = 0xFFFFFFFF, PRIMARY = 0xFF0D47A1;

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    /** Settings → ICC Rankings starts the screen with no extras. */
    private static ActivityController<IccRankingActivity> screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IccRankingActivity.class);
        return Robolectric.buildActivity(IccRankingActivity.class, intent).setup();
    }

    /** The page of one format. */
    private static View page(IccRankingActivity activity, String format) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (format.equals(f.getArguments().getString("type"))) return f.getView();
        throw new AssertionError("no " + format + " tab");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * One ranking row as rank|name|country|rating, e.g. "1|Bilal Shahzeb|Pakistan|886".
     */
    private static String row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.tvRank) + "|" + text(row, R.id.tvPlayerName) + "|" + text(row, R.id.tvCountry)
                + "|" + text(row, R.id.tvRating);
    }

    @Test
    public void aFormatListsItsBattingRanksAndTheSwitchShowsBowling() throws Exception {
        View odi = page(screen().get(), "ODI");
        RecyclerView list = (RecyclerView) odi.findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the ODI batting ranks", () -> list.getAdapter() != null
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("1|Bilal Shahzeb|Pakistan|886", row(list, 0));
        // While batting is shown, the tvTest switch is expected in the selected colour.
        assertEquals(WHITE, ((TextView) odi.findViewById(R.id.tvTest)).getCurrentTextColor());

        // The batting adapter is kept so the wait can tell when the bowling adapter replaces it.
        RecyclerView.Adapter batting = list.getAdapter();
        TextView bowling = (TextView) odi.findViewById(R.id.tvODI);
        bowling.performClick();
        StandIn.waitFor("the ODI bowling ranks", () -> list.getAdapter() != batting
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("1|Mitchell Strandley|New Zealand|904", row(list, 0));
        assertEquals(WHITE, bowling.getCurrentTextColor());
        assertEquals(PRIMARY, ((TextView) odi.findViewById(R.id.tvTest)).getCurrentTextColor());
        assertEquals(PRIMARY, ((TextView) odi.findViewById(R.id.tvT20)).getCurrentTextColor());
    }

    @Test
    public void aRoleTappedBeforeTheLastArrivesListsOnlyItsOwnRanks() throws Exception {
        View odi = page(screen().get(), "ODI");
        RecyclerView list = (RecyclerView) odi.findViewById(R.id.listLiveMatch);
        // Bowling and then all-rounder are tapped back to back; the wait accepts only the
        // all-rounder top row, and the count of 6 expects the list to hold only those ranks.
        odi.findViewById(R.id.tvODI).performClick();
        odi.findViewById(R.id.tvT20).performClick();
        StandIn.waitFor("the ODI all-rounder ranks", () -> list.getAdapter() != null
                && list.findViewHolderForAdapterPosition(0) != null && row(list, 0).equals("1|Tom Hazeldene|England|886"));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void pausingWhileTheRanksLoadLoadsThemOnResume() throws Exception {
        ActivityController<IccRankingActivity> screen = screen();
        View odi = page(screen.get(), "ODI");
        RecyclerView list = (RecyclerView) odi.findViewById(R.id.listLiveMatch);
        odi.findViewById(R.id.tvODI).performClick();
        // The pause comes while the bowling request from the click is still pending.
        screen.pause().resume();
        StandIn.waitFor("the ODI bowling ranks", () -> list.findViewHolderForAdapterPosition(0) != null
                && row(list, 0).equals("1|Mitchell Strandley|New Zealand|904"));
    }

    @Test
    public void anEmptyRoleShowsNoDataAvailableAndTheSwitchStaysForAnotherRole() throws Exception {
        // Serves rankings.json with TEST's allrounder list replaced by an empty array; the
        // returned ScoreApi is stopped in the finally block.
        ScoreApi noAllRounders = StandIn.startChanged("rankings.json",
                rankings -> rankings.getAsJsonObject().getAsJsonObject("TEST").add("allrounder", new JsonArray()));
        try {
            View test = page(screen().get(), "TEST");
            RecyclerView list = (RecyclerView) test.findViewById(R.id.listLiveMatch);
            StandIn.waitFor("the TEST batting ranks", () -> list.getAdapter() != null);
            test.findViewById(R.id.tvT20).performClick();
            StandIn.waitFor("the no-data text", () -> test.findViewById(R.id.loutNoData).getVisibility() == View.VISIBLE);
            assertEquals("No data available", text(test, R.id.tvNoData));
            // With no data the main content is gone, but the switches stay shown so another role
            // can still be picked.
            assertEquals(View.GONE, test.findViewById(R.id.lout_main).getVisibility());
            assertTrue(test.findViewById(R.id.tvTest).isShown());

            // The empty-state adapter is kept so the wait detects the batting adapter that
            // follows.
            RecyclerView.Adapter empty = list.getAdapter();
            test.findViewById(R.id.tvTest).performClick();
            StandIn.waitFor("the TEST batting ranks again", () -> list.getAdapter() != empty);
            assertTrue(list.isShown());
            assertEquals(View.GONE, test.findViewById(R.id.loutNoData).getVisibility());
            assertEquals(10, list.getAdapter().getItemCount());
        } finally {
            // A fresh StandIn becomes the proxy again before the changed server stops, so later
            // tests get the normal data.
            StandIn.start().useAsProxy();
            noAllRounders.stop();
        }
    }
}
