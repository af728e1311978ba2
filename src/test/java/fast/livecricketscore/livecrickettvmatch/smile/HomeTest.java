package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
    }

    private static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void homeShowsTheFeaturedMatchesOnePerPage() throws Exception {
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StandIn.waitFor("the match pages", () -> pager.getAdapter() != null
                && activity.findViewById(R.id.tvMatchNum) != null);
        assertTrue(pager.getAdapter().getCount() >= 3);
        TextView title = (TextView) activity.findViewById(R.id.tvMatchNum);
        assertTrue(title.getText().toString(), title.getText().toString().contains(" . "));
    }
}
