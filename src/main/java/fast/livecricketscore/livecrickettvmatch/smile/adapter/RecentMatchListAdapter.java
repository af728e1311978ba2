/*
 * Binds a list of recent matches into rows of the recent-match layout, one row per RecentMatchData
 * entry, and opens LiveMatchActivity with that match's details when a row is tapped.
 * onBindViewHolder first clears a recycled row. It then fills the description, the team short
 * names, the status or formatted start time, the flag images and the two score lines, and attaches
 * the click listener last. On a tap, team id and name lists go to LiveMatchActivity through its
 * static setters and the rest travels as intent extras, including score text read back from the
 * row's views. getStartDate turns a preview match's start time, given in epoch seconds, into
 * display text.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.FeaturedMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.MatchesData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.RecentMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Parent;

import iammert.com.expandablelib.Section;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecentMatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity mContext;
    /**
     * Rows are read by position from this list. The constructor replaces this initial empty list
     * with the caller's list reference.
     */
    ArrayList<RecentMatchData> mList = new ArrayList<>();
    /**
     * Replaced on every row click and handed to LiveMatchActivity. They hold at most one entry,
     * for team 1.
     */
    ArrayList<String> teamid;
    ArrayList<String> teamName;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 2;

    /**
     * Indexed from 0 like Calendar.MONTH, so getStartDate reads month[Month-1] after adding 1 to
     * that field.
     */
    String month[] = new String[]{"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    String weekOfDay[] = new String[]{"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};

    public RecentMatchListAdapter(Activity context, ArrayList<RecentMatchData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type field picks the view type. Only a value equal to TYPE_AD (2) gives
        // the ad type; any other value, including 0, counts as an item.
        if (mList.get(position).getType() == TYPE_AD) {
            return TYPE_AD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type, the ad type included, gets the recent-match row layout and an
        // ItemViewHolder.
        return new ItemViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_recentmatch, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only TYPE_ITEM rows are bound here; for an ad-type row the switch does nothing.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                // Any failure, such as a null header or team object or a non-numeric start time,
                // is only printed. The views set before the failure keep their new values and the
                // rest stay cleared.
                try {
                    final ItemViewHolder viewholder = (ItemViewHolder) holder;
                    // a recycled row may still show another match: cleared first
                    FeaturedMatchListAdapter.clearMatchRow(viewholder.ivCountryFlag1, viewholder.ivCountryFlag2, viewholder.tvMatchNum,
                            viewholder.tvCountry1, viewholder.tvCountry2, viewholder.tvStatus, viewholder.tvScore1, viewholder.tvScore2);
                    // The old listener is dropped first so that, if binding throws below, tapping
                    // this row cannot open the previous match, since the new listener is attached
                    // only at the end.
                    viewholder.lout_main.setOnClickListener(null);
                    viewholder.tvMatchNum.setText(mList.get(position).getHeader().getMchDesc() + " . "
                            + mList.get(position).getSeriesName());
                    viewholder.tvCountry1.setText(mList.get(position).getTeam1Object().getsName());
                    viewholder.tvCountry2.setText(mList.get(position).getTeam2Object().getsName());
                    // A "preview" match shows its start time in place of the status text. This
                    // check is case-sensitive, unlike the state checks in the click handler.
                    if (mList.get(position).getHeader().getMchState().equals("preview")) {
                        viewholder.tvStatus.setText(getStartDate(Long.parseLong(mList.get(position).getHeader().getStart_time())));
                        viewholder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_color5));
                    } else {
                        viewholder.tvStatus.setText(mList.get(position).getHeader().getStatus());
                        viewholder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    }
                    // The flag image URL is built from the team id. Glide loads it asynchronously
                    // into the view and keeps both the downloaded and the transformed image in its
                    // disk cache.
                    Glide.with(mContext).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + mList.get(position).getTeam1Object().getId() + "_50.png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewholder.ivCountryFlag1);
                    Glide.with(mContext).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + mList.get(position).getTeam2Object().getId() + "_50.png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewholder.ivCountryFlag2);
                    if (mList.get(position).getHeader().getMchState().equals("preview")) {
                        viewholder.tvScore1.setVisibility(View.GONE);
                        viewholder.tvScore2.setVisibility(View.GONE);
                    } else if (mList.get(position).getMiniscoreObject().getBatteamid().equals("n")) {
                        viewholder.tvScore1.setVisibility(View.GONE);
                        viewholder.tvScore2.setVisibility(View.GONE);
                    } else {
                        viewholder.tvScore1.setVisibility(View.VISIBLE);
                        viewholder.tvScore2.setVisibility(View.VISIBLE);
                        // Scores are placed by side, not by who bats. If team 1 is batting, its
                        // score and overs go in slot 1 and the bowling side's go in slot 2;
                        // otherwise they swap. For example, a batteamid equal to team 2's id puts
                        // the batting score under tvScore2.
                        if (mList.get(position).getMiniscoreObject().getBatteamid().equals(mList.get(position).getTeam1Object().getId())) {
                            viewholder.tvScore1.setText(mList.get(position).getMiniscoreObject().getBatteamscore() + " (" + mList.get(position).getMiniscoreObject().getOvers() + ")");
                            viewholder.tvScore2.setText(mList.get(position).getMiniscoreObject().getBowlteamscore() + " (" + mList.get(position).getMiniscoreObject().getBowlteamovers() + ")");
                        } else {
                            viewholder.tvScore2.setText(mList.get(position).getMiniscoreObject().getBatteamscore() + " (" + mList.get(position).getMiniscoreObject().getOvers() + ")");
                            viewholder.tvScore1.setText(mList.get(position).getMiniscoreObject().getBowlteamscore() + " (" + mList.get(position).getMiniscoreObject().getBowlteamovers() + ")");

                        }
                    }
                    // The listener captures the bind-time position and holder, so a tap reads
                    // mList at that index and the row's current score text.
                    viewholder.lout_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an "inprogress" or "Complete" match, compared ignoring case,
                            // adds team 1's id and full name. Any other state passes two empty
                            // lists.
                            teamid = new ArrayList<>();
                            teamName = new ArrayList<>();
                            if (mList.get(position).header.getMchState().equalsIgnoreCase("inprogress") || mList.get(position).header.getMchState().equalsIgnoreCase("Complete")) {
                                teamid.add(mList.get(position).team1Object.getId());
                                teamName.add(mList.get(position).team1Object.getName());
                            }

                            Log.d("TAG", "onClick: " + mList.get(position).getHeader().getMchDesc());
                            Intent intent = new Intent(mContext, LiveMatchActivity.class);
                            // The team lists travel through static setters rather than the intent,
                            // and they are set before startActivity is called.
                            LiveMatchActivity.setTeamId(teamid);
                            LiveMatchActivity.setTeamName(teamName);
                            // Prefixing "" turns each value into a string, so a null id or name
                            // arrives as the text "null" rather than as a missing extra.
                            intent.putExtra("team1Id", "" + mList.get(position).getTeam1Object().getId());
                            intent.putExtra("team2Id", "" + mList.get(position).getTeam2Object().getId());
                            intent.putExtra("team1", "" + mList.get(position).getTeam1Object().getsName());
                            intent.putExtra("team2", "" + mList.get(position).getTeam2Object().getsName());
                            intent.putExtra("time", "" + mList.get(position).getHeader().getStart_time());
                            intent.putExtra("state", mList.get(position).header.getMchState());
                            // Scores are read from the views, not the data. A hidden score view
                            // holds the empty text it was cleared to.
                            intent.putExtra("score1", "" + viewholder.tvScore1.getText().toString());
                            intent.putExtra("score2", "" + viewholder.tvScore2.getText().toString());
                            intent.putExtra("status", "" + mList.get(position).getHeader().getStatus());
                            intent.putExtra("id", mList.get(position).getMatchId());
                            intent.putExtra("seriesid", mList.get(position).getSeriesId());
                            intent.putExtra("datapath", mList.get(position).getData_path());
                            intent.putExtra("name", mList.get(position).getHeader().getMchDesc() + " . " + mList.get(position).getSeriesName());
                            intent.putExtra("timeDiff", "123456");
                            mContext.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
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

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lout_main;
        TextView tvMatchNum, tvCountry1, tvScore1, tvCountry2, tvScore2, tvStatus;
        ImageView ivCountryFlag1, ivCountryFlag2;

        public ItemViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvMatchNum = (TextView) v.findViewById(R.id.tvMatchNum);
            tvCountry1 = (TextView) v.findViewById(R.id.tvCountry1);
            tvScore1 = (TextView) v.findViewById(R.id.tvScore1);
            tvCountry2 = (TextView) v.findViewById(R.id.tvCountry2);
            tvScore2 = (TextView) v.findViewById(R.id.tvScore2);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            ivCountryFlag1 = (ImageView) v.findViewById(R.id.ivCountryFlag1);
            ivCountryFlag2 = (ImageView) v.findViewById(R.id.ivCountryFlag2);
        }
    }

    /**
     * Builds an expanded Section whose children are the given featured matches, in order, and
     * whose parent is a fresh MatchesList carrying parentName as its series name. It reads no
     * adapter state. An empty children list gives an expanded section with no children.
     */
    public Section<MatchesData.MatchesList, FeaturedMatchData> getSection(String parentName, ArrayList<FeaturedMatchData> children) {
        new Parent(parentName);


        Section<MatchesData.MatchesList, FeaturedMatchData> section = new Section<>();
        Log.d("checkpoint", "checkpoint hello in getSection " + children.size());

        for (int i = 0; i < children.size(); i++) {
            section.children.add(children.get(i));
        }

        MatchesData matchesData = new MatchesData();
        matchesData.createMatchesList();
        matchesData.matchesList.setSeriesName(parentName);

        section.parent = matchesData.matchesList;
        section.expanded = true;
        return section;
    }

    /**
     * Formats epoch milliseconds as day/month/year with 12-hour time and AM/PM, in the default
     * time zone.
     */
    private String getDate(long mills) {
        String createdDate = "";
        DateFormat simple = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        createdDate = simple.format(new Date(mills));
        return createdDate;


    }

    // Formats a start time given in epoch seconds as "day month - hh:mm:ss AM/PM" in the local time zone.
    private String getStartDate(long mills) {
        String createddate = "";
        TimeZone tz = Calendar.getInstance().getTimeZone();
        DateFormat simple = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        simple.setTimeZone(tz);
        // The argument holds seconds, so it is multiplied by 1000 for Date. The value is formatted
        // to minute precision and then parsed back, so the Calendar's seconds field is always 0.
        // For example, a start at 14:05:37 local time on day 3 of March becomes "... 02:05 PM" and
        // then "3 March - 02:05:00 PM".
        String str = simple.format(new Date(mills * 1000L));
        Date date = new Date();
        // On a parse failure the trace is printed and the empty string is returned.
        try {
            date = simple.parse(str);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            int Year = cal1.get(Calendar.YEAR);
            int Month = cal1.get(Calendar.MONTH) + 1;
            int Day = cal1.get(Calendar.DATE);
            // HOUR is the 12-hour field, running 0 to 11, so 12:30 PM comes out as "00:30:00 PM".
            int mHour = cal1.get(Calendar.HOUR);
            int mMinute = cal1.get(Calendar.MINUTE);
            int Second = cal1.get(Calendar.SECOND);
            int WEEK_OF_DAY = cal1.get(Calendar.DAY_OF_WEEK);
            String am_pmString;
            int mAm_Pm = cal1.get(Calendar.AM_PM);
            if (mAm_Pm == Calendar.AM) {
                am_pmString = "AM";
            } else {
                am_pmString = "PM";
            }
            String hour;
            String min;
            String sec;
            if (mHour < 10) {
                hour = "0" + mHour;
            } else {
                hour = String.valueOf(mHour);
            }
            if (mMinute < 10) {
                min = "0" + mMinute;
            } else {
                min = String.valueOf(mMinute);
            }
            if (Second < 10) {
                sec = "0" + Second;
            } else {
                sec = String.valueOf(Second);
            }

            // Day is not zero-padded, while hour, minute and second are padded to two digits.
            createddate = Day + " " + month[Month-1] + " - " + hour + ":" + min + ":" + sec + " " + am_pmString;

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return createddate;
    }
}
