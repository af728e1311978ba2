/*
 * Drives LiveMatchActivity under Robolectric, with the extras a match row would pass, and checks
 * the LIVE commentary tab and the OVERS tab against the data served after StandIn.start(). Each
 * test opens a match through open. Before building the new screen, open pauses the screen held in
 * match and waits for its loads, so the field only ever holds the latest screen. Loads finish off
 * the main thread, so the tests poll with waitFor, which advances the main looper's clock in 0.1 s
 * steps between checks. Tests that edit innings.json through StandIn.startChanged restart StandIn
 * and stop the returned ScoreApi in a finally block.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static fast.livecricketscore.livecrickettvmatch.smile.StandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.OverDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.LiveCommentryFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.OverFragment;
import stubs.api.ScoreApi;

/** The match centre's LIVE and OVERS tabs, through the stand-in's shipped data. */
@RunWith(RobolectricTestRunner.class)
public class MatchLiveTest {
    /**
     * Seconds since the epoch, read once when the class initialises. Match times are offsets from
     * it: NOW - 7200 is two hours before, and NOW + 30 * 3600 is thirty hours ahead. Because some
     * time has passed since NOW was read, fewer than 30 whole hours remain, which is why the
     * countdown is expected to start with "29h: ".
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private ActivityController<LiveMatchActivity> match;

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    /** Pausing stops the LIVE tab's real-time timers (refresh, countdown); then the loads it left end. */
    @After
    public void close() throws Exception {
        if (match != null) match.pause();
        // Runs after the pause, so requests the paused screen already started can end before
        // another screen or test begins.
        StandIn.waitForLoads();
    }

    /** Opens a match with the extras a Matches-tab row passes (LiveMatchListAdapter); LIVE runs 1.5 s later. */
    private LiveMatchActivity open(String id, String series, String team1, String team2, String state, String status, long time) throws Exception {
        // Opening a second match in the same test first pauses the previous screen and waits out
        // its loads.
        close();
        // setup takes the activity through create, start and resume, so the tab fragments exist
        // before the looper is advanced.
        match = Robolectric.buildActivity(LiveMatchActivity.class, intent(id, series, team1, team2, state, status, time)).setup();
        // Advancing the looper's clock by exactly 1.5 s lets the delayed LIVE start run before
        // open returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return match.get();
    }

    private static Intent intent(String id, String series, String team1, String team2, String state, String status, long time) {
        // An empty list is set before every intent built here, including the one the leaving test
        // builds without open.
        LiveMatchActivity.setTeamName(new ArrayList<>());
        // datapath joins series and id, so series "3003" and id "40003" give "3003/40003/". time
        // is sent as a string of seconds, both score extras are empty, and timeDiff is a fixed
        // value.
        return new Intent(RuntimeEnvironment.getApplication(), LiveMatchActivity.class)
                .putExtra("id", id).putExtra("seriesid", series).putExtra("datapath", series + "/" + id + "/")
                .putExtra("team1", team1).putExtra("team2", team2).putExtra("state", state).putExtra("status", status)
                .putExtra("time", "" + time).putExtra("score1", "").putExtra("score2", "").putExtra("timeDiff", "123456");
    }

    private LiveMatchActivity inProgress() throws Exception {
        // Match 40003 of series 3003 in innings 2. The status fits the data: 185 + 1 - 105 = 81
        // runs needed, and 120 - 76 = 44 balls left.
        return open("40003", "3003", "PAK", "NZ", "inprogress", "PAK need 81 runs in 44 balls", NOW - 7200);
    }

