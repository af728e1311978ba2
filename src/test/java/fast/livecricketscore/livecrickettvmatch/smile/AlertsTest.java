/*
 * Robolectric tests of the match alert bell, the alarm it schedules and the notification that
 * alarm posts. Before each test StandIn is started. After each test, pending loads are awaited,
 * any second ScoreApi made by changeMatch is stopped, and StandIn is restarted as proxy, so the
 * next test sees the shipped data. The helpers find a row's bell by its title text and read the
 * shadow AlarmManager and NotificationManager. They fire the single alarm by sending its
 * PendingIntent and then draining the main looper. The tests check the bell drawable, the
 * notification's title, text and defaults, PrefUtils' stored list, and the alarm across
 * completion, unsubscribing, the settings switches and a boot broadcast.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.service.BootReceiver;
import fast.livecricketscore.livecrickettvmatch.smile.utils.PrefUtils;
import stubs.api.ScoreApi;

/** Score alerts: the bell, the alarm fired as the system fires it, the stand-in's live list. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /** A match in progress on a Home page, and the first one in the LIVE list. */
    static final String MATCH = "2nd ODI", SERIES = "Australia v South Africa ODI Series", LIVE_FIRST = "1st Test";
    /**
     * This is the second ScoreApi started by changeMatch; it stays null until then and is stopped
     * before it is replaced and in the teardown.
     */
    private ScoreApi other;

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void shippedData() throws Exception {
        StandIn.waitForLoads();
        if (other != null) other.stop();
        // Restarting StandIn as proxy points the app back at the shipped data, undoing any
        // changeMatch made in the test.
        StandIn.start().useAsProxy();
    }

    static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so the screen is live when
        // it is returned.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Taps a bottom tab and returns the activity. */
    static MainActivity tab(MainActivity a, int item) {
        a.findViewById(item).performClick();
        // Idling the main looper runs the work posted by the tab switch before the caller looks
        // for views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The bell of the shown row whose title names the match. */
    static View bell(Activity a, String match) throws Exception {
        // The one-element array lets the retried lambda hand the found view out to the method.
        View[] bell = new View[1];
        // findViewsWithText matches any view whose text contains the match name, so only hits with
        // the tvMatchNum id count. The bell is then looked up in that title's parent, and the wait
        // ends only when it is visible.
        StandIn.waitFor(match + "'s bell", () -> {
            ArrayList<View> found = new ArrayList<>();
            a.getWindow().getDecorView().findViewsWithText(found, match, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found)
                if (v.getId() == R.id.tvMatchNum) bell[0] = ((View) v.getParent()).findViewById(R.id.iv_notification);
            return bell[0] != null && bell[0].getVisibility() == View.VISIBLE;
        });
        return bell[0];
    }

    static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Fires the scheduled alarm as the system does: its PendingIntent's broadcast. */
    static void fire() throws Exception {
        // Firing assumes exactly one scheduled alarm, so a test that has none or several fails
        // here instead of firing the wrong one.
        assertEquals(1, alarms().size());
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification posted(int defaults) throws Exception {
        // The defaults must equal the given bit set as a whole; for example, DEFAULT_SOUND |
        // DEFAULT_VIBRATE does not match a notification that has only DEFAULT_VIBRATE.
        StandIn.waitFor("the notification", () -> notifications().size() == 1 && notifications().get(0).defaults == defaults);
        return notifications().get(0);
    }

    /** Points the app at a second stand-in on a copy of the shipped data with one field of the match changed. */
    private void changeMatch(String field, JsonElement value) throws Exception {
        if (other != null) other.stop();
        // On every entry whose desc equals MATCH, the copy of matches.json gets the field added or
        // replaced.
        other = StandIn.startChanged("matches.json", matches -> {
            for (JsonElement m : matches.getAsJsonArray())
                if (m.getAsJsonObject().get("desc").getAsString().equals(MATCH)) m.getAsJsonObject().add(field, value);
        });
    }

    @Test
    public void homeBellAlertsTheScoreUntilTheMatchIsComplete() throws Exception {
        MainActivity a = launch();
        View bell = bell(a, MATCH);
        bell.performClick();
        // After the first tap the bell shows iv_notification; the unsubscribed look is
        // iv_notification_off.
        assertEquals(R.drawable.iv_notification, shadowOf(bell.getBackground()).getCreatedFromResId());
        fire();
        Notification note = posted(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        assertEquals(SERIES, shadowOf(note).getContentTitle());
        // The bell sits two levels below the row view that holds both teams' score texts.
        View row = (View) bell.getParent().getParent();
        String text = shadowOf(note).getContentText().toString();
        // The text names one side with its score as the row shows it, so either team's line
        // passes.
        assertTrue(text, text.equals("South Africa- " + ((TextView) row.findViewById(R.id.tvScore2)).getText())
                || text.equals("Australia- " + ((TextView) row.findViewById(R.id.tvScore1)).getText()));

        // Once the match is marked Complete, the next firing must drop its stored entry and leave
        // no alarm scheduled.
        changeMatch("state", new JsonPrimitive("Complete"));
        fire();
        // The stored list is read as JSON array text, so "[]" means no subscription remains.
        StandIn.waitFor("the entry dropped", () -> PrefUtils.getNotificationListInfo(a).equals("[]"));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void liveRowSecondTapUnsubscribesAndCancelsTheAlarm() throws Exception {
        // action_item2 is the Matches tab, whose first row is LIVE_FIRST.
        MainActivity a = tab(launch(), R.id.action_item2);
        bell(a, LIVE_FIRST).performClick();
        assertEquals(1, alarms().size());
        // with another match still subscribed, a reboot must still set its alarm again
        MatchesTest.row(MatchesTest.shownPage(a), 2);
        // Two taps on MATCH subscribe it and then unsubscribe it, so only LIVE_FIRST's alarm
        // remains and BootReceiver stays enabled.
        bell(a, MATCH).performClick();
        bell(a, MATCH).performClick();
        assertEquals(1, alarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, RuntimeEnvironment.getApplication().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), BootReceiver.class)));
        MatchesTest.row(MatchesTest.shownPage(a), 0);
        View bell = bell(a, LIVE_FIRST);
        bell.performClick();
        // Unsubscribing the last match shows the off drawable, empties the stored list and leaves
        // no alarm.
        assertEquals(R.drawable.iv_notification_off, shadowOf(bell.getBackground()).getCreatedFromResId());
        assertEquals("[]", PrefUtils.getNotificationListInfo(a));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void soundOrVibrationOffPostsWithoutThatDefault() throws Exception {
        // action_item5 is the settings tab; tapping switchSound here turns sound off for the
        // notification that follows.
        MainActivity a = tab(launch(), R.id.action_item5);
        a.findViewById(R.id.switchSound).performClick();
        bell(tab(a, R.id.action_item2), LIVE_FIRST).performClick();
        fire();
        posted(Notification.DEFAULT_VIBRATE);

        // Sound is switched back on and vibration off; the match is still in progress, so fire()
        // again finds its single alarm.
        tab(a, R.id.action_item5).findViewById(R.id.switchSound).performClick();
        a.findViewById(R.id.switchVibration).performClick();
        fire();
        posted(Notification.DEFAULT_SOUND);
    }

    @Test
    public void rebootSetsTheStoredFutureAlarmAgainAndItPosts() throws Exception {
        // A match in progress whose stored start is three hours ahead: its stored alarm lies in the future,
        // over an hour ahead even when the stand-in's start, rounded down to the hour, has crossed one.
        changeMatch("startOffsetHours", new JsonPrimitive(3));
        bell(launch(), MATCH).performClick();
        // The reboot loses the alarm; the system then announces the boot.
        ((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).cancel(alarms().get(0).operation);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // 3600000 ms is one hour; for example, an elapsedRealtime of 10000 requires the new
        // trigger to lie past 3610000.
        assertTrue(alarms().get(0).triggerAtTime > SystemClock.elapsedRealtime() + 3600000);
        fire();
        // The alarm set again after the boot still posts the series' notification with both
        // defaults.
        assertEquals(SERIES, shadowOf(posted(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)).getContentTitle());
    }
}
