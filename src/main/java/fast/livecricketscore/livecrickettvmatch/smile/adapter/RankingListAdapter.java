/*
 * Binds RankindData rows into a RecyclerView, with four text columns per row and no click.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.objects.RankindData;

import java.util.ArrayList;

/**
 * Lists a ranking table: rank, player, country and rating, in the order of the feed.
 */
public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.ViewHolder> {
    Activity mContext;
    /**
     * The constructor replaces this default with the caller's list, and getItemCount reads that
     * same list. Rows added to it appear only after the adapter is notified of the change.
     */
    ArrayList<RankindData> mList = new ArrayList<>();

    public RankingListAdapter(Activity context, ArrayList<RankindData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_player_rank, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each getter fills exactly one column; a null value shows as empty text.
        holder.tvRank.setText(mList.get(position).getCurrentRank());
        holder.tvPlayerName.setText(mList.get(position).getName());
        holder.tvCountry.setText(mList.get(position).getCountry());
        holder.tvRating.setText(mList.get(position).getCurrentRating());
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return mList.size();
    }

    /**
     * The four views are found once per inflated row, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRank, tvPlayerName, tvCountry, tvRating;

        public ViewHolder(View v) {
            super(v);
            tvRank = (TextView) v.findViewById(R.id.tvRank);
            tvPlayerName = (TextView) v.findViewById(R.id.tvPlayerName);
            tvCountry = (TextView) v.findViewById(R.id.tvCountry);
            tvRating = (TextView) v.findViewById(R.id.tvRating);
        }
    }
}