    /** Runs the main looper, its clock 0.1 s a step, until the condition holds (at most 20 s). */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline uses real wall-clock time, not the looper's clock, so a condition that
        // never holds fails after 20 real seconds however far the looper has moved.
        long deadline = System.currentTimeMillis() + 20000;
        // The condition is checked before the first step, so a condition already true returns
        // without advancing the clock.
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives work on other threads time to finish between looper
            // steps.
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        // Throws if the id is absent from root (a null view) or names a view that is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the match centre's tab fragment of that class. */
    private static View tab(LiveMatchActivity activity, Class<?> type) {
        // Only the fragments this fragment manager holds directly are searched, and the first
        // match wins. Its view may be null if it has not been created yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void layout(View v, int height) {
        // Measures exactly 1080 pixels wide at the given height, then lays out at the origin, so
        // the list or scroll view has a size and can scroll and bind rows. Heights of 300 and 400
        // leave content below to scroll to. A height of 6000 lets the rows checked by position, up
        // to 13, be bound.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    @Test
    public void liveShowsScoresTableAndCommentaryLoadsTheNextPageAndRefreshes() throws Exception {
        LiveMatchActivity activity = inProgress();
        RecyclerView list = activity.findViewById(R.id.listLiveComm);
        // The first page holds 13 items. Scrolling past the end below loads a second page and
        // brings the count to 25.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
        layout(list, 300);
        // 100000 pixels is far past any content, so this reaches the end of the list whatever the
        // row heights.
        list.scrollBy(0, 100000);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 25);

        View root = tab(activity, LiveCommentryFragment.class);
        // The three texts are joined with "|" so that one assertion shows all of them. The current
        // rate is 105 runs in 76 balls (12.4 overs): 105 * 6 / 76 = 8.289, shown as 8.29.
        assertEquals("105/4|185/6|8.29|", text(root, R.id.tvruns) + "|" + text(root, R.id.tvruns1) + "|" + text(root, R.id.tvCRR) + "|");
        layout(list, 6000);
        String table = texts(list.findViewHolderForAdapterPosition(0).itemView);
        // Item 0 is the score table. The batter's 27 runs off 23 balls give 27 * 100 / 23 =
        // 117.39. The bowler's 24 runs and 3.4 overs appear here in a different column order from
        // the OVERS tab.
        assertTrue(table, table.contains("|B Shahzeb|27|23|3|0|117.39|") && table.contains("|J Fenmore|24|3.4|0|2|"));
        // The first seven characters are just the ball number and its outcome cell, so the
        // commentary text is not compared.
        assertEquals("12.1|W|", texts(list.findViewHolderForAdapterPosition(4).itemView).substring(0, 7));
        // Items 1 to 4 are balls 12.4 back to 12.1, and item 5 sums over 12: 0 + 1 + 0 + 2 + 1 + 4
        // = 8.
        assertTrue(texts(list.findViewHolderForAdapterPosition(5).itemView).startsWith("over no. 12| RUNS - 8|(0 1 0 2 1 4)|"));
        assertEquals("11.6|4|", texts(list.findViewHolderForAdapterPosition(6).itemView).substring(0, 7));
        // Items 6 to 11 are balls 11.6 to 11.1, item 12 sits between the overs, and item 13 is
        // ball 10.6, so the list runs newest first.
        assertEquals("10.6|4|", texts(list.findViewHolderForAdapterPosition(13).itemView).substring(0, 7));

        activity.findViewById(R.id.toolbar_refresh).performClick();
        // Checked straight after the click, before the looper runs, while the progress bar stands
        // in for the refresh button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_progress_bar).getVisibility());
        // A count back at 13, rather than 25 or more, shows that the reload replaces the two pages
        // instead of adding to them.
        waitFor("the reloaded first page", () -> list.getAdapter().getItemCount() == 13
                && activity.findViewById(R.id.toolbar_refresh).getVisibility() == View.VISIBLE);
    }

