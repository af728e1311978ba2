/*
 * Shows each StateData entry as one tappable row in the squads item layout, displaying only the
 * entry's header text. Tapping a row opens RecordDetaillActivity, passing that entry's header and
 * value along with the record type the adapter was built with.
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
import fast.livecricketscore.livecrickettvmatch.smile.activity.RecordDetaillActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.StateData;

import java.util.ArrayList;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {
    Activity mContext;
    ArrayList<StateData> mList = new ArrayList<>();
    String type;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The list is kept by reference. recordType is sent unchanged as the "recordType" extra on
     * every click.
     */
    public RecordListAdapter(Activity context, ArrayList<StateData> list, String recordType) {
        mContext = context;
        mList = list;
        type = recordType;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position is an item, so no header rows are produced.
        return TYPE_ITEM;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_squads, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any exception while binding is only printed, and the row keeps what was set before it.
        try {
            // The layout's header view is hidden, so each row shows the entry's header text in the
            // team-name view.
            holder.tvHeader.setVisibility(View.GONE);
            holder.tvTeamName.setText(mList.get(position).getHeader());
            // Each bind attaches a new listener that reads mList at the bind-time position when
            // tapped.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RecordDetaillActivity.class);
                    intent.putExtra("type", mList.get(position).getHeader());
                    intent.putExtra("valuetype", mList.get(position).getValue());
                    intent.putExtra("recordType", type);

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

    class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader, tvTeamName;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            tvTeamName = (TextView) v.findViewById(R.id.tvTeamName);

        }
    }


}
