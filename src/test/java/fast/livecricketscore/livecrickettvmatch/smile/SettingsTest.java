/*
 * Robolectric tests of MainActivity's Settings page, reached through AlertsTest's launch and tab
 * helpers. Turning notifications off must persist and keep a due alert from being stored or
 * posted. Each entry must start its screen; the two records entries instead show a page inside the
 * same activity, which Back leaves.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static fast.livecricketscore.livecrickettvmatch.smile.AlertsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fast.livecricketscore.livecrickettvmatch.smile.activity.BrowsePlayerActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.BrowseSeriesActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.IccRankingActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.QuoteActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleMatchTypeActivity;
import fast.livecricketscore.livecrickettvmatch.smile.utils.PrefUtils;

/** The Settings tab: the alert switches and the entries to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void standIn() throws Exception {
        // Counts this test's loads; the server is shared across tests.
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    private static boolean checked(MainActivity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    @Test
    public void notificationOffIsShownAgainAndDropsADueAlertWithoutPosting() throws Exception {
        // action_item5 is the bottom item whose page holds the switches and entries tested here.
        MainActivity a = tab(AlertsTest.launch(), R.id.action_item5);
        assertTrue(checked(a, R.id.switchNotification));
        // The click turns notifications off, as the check after the page change confirms.
        a.findViewById(R.id.switchNotification).performClick();

        // Sets an alert on the first live match from page action_item2 while notifications are
        // off.
        AlertsTest.bell(tab(a, R.id.action_item2), AlertsTest.LIVE_FIRST).performClick();
        tab(a, R.id.action_item5);
        assertFalse(checked(a, R.id.switchNotification));
        // Turning notifications off leaves sound and vibration on.
        assertTrue(checked(a, R.id.switchSound) && checked(a, R.id.switchVibration));

        // With notifications off, the due alert must leave the stored list as "[]" and post
        // nothing.
        AlertsTest.fire();
        assertEquals("[]", PrefUtils.getNotificationListInfo(a));
        assertTrue(AlertsTest.notifications().isEmpty());
    }

    @Test
    public void eachEntryOpensItsScreenAndBackFromRecordsReturnsToSettings() throws Exception {
        MainActivity a = tab(AlertsTest.launch(), R.id.action_item5);
        int[] entries = {R.id.tvSchedules, R.id.tvSeries, R.id.tvPlayers, R.id.tvRanking, R.id.tvQuotes};
        // The two arrays pair by index, so a new entry needs its screen class at the same
        // position.
        Class<?>[] screens = {ScheduleMatchTypeActivity.class, BrowseSeriesActivity.class,
                BrowsePlayerActivity.class, IccRankingActivity.class, QuoteActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Robolectric only records each started intent, so MainActivity stays on Settings for
            // the next click.
            a.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The records entries open a page inside MainActivity rather than a new activity;
        // records() checks this.
        records(a, R.id.tvBattingRecords, "Most Runs");
        records(a, R.id.tvBowlingRecords, "Most Wickets");
    }

    /** Opens a records entry, waits for its first category, and goes back to Settings. */
    private static void records(MainActivity a, int entry, String first) throws Exception {
        a.findViewById(entry).performClick();
        // findViewsWithText matches views whose text contains first, ignoring case.
        StandIn.waitFor(first, () -> {
            ArrayList<View> found = new ArrayList<>();
            a.findViewById(R.id.frame_layout).findViewsWithText(found, first, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // A missing switchNotification means the records page has replaced Settings within the
        // same activity.
        assertTrue(a.findViewById(R.id.switchNotification) == null);
        a.onBackPressed();
        // Idling lets the back navigation run before Settings is looked for again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.switchNotification));
        // Back must return to Settings, not finish MainActivity.
        assertFalse(a.isFinishing());
    }
}