    /** Fault: a pause while LIVE loaded cancelled the load for good. */
    @Test
    public void pausingWhileLiveLoadsLoadsItOnResume() throws Exception {
        Semaphore slow = new Semaphore(0); // the requests wait until the screen has paused and resumed
        // SERIAL_EXECUTOR runs one task at a time, so this task, blocked on a semaphore with no
        // permits, holds back every AsyncTask queued behind it until release.
        AsyncTask.SERIAL_EXECUTOR.execute(slow::acquireUninterruptibly);
        LiveMatchActivity activity = inProgress();
        // The pause and resume happen while the screen's requests are still held back.
        match.pause().resume();
        slow.release();
        RecyclerView list = activity.findViewById(R.id.listLiveComm);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void oversListsTheOversLoadsOlderOnesAndAnOverOpensItsBalls() throws Exception {
        LiveMatchActivity activity = inProgress();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        RecyclerView live = activity.findViewById(R.id.listLiveComm);
        View tab = tab(activity, OverFragment.class);
        TableLayout rows = tab.findViewById(R.id.tabOvers);
        // The first batch of the OVERS tab is six rows, newest over first.
        waitFor("LIVE and the overs", () -> live.getAdapter() != null && rows.getChildCount() == 6);
        assertEquals("P'SHIP 1(3) 8.29", text(tab, R.id.tvFirstTitle) + " " + text(tab, R.id.tvCRR));
        String table = texts(tab.findViewById(R.id.tabInfo));
        assertTrue(table, table.contains("|B Shahzeb|27|23|3|0|117.39|") && table.contains("|J Fenmore|3.4|0|24|2|"));
        // The row for over 13 holds balls 12.1 to 12.4 (W, 0, 1, 0), which sum to 1 run.
        assertEquals("Ov 13 1 runs W|0|1|0|", text(rows.getChildAt(0), R.id.tvOver) + " " + text(rows.getChildAt(0), R.id.tvruns)
                + " " + texts(rows.getChildAt(0).findViewById(R.id.lout_over)));

        ScrollView scroll = tab.findViewById(R.id.scrollOver);
        layout(scroll, 400);
        scroll.scrollTo(0, 100000);
        // Six rows (overs 13 to 8) plus an older batch of seven (overs 7 to 1) make 13, so row 12
        // is over 1.
        waitFor("the older overs", () -> rows.getChildCount() == 13);
        assertEquals("Ov 1|", texts(rows.getChildAt(12)).substring(0, 5));
        assertTrue(texts(rows.getChildAt(12)).contains(" to "));

        // Row 1 is over 12, whose balls are numbered 11.1 to 11.6. The detail screen lists them
        // newest first, so child 0 is 11.6 and child 5 is 11.1.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverDetailActivity.class.getName(), detail.getComponent().getClassName());
        OverDetailActivity over = Robolectric.buildActivity(OverDetailActivity.class, detail).setup().get();
        TableLayout balls = over.findViewById(R.id.tabOvers);
        waitFor("the over's balls", () -> balls.getChildCount() == 6);
        assertEquals("Ov 11.6||4|T Ruanui to B Shahzeb, FOUR, driven through extra cover, races away|", texts(balls.getChildAt(0)));
        assertEquals("Ov 11.1||T Ruanui to B Shahzeb, no run, dabbed to point|", texts(balls.getChildAt(5)));

        // Fault: a pause while the over loaded cancelled it for good.
        TableLayout again = Robolectric.buildActivity(OverDetailActivity.class, detail).setup().pause().resume().get().findViewById(R.id.tabOvers);
        // The second detail screen, built from the same intent, was paused and resumed right after
        // setup, before its load could end.
        waitFor("the over's balls after a pause", () -> again.getChildCount() == 6);
    }

    /** Fault: the latest overs skipped an over already listed, so the current over's new balls never showed. */
    @Test
    public void anOversRefreshDrawsTheCurrentOverAgain() throws Exception {
        LiveMatchActivity activity = inProgress();
        TableLayout rows = tab(activity, OverFragment.class).findViewById(R.id.tabOvers);
        waitFor("the overs", () -> rows.getChildCount() == 6);
        // Appends a "4" to the last entry of innings 2's overs in match 40003. Over 13 then goes
        // from 1 run to 1 + 4 = 5 runs.
        ScoreApi ball = StandIn.startChanged("innings.json", all -> {
            for (JsonElement e : all.getAsJsonArray())
                if (e.getAsJsonObject().get("match").getAsInt() == 40003 && e.getAsJsonObject().get("inn").getAsInt() == 2) {
                    JsonArray overs = e.getAsJsonObject().getAsJsonArray("overs");
                    overs.get(overs.size() - 1).getAsJsonObject().getAsJsonArray("d").add("4");
                }
        });
        try {
            activity.findViewById(R.id.toolbar_refresh).performClick();
            // Row 0 is still over 13 but now shows 5 runs. That means the refresh drew the listed
            // over again instead of skipping it.
            waitFor("the over's new ball", () -> text(rows.getChildAt(0), R.id.tvruns).equals("5 runs"));
            // Still six rows, with over 12 second, so the redrawn over replaces its row rather
            // than adding a copy.
            assertEquals("Ov 13 Ov 12 6", text(rows.getChildAt(0), R.id.tvOver) + " " + text(rows.getChildAt(1), R.id.tvOver) + " " + rows.getChildCount());
        } finally {
            // StandIn is started again before the changed ScoreApi is stopped.
            StandIn.start().useAsProxy();
            ball.stop();
        }
    }

    /** Fault: after a last over of exactly 40 the older overs came from /20, and 21-39 were skipped. */
    @Test
    public void olderOversAfterOverFortyStartAtThirtyNine() throws Exception {
        // Removes index 45 until only 45 overs are left in innings 2 of match 40005, so the last
        // over is 45.
        ScoreApi shorter = StandIn.startChanged("innings.json", all -> {
            for (JsonElement e : all.getAsJsonArray())
                if (e.getAsJsonObject().get("match").getAsInt() == 40005 && e.getAsJsonObject().get("inn").getAsInt() == 2)
                    while (e.getAsJsonObject().getAsJsonArray("overs").size() > 45) e.getAsJsonObject().getAsJsonArray("overs").remove(45);
        });
        try {
            // A finished match, 74 hours before NOW.
            LiveMatchActivity activity = open("40005", "3002", "SL", "IND", "Complete", "", NOW - 74 * 3600);
            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
            View tab = tab(activity, OverFragment.class);
            TableLayout rows = tab.findViewById(R.id.tabOvers);
            waitFor("the overs", () -> rows.getChildCount() == 6);
            // The first six rows are overs 45 to 40, so row 5 is over 40.
            assertEquals("Ov 40", text(rows.getChildAt(5), R.id.tvOver));
            ScrollView scroll = tab.findViewById(R.id.scrollOver);
            layout(scroll, 400);
            scroll.scrollTo(0, 100000);
            waitFor("the older overs", () -> rows.getChildCount() > 6);
            // Row 6 is over 39, and 25 rows in all means 19 older overs, 39 down to 21.
            assertEquals("Ov 39 25", text(rows.getChildAt(6), R.id.tvOver) + " " + rows.getChildCount());
        } finally {
            StandIn.start().useAsProxy();
            shorter.stop();
        }
    }

    /** Faults: a comma decimal locale crashed the bowlers' rates of LIVE and OVERS. */
    @Test
    public void bowlerRatesShowInACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal mark. The assertions still expect dots, as
        // in "117.39" and 24 / (3 + 4 / 6) = 6.545, shown as "6.55".
        Locale.setDefault(Locale.GERMANY);
        try {
            LiveMatchActivity activity = inProgress();
            RecyclerView list = activity.findViewById(R.id.listLiveComm);
            View overs = tab(activity, OverFragment.class);
            waitFor("LIVE and the overs", () -> list.getAdapter() != null && texts(overs.findViewById(R.id.tabInfo)).contains("J Fenmore"));
            layout(list, 6000);
            String live = texts(list.findViewHolderForAdapterPosition(0).itemView), over = texts(overs.findViewById(R.id.tabInfo));
            assertTrue(live, live.contains("|117.39|") && live.contains("|J Fenmore|24|3.4|0|2|6.55|"));
            assertTrue(over, over.contains("|J Fenmore|3.4|0|24|2|6.55|"));
        } finally {
            // The default locale is restored, because it is shared by every later test in the same
            // process.
            Locale.setDefault(locale);
        }
    }

