/*
 * Shows three tabbed pages (news, stats and points table) for the series whose id, name,
 * tournament flag and match type arrive as intent extras. init reads the extras, styles and titles
 * the toolbar, then attaches a ViewPager backed by the inner adapter and links a scrollable
 * TabLayout to it. The adapter builds each page's fragment from the extras held in the activity's
 * fields, so those fields must be set before the pager is given the adapter. Going back through
 * the toolbar arrow returns RESULT_OK with a "refresh" extra of "0".
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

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
import fast.livecricketscore.livecrickettvmatch.smile.fragment.NewsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.PointsTableFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.StatsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;

public class ScheduleActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The tab count, the off-screen page limit and the tab labels all come from this array, so an
     * entry added here also needs a matching branch in getItem or that page will be null.
     */
    public static  String[] Title = {"NEWS", "STATS", "POINTS TABLE"};
    ViewPagerAdapter adapter;
    String type,seriesId,seriesName,tournament,matchType;
    Handler second;
    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }


    public void init() {
        // The "type" extra only picks the starting tab; the other four extras are copied into
        // fragment arguments by getItem.
        type=getIntent().getStringExtra("type");
        seriesId=getIntent().getStringExtra("seriesId");
        tournament= getIntent().getStringExtra("tournament");
        seriesName=getIntent().getStringExtra("seriesName");
        matchType=getIntent().getStringExtra("matchType");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title TextView by matching its text against the activity's current
        // title and gives it the regular font at 16sp. This runs before setTitle(seriesName), so
        // the match is made against the default title; the loop stops at the first match.
        for (int k = 0; k < toolbar.getChildCount(); k++) {
            View view = toolbar.getChildAt(k);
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
        // Set title
        getSupportActionBar().setTitle(seriesName);
        // The arrow returns RESULT_OK with "refresh" set to "0" so the caller can tell this screen
        // was closed on purpose.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", "0");
                    setResult(RESULT_OK, intent);
                    finish();
            }
        });

        //Here we get the reference of our ViewPager and TabLayout from our layout file using their Ids
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With a limit of 3 and only three pages, every fragment stays alive once created, so
        // switching tabs does not rebuild a page.
        viewPager.setOffscreenPageLimit(Title.length);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        //Here we set our adapter for ViewPager which is declared above
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);


        //Here we set SCROLLABLE Mode to our TabLayout


        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //We set the adapter to our TabLayout from here
        if (tabLayout != null) {
            // setupWithViewPager creates one tab per adapter page, so it has to run after
            // setAdapter. Each default tab is then given the inflated custom_tab view, which
            // carries the label from Title.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(adapter.getTabView(i));
            }
            // Marks the first tab's custom view as selected so it matches the page the pager shows
            // at start.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

        // A type of "0" opens the last tab, which is index 2 (POINTS TABLE) with the current
        // array.
        if(type.equals("0")){
            tabLayout.getTabAt(Title.length-1).select();
        }
    }


//---------------------------------------ViewPagerAdapter-----------------------------------------------------------------------

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        /**
         * Inflates custom_tab with no parent, so the TabLayout sets its layout params when it
         * attaches the view.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvTitle.setText(Title[position]);


            return v;
        }
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
           if (pos == 0) {

                bundle.putString("id",seriesId);
                bundle.putString("type","schedule");
                fragment = new NewsFragment();
                fragment.setArguments(bundle);
            } else if (pos == 1) {
                bundle.putString("id",seriesId);
                bundle.putString("matchType",matchType);
                bundle.putString("url",Constant.STATS);
                fragment = new StatsFragment();
                fragment.setArguments(bundle);
            }else if (pos == 2) {
               bundle.putString("id",seriesId);
               bundle.putString("isTournament",tournament);
                fragment = new PointsTableFragment();
                fragment.setArguments(bundle);

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return Title.length;
        }
    }
}
