/*
 * Robolectric tests of QuoteActivity: reaching it from MainActivity's Settings, the seven quotes
 * from the StandIn data, a pause and resume during the load, and an empty answer from a separate
 * ScoreApi serving "[]". Each test waits through StandIn.waitFor on the list adapter or on the
 * no-data panel before asserting. StandIn.start runs before each test and StandIn.waitForLoads
 * after it.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.QuoteActivity;
import stubs.api.ScoreApi;

/** Settings → Quotes: the quote list, and the empty answer. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * Holds the data folder for the empty answer; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tempFolder = new TemporaryFolder();

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsQuotesListsEachQuoteWithWhoSaidItAndWhen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // idle() runs what the action_item5 click posted to the main looper, so tvQuotes can be
        // found and clicked.
        main.findViewById(R.id.action_item5).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvQuotes).performClick();

        // Robolectric only records the started intent, so the test replays it into a new
        // QuoteActivity.
        Intent quotes = shadowOf(main).getNextStartedActivity();
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class, quotes).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the quotes", () -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("I just tried to bat time. On this pitch the runs come if you stay in.", text(row, R.id.tvQuote));
        assertEquals("Aarav Kothiwal, on batting in Chennai", text(row, R.id.tvContext));
    }

    @Test
    public void pausingWhileTheQuotesLoadLoadsThemOnResume() throws Exception {
        // The screen pauses right after its first resume, while the quotes are still loading.
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class).create().start().resume().pause().resume().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the quotes", () -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyAnswerShowsNoDataAvailable() throws Exception {
        File data = tempFolder.newFolder("data");
        // The quotes answer becomes an empty JSON array, which should show the no-data panel.
        Files.write(new File(data, "quotes.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        ScoreApi empty = ScoreApi.start(data).useAsProxy();
        try {
            QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class).setup().get();
            View noData = activity.findViewById(R.id.loutNoData);
            StandIn.waitFor("the no-data panel", () -> noData.getVisibility() == View.VISIBLE);
            // The no-data text is read from the whole window's decor view.
            assertEquals("No data available", text(activity.getWindow().getDecorView(), R.id.tvNoData));
        } finally {
            // The empty server is stopped and a fresh StandIn becomes the proxy again, so later
            // tests get the normal data.
            empty.stop();
            StandIn.start().useAsProxy();
        }
    }
}
