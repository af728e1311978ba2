/*
 * Robolectric tests of the player screens against the StandIn data: the popular list and the
 * search box on BrowsePlayerActivity, and the five profile tabs of PlayerDetailActivity. Each test
 * builds an activity and finds views by id, or finds tab fragments by class and "type" argument.
 * It then hands StandIn.waitFor a condition that marks the load as shown. Most tests then check
 * texts, counts or started intents. StandIn.start runs before each test and StandIn.waitForLoads
 * after it. Two phases block AsyncTask.SERIAL_EXECUTOR so that a screen's requests are still
 * queued while it pauses and resumes.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;

import fast.livecricketscore.livecrickettvmatch.smile.activity.BrowsePlayerActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.BattingFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.CareerFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.InfoFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.NewsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SerarchPlayerData;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    @After
    public void waitForLoads() throws Exception {
        StandIn.waitForLoads();
    }

    /** Settings → Players starts the screen with no extras. */
    private static BrowsePlayerActivity browse() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePlayerActivity.class);
        // setup() drives create, start, resume and visible, so the screen's loads have begun
        // before browse() returns.
        return Robolectric.buildActivity(BrowsePlayerActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        // The found view is cast to TextView; an id absent under parent leaves null and getText()
        // throws a NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void popularPlayersListNameAndTeamAndARowOpensTheProfile() throws Exception {
        BrowsePlayerActivity activity = browse();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listLiveMatch);
        // Both parts are needed because the adapter can be set before a holder for position 0 has
        // been laid out, and the row lookups below need a bound holder.
        StandIn.waitFor("the popular players", () -> list.getAdapter() != null
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(8, list.getAdapter().getItemCount());
        // Position 1 is the second popular player; the name and team cells are read from its item
        // view.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Liam Harrowgate", text(row, R.id.tvPlayerName));
        assertEquals("Australia", text(row, R.id.tvTeamName));

        // The click is expected to start PlayerDetailActivity with the player's id under
        // "playerId" and the name under "seriesName".
        row.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("401", profile.getStringExtra("playerId"));
        assertEquals("Liam Harrowgate", profile.getStringExtra("seriesName"));
    }

    @Test
    public void twoTypedLettersSuggestTheMatchingPlayersAndAPickOpensTheProfile() throws Exception {
        BrowsePlayerActivity activity = browse();
        AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.etBrowseSearch);
        // With two letters typed, every suggestion's full name must contain "ko", ignoring case.
        search.setText("ko");
        StandIn.waitFor("the suggestions", () -> search.getAdapter() != null);
        ListAdapter suggestions = search.getAdapter();
        assertTrue(suggestions.getCount() > 0);
        for (int i = 0; i < suggestions.getCount(); i++) {
            String name = ((SerarchPlayerData) suggestions.getItem(i)).getFullName();
            assertTrue(name, name.toLowerCase().contains("ko"));
        }
        // getView is given a throwaway FrameLayout as the parent to inflate against; text1 holds
        // the suggested name.
        View first = suggestions.getView(0, null, new android.widget.FrameLayout(activity));
        assertEquals("Aarav Kothiwal", ((TextView) first.findViewById(R.id.text1)).getText().toString());

        // A search with no results keeps the suggestions shown, and a pick still opens its player.
        search.setText("zq");
        // A no-op task queued on SERIAL_EXECUTOR, which runs tasks one at a time in order,
        // finishes only after any AsyncTask work that the "zq" text queued before it, and get()
        // blocks until then.
        FutureTask<Void> searched = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(searched);
        searched.get();
        StandIn.waitFor("the empty search", () -> true);
        // The pick replays the first "ko" row (view first, position 0) after the empty search; the
        // asserts expect player 201 and an emptied search box.
        search.getOnItemClickListener().onItemClick(null, first, 0, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("201", profile.getStringExtra("playerId"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void theProfileShowsInfoBattingBowlingCareerAndNews() throws Exception {
        // profile() supplies the same extras that a popular row sends.
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, profile()).setup().get();
        // Batting and bowling are the same fragment class, told apart by the "type" argument "bat"
        // or "bow".
        View info = page(activity, InfoFragment.class, null), bat = page(activity, BattingFragment.class, "bat"),
                bowl = page(activity, BattingFragment.class, "bow"), career = page(activity, CareerFragment.class, null),
                news = page(activity, NewsFragment.class, null);
        RecyclerView stories = (RecyclerView) news.findViewById(R.id.listLiveMatch);
        // For batting and bowling, a child count above 1 means a header row plus at least one stat
        // row; the career table needs one row and the news list only an adapter.
        StandIn.waitFor("the five tabs", () -> text(info, R.id.tvName).length() > 0
                && table(bat).getChildCount() > 1 && table(bowl).getChildCount() > 1
                && table(career).getChildCount() > 0 && stories.getAdapter() != null);

        assertEquals("Aarav Kothiwal", text(info, R.id.tvName));
        assertEquals("Aarav Kothiwal", activity.getSupportActionBar().getTitle().toString());
        assertEquals("India", text(info, R.id.tvCountry));
        assertEquals("India , Harbour Hawks", text(info, R.id.teams));
        // cells joins a row's texts with "|", so row 0 of the info table reads label|value.
        assertEquals("Born|Nov 02, 1987", cells(table(info).getChildAt(0)));
        // The ranking table is a separate TableLayout from tabInfo; row 1 follows its header.
        assertEquals("Bat|9|7|8", cells(((TableLayout) info.findViewById(R.id.tabRankingInfo)).getChildAt(1)));

        assertEquals("Batting|Test|ODI|T20", cells(table(bat).getChildAt(0)));
        assertEquals("Runs|4147|2207|1448", cells(table(bat).getChildAt(4)));
        assertEquals("Bowling|Test|ODI|T20", cells(table(bowl).getChildAt(0)));

        assertEquals("TEST", cells(table(career).getChildAt(0)));
        // The expected career cell joins "vs" directly to the opponent and puts two spaces after
        // each comma before date and venue.
        assertEquals("Debut|vsSouth Africa,  Jul 18, 2016,  Chennai", cells(table(career).getChildAt(1)));
        assertEquals("Last Played|vsEngland,  Apr 22, 2026,  Mumbai", cells(table(career).getChildAt(2)));

        assertTrue(stories.getAdapter().getItemCount() > 0);
    }

    @Test
    public void screensPausedWhileLoadingLoadOnResume() throws Exception {
        Semaphore slow = new Semaphore(0); // the requests wait until the screen has paused and resumed
        // The task blocks on the zero-permit semaphore and so holds SERIAL_EXECUTOR, leaving the
        // screen's AsyncTasks queued behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(slow::acquireUninterruptibly);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePlayerActivity.class);
        BrowsePlayerActivity browse = Robolectric.buildActivity(BrowsePlayerActivity.class, intent).setup().pause().resume().get();
        // Releasing only after pause() and resume() makes the queued loads run after the screen
        // has come back.
        slow.release();
        RecyclerView list = (RecyclerView) browse.findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the popular players", () -> list.getAdapter() != null);

        // The first blocker took the one released permit, so this second blocker again holds the
        // executor until the next release.
        AsyncTask.SERIAL_EXECUTOR.execute(slow::acquireUninterruptibly);
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, profile()).setup().pause().resume().get();
        slow.release();
        View info = page(activity, InfoFragment.class, null), bat = page(activity, BattingFragment.class, "bat"),
                bowl = page(activity, BattingFragment.class, "bow"), career = page(activity, CareerFragment.class, null);
        RecyclerView stories = (RecyclerView) page(activity, NewsFragment.class, null).findViewById(R.id.listLiveMatch);
        StandIn.waitFor("the five tabs", () -> text(info, R.id.tvName).length() > 0
                && table(bat).getChildCount() > 1 && table(bowl).getChildCount() > 1
                && table(career).getChildCount() > 0 && stories.getAdapter() != null);
    }

    /** The profile as a popular player's row starts it. */
    private static Intent profile() {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerDetailActivity.class)
                .putExtra("seriesId", "2").putExtra("playerId", "201").putExtra("seriesName", "Aarav Kothiwal");
    }

    /** The view of the profile's tab held by a fragment of that class (and "type" argument). */
    private static View page(PlayerDetailActivity activity, Class<?> kind, String type) {
        // Fragments are scanned in the manager's order and the first match wins; a null type
        // accepts any fragment of the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type"))))
                return f.getView();
        throw new AssertionError("no tab " + kind.getSimpleName());
    }

    private static TableLayout table(View page) {
        return (TableLayout) page.findViewById(R.id.tabInfo);
    }

    /** A table row's cell texts joined with "|". */
    private static String cells(View row) {
        StringBuilder s = new StringBuilder();
        // No separator goes before the first cell: cells "Bat", "9", "7", "8" give "Bat|9|7|8"; a
        // child that is not a TextView throws ClassCastException.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
            s.append(i == 0 ? "" : "|").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        return s.toString();
    }
}
