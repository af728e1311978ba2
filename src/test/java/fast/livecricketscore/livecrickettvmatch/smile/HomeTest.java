/*
 * Robolectric tests of MainActivity's Home pager and bottom tabs. Each test launches with the
 * launcher intent, waits through StandIn.waitFor for views to load, then checks texts,
 * visibilities and the intents that taps start. StandIn is started before each test, and its
 * outstanding loads are awaited after. The helpers find the ViewPager page scrolled into view,
 * read a TextView as an empty string when it is absent, and open ScheduleActivity on an intent to
 * read its selected tab. Loads can be held back by a latch queued on AsyncTask's serial executor.
 * Offline and failed requests come from the ConnectivityManager shadow or a stopped ScoreApi.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleActivity;
import stubs.api.ScoreApi;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    static MainActivity launch() {
        // get() is called after setup, so the returned activity is already resumed.
        return start().get();
    }

    static ActivityController<MainActivity> start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Returning the controller lets a test drive later lifecycle steps such as pause and
        // resume.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Holds the app's loads (run one at a time by AsyncTask) back, as a slow network would, until counted down. */
    static CountDownLatch holdLoads() {
        CountDownLatch held = new CountDownLatch(1);
        // The 20-second bound releases the executor even if a test never counts down, so later
        // tests cannot stay blocked.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interruption visible to the executor's
                // thread.
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    /** The page on screen: the pager's child that starts where the pager is scrolled to. */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        return null;
    }

    static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // A missing view gives an empty string, so a page without that id reads as not loaded
        // instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /** Home's current page, once it shows a match. */
    private static View homePage(MainActivity activity) throws Exception {
        StandIn.waitFor("a match page", () -> {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            // The wait ends only once the pager exists, is laid out, and its shown page has a
            // non-empty title.
            return pager != null && currentPage(pager) != null && !text(currentPage(pager), R.id.tvMatchNum).isEmpty();
        });
        return currentPage((ViewPager) activity.findViewById(R.id.pager));
    }

    /** The tab ScheduleActivity opens on, launched with the given intent. */
    private static String openTab(Intent intent) {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) schedule.findViewById(R.id.tabs);
        // The selected tab's custom view holds its title.
        return text(tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView(), R.id.tvTitle);
    }

    @Test
    public void homeShowsTheFeaturedMatchesOnePerPageAndItsLinksOpenTheMatchAndSeries() throws Exception {
        MainActivity activity = launch();
        View page = homePage(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // three live, one finished within the day, one in preview; with more than three it opens on the second
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2nd ODI . Australia v South Africa ODI Series", text(page, R.id.tvMatchNum));
        assertEquals("AUS 307/7 (50.0) SA 199/3 (27.4) SA need 109 runs in 134 balls", text(page, R.id.tvCountry1) + " "
                + text(page, R.id.tvScore1) + " " + text(page, R.id.tvCountry2) + " " + text(page, R.id.tvScore2) + " "
                + text(page, R.id.tvStatus));

        // getNextStartedActivity removes the intent it returns, so each tap is checked before the
        // next tap queues another intent.
        page.findViewById(R.id.lout_main).performClick();
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("40002 3002 3002/40002/ inprogress AUS SA 307/7 (50.0) 199/3 (27.4)", match.getStringExtra("id") + " "
                + match.getStringExtra("seriesid") + " " + match.getStringExtra("datapath") + " " + match.getStringExtra("state") + " "
                + match.getStringExtra("team1") + " " + match.getStringExtra("team2") + " " + match.getStringExtra("score1") + " "
                + match.getStringExtra("score2"));
        assertEquals("2nd ODI . Australia v South Africa ODI Series", match.getStringExtra("name"));

        page.findViewById(R.id.tvSchedual).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals("3002", series.getStringExtra("seriesId"));
        // The series link opens ScheduleActivity on NEWS, and the points link opens it on POINTS
        // TABLE.
        assertEquals("NEWS", openTab(series));
        page.findViewById(R.id.tvPointTable).performClick();
        assertEquals("POINTS TABLE", openTab(shadowOf(activity).getNextStartedActivity()));

        // the last page, a match in preview: its start time and no scores
        pager.setCurrentItem(4, false);
        // The jump is made without smooth scrolling, and the wait covers the page being made and
        // laid out.
        StandIn.waitFor("the last page", () -> currentPage(pager) != null
                && text(currentPage(pager), R.id.tvMatchNum).startsWith("Match 6"));
        page = currentPage(pager);
        assertEquals("SA NZ", text(page, R.id.tvCountry1) + " " + text(page, R.id.tvCountry2));
        // The status must be digits, a word, a dash and a 12-hour time with seconds and AM or PM.
        assertTrue(text(page, R.id.tvStatus), text(page, R.id.tvStatus).matches("\\d+ \\w+ - \\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals(View.GONE, page.findViewById(R.id.tvScore1).getVisibility());
    }

    @Test
    public void theBottomTabsSwitchScreensAndHomeAndMatchesShowTheirPagesOnReturn() throws Exception {
        MainActivity activity = launch();
        homePage(activity);
        BottomNavigationView tabs = (BottomNavigationView) activity.findViewById(R.id.navigation);
        // setSelectedItemId runs the same selection that a tap on the tab would.
        tabs.setSelectedItemId(R.id.action_item2);
        assertEquals("1st Test . England tour of India, Test Series",
                text(MatchesTest.row(MatchesTest.shownPage(activity), 0), R.id.tvMatchNum));
        tabs.setSelectedItemId(R.id.action_item3);
        // The news screen has no tabs view, so the absence of R.id.tabs marks the switch as done.
        StandIn.waitFor("the news list", () -> activity.findViewById(R.id.tabs) == null);
        // the Matches pages left with their tab
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertNotNull(activity.findViewById(R.id.listLiveMatch));
        tabs.setSelectedItemId(R.id.action_item5);
        StandIn.waitFor("the settings", () -> activity.findViewById(R.id.switchNotification) != null);
        // The settings screen holds no listLiveMatch.
        assertNull(activity.findViewById(R.id.listLiveMatch));

        tabs.setSelectedItemId(R.id.action_item1);
        // Home and Matches show their first entries again when their tabs are chosen once more.
        assertEquals("2nd ODI . Australia v South Africa ODI Series", text(homePage(activity), R.id.tvMatchNum));
        tabs.setSelectedItemId(R.id.action_item2);
        assertEquals("1st Test . England tour of India, Test Series",
                text(MatchesTest.row(MatchesTest.shownPage(activity), 0), R.id.tvMatchNum));
    }

    @Test
    public void leavingWhileHomeLoadsLoadsItAgainOnReturn() throws Exception {
        CountDownLatch held = holdLoads();
        // The activity pauses and resumes while its first load is still held. The countdown then
        // lets the queued loads run, and Home must still end up showing its match.
        ActivityController<MainActivity> controller = start();
        controller.pause().resume();
        held.countDown();
        assertEquals("2nd ODI . Australia v South Africa ODI Series", text(homePage(controller.get()), R.id.tvMatchNum));
    }

    @Test
    public void aFailedRequestShowsTheNoDataPanels() throws Exception {
        // the stand-in stopped: every request fails
        ScoreApi.start().useAsProxy().stop();
        try {
            MainActivity activity = launch();
            StandIn.waitFor("the no-data panel", () -> activity.findViewById(R.id.loutNoData).getVisibility() == View.VISIBLE);
            assertEquals("No data available", text(activity.findViewById(R.id.loutNoData), R.id.tvNoData));
            ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item2);
            assertEquals("No match", text(MatchesTest.shownPage(activity), R.id.tvNoData));
        } finally {
            // The finally block points the app at StandIn again, so later tests get data even when
            // an assertion here fails.
            StandIn.start().useAsProxy();
        }
    }

    @Test
    public void backOnceWarnsAndBackAgainWithinTwoSecondsExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        // The first press only warns and leaves the activity running.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // after two seconds the next press only warns again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        // A count of 2 shows that the second press warned again instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // A third press inside the two-second window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineHomeAndMatchesShowTheirNoDataPanels() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, which ConnectionDetector
        // reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        // Offline, the no-data panel shows right after launch with no wait, and the main layout is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutNoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lout_main).getVisibility());
        assertEquals("No internet connection", text(activity.findViewById(R.id.loutNoData), R.id.tvNoData));

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item2);
        assertEquals("No internet connection", text(MatchesTest.shownPage(activity), R.id.tvNoData));
        // The second Matches tab must show the same offline text.
        MatchesTest.selectTab(activity, 1);
        assertEquals("No internet connection", text(MatchesTest.shownPage(activity), R.id.tvNoData));
    }
}
