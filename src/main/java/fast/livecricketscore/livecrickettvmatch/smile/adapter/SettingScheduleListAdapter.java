/*
 * Binds SettingScheduleData rows into a RecyclerView with no click. Each match is built from
 * several fields joined into four text lines.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SettingScheduleData;

import java.util.ArrayList;

/**
 * Lists the scheduled matches of one filter: the teams, the match description, the venue and the
 * start date and time as the calendar gives them.
 */
public class SettingScheduleListAdapter extends RecyclerView.Adapter<SettingScheduleListAdapter.ViewHolder> {
    Activity mContext;
    ArrayList<SettingScheduleData> mList = new ArrayList<>();

    public SettingScheduleListAdapter(Activity context, ArrayList<SettingScheduleData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_schedule_match, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The two team names are joined with " vs "; for example, "A" and "B" give "A vs B". A
        // null team shows as "null", because that is how string concatenation renders null.
        holder.tvTeams.setText(mList.get(position).getTeam1() + " vs " + mList.get(position).getTeam2());
        holder.tvDesc.setText(mList.get(position).getDesc());
        // The venue comes from the vnu field exactly as stored.
        holder.tvVenue.setText(mList.get(position).getVnu());
        // Date and time are shown as given, joined by a single space, with no parsing or
        // reformatting.
        holder.tvDateTime.setText(mList.get(position).getStrtdt() + " " + mList.get(position).getStrttm());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The four views are found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTeams, tvDesc, tvVenue, tvDateTime;

        public ViewHolder(View v) {
            super(v);
            tvTeams = (TextView) v.findViewById(R.id.tvTeams);
            tvDesc = (TextView) v.findViewById(R.id.tvDesc);
            tvVenue = (TextView) v.findViewById(R.id.tvVenue);
            tvDateTime = (TextView) v.findViewById(R.id.tvDateTime);
        }
    }
}
