/*
 * Builds one pager page per FeaturedMatchData entry, each a new DemoFragment that receives its
 * page index and the whole list through its arguments bundle.
 */
package fast.livecricketscore.livecrickettvmatch.smile.newcode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fast.livecricketscore.livecrickettvmatch.smile.objects.FeaturedMatchData;

import java.util.ArrayList;

public class CustomPagerAdapter extends FragmentPagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * to that list change getCount, and a null list makes getCount throw.
     */
    ArrayList<FeaturedMatchData> mData = new ArrayList<>();
    protected Context mContext;

    public CustomPagerAdapter(FragmentManager fm, Context context, ArrayList<FeaturedMatchData> listData) {
        super(fm);
        mContext = context;
        mData = listData;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new DemoFragment();
        Bundle args = new Bundle();
        args.putInt("page_position", position);
        // Every page gets the full list plus its own index; for example, page 2 of a five-item
        // list gets page_position 2 and all five items.
        args.putSerializable("mData",mData);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getCount() {
        return mData.size();
    }
}
