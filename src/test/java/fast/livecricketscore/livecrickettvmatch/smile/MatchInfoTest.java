/*
 * Robolectric tests of LiveMatchActivity, the match centre, opened with the extras that a Matches
 * row passes and served by StandIn. Tests find a tab's view by fragment class among the activity's
 * fragments. They force a fixed 1080 by 20000 layout so the RecyclerView binds rows, compare
 * flattened text through StandIn.texts, and follow taps to the next started activity. Fragment
 * views are destroyed and recreated by detach and attach, to check that a tab loads again without
 * listing rows twice. A pause during loading checks that the loads still finish after resume. One
 * test serves a changed innings.json from a second ScoreApi and restores StandIn afterwards.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static fast.livecricketscore.livecrickettvmatch.smile.StandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import stubs.api.ScoreApi;

import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayingGxiActivity;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.HighLightsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.LiveMatchInfoFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.ScoreCardFragment;

/** The match centre's INFO (with the squad screen), SCORECARD and HIGHLIGHTS tabs, and Up. */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    /** The match centre with the extras a Matches row passes (LiveMatchListAdapter, RecentMatchListAdapter). */
    private static ActivityController<LiveMatchActivity> build(String id, String series, String state, String team1, String team2) {
        // datapath is built as series, id and a trailing slash; for example, 3001 and 40001 give
        // 3001/40001/. time, status, name and timeDiff are fixed values.
        Intent intent = new Intent().putExtra("id", id).putExtra("seriesid", series)
                .putExtra("datapath", series + "/" + id + "/").putExtra("state", state)
                .putExtra("team1", team1).putExtra("team2", team2).putExtra("time", "1700000000")
                .putExtra("status", "").putExtra("name", "match").putExtra("timeDiff", "123456");
        // setup() takes the activity to resumed before the controller is returned.
        return Robolectric.buildActivity(LiveMatchActivity.class, intent).setup();
    }

    private static LiveMatchActivity open(String id, String series, String state, String team1, String team2) {
        return build(id, series, state, team1, team2).get();
    }

    /** Destroys and recreates the fragment's view while the instance survives, as a pager's detach does. */
    private static void recreateView(FragmentManager fm, Fragment f) {
        // commitNow applies each transaction at once, so the view is destroyed and then made again
        // within this call.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    /** The view of the match centre's tab of that class (the pager keeps all five alive). */
    private static View tab(LiveMatchActivity activity, Class<?> cls) {
        // Returns the view of the first fragment of that class in the activity's fragment list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    private static void layout(View v) {
        // Exact specs of 1080 by 20000 give the list room to lay out the rows these tests read, so
        // findViewHolderForAdapterPosition finds their holders.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the oldest started intent off the shadow's queue and checks which activity it
        // targets.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void infoShowsTheMatchAndATeamOpensItsSquadWithRolesThenUpCloses() throws Exception {
        LiveMatchActivity activity = open("40001", "3001", "inprogress", "IND", "ENG");
        // The venue container gains children once the facts are shown, so a count above zero marks
        // the load.
        ViewGroup loaded = tab(activity, LiveMatchInfoFragment.class).findViewById(R.id.tabVenue);
        StandIn.waitFor("the match facts", () -> loaded.getChildCount() > 0);
        // the view made again (as a pager's detach does) loads again, with each player once
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof LiveMatchInfoFragment) recreateView(activity.getSupportFragmentManager(), f);
        View info = tab(activity, LiveMatchInfoFragment.class);
        ViewGroup tabVenue = info.findViewById(R.id.tabVenue);
        // The wait is on the new view's container, because the earlier one was dropped with the
        // old view.
        StandIn.waitFor("the match facts again", () -> tabVenue.getChildCount() > 0);
        // As the expected strings show, texts puts a "|" after each text in the view tree.
        String shown = texts(info);
        assertTrue(shown, shown.startsWith("Series|England tour of India, Test Series|Date|"));
        assertTrue(shown, shown.contains("|Toss|Day 2: "));
        assertTrue(shown, shown.contains("|Venue|Chennai, India|Umpires|Gerald Pinnock, Howard Penning"
                + "|3rd Umpires|Anwar Sadiqi|Referee|Clive Ambersley|India|England|City|Chennai|Capacity|38,000|"));

        // Tapping the second team opens PlayingGxiActivity on that team's tab, index 1.
        info.findViewById(R.id.lout_second_team).performClick();
        PlayingGxiActivity squad = Robolectric.buildActivity(PlayingGxiActivity.class, next(activity, PlayingGxiActivity.class)).setup().get();
        TabLayout tabs = squad.findViewById(R.id.tabs);
        assertEquals("India|England|", texts(tabs));
        assertEquals(1, tabs.getSelectedTabPosition());
        ViewPager pager = squad.findViewById(R.id.viewpager);
        // The adapter's instantiateItem hands back the fragment for the England page.
        Fragment england = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        recreateView(squad.getSupportFragmentManager(), england); // its rows are listed once
        RecyclerView list = england.getView().findViewById(R.id.listLiveMatch);
        layout(list);
        // Eleven rows after the view was made again means the players were not appended a second
        // time.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("O Pembridge|Batsman|", texts(first));
        assertTrue(texts(list), texts(list).contains("|A Brackenbury|WK-Batsman|"));
        first.performClick();
        // Tapping a row starts PlayerDetailActivity with that player's id.
        assertEquals("901", next(squad, PlayerDetailActivity.class).getStringExtra("playerId"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Up is the toolbar's ImageButton child; clicking it must finish the activity with
        // RESULT_OK.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void scorecardHasASectionPerInningsThatItsHeaderCollapses() throws Exception {
        LiveMatchActivity activity = open("40004", "3003", "Complete", "AUS", "IND");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        assertEquals("AUS v IND", ((TextView) activity.findViewById(R.id.tvappName)).getText().toString());
        View card = tab(activity, ScoreCardFragment.class);
        RecyclerView list = card.findViewById(R.id.listLiveMatch);
        // A non-null adapter marks the scorecard as loaded.
        StandIn.waitFor("the scorecard", () -> list.getAdapter() != null);
        layout(list);
        assertEquals("India won by 5 wkts|", texts(card.findViewById(R.id.tvStatus)));
        // The list has two sections, one per innings of this complete match.
        assertEquals(2, list.getAdapter().getItemCount());
        // a row is one section: its header, then its tables (the first starts collapsed)
        ViewGroup first = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.expandableLayout)).getChildAt(0);
        ViewGroup second = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expandableLayout)).getChildAt(0);
        assertEquals("Australia|174-6 (20.0)|", texts(first));
        String india = texts(second);
        assertTrue(india, india.startsWith("India|179-5 (19.4)|Batsman|R|B|4s|6s|SR|Aarav Kothiwal|17|9|2|1|188.89|b A Fairweather|"));
        assertTrue(india, india.contains("|Extras  |11 b 0, lb 4, w 5, nb 2, p 0|Total  |179-5 (19.4)|Bowler|O|M|R|W|ER|Kieran Poulsen|4.0|0|43|0|10.75|"));
        assertTrue(india, india.contains("|Fall of Wickets|Score|Over|Kiran Sundaresh|39-1|3.0|"));
        assertTrue(india, india.endsWith("|Powerplay|Over|Runs|mandatory|0.1-6.0|55|"));

        list.getAdapter().notifyItemChanged(1); // a row bound again shows its section again
        layout(list);
        second = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expandableLayout)).getChildAt(0);
        // The row bound again must read exactly as before, so its tables are not added twice.
        assertEquals(india, texts(second));

        // A header click toggles its section: India collapses to its header line, and then
        // Australia's section opens to show its batting rows.
        second.getChildAt(0).performClick();
        assertEquals("India|179-5 (19.4)|", texts(second));
        first.getChildAt(0).performClick();
        assertTrue(texts(first), texts(first).contains("|Liam Harrowgate|49|34|3|3|144.12|run out (N Pardeshi)|"));

        ViewGroup batting = first.findViewById(R.id.tabbatsman);
        // Tapping child 1 of the batting table starts PlayerDetailActivity with that batter's id.
        batting.getChildAt(1).performClick();
        assertEquals("401", next(activity, PlayerDetailActivity.class).getStringExtra("playerId"));
    }

    @Test
    public void pausingWhileInfoAndScorecardLoadLoadsThemOnResume() throws Exception {
        ActivityController<LiveMatchActivity> controller = build("40004", "3003", "Complete", "AUS", "IND");
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // The first loads are awaited so that recreating the views below starts fresh ones.
        StandIn.waitFor("the first load", () -> ((RecyclerView) tab(controller.get(), ScoreCardFragment.class).findViewById(R.id.listLiveMatch)).getAdapter() != null);
        // both tabs load again when their views are made again; the screen pauses before the answers arrive
        for (Fragment f : fm.getFragments())
            if (f instanceof LiveMatchInfoFragment || f instanceof ScoreCardFragment) recreateView(fm, f);
        controller.pause().resume();
        ViewGroup tabVenue = tab(controller.get(), LiveMatchInfoFragment.class).findViewById(R.id.tabVenue);
        RecyclerView card = tab(controller.get(), ScoreCardFragment.class).findViewById(R.id.listLiveMatch);
        // Both tabs must finish loading even though the screen paused before the answers arrived.
        StandIn.waitFor("the match facts and the scorecard", () -> tabVenue.getChildCount() > 0 && card.getAdapter() != null);
        assertEquals(2, card.getAdapter().getItemCount());
    }

    @Test
    public void aLiveMatchInItsFirstInningsShowsThatInningsOnTheScorecard() throws Exception {
        // The copy of innings.json drops match 40003's second innings; an iterator is used so
        // entries can be removed during the loop.
        ScoreApi firstInnings = StandIn.startChanged("innings.json", innings -> {
            for (Iterator<JsonElement> i = innings.getAsJsonArray().iterator(); i.hasNext(); ) {
                JsonObject inn = i.next().getAsJsonObject();
                if (inn.get("match").getAsInt() == 40003 && inn.get("inn").getAsInt() == 2) i.remove();
            }
        });
        try {
            View card = tab(open("40003", "3003", "inprogress", "PAK", "NZ"), ScoreCardFragment.class);
            RecyclerView list = card.findViewById(R.id.listLiveMatch);
            StandIn.waitFor("the scorecard", () -> list.getAdapter() != null);
            layout(list);
            // Only one section remains, and it belongs to New Zealand.
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(texts(list), texts(list).startsWith("New Zealand|"));
        } finally {
            // StandIn is restored as proxy before the changed ScoreApi stops, so later tests see
            // the shipped data even after a failure.
            StandIn.start().useAsProxy();
            firstInnings.stop();
        }
    }

    @Test
    public void highlightsListEachInningsUnderItsBattingSide() throws Exception {
        LiveMatchActivity activity = open("40004", "3003", "Complete", "AUS", "IND");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        View highlights = tab(activity, HighLightsFragment.class);
        ViewGroup rows = highlights.findViewById(R.id.loutHighlights);
        // Rows appear once loaded; each innings heads its own wickets, fours and sixes.
        StandIn.waitFor("the highlights", () -> rows.getChildCount() > 0);
        String shown = texts(rows);
        assertTrue(shown, shown.startsWith("AUS Innings|Wickets|3.6|S Kulkarnee to C Bristowe, out Lbw!! C Bristowe lbw b S Kulkarnee"));
        assertTrue(shown, shown.contains("|Fours|3.5|S Kulkarnee to C Bristowe, FOUR, pulled in front of square|"));
        assertTrue(shown, shown.contains("|Sixes|1.6|P Sethumadhav to C Bristowe, SIX, pulled high over deep midwicket|"));
        assertTrue(shown, shown.contains("|IND Innings|Wickets|2.6|K Poulsen to K Sundaresh, out Run Out!!"));
        assertTrue(shown, shown.endsWith("|19.4|R Dunstable to V Thakkarsi, SIX, launched over long-on|"));
    }
}
