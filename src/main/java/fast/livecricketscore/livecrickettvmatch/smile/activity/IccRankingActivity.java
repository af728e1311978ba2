/*
 * Shows ICC rankings in three swipeable tabs labelled from Title, each page being a
 * RankingFragment. init sets up the toolbar and back navigation, then binds a ViewPagerAdapter to
 * the ViewPager and links the TabLayout to it. getItem gives every page the same rankings URL and
 * tells them apart only by the "type" argument.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import fast.livecricketscore.livecrickettvmatch.smile.fragment.RankingFragment;

public class IccRankingActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Supplies the tab labels, the page count, and the offscreen page limit, so adding an entry
     * here also needs a matching branch in getItem.
     */
    public static String Title[] = {"TEST", "ODI", "T20I"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter adapter;
    Handler second;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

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

        getSupportActionBar().setTitle("ICC Ranking");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "0");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Initializing the ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count (3) is more than the two other pages, so all three
        // ranking fragments stay alive once created and are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(Title.length);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        // Initiate Tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (tabLayout != null) {
            // setupWithViewPager creates the tabs from the adapter, so the custom views below must
            // be set after this call, or they would be replaced.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(adapter.getTabView(i));
            }
            // Marks the first tab's custom view as selected so that it is drawn as selected from
            // the start, since its custom view does not get that state from this setup.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Inflates custom_tab with no parent and puts the Title label for the given position into
         * its tvTitle view.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            tv.setText(Title[position]);
            return v;
        }

        @Override
        public Fragment getItem(int pos) {
            Bundle bundle = new Bundle();
            if (pos == 0) {
                bundle.putString("url", "http://webclient.cricbuzz.com/statistics/android/rankings/json");
                bundle.putString("type", "TEST");
            } else if (pos == 1) {
                bundle.putString("url", "http://webclient.cricbuzz.com/statistics/android/rankings/json");
                bundle.putString("type", "ODI");
            } else if (pos == 2) {
                bundle.putString("url", "http://webclient.cricbuzz.com/statistics/android/rankings/json");
                bundle.putString("type", "T20");
            }

            RankingFragment fragobj = new RankingFragment();
            fragobj.setArguments(bundle);
            return fragobj;
        }

        @Override
        public int getCount() {
            return Title.length;
        }
    }


}
