/*
 * Binds SquadDetailData rows into a RecyclerView, where each row is either a group header or a
 * player, depending on whether isHeader is the empty string. Player rows carry a click that starts
 * PlayerDetailActivity with the constructor's series id and the row's own id.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SquadDetailData;

import java.util.ArrayList;

/**
 * Lists a team's squad. A row whose isHeader is not empty shows only that group name; every other
 * row shows the player's name and role and opens the player's profile.
 */
public class MatchTeamOneListAdapter extends RecyclerView.Adapter<MatchTeamOneListAdapter.ViewHolder> {
    Activity mContext;
    ArrayList<SquadDetailData> mList = new ArrayList<>();
    /**
     * Kept for every player click and never changed here, so all rows of one adapter open profiles
     * under the same series id.
     */
    String seriesId;

    public MatchTeamOneListAdapter(Activity context, ArrayList<SquadDetailData> list, String seriesId) {
        mContext = context;
        mList = list;
        this.seriesId = seriesId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_squad_player, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Both parts are set on every bind, because a recycled holder may have shown the
            // other kind of row.
            if (!mList.get(position).getIsHeader().equals("")) {
                holder.tvHeader.setVisibility(View.VISIBLE);
                holder.lout_player.setVisibility(View.GONE);
                holder.tvHeader.setText(mList.get(position).getIsHeader());
                // Removing the listener stops a recycled holder that last showed a player from
                // still opening that player's profile now that it shows a header.
                holder.lout_main.setOnClickListener(null);
            } else {
                holder.tvHeader.setVisibility(View.GONE);
                holder.lout_player.setVisibility(View.VISIBLE);
                holder.tvPlayerName.setText(mList.get(position).getName());
                holder.tvRole.setText(mList.get(position).getRole());
                // Same extras as the player rows of the scorecard.
                holder.lout_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                        // "" + seriesId makes the extra a string even when seriesId is null; in
                        // that case the extra is "null".
                        intent.putExtra("seriesId", "" + seriesId);
                        intent.putExtra("playerId", "" + mList.get(position).getId());
                        // This extra is always the fixed text "name", not the player's name.
                        intent.putExtra("seriesName", "name");
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // A row whose isHeader is null throws on equals and ends up here. The trace is
            // printed, and the holder is left as it was last bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * lout_main wraps the whole row and takes the click; lout_player holds the name and role and
     * is hidden for header rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader, tvPlayerName, tvRole;
        LinearLayout lout_main, lout_player;

        public ViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            lout_player = (LinearLayout) v.findViewById(R.id.lout_player);
            tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            tvPlayerName = (TextView) v.findViewById(R.id.tvPlayerName);
            tvRole = (TextView) v.findViewById(R.id.tvRole);
        }
    }
}
