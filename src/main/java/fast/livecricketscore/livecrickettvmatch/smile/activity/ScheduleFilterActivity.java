/*
 * Shows one tab for each schedule filter in the serializable "filter" extra, and every tab holds a
 * ScheduleDetailFragment. init reads the id, title and filter list, styles the toolbar, and wires
 * a ViewPager and a fixed TabLayout to the inner adapter. The adapter reads the activity's
 * filterArrayList for both the page count and the tab labels, so that list must be loaded before
 * the pager receives the adapter. The team name and team id lists are static, and any caller can
 * set them without having an instance.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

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
import fast.livecricketscore.livecrickettvmatch.smile.fragment.ScheduleDetailFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.ScheduleData;

import java.util.ArrayList;

public class ScheduleFilterActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
     /**
      * Both the number of pages and their labels come from this list, and init selects tab index
      * 1, so the list must hold at least two filters.
      */
     ArrayList<ScheduleData.filter>filterArrayList;
    public static   ArrayList<String> teamName;
    public static   ArrayList<String> teamId;
    ViewPagerAdapter adapter;
    String title,id;
    TextView tvappName;
    Handler second;
    Toolbar toolbar;

    /**
     * These static methods assign lists that are shared by every instance of this class.
     */
    public static  void setTeamId(ArrayList<String> s_teamId){
          teamId=s_teamId;
    }
    public static  void setTeamName(ArrayList<String> s_teamName){
        teamName=s_teamName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       init();
    }


    public void init() {
        id=getIntent().getStringExtra("id");
        title= getIntent().getStringExtra("title");
        // This is an unchecked cast of the serializable extra. The list must be present, because
        // its size is read at once for the page limit.
        filterArrayList=(ArrayList<ScheduleData.filter>)getIntent().getSerializableExtra("filter");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        for (int k = 0; k < toolbar.getChildCount(); k++) {
            View view = toolbar.getChildAt(k);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                // Matches the default title TextView before setTitle replaces its text, then gives
                // it the regular font at 16sp.
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);

                    break;
                }
            }
        }
        // Set title
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Unlike the other schedule screens, this result has no data Intent and
                    // carries no "refresh" extra.
                    setResult(RESULT_OK);
                    finish();
            }
        });

        //Here we get the reference of our ViewPager and TabLayout from our layout file using their Ids
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Setting the limit to the filter count keeps every filter page alive after its first
        // load, so swiping back does not recreate it.
        viewPager.setOffscreenPageLimit(filterArrayList.size());
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        //Here we set our adapter for ViewPager which is declared above
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);


        //Here we set FIXED Mode to our TabLayout


        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        //We set the adapter to our TabLayout from here
        if (tabLayout != null) {
            // Tabs are created from the adapter here, then each is given a custom_tab view
            // labelled with its filter's title.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(adapter.getTabView(i));
            }
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

       // Opens on the second filter. With filters ["All", "Upcoming", "Results"] (example), the
       // screen starts on "Upcoming".
       tabLayout.getTabAt(1).select();
    }


//---------------------------------------ViewPagerAdapter-----------------------------------------------------------------------

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        public View getTabView(int position) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvTitle.setText(filterArrayList.get(position).getTitle());
            return v;
        }
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();

               bundle.putString("id",id);
               bundle.putString("filter_id",filterArrayList.get(pos).getId());
               bundle.putInt("pos",pos);
               bundle.putString("filter_name",filterArrayList.get(pos).getTitle());
               fragment = new ScheduleDetailFragment();
               fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the filter count, so an empty list produces no pages and no
            // tabs.
            return filterArrayList.size();
        }
    }
}
