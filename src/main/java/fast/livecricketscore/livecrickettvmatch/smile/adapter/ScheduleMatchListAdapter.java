/*
 * Binds ScheduleData categories into a RecyclerView as a title and a description. Each row gets a
 * click that starts ScheduleFilterActivity with extras read from the list entry at click time.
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
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleFilterActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.ScheduleData;

import java.util.ArrayList;

/**
 * Lists the schedule categories by title and description. A category opens ScheduleFilterActivity
 * with its id, its title and its filter list.
 */
public class ScheduleMatchListAdapter extends RecyclerView.Adapter<ScheduleMatchListAdapter.ViewHolder> {
    Activity mContext;
    /**
     * Replaced by the caller's list. Both getItemCount and the click read it, so a tap uses
     * whatever entry sits at the bound position at that moment.
     */
    ArrayList<ScheduleData> mList = new ArrayList<>();

    public ScheduleMatchListAdapter(Activity context, ArrayList<ScheduleData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_schedule_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvDesc.setText(mList.get(position).getDesc());
        // A new listener is set on every bind, so a recycled holder never keeps the click of the
        // row it showed before. The position is the one given to this bind.
        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScheduleFilterActivity.class);
                // The extras are keyed "id", "title" and "filter". The whole filter list travels
                // as one extra, so its type has to be one that an Intent can carry.
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("title", mList.get(position).getTitle());
                // The filters become the tabs of ScheduleFilterActivity.
                intent.putExtra("filter", mList.get(position).getFilterArrayList());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDesc;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvDesc = (TextView) v.findViewById(R.id.tvDesc);
        }
    }
}
