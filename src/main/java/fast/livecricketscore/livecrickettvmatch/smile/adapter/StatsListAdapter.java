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
import fast.livecricketscore.livecrickettvmatch.smile.activity.RecordDetaillActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.StateData;

import java.util.ArrayList;

/**
 * Lists a series' stat types. A type opens RecordDetaillActivity the way RecordListAdapter opens
 * a record category: its header as the title and its value as the request's value type. The
 * series' stat types come in one list, not split into batting and bowling, so the record type is
 * always "0" (batting column titles).
 */
public class StatsListAdapter extends RecyclerView.Adapter<StatsListAdapter.ViewHolder> {
    Activity mContext;
    ArrayList<StateData> mList = new ArrayList<>();

    public StatsListAdapter(Activity context, ArrayList<StateData> list, String seriesNum, String matchType) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_stats_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.tvTitle.setText(mList.get(position).getHeader());
            // The click uses the position captured at bind time.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RecordDetaillActivity.class);
                    intent.putExtra("type", mList.get(position).getHeader());
                    intent.putExtra("valuetype", mList.get(position).getValue());
                    intent.putExtra("recordType", "0");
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        }
    }
}
