/*
 * Binds a list of live-match records to recycler rows. Each row shows the match description with
 * the series name, both teams' short names and flags, and a score line per team. Matches in
 * preview also show a formatted start time, and all others show their status text. For matches in
 * progress, a bell toggles a reminder. The subscribed matches are kept as Gson JSON in
 * preferences, re-read on every bind and tap, and each add or remove also sets or cancels a
 * repeating alarm keyed by the match id. Tapping a row opens the live match screen with the match
 * fields as intent extras.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.LiveMatchActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.FeaturedMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.LiveMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.MatchesData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.NotificationData;
import fast.livecricketscore.livecrickettvmatch.smile.service.AlarmReceiver;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Parent;
import fast.livecricketscore.livecrickettvmatch.smile.utils.PrefUtils;

import iammert.com.expandablelib.Section;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveMatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Only this type is ever returned by getItemViewType, so every row is bound as an
     * ItemViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 2;
    ArrayList<LiveMatchData> mList = new ArrayList<>();
    /**
     * Month names indexed 0 to 11; getStartDate looks them up with its 1-based month minus one, so
     * month 3 gives "March".
     */
    String[] month =new String[]{"Jan","Feb","March","April","May","June","July","Aug","Sept","Oct","Nov","Dec"} ;
    /**
     * Reloaded from preferences before each use, both while binding and in the bell handler, so
     * its earlier contents are always discarded and the preferences string stays the lasting copy.
     */
    ArrayList<NotificationData> notificationDatas;
    /**
     * Set only in the bell handler, to the match start built from its date and time fields on top
     * of the current instant.
     */
    private Calendar mCalendar;
    Activity mContext;
    /**
     * The generic list type Gson needs to turn the saved JSON back into NotificationData objects
     * rather than plain maps.
     */
    Type type = new TypeToken<List<NotificationData>>() {}.getType();
    /**
     * Refilled on every row tap and handed to LiveMatchActivity through its static setters before
     * the activity is started.
     */
    ArrayList<String> teamName;
    ArrayList<String> teamid;
    String []weekOfDay={"Sun","Mon","Tues","Wed","Thur","Fri","Sat"};
    /**
     * Keeps the caller's list reference itself, so later changes by the caller show once a notify
     * method is called; a null list fails in getItemCount.
     */
    public LiveMatchListAdapter(Activity context, ArrayList <LiveMatchData> list)
    {

        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        switch (viewType)
        {
            case TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_recentmatch, viewGroup, false));

        }
        // Reached only for a view type other than TYPE_ITEM, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Any exception while binding, such as a missing header or team or an unparsable start
        // time, is only logged. The row is left partly bound, from the cleared state.
        try {
            switch (getItemViewType(position))
            {
                case TYPE_ITEM:
                    final ItemViewHolder viewholder = (ItemViewHolder) viewHolder;
                    // a recycled row may still show another match: cleared first, so a row that
                    // fails below (the ad entry has no header) keeps none of it
                    FeaturedMatchListAdapter.clearMatchRow(viewholder.ivCountryFlag1, viewholder.ivCountryFlag2, viewholder.tvMatchNum,
                            viewholder.tvCountry1, viewholder.tvCountry2, viewholder.tvStatus, viewholder.tvScore1, viewholder.tvScore2);
                    // The bell and the row tap are reset as well, so a row whose binding throws
                    // below shows no bell and does nothing when tapped, instead of acting for the
                    // match it showed before.
                    viewholder.iv_notification.setVisibility(View.GONE);
                    viewholder.lout_main.setOnClickListener(null);
                    viewholder.tvMatchNum.setText(mList.get(position).getHeader().getMatch_desc() + " . " + mList.get(position).getSeries_name());
                    viewholder.tvCountry1.setText(mList.get(position).getTeam1Object().getsName());
                    viewholder.tvCountry2.setText(mList.get(position).getTeam2Object().getsName());

                    // The state is compared case-sensitively. Preview rows show the start time,
                    // which getStartDate reads as epoch seconds, in one colour; every other state
                    // shows the status text in another colour.
                    if (mList.get(position).getHeader().getState().equals("preview")) {
                        viewholder.tvStatus.setText(getStartDate(Long.parseLong(mList.get(position).getHeader().getStart_time())));
                        viewholder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_color5));
                    } else {
                        viewholder.tvStatus.setText(mList.get(position).getHeader().getStatus());
                        viewholder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_color4));
                    }
                    // Flags are fetched by team id, and Glide keeps both the original and the
                    // resized images in its disk cache.
                    Glide.with(mContext).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + mList.get(position).getTeam1Object().getId() + "_50.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(viewholder.ivCountryFlag1);
                    Glide.with(mContext).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + mList.get(position).getTeam2Object().getId() + "_50.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(viewholder.ivCountryFlag2);

                    if (mList.get(position).getBatTeam() != null)
                    {
                        String score="";
                        String scorepre="";
                        // Builds the line innings by innings. The first innings gives "runs/wkts
                        // (overs)" and keeps its runs in scorepre. Each later innings replaces the
                        // line with those runs, " & " and its own full figures. For 250/10 (50)
                        // then 120/3 (30) the result is "250 & 120/3 (30)". With three innings,
                        // only the first one's runs and the third one's figures remain. An empty
                        // innings list leaves score empty.
                        for(int i=0;i<mList.get(position).getBatTeam().getInningsArrayList().size();i++)
                        {
                            if(score.equals(""))
                            {
                                scorepre=mList.get(position).getBatTeam().getInningsArrayList().get(i).getScore();
                                score=mList.get(position).getBatTeam().getInningsArrayList().get(i).getScore()
                                        +"/"+mList.get(position).getBatTeam().getInningsArrayList().get(i).getWkts()+
                                        " ("+mList.get(position).getBatTeam().getInningsArrayList().get(i).getOvers()+")";
                            }
                            else
                            {
                                score=scorepre
                                        +" & "+mList.get(position).getBatTeam().getInningsArrayList().get(i).getScore()+
                                        "/"+mList.get(position).getBatTeam().getInningsArrayList().get(i).getWkts()+
                                        " ("+mList.get(position).getBatTeam().getInningsArrayList().get(i).getOvers()+")";
                            }
                        }
                        // The line goes to the first score slot only when the batting team's id
                        // equals team 1's id; any other id goes to the second slot.
                        if(mList.get(position).getTeam1Object().getId().equals(mList.get(position).getBatTeam().getId()))
                        {
                            viewholder.tvScore1.setText(score);
                        }else {
                            viewholder.tvScore2.setText(score);
                        }
                    }


                    // Same building and placement for the bowling side. Because it runs after the
                    // batting side, its line wins if both ids resolve to the same slot.
                    if (mList.get(position).getBow_team() != null) {
                        String score="";
                        String scorepre="";

                        for(int i=0;i<mList.get(position).getBow_team().getInningsArrayList().size();i++)
                        {
                            if(score.equals(""))
                            {
                                scorepre=mList.get(position).getBow_team().getInningsArrayList().get(i).getScore();
                                score=mList.get(position).getBow_team().getInningsArrayList().get(i).getScore()
                                        +"/"+mList.get(position).getBow_team().getInningsArrayList().get(i).getWkts()+
                                        " ("+mList.get(position).getBow_team().getInningsArrayList().get(i).getOvers()+")";
                            }
                            else
                            {
                                score=scorepre
                                        +" & "+mList.get(position).getBow_team().getInningsArrayList().get(i).getScore()+
                                        "/"+mList.get(position).getBow_team().getInningsArrayList().get(i).getWkts()+
                                        " ("+mList.get(position).getBow_team().getInningsArrayList().get(i).getOvers()+")";
                            }
                        }
                        if(mList.get(position).getTeam1Object().getId().equals(mList.get(position).getBow_team().getId()))
                        {
                            viewholder.tvScore1.setText(score);
                        }
                        else {
                            viewholder.tvScore2.setText(score);
                        }

                    }

                    // Only the exact state "inprogress" shows the bell. Its icon depends on
                    // whether the saved list holds an entry equal to one built from the match id,
                    // series id and start time, so it follows NotificationData's equality.
                    if (mList.get(position).getHeader().getState().equals("inprogress"))
                    {

                        // An empty preferences string means nothing is subscribed, and it is never
                        // passed to Gson.
                        if(PrefUtils.getNotificationListInfo(mContext).equals(""))
                        {
                            notificationDatas = new ArrayList<>();
                        }
                        else {
                            notificationDatas = new Gson().fromJson(PrefUtils.getNotificationListInfo(mContext),type);
                        }
                        viewholder.iv_notification.setVisibility(View.VISIBLE);
                        NotificationData notificationData = new NotificationData();
                        notificationData.setMatchId(mList.get(position).getMatch_id());
                        notificationData.setSeriesId(mList.get(position).getSeries_id());
                        Calendar cal =Calendar.getInstance();
                        cal.setTime(new Date(Long.parseLong(mList.get(position).getHeader().getStart_time())));
                        notificationData.setStarttm_stamp(mList.get(position).getHeader().getStart_time());
                        if (notificationDatas.contains(notificationData))
                        {
                            viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                        }
                        else{
                            viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification_off);
                        }
                    }
                    else{
                        viewholder.iv_notification.setVisibility(View.GONE);
                    }

                    // The position is captured at bind time. Both listeners read mList at this
                    // index when tapped, so the rows must be rebound whenever the list shifts.
                    final int finalI=position;


                    viewholder.iv_notification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon is switched on first and switched off again below if the
                            // tap unsubscribes. This handler runs later, outside the bind's try
                            // block, so a non-numeric start time, match id or series id throws
                            // from here.
                            viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                            if(PrefUtils.getNotificationListInfo(mContext).equals(""))
                            {
                                notificationDatas = new ArrayList<>();
                            }
                            else {
                                notificationDatas = new Gson().fromJson(PrefUtils.getNotificationListInfo(mContext), type);
                            }
                            NotificationData notificationData = new NotificationData();
                            notificationData.setMatchId(mList.get(finalI).getMatch_id());
                            notificationData.setMatch_name(mList.get(finalI).getHeader().getMatch_desc());
                            notificationData.setTeamaName(mList.get(finalI).getTeam1Object().getName());
                            notificationData.setTeambName(mList.get(finalI).getTeam2Object().getName());
                            notificationData.setSeriesName(mList.get(finalI).getSeries_name());
                            notificationData.setSeriesId(mList.get(finalI).getSeries_id());
                            notificationData.setOriginal_Stamp(mList.get(finalI).getHeader().getStart_time());
                            notificationData.setUrl(Constant.LIVE_MATCH);
                            // Each tap that builds an entry takes a fresh id from the shared
                            // counter.
                            notificationData.setNotifyId(NotificationID.getID());

                            Calendar cal =Calendar.getInstance();
                            // The start time is read here as epoch milliseconds.
                            cal.setTime(new Date(Long.parseLong(mList.get(finalI).getHeader().getStart_time())));

                            int Year = cal.get(Calendar.YEAR);
                            int Month = cal.get(Calendar.MONTH)+1;
                            int Day = cal.get(Calendar.DAY_OF_MONTH);
                            int mHour = cal.get(Calendar.HOUR_OF_DAY);
                            int mMinute = cal.get(Calendar.MINUTE);
                            int second = cal.get(Calendar.SECOND);

                            // The fields are copied onto a calendar holding the current instant,
                            // so the milliseconds stay those of the tap. A 19:30:00 start gives
                            // 19:30:00 plus the current fraction of a second.
                            mCalendar = Calendar.getInstance();
                            mCalendar.set(Calendar.MONTH, Month - 1);
                            mCalendar.set(Calendar.YEAR, Year);
                            mCalendar.set(Calendar.DAY_OF_MONTH,Day);
                            mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                            mCalendar.set(Calendar.MINUTE,mMinute);
                            mCalendar.set(Calendar.SECOND, second);

                            notificationData.setStarttm_stamp(mList.get(finalI).getHeader().getStart_time());
                            // Tapping toggles the subscription. An entry equal to this one is
                            // removed and its alarm cancelled; otherwise an entry is added and an
                            // alarm set.
                            if (notificationDatas.contains(notificationData))
                            {
                                // The alarm is cancelled by the match id, the request code it
                                // was given at subscribe time.
                                if(notificationDatas.indexOf(notificationData)!=-1)
                                {
                                    int pos=notificationDatas.indexOf(notificationData);
                                    new AlarmReceiver().cancelAlarm(mContext,Integer.parseInt(notificationDatas.get(pos).getMatchId()));
                                    notificationDatas.remove(pos);
                                    PrefUtils.setNotificationListInfo(mContext,new Gson().toJson(notificationDatas));
                                }

                                viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification_off);
                                // Rebinding every row reloads the saved list, so each bell shows
                                // the stored state.
                                notifyDataSetChanged();

                            }
                            else
                            {
                                // A start still ahead puts the first alarm at the start time. A
                                // start already passed puts it at the moment of the tap, so
                                // subscribing to a running match still fires. The list is saved
                                // only after the alarm is set.
                                if(mCalendar.getTimeInMillis()>=System.currentTimeMillis()) {
                                    notificationDatas.add(notificationData);

                                    // repeats every 45 minutes
                                    new AlarmReceiver().setRepeatAlarm(mContext, mCalendar, Integer.parseInt(mList.get(finalI).getMatch_id()), 2700000L, Integer.parseInt(mList.get(finalI).getSeries_id()), Long.parseLong(mList.get(finalI).getHeader().getStart_time()), 1);

                                    PrefUtils.setNotificationListInfo(mContext,new Gson().toJson(notificationDatas));
                                    viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                                    notifyDataSetChanged();
                                }
                                else
                                {
                                    notificationDatas.add(notificationData);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(System.currentTimeMillis());

                                    new AlarmReceiver().setRepeatAlarm(mContext,calendar, Integer.parseInt(mList.get(finalI).getMatch_id()), 2700000L, Integer.parseInt(mList.get(finalI).getSeries_id()), Long.parseLong(mList.get(finalI).getHeader().getStart_time()), 1);
                                    PrefUtils.setNotificationListInfo(mContext,new Gson().toJson(notificationDatas));

                                    viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    viewholder.lout_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teamid = new ArrayList<>();
                            teamName = new ArrayList<>();
                          // Team 1's id and name are passed only for the states "inprogress" or
                          // "Complete", in any letter case; other states send empty lists. The
                          // static setters are called before startActivity.
                          if (mList.get(finalI).header.getState().equalsIgnoreCase("inprogress")||mList.get(finalI).header.getState().equalsIgnoreCase("Complete")){
                            teamid.add(mList.get(finalI).team1Object.getId());
                            teamName.add(mList.get(finalI).team1Object.getName());}

                            Log.d("TAG", "onClick: "+mList.get(finalI).getHeader().getMatch_desc());
                            Intent intent=new Intent(mContext, LiveMatchActivity.class);
                            LiveMatchActivity.setTeamId(teamid);
                            LiveMatchActivity.setTeamName(teamName);
                            intent.putExtra("team1Id", ""+mList.get(finalI).getTeam1Object().getId());
                            intent.putExtra("team2Id", ""+mList.get(finalI).getTeam2Object().getId());
                            intent.putExtra("team1", ""+mList.get(finalI).getTeam1Object().getsName());
                            intent.putExtra("team2", ""+mList.get(finalI).getTeam2Object().getsName());
                            intent.putExtra("time", ""+mList.get(finalI).getHeader().getStart_time());
                            intent.putExtra("state", mList.get(finalI).header.getState());
                            // The scores come from the row's text views, so they carry whatever
                            // this bind left in them rather than being rebuilt from the data.
                            intent.putExtra("score1", ""+viewholder.tvScore1.getText().toString());
                            intent.putExtra("score2", ""+viewholder.tvScore2.getText().toString());
                            intent.putExtra("status", ""+mList.get(finalI).getHeader().getStatus());
                            intent.putExtra("id", mList.get(finalI).getMatch_id());
                            intent.putExtra("seriesid", mList.get(finalI).getSeries_id());
                            intent.putExtra("datapath", mList.get(finalI).getData_path());
                            intent.putExtra("name", mList.get(finalI).getHeader().getMatch_desc()+" . "+mList.get(finalI).getSeries_name());
                            intent.putExtra("timeDiff", "123456");
                            mContext.startActivity(intent);
                        }
                    });


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }




    /**
     * Looks the row's views up once per inflated row, so binding reuses them without further
     * lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvMatchNum, tvCountry1, tvScore1, tvCountry2, tvScore2, tvStatus;
        ImageView iv_notification,ivCountryFlag1, ivCountryFlag2;
        LinearLayout lout_main;
        public ItemViewHolder(View v) {
            super(v);
            lout_main = v.findViewById(R.id.lout_main);
            tvMatchNum = v.findViewById(R.id.tvMatchNum);
            tvCountry1 = v.findViewById(R.id.tvCountry1);
            tvScore1 = v.findViewById(R.id.tvScore1);
            tvCountry2 = v.findViewById(R.id.tvCountry2);
            tvScore2 = v.findViewById(R.id.tvScore2);
            tvStatus = v.findViewById(R.id.tvStatus);
            iv_notification= v.findViewById(R.id.iv_notification);
            ivCountryFlag1 = v.findViewById(R.id.ivCountryFlag1);
            ivCountryFlag2 = v.findViewById(R.id.ivCountryFlag2);


        }
    }

    /**
     * Wraps the given featured matches, in order, as children of one expanded section. Its parent
     * is a new matches-list entry whose series name is the date string, so a date of "Today" puts
     * all the matches under an entry named "Today".
     */
    public Section<MatchesData.MatchesList, FeaturedMatchData> getSection(String date, ArrayList<FeaturedMatchData> featuredMatches)
    {
        new Parent(date);

        Section<MatchesData.MatchesList, FeaturedMatchData> section = new Section<>();
        Log.d("checkpoint", "checkpoint hello in getSection "+featuredMatches.size());
        for (int i = 0; i < featuredMatches.size(); i++) {

            section.children.add(featuredMatches.get(i));
        }
                MatchesData matchesData= new MatchesData();
                matchesData.createMatchesList();

                matchesData.matchesList.setSeriesName(date);

        section.parent = matchesData.matchesList;
        section.expanded = true;
        return section;
    }

    /**
     * Ids start at 1 and rise by one per call without duplicates across threads. The static count
     * starts over when the process restarts.
     */
    public static class NotificationID {

        public static AtomicInteger counter = new AtomicInteger(0);
        public static int getID() {
            return counter.incrementAndGet();
        }
    }