    /** Faults: leaving within a second of the overs' answer, or 1.5 s of opening, ran their posted callbacks on the left screen, and crashed. */
    @Test
    public void leavingRightAfterOpeningRunsNoCallbackOnTheLeftScreen() throws Exception {
        // Kept out of match, so @After's close does not pause this screen again after it has been
        // destroyed.
        ActivityController<LiveMatchActivity> left = Robolectric.buildActivity(LiveMatchActivity.class,
                intent("40003", "3003", "PAK", "NZ", "inprogress", "", NOW - 7200)).setup();
        View progress = tab(left.get(), OverFragment.class).findViewById(R.id.progressBar);
        // The OVERS progress bar going away marks the moment the overs' answer has been shown.
        StandIn.waitFor("the overs' answer", () -> progress.getVisibility() == View.GONE);
        // The screen is torn down at once, inside both the 1 s and the 1.5 s windows.
        left.pause().stop().destroy();
        // Two seconds on the looper clock covers both delays, so any callbacks still posted run
        // now. The test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Slip: the score panel was hidden, and "Starts on" shown, for every match not Upcoming. */
    @Test
    public void scorePanelShowsForAMatchInProgressAndTheCountdownForAPreview() throws Exception {
        View live = tab(inProgress(), LiveCommentryFragment.class);
        waitFor("the score", () -> text(live, R.id.tvruns).length() > 0);
        // For a match in progress the score panel shows and the no-innings panel is hidden.
        assertEquals(View.VISIBLE, live.findViewById(R.id.lout_withining).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.lout_withoutining).getVisibility());

        // Match 40006 is a preview 30 hours ahead.
        View preview = tab(open("40006", "3003", "SA", "NZ", "preview", "Match starts at 12:00 AM local time", NOW + 30 * 3600), LiveCommentryFragment.class);
        waitFor("the countdown", () -> text(preview, R.id.tvTvRemaingTime).startsWith("29h: "));
        assertEquals(View.GONE, preview.findViewById(R.id.lout_withining).getVisibility());
        assertTrue(text(preview, R.id.tvTime), text(preview, R.id.tvTime).startsWith("Starts on "));
    }

