/*
 * Shows a player's details as five swipeable tabs. init reads the player id, series id and series
 * name from the launching intent. ViewPagerAdapter turns each tab position into a fragment that
 * carries the ids that tab needs. Title supplies both the tab count and the tab labels. The
 * TabLayout is wired to the pager, and each tab then gets a custom view from getTabView.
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
import fast.livecricketscore.livecrickettvmatch.smile.fragment.BattingFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.CareerFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.InfoFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.NewsFragment;

public class PlayerDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter adapter;
    /**
     * These are read once in init, and getItem copies them into each fragment's arguments when
     * that fragment is created.
     */
    String playerId, seriesId, seriesName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_schedule layout, which must contain the toolbar, viewpager and tabs
        // ids looked up in init.
        setContentView(R.layout.activity_schedule);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {
        seriesId = getIntent().getStringExtra("seriesId");
        playerId = getIntent().getStringExtra("playerId");
        seriesName = getIntent().getStringExtra("seriesName");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                // Restyles only the toolbar view whose text equals the activity title. This runs
                // before setTitle below replaces that text.
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // The caller receives refresh set to "0" together with RESULT_OK.
                mIntent.putExtra("refresh", "0");
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The limit equals the page count, so once each tab's fragment is created it stays alive
        // and swiping between tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(Title.length);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Scrollable mode lets the five labels run wider than the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (tabLayout != null) {
            // setupWithViewPager creates one tab per page from getCount. The custom views are set
            // after it because tabs rebuilt by that call would drop views set earlier.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(adapter.getTabView(i));
            }
            // Marks the first tab's custom view as selected so it starts in its selected look.
            // This needs at least one tab.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

    }
    /**
     * Index i labels the tab whose fragment getItem builds for position i, and the array's length
     * is the page count.
     */
    public static String[] Title = new String[]{"INFO", "BATTING", "BOWLING", "CAREER", "NEWS"};

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Inflates custom_tab and sets its tvTitle to the label at position. init calls it once
         * per tab.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            tv.setText(Title[position]);
            return v;
        }

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle mBundle;
            Fragment fragment = null;
            if (position == 0) {
                InfoFragment fragobj = new InfoFragment();
                mBundle = new Bundle();
                mBundle.putString("playerId", playerId);
                fragobj.setArguments(mBundle);
                fragment = fragobj;
            } else if (position == 1) {
                BattingFragment fragobj = new BattingFragment();
                mBundle = new Bundle();
                mBundle.putString("seriesId", seriesId);
                mBundle.putString("playerId", playerId);
                mBundle.putString("seriesName", seriesName);
                mBundle.putString("type", "bat");
                fragobj.setArguments(mBundle);
                fragment = fragobj;
            } else if (position == 2) {
                BattingFragment fragobj = new BattingFragment();
                mBundle = new Bundle();
                mBundle.putString("seriesId", seriesId);
                mBundle.putString("playerId", playerId);
                mBundle.putString("seriesName", seriesName);
                mBundle.putString("type", "bow");
                fragobj.setArguments(mBundle);
                fragment = fragobj;
            } else if (position == 3) {
                CareerFragment fragobj = new CareerFragment();
                mBundle = new Bundle();
                mBundle.putString("playerId", playerId);
                fragobj.setArguments(mBundle);
                fragment = fragobj;
            } else if (position == 4) {
                NewsFragment fragobj = new NewsFragment();
                mBundle = new Bundle();
                mBundle.putString("id", playerId);
                mBundle.putString("type", "player");
                fragobj.setArguments(mBundle);
                fragment = fragobj;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count is tied to Title, so a new label adds a page, and getItem needs a branch
            // for that position.
            return Title.length;
        }
    }
}
