/*
 * Reads its page index and the full match list from its arguments in onCreate. In onCreateView it
 * puts just the match at that index into a one-item list and shows it through
 * FeaturedMatchListAdapter in a vertical RecyclerView.
 */
package fast.livecricketscore.livecrickettvmatch.smile.newcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.FeaturedMatchListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.FeaturedMatchData;

import java.util.ArrayList;

/**
 * One page of the Home pager. CustomPagerAdapter hands it its "page_position" and the whole list
 * as "mData"; it shows the match at that position as a FeaturedMatchListAdapter row.
 */
public class DemoFragment extends Fragment {
    View view;
    RecyclerView FeaturedMatchList;
    int page_position;
    ArrayList<FeaturedMatchData> mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments getArguments returns null and this line throws, so the fragment must
        // be created with a Bundle set.
        page_position = getArguments().getInt("page_position");
        mData = (ArrayList<FeaturedMatchData>) getArguments().getSerializable("mData");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_demo, container, false);

        FeaturedMatchList = (RecyclerView) view.findViewById(R.id.FeaturedMatchList);
        FeaturedMatchList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // the page's own match only
        ArrayList<FeaturedMatchData> pageData = new ArrayList<>();
        // page_position must lie between 0 and mData.size() - 1: with three matches, position 2
        // shows the third and position 3 throws IndexOutOfBoundsException.
        pageData.add(mData.get(page_position));
        FeaturedMatchList.setAdapter(new FeaturedMatchListAdapter(getActivity(), pageData));
        return view;
    }
}