    /** Faults: a toolbar refresh started the countdown for a live match, and left a preview's earlier countdown running. */
    @Test
    public void aToolbarRefreshKeepsOneCountdownAndNoneForALiveMatch() throws Exception {
        LiveMatchActivity live = inProgress();
        View tab = tab(live, LiveCommentryFragment.class);
        waitFor("the score", () -> text(tab, R.id.tvruns).length() > 0);
        live.findViewById(R.id.toolbar_refresh).performClick();
        waitFor("the reloaded page", () -> live.findViewById(R.id.toolbar_refresh).getVisibility() == View.VISIBLE);
        // An empty tvTime after the reload shows that no countdown or "Starts on" text was set for
        // the live match.
        assertEquals("", text(tab, R.id.tvTime));

        LiveMatchActivity preview = open("40006", "3003", "SA", "NZ", "preview", "Match starts at 12:00 AM local time", NOW + 30 * 3600);
        TextView remaining = tab(preview, LiveCommentryFragment.class).findViewById(R.id.tvTvRemaingTime);
        waitFor("the countdown", () -> remaining.getText().length() > 0);
        preview.findViewById(R.id.toolbar_refresh).performClick();
        waitFor("the reloaded page", () -> preview.findViewById(R.id.toolbar_refresh).getVisibility() == View.VISIBLE);
        // Pausing, blanking the text, then waiting 1.5 real seconds and running the looper checks
        // that no countdown left over from the refresh writes to the text.
        match.pause();
        remaining.setText("");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", remaining.getText().toString());
        // Brings the screen back to resumed, so the pause in close follows a resume.
        match.resume();
    }

    /** Slip: the countdown's end asked for page 2 of a list still empty, and crashed. */
    @Test
    public void theCountdownsEndReloadsTheFirstPage() throws Exception {
        // A preview timed at NOW has already started by the time it loads, so its countdown ends
        // at once.
        View preview = tab(open("40006", "3003", "SA", "NZ", "preview", "Match starts at 12:00 AM local time", NOW), LiveCommentryFragment.class);
        TextView status = preview.findViewById(R.id.tvday);
        waitFor("the preview", () -> text(preview, R.id.tvTime).startsWith("Starts on "));
        String shown = status.getText().toString();
        // Blanking the status means it can only be filled again by a fresh load of the first page,
        // which must show the same text.
        status.setText("");
        waitFor("the first page again", () -> status.getText().length() > 0);
        assertEquals(shown, status.getText().toString());
    }
}
