/*
 * Binds SquadDetailData rows into a RecyclerView as two lines of text each. There is no click and
 * no per-row type, so every row uses the same layout.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SquadDetailData;

import java.util.ArrayList;

/**
 * Lists quotes. QuoteActivity keeps each quote's text as the name and its context as the role.
 */
public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.ViewHolder> {
    Activity mContext;
    ArrayList<SquadDetailData> mList = new ArrayList<>();

    public QuoteListAdapter(Activity context, ArrayList<SquadDetailData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_quote, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null name or role shows as empty text, because TextView.setText turns null into an
        // empty string.
        holder.tvQuote.setText(mList.get(position).getName());
        holder.tvContext.setText(mList.get(position).getRole());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, so an empty list shows no
        // rows.
        return mList.size();
    }

    /**
     * Both text views are found once per inflated row, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuote, tvContext;

        public ViewHolder(View v) {
            super(v);
            tvQuote = (TextView) v.findViewById(R.id.tvQuote);
            tvContext = (TextView) v.findViewById(R.id.tvContext);
        }
    }
}
