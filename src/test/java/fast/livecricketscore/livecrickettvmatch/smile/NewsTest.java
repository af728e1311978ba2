/*
 * Drives the News bottom tab of MainActivity and the NewsDetailActivity opened from a story. It
 * checks the story rows, paging to the end of the list with a check while offline, and the extras
 * a row passes. It also checks a detail screen paused while loading, and a saved state restored
 * after a static field is cleared. Screens are built from a launcher intent, and openNewsTab waits
 * until the list has an adapter. StandIn is started before each test, and its loads are waited for
 * after it.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.NewsDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.NewsFragment;

/** The News tab: the paged story list, and a story opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    /** Opens the News tab from the launcher screen and waits for its first page. */
    private static RecyclerView openNewsTab(MainActivity activity) throws Exception {
        // Clicking the item with id action_item3 opens the News tab.
        activity.findViewById(R.id.action_item3).performClick();
        StandIn.waitFor("the news page", () -> {
            // The list is looked up on each poll, because the fragment's view may not exist right
            // after the click.
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
            return list != null && list.getAdapter() != null;
        });
        return (RecyclerView) activity.findViewById(R.id.listLiveMatch);
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabListsTheStoriesAndLoadsPagesToTheEnd() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = openNewsTab(activity);
        // The size of the first page, used below to show that paging added rows.
        int firstPage = list.getAdapter().getItemCount();

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("England chip away at India's 284 in Chennai", text(row, R.id.tvHeadline));
        assertTrue(text(row, R.id.tvIntro).startsWith("England's batters made steady progress"));
        assertEquals("Staff Reporter", text(row, R.id.tvSource));
        // The time must read as two-digit month and day, a four-digit year, then hh:mm with AM or
        // PM.
        assertTrue(text(row, R.id.tvTime), text(row, R.id.tvTime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));

        // Reaching the end while offline loads nothing, and scrolling there again once online does.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the scroll to the end must not fetch anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollBy(0, 100000);
        shadowOf(cm).setActiveNetworkInfo(online);
        // After the network is restored, scrolling back to the top must not fetch either, so the
        // count is still the first page's.
        list.scrollBy(0, -100000);
        assertEquals(firstPage, list.getAdapter().getItemCount());

        // Scrolling to the end loads the next page, until a page comes back empty.
        int count = 0;
        // Stops once a scroll to the end adds nothing, which means the last page came back empty.
        while (count != list.getAdapter().getItemCount()) {
            count = list.getAdapter().getItemCount();
            list.scrollBy(0, 100000);
            // Real time for the page request to end before the count is read again.
            Thread.sleep(500);
            StandIn.waitFor("the next page", () -> true);
        }
        assertTrue(firstPage < count);
        // Eight stories plus one ad slot.
        assertEquals("8 stories and the ad slot", 9, count);
    }

    @Test
    public void aStoryOpensWithItsTitlePlaceAndParagraphs() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = openNewsTab(activity);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        // The row passes the story id as Imageid and the same id with ".jpg" as ImageUrl.
        assertEquals("50001", story.getStringExtra("Imageid"));
        assertEquals("50001.jpg", story.getStringExtra("ImageUrl"));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, story).setup().get();
        TableLayout paragraphs = (TableLayout) detail.findViewById(R.id.tabInfo);
        StandIn.waitFor("the story", () -> paragraphs.getChildCount() > 0);
        assertEquals("England chip away at India's 284 in Chennai",
                ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Chennai", ((TextView) detail.findViewById(R.id.tvPublishDate)).getText().toString());
        // Three paragraph rows, and child 1 holds the second paragraph.
        assertEquals(3, paragraphs.getChildCount());
        assertEquals("The visitors lost wickets in the afternoon session, but the middle order kept India's spinners at bay.",
                text(paragraphs.getChildAt(1), R.id.tvDesc));
    }

    @Test
    public void aStoryPausedWhileLoadingLoadsOnResumeAndDropsItsDialog() throws Exception {
        Intent story = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("Imageid", "50001").putExtra("ImageUrl", "50001.jpg");
        Semaphore slow = new Semaphore(0); // the requests wait until the screen has paused and resumed
        // SERIAL_EXECUTOR runs one task at a time, so this blocked task holds back the story's
        // requests until release.
        AsyncTask.SERIAL_EXECUTOR.execute(slow::acquireUninterruptibly);
        // The detail screen is paused and resumed while its load is still held back.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, story).setup().pause().resume().get();
        slow.release();
        TableLayout paragraphs = (TableLayout) detail.findViewById(R.id.tabInfo);
        StandIn.waitFor("the story", () -> paragraphs.getChildCount() > 0);
        // Every dialog shown during the test must be closed by the time the story has loaded.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void theNewsTabComesBackAfterTheProcessWasKilled() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        openNewsTab(controller.get());
        Bundle saved = new Bundle();
        // The state is saved between pause and stop, into the Bundle that the new screen restores
        // from.
        controller.pause().saveInstanceState(saved).stop();
        // a new process starts with the static fields unset
        java.lang.reflect.Field type = NewsFragment.class.getDeclaredField("type");
        type.setAccessible(true);
        // type is static, so setting it to null (with a null receiver) clears it for every
        // instance.
        type.set(null, null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcher()).setup(saved).get();
        // Passes once the restored screen has a fragment tagged "main" and nothing threw while
        // restoring.
        StandIn.waitFor("the home page", () -> again.getSupportFragmentManager().findFragmentByTag("main") != null);
    }
}
