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
import fast.livecricketscore.livecrickettvmatch.smile.activity.NewsDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.NewsObjData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists news stories: headline, summary, source and time. A type 2 entry is the ad slot; ads are
 * off, so it gets an empty view. A story opens NewsDetailActivity with its id and image.
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mContext;
    ArrayList<NewsObjData> mList = new ArrayList<>();
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 2;

    public NewsListAdapter(Activity context, ArrayList<NewsObjData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType() == TYPE_AD ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_AD) {
            // An empty view with no size stands in for the ad.
            return new AdViewHolder(new View(viewGroup.getContext()));
        }
        return new ItemViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_news, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != TYPE_ITEM)
            return;
        try {
            ItemViewHolder viewholder = (ItemViewHolder) holder;
            viewholder.tvHeadline.setText(mList.get(position).getHeadline());
            viewholder.tvIntro.setText(mList.get(position).getIntro());
            viewholder.tvSource.setText(mList.get(position).getSource());
            viewholder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("Imageid", mList.get(position).getId());
                    intent.putExtra("ImageUrl", mList.get(position).getImageUrl());
                    mContext.startActivity(intent);
                }
            });
            // Set last: a timestamp that is not a number stops the bind here.
            viewholder.tvTime.setText(getDate(Long.parseLong(mList.get(position).getPublishTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The timestamp is in seconds since the epoch, like the other times of the feeds; it is
     * shown in local time, for example "05/03/2024 12:30 PM".
     */
    private String getDate(long time) {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date(time * 1000));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeadline, tvIntro, tvTime, tvSource;
        LinearLayout lout_main;

        public ItemViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvHeadline = (TextView) v.findViewById(R.id.tvHeadline);
            tvIntro = (TextView) v.findViewById(R.id.tvIntro);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvSource = (TextView) v.findViewById(R.id.tvSource);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
