/*
 * Shows one match in five swipeable tabs: info, live commentary, scorecard, overs and highlights.
 * Each tab is a fragment built from the launching Intent's extras. init reads those extras into
 * fields first, then builds the toolbar, the pager and the tabs. The adapter's getItem later
 * copies the fields each page needs into that fragment's argument Bundle, so the fields must be
 * set before a page is built. On every page change a listener asks the shown fragment to update
 * the toolbar. Two static lists carry team data to the highlights tab.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.HighLightsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.LiveCommentryFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.LiveMatchInfoFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.OverFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.ScoreCardFragment;

import java.util.ArrayList;

public class LiveMatchActivity extends AppCompatActivity {
    Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView tvappName;
    /**
     * Tab labels in page order. getCount returns the array's length and getTabView reads it by
     * position, so each index must match the branches in getItem and onPageSelected.
     */
    public static String[] Title = {"INFO", "LIVE", "SCORECARD", "OVERS","HIGHLIGHTS"};
    String id, score1, score2, status, team1, team2, seriesid, time, state, team1Id, team2Id, datapath;
    Handler second;
    ViewPagerAdapter adapter;
    /**
     * Static, so one list is shared by every instance of this activity and outlives it. The
     * highlights page receives whatever list is held here when getItem builds that page.
     */
    public  static ArrayList<String> teamId;
    public  static ArrayList<String> teamName;

    /**
     * Replaces the list reference outright. init later assigns a new list, so a list set here
     * before launch is overwritten once init runs.
     */
    public static void setTeamId(ArrayList<String> id) {
        teamId = id;
    }
    public static void setTeamName(ArrayList<String> name) {
        teamName = name;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }


    public void init() {
        // Each extra is read once into a field. A missing extra leaves its field null, and getItem
        // passes that null on to the fragment unchanged.
        datapath = getIntent().getStringExtra("datapath");
        team1Id = getIntent().getStringExtra("team1Id");
        team2Id = getIntent().getStringExtra("team2Id");
        team1 = getIntent().getStringExtra("team1");
        team2 = getIntent().getStringExtra("team2");
        id = getIntent().getStringExtra("id");
        score1 = getIntent().getStringExtra("score1");
        score2 = getIntent().getStringExtra("score2");
        status = getIntent().getStringExtra("status");
        time = getIntent().getStringExtra("time");
        seriesid = getIntent().getStringExtra("seriesid");
        state = getIntent().getStringExtra("state");


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title view by comparing each child TextView's text with the activity
        // title. Only that view gets the app font at 16sp, and the loop stops at the first match.
        // The font is loaded from assets again for every TextView checked.
        for(int i = 0; i < toolbar.getChildCount(); ++i) {
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if(tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }
        tvappName = (TextView) findViewById(R.id.tvappName);
        // Appending an empty string means a missing name extra shows the text "null" rather than
        // passing null to setText.
        tvappName.setText(getIntent().getStringExtra("name")+"");



        // Up navigation returns RESULT_OK with refresh set to "0" before the activity closes, so
        // the caller can read it in its result handler.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "0");
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count keeps all five pages alive off screen. Each fragment is
        // then built once and stays attached while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(Title.length);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (tabLayout != null) {
            // setupWithViewPager creates one tab per adapter page. The loop below then replaces
            // each tab's view with the custom_tab layout from getTabView.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(adapter.getTabView(i));
            }
            tabLayout.getTabAt(0).getCustomView().setSelected(true);

        }
        // Opens on the live commentary page at index 1. The page listener is added after this
        // call, so this first selection does not reach it.
        tabLayout.getTabAt(1).select();

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // For a page that is already held, instantiateItem returns the existing
                        // fragment. Each cast relies on getItem's position order. With team1 "A"
                        // and team2 "B", the title passed is "A v B". Commentary is the only page
                        // updated without a title.
                        if (i == 0) {
                            LiveMatchInfoFragment fragment = (LiveMatchInfoFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.updateToolbar(team1 + " v " + team2);
                        } else if (i == 1) {
                            LiveCommentryFragment fragment = (LiveCommentryFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.updateToolbar();
                        } else if (i == 2) {
                            ScoreCardFragment fragment = (ScoreCardFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.updateToolbar(team1 + " v " + team2);
                        } else if (i == 3) {
                            OverFragment fragment = (OverFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.updateToolbar(team1 + " v " + team2);
                        }else if (i == 4) {
                            HighLightsFragment fragment = (HighLightsFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.updateToolbar(team1 + " v " + team2);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
        // A new list replaces any list set through setTeamId. It holds the team1 and team2 extras
        // in that order, and the highlights page reads it in getItem.
        teamId = new ArrayList<>();
        teamId.add(team1);
        teamId.add(team2);
        Log.e("TAG", "init:array " + teamId.size());
    }

    /**
     * Builds each tab's fragment on demand from the activity's fields. Because
     * FragmentStatePagerAdapter can drop a fragment and rebuild it, the fields are copied again on
     * each rebuild.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public View getTabView(int position) {
            // Inflated with no parent. The returned view becomes the tab's custom view, and only
            // its tvTitle text is set.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            tv.setText(Title[position]);
            return v;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragobj;
            Bundle bundle = new Bundle();
            // Each position packs a different set of keys. Info gets the id and datapath.
            // Commentary gets the full match state, plus timeDiff read straight from the Intent.
            // Scorecard gets the id, seriesid and datapath. Overs adds the team ids and team
            // names.
            if (position == 0) {
                bundle.putString("id", id);
                bundle.putString("datapath", datapath);
                fragobj = new LiveMatchInfoFragment();
                fragobj.setArguments(bundle);
            } else if (position == 1) {
                bundle.putString("id", id);
                bundle.putString("score1", score1);
                bundle.putString("score2", score2);
                bundle.putString("status", status);
                bundle.putString("team1", team1);
                bundle.putString("team2", team2);
                bundle.putString("seriesid", seriesid);
                bundle.putString("time", time);
                bundle.putString("state", state);
                bundle.putString("datapath", datapath);
                bundle.putString("timeDiff", getIntent().getStringExtra("timeDiff"));
                fragobj = new LiveCommentryFragment();
                fragobj.setArguments(bundle);
            } else if (position == 2) {
                bundle.putString("id", id);
                bundle.putString("seriesid", seriesid);
                bundle.putString("datapath", datapath);
                fragobj = new ScoreCardFragment();
                fragobj.setArguments(bundle);
            } else if (position == 3) {
                bundle.putString("id", id);
                bundle.putString("score1", score1);
                bundle.putString("score2", score2);
                bundle.putString("status", status);
                bundle.putString("seriesid", seriesid);
                bundle.putString("state", state);
                bundle.putString("team1Id", team1Id);
                bundle.putString("team2Id", team2Id);
                bundle.putString("team1", team1);
                bundle.putString("team2", team2);
                fragobj = new OverFragment();
                fragobj.setArguments(bundle);
            }else if (position == 4) {
                // getItem reads the static lists at the time it runs. If setTeamName was never
                // called, teamName is null and is stored as null.
                Log.d("TAG", "getItem:live match "+teamId.size());
                bundle.putStringArrayList("teamId",teamId );
                bundle.putStringArrayList("teamName", teamName);
                bundle.putString("datapath", datapath);
                bundle.putString("team1", team1);
                bundle.putString("team2", team2);
                bundle.putString("id", id);
                fragobj = new HighLightsFragment();
                fragobj.setArguments(bundle);
            } else {
                // Not reached while getCount returns Title.length, because each of the five
                // positions has its own branch.
                fragobj = null;
            }

            return fragobj;
        }

        @Override
        public int getCount() {
            // Five pages, matching the five branches in getItem and in onPageSelected.
            return Title.length;
        }
    }

}
