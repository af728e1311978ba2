/*
 * Shows a list of BrowsePlayerData rows in a RecyclerView, each with a name and a team. Every bind
 * also sets a click that starts PlayerDetailActivity with string extras built from that row.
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
import fast.livecricketscore.livecrickettvmatch.smile.objects.BrowsePlayerData;

import java.util.ArrayList;

/**
 * Lists the popular players by name and team. A row opens the player's profile with the same
 * extras as a search suggestion: the team id as seriesId and the full name as seriesName.
 */
public class BrowsePlayerListAdapter extends RecyclerView.Adapter<BrowsePlayerListAdapter.ViewHolder> {
    Activity mContext;
    /**
     * The constructor replaces this empty default with the caller's list. The adapter therefore
     * shows whatever that list holds at bind time, and its row count follows that list's size.
     */
    ArrayList<BrowsePlayerData> mList = new ArrayList<>();

    public BrowsePlayerListAdapter(Activity context, ArrayList<BrowsePlayerData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_browse_player, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is printed and the rest of this bind is skipped. The holder
        // then keeps the text and click it had from an earlier row.
        try {
            holder.tvPlayerName.setText(mList.get(position).getFullName());
            holder.tvTeamName.setText(mList.get(position).getTeam());
            // The click uses the position captured at bind time.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                    // Prefixing "" makes each id a string whatever its type. For example, a team
                    // id of 12 goes as "12", and a null goes as "null".
                    intent.putExtra("seriesId", "" + mList.get(position).getTeamId());
                    intent.putExtra("playerId", "" + mList.get(position).getId());
                    intent.putExtra("seriesName", mList.get(position).getFullName());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three views once per inflated row, so each bind only sets text and the
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName, tvTeamName;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvPlayerName = (TextView) v.findViewById(R.id.tvPlayerName);
            tvTeamName = (TextView) v.findViewById(R.id.tvTeamName);
        }
    }
}
