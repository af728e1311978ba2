/*
 * Covers MainActivity's Matches bottom tab: its LIVE and RECENT pages in a ViewPager, what each
 * row shows, and the extras a row click passes to LiveMatchActivity. It also checks loads broken
 * off by a pause and resume, and an answer with no matches. The helpers go through HomeTest to
 * launch the app and to find the pager's page on screen. shownPage waits until that page has rows
 * or a no-data text, selectTab runs the pager's scroll, and row scrolls a position into view
 * before returning it. StandIn is started before each test, and its loads are waited for after it.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static fast.livecricketscore.livecrickettvmatch.smile.HomeTest.currentPage;
import static fast.livecricketscore.livecrickettvmatch.smile.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import stubs.api.ScoreApi;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        // Lets requests started by the test end before the next test begins.
        StandIn.waitForLoads();
    }

    /** Launches the app and taps the Matches tab. */
    private static MainActivity openMatches() {
        // The item id action_item2 selects the Matches tab on the bottom navigation.
        MainActivity activity = HomeTest.launch();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item2);
        return activity;
    }

    /** The Matches tab's page on screen (LIVE or RECENT), once it shows rows or its no-data text. */
    static View shownPage(MainActivity activity) throws Exception {
        // The pager is looked up on each poll, because the Matches fragment may not have made its
        // view yet. A null pager or page just keeps the wait going.
        StandIn.waitFor("the matches page", () -> {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            View page = pager == null ? null : currentPage(pager);
            // Either a bound row or a non-empty no-data text counts as shown, so an empty answer
            // ends the wait too.
            return page != null && (((RecyclerView) page.findViewById(R.id.listLiveMatch)).getChildCount() > 0
                    || !text(page, R.id.tvNoData).isEmpty());
        });
        // The current page is read again after the wait, from the same pager.
        return currentPage((ViewPager) activity.findViewById(R.id.viewpager));
    }

    /** Taps a tab of the Matches tab and lets the pager's scroll run as the screen's frames would. */
    static void selectTab(MainActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Fifty 20 ms steps give one second of looper time. Calling computeScroll on each step
        // moves the pager's smooth scroll along, which nothing else does here.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
    }

    /** The row at a position of the page's list, scrolled into view. */
    static View row(View page, int position) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listLiveMatch);
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null until the scrolled-to row is bound, so the
        // test waits for it.
        StandIn.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.listLiveMatch)).getAdapter().getItemCount();
    }

    private static String teams(View row) {
        // Gives "country score | country score | status". Empty scores leave two spaces, as in "SA
        // | NZ  | ...".
        return text(row, R.id.tvCountry1) + " " + text(row, R.id.tvScore1) + " | " + text(row, R.id.tvCountry2) + " "
                + text(row, R.id.tvScore2) + " | " + text(row, R.id.tvStatus);
    }

    /** A started match centre's extras that name the match. */
    private static String match(Intent intent) {
        assertEquals(LiveMatchActivity.class.getName(), intent.getComponent().getClassName());
        // Joins the match's extras with spaces and puts " | " before name, so one string shows the
        // whole row click.
        return intent.getStringExtra("id") + " " + intent.getStringExtra("seriesid") + " " + intent.getStringExtra("datapath")
                + " " + intent.getStringExtra("state") + " " + intent.getStringExtra("team1") + " "
                + intent.getStringExtra("team2") + " " + intent.getStringExtra("score1") + " | " + intent.getStringExtra("name");
    }

    @Test
    public void liveListsTheLiveAndComingMatchesAndARowOpensItsMatch() throws Exception {
        MainActivity activity = openMatches();
        View page = shownPage(activity);
        // six matches, live first, and the ad slot after the first
        StringBuilder titles = new StringBuilder();
        // Splitting on " . " keeps the title before the series, turning "1st Test . England tour
        // of India, Test Series" into "1st Test". The ad slot gives an empty title, hence ";;".
        for (int i = 0; i < rows(page); i++) titles.append(text(row(page, i), R.id.tvMatchNum).split(" \\. ")[0]).append(";");
        // Seven items: six matches, with the ad slot at position 1.
        assertEquals("1st Test;;2nd ODI;Match 5;Match 4;Match 6;2nd Test;", titles.toString());
        // the ad slot again, in a row recycled from a match
        assertEquals("", text(row(page, 1), R.id.tvMatchNum) + text(row(page, 1), R.id.tvCountry1));
        View preview = row(page, 5);
        assertEquals("Match 6 . Six Nations T20 Cup", text(preview, R.id.tvMatchNum));
        // A preview row has no scores, and its status is a day number and a word, then " - " and a
        // time with zero seconds and AM or PM.
        assertTrue(teams(preview), teams(preview).matches("SA  \\| NZ  \\| \\d+ \\w+ - \\d\\d:\\d\\d:00 [AP]M"));
        View test = row(page, 0);
        assertEquals("1st Test . England tour of India, Test Series", text(test, R.id.tvMatchNum));
        assertEquals("IND 284/10 (62.1) | ENG 240/5 (54.3) | Day 2: ENG trail by 44 runs", teams(test));
        assertEquals("AUS 307/7 (50.0) | SA 199/3 (27.4) | SA need 109 runs in 134 balls", teams(row(page, 2)));

        row(page, 2).performClick();
        // datapath is "3002/40002/" from series and id, score1 is copied from the row, and name
        // pairs the title with the series.
        assertEquals("40002 3002 3002/40002/ inprogress AUS SA 307/7 (50.0) | 2nd ODI . Australia v South Africa ODI Series",
                match(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void recentListsTheFinishedMatchesWithTheirResults() throws Exception {
        MainActivity activity = openMatches();
        // Waiting for LIVE first means the tab switch starts from a loaded page.
        shownPage(activity);
        selectTab(activity, 1);
        View page = shownPage(activity);
        // RECENT holds three finished matches and no ad slot.
        assertEquals(3, rows(page));
        assertEquals("Match 4 . Six Nations T20 Cup", text(row(page, 0), R.id.tvMatchNum));
        assertEquals("AUS 174/6 (20.0) | IND 179/5 (19.4) | India won by 5 wkts", teams(row(page, 0)));
        assertEquals("SA 289/7 (50.0) | AUS 269/10 (47.0) | South Africa won by 20 runs", teams(row(page, 2)));

        row(page, 2).performClick();
        assertEquals("40005 3002 3002/40005/ Complete SA AUS 289/7 (50.0) | 1st ODI . Australia v South Africa ODI Series",
                match(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void leavingWhileTheListsLoadLoadsThemAgainOnReturn() throws Exception {
        ActivityController<MainActivity> controller = HomeTest.start();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item2);
        CountDownLatch held = HomeTest.holdLoads();
        // Runs the main-looper work that selecting the tab posted, so the loads are queued and
        // held before the pause.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        // The latch is only released after the pause and resume, so the loads end after the screen
        // has come back.
        held.countDown();
        assertEquals("1st Test . England tour of India, Test Series", text(row(shownPage(activity), 0), R.id.tvMatchNum));
        selectTab(activity, 1);
        assertEquals(3, rows(shownPage(activity)));
    }

    @Test
    public void anEmptyAnswerShowsNoMatch() throws Exception {
        // The answer is an empty JSON array.
        Files.write(new File(folder.getRoot(), "matches.json").toPath(), "[]".getBytes("UTF-8"));
        // A separate ScoreApi is started on the temporary folder and used as proxy for this test.
        ScoreApi empty = ScoreApi.start(folder.getRoot()).useAsProxy();
        try {
            MainActivity activity = openMatches();
            // An empty answer gives the no-data text on LIVE.
            assertEquals("No match", text(shownPage(activity), R.id.tvNoData));
            selectTab(activity, 1);
            // RECENT shows the same text for the same empty answer.
            assertEquals("No match", text(shownPage(activity), R.id.tvNoData));
        } finally {
            // The empty server is stopped, and StandIn is started and used as proxy again, so the
            // remaining tests get their usual data.
            empty.stop();
            StandIn.start().useAsProxy();
        }
    }
}
