package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.NewsDetailActivity;

/** The News tab: the paged story list, and a story opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    /** Opens the News tab from the launcher screen and waits for its first page. */
    private static RecyclerView openNewsTab(MainActivity activity) throws Exception {
        activity.findViewById(R.id.action_item3).performClick();
        StandIn.waitFor("the news page", () -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
            return list != null && list.getAdapter() != null;
        });
        return (RecyclerView) activity.findViewById(R.id.listLiveMatch);
    }

    private static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabListsTheStoriesAndLoadsPagesToTheEnd() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = openNewsTab(activity);
        int firstPage = list.getAdapter().getItemCount();

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("England chip away at India's 284 in Chennai", text(row, R.id.tvHeadline));
        assertTrue(text(row, R.id.tvIntro).startsWith("England's batters made steady progress"));
        assertEquals("Staff Reporter", text(row, R.id.tvSource));
        assertTrue(text(row, R.id.tvTime), text(row, R.id.tvTime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));

        // Scrolling to the end loads the next page, until a page comes back empty.
        int count = 0;
        while (count != list.getAdapter().getItemCount()) {
            count = list.getAdapter().getItemCount();
            list.scrollBy(0, 100000);
            Thread.sleep(500);
            StandIn.waitFor("the next page", () -> true);
        }
        assertTrue(firstPage < count);
        assertEquals("8 stories and the ad slot", 9, count);
    }

    @Test
    public void aStoryOpensWithItsTitlePlaceAndParagraphs() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = openNewsTab(activity);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("50001", story.getStringExtra("Imageid"));
        assertEquals("50001.jpg", story.getStringExtra("ImageUrl"));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, story).setup().get();
        TableLayout paragraphs = (TableLayout) detail.findViewById(R.id.tabInfo);
        StandIn.waitFor("the story", () -> paragraphs.getChildCount() > 0);
        assertEquals("England chip away at India's 284 in Chennai",
                ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Chennai", ((TextView) detail.findViewById(R.id.tvPublishDate)).getText().toString());
        assertEquals(3, paragraphs.getChildCount());
        assertEquals("The visitors lost wickets in the afternoon session, but the middle order kept India's spinners at bay.",
                text(paragraphs.getChildAt(1), R.id.tvDesc));
    }
}
