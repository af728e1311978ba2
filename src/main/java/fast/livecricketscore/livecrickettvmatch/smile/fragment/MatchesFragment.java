/*
 * Hosts two tabs, LIVE and RECENT, in a ViewPager. The adapter creates a LiveMatchFragment for
 * page 0 and a RecentMatchFragment for every other page. init binds the TabLayout to the pager and
 * replaces each tab's label with an inflated custom_tab view showing the matching Title entry.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;

public class MatchesFragment extends android.support.v4.app.Fragment {
    View view;

    ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static MatchesFragment newInstance() {
        return new MatchesFragment();

    }

    /**
     * Title sets the page count, the offscreen limit and the tab labels, so adding an entry adds a
     * page; getItem returns RecentMatchFragment for any index above 0.
     */
    public static String[] Title = {
            "LIVE",
            "RECENT",
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragement_matches, container, false);
        init();
        return view;
    }

    public void init() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The limit equals the page count (2 here), so both page fragments stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(Title.length);
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        if (tabLayout != null) {
            // setupWithViewPager creates one tab per adapter page; the custom views are set after
            // it because it rebuilds the tabs.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(adapter.getTabView(i));
                }

            }
            // Marks the first label as selected so the initial tab shows its selected state; this
            // needs at least one tab with a custom view.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

    }


    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public View getTabView(int position) {
            // Inflated with no parent, so the layout params of custom_tab's root are not applied;
            // position must be a valid Title index.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            tv.setText(Title[position]);
            return v;
        }

        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                return new LiveMatchFragment();
            } else {
                return new RecentMatchFragment();
            }
        }

        @Override
        public int getCount() {
            return Title.length;
        }
    }
}