class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);

    }
}
    private String getDate(long time) {

        String createddate = "" + new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date(time));

        return createddate;
    }

    /**
     * Turns a start time in epoch seconds into text such as "3 March - 07:30:00 PM" in the device
     * time zone. It formats to "dd/MM/yyyy hh:mm a" and parses back, which drops the seconds, so
     * the seconds part always reads "00".
     */
    private String getStartDate(long time){
        String createddate="";
        String AM_PM;
        String hour;
        String min;
        String sec;
        int Day;
        Calendar cal = null;
        TimeZone tz = Calendar.getInstance().getTimeZone();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        simpleDateFormat.setTimeZone(tz);
        String sdate = simpleDateFormat.format(new Date(time * 1000));
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(sdate);

            cal = Calendar.getInstance();
            cal.setTime(date);

            int Year = cal.get(Calendar.YEAR);
            int Month = cal.get(Calendar.MONTH)+1;
            Day = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.HOUR counts from 0 to 11, so 12:05 PM comes out as "00:05:00 PM".
            int mHour = cal.get(Calendar.HOUR);
            int mMinute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);

            int day=cal.get(Calendar.DAY_OF_WEEK);

            int mAM_PM = cal.get(Calendar.AM_PM);
            if(mAM_PM==Calendar.AM )
            {
                AM_PM="AM";
            }
            else {
                AM_PM="PM";
            }
            // Hour, minute and second are padded to two digits, but the day is not, so day 3 stays
            // "3".
            if(mHour<10)
            {
                hour="0"+mHour;
            }
            else {
                hour=String.valueOf(mHour);
            }

            if(mMinute<10)
            {
                min="0"+mMinute;
            }
            else {
                min=String.valueOf(mMinute);
            }
            if(second<10)
            {
                sec="0"+second;
            }
            else {
                sec=String.valueOf(second);
            }
            // The month is 1-based here, hence the minus one when indexing the month names.
            createddate=Day+" "+month[Month-1]+" "+"- "+hour+":"+min+":"+sec+" "+AM_PM;

        } catch (ParseException e) {
            // If parsing fails, the method returns the empty string it started with.
            e.printStackTrace();
        }

        return createddate;
    }



}
