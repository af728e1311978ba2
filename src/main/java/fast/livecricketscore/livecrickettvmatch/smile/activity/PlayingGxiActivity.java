/*
 * Shows a two-tab screen with one tab per team, and each tab hosts a MatchTeamOneFragment built
 * from the launching Intent's extras. init reads the ids, names, tab position and three serialized
 * lists from the Intent, then writes the two team names into the static Title array. It styles the
 * toolbar and connects a FragmentStatePagerAdapter to the ViewPager and TabLayout. Title supplies
 * both the tab labels and the page count, so its two entries must match the two cases in getItem.
 * The navigation button finishes the screen with RESULT_OK and a "refresh" extra.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.MatchTeamOneFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.Player;

import java.util.ArrayList;

public class PlayingGxiActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    Toolbar toolbar;
    /**
     * Static, so every instance shares it; init overwrites both entries, and its length of 2 sets
     * the page count and the offscreen limit.
     */
    public static String[] Title = {"INDIA", "SRI LANKA"};
    ArrayList<Player> player = new ArrayList<>();

    String team1Id, team2Id, seriesId, matchId, toolbarName, toolbarName1, toolbarName2;
    ArrayList<String> team1_squad = new ArrayList<>();
    ArrayList<String> team2_squad = new ArrayList<>();
    int pos;

    ViewPagerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();
    }

    public void init() {
        team1Id = getIntent().getStringExtra("team1Id");
        team2Id = getIntent().getStringExtra("team2Id");
        matchId = getIntent().getStringExtra("matchId");
        seriesId = getIntent().getStringExtra("seriesId");
        toolbarName = getIntent().getStringExtra("toolbarName");
        toolbarName1 = getIntent().getStringExtra("toolbarName1");
        toolbarName2 = getIntent().getStringExtra("toolbarName2");
        pos = getIntent().getIntExtra("pos", 0);

        // Precondition: the Intent must carry the bundles "array", "array1" and "array2", because
        // getBundleExtra returns null for a missing extra and the next line would then throw.
        Bundle args = getIntent().getBundleExtra("array");
        player = (ArrayList<Player>) args.getSerializable("player");
        args = getIntent().getBundleExtra("array1");
        team1_squad = (ArrayList<String>) args.getSerializable("team1");
        args = getIntent().getBundleExtra("array2");
        team2_squad = (ArrayList<String>) args.getSerializable("team2");

        // These must be set before the adapter and tabs are built, because getTabView reads Title
        // when each tab view is created.
        Title[0] = toolbarName1;
        Title[1] = toolbarName2;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Finds the toolbar's title TextView by comparing its text with the activity title, then
        // applies the asset font at size 16. This runs before setTitle(toolbarName) changes that
        // text, which is why the match still succeeds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(toolbarName);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Returns "refresh" = "0" to the caller together with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("refresh", "0");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With a limit of 2, both team pages stay in memory while the user swipes between them.
        viewPager.setOffscreenPageLimit(Title.length);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);

            // setupWithViewPager must run first, since it creates one tab per adapter page; each
            // tab's default label is then replaced by the custom_tab view.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(adapter.getTabView(i));
            }
            // Marks the first tab's custom view as selected so its selected styling shows at the
            // start. The next call then switches to the tab given by "pos", which defaults to 0
            // and must be 0 or 1.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
        tabLayout.getTabAt(pos).select();
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Inflates custom_tab with no parent and sets its tvTitle to the team name at that
         * position.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            tv.setText(Title[position]);
            return v;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragobj = null;
            Bundle bundle = new Bundle();
            switch (pos) {
                case 0:
                    bundle.putString("matchId", matchId);
                    bundle.putString("team1Id", team1Id);
                    bundle.putString("seriesId", seriesId);
                    bundle.putSerializable("team1", team1_squad);
                    bundle.putSerializable("play", player);
                    fragobj = new MatchTeamOneFragment();
                    fragobj.setArguments(bundle);
                    break;

                case 1:
                    bundle.putString("matchId", matchId);
                    bundle.putString("team1Id", team2Id);
                    bundle.putString("seriesId", seriesId);
                    bundle.putSerializable("team1", team2_squad);
                    bundle.putSerializable("play", player);
                    fragobj = new MatchTeamOneFragment();
                    fragobj.setArguments(bundle);
                    break;
            }
            return fragobj;
        }

        @Override
        public int getCount() {
            return Title.length;
        }
    }
}
