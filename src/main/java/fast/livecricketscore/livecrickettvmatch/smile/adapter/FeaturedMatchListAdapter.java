/*
 * Shows featured cricket matches in a RecyclerView, one row per FeaturedMatchData entry, with ad
 * rows for entries typed 2 and nothing bound for header entries. Binding a match row first clears
 * it, then fills in the teams, a status or local start time, team flags loaded by Glide, and
 * scores placed according to the batting team. For in-progress matches it also shows a bell that
 * reflects whether the match is in the subscription list PrefUtils stores as Gson JSON. Tapping
 * the bell re-reads that list, toggles the entry and sets or cancels a repeating AlarmReceiver
 * alarm keyed by match id, then rebinds every row. The schedule, points-table and row taps open
 * ScheduleActivity or LiveMatchActivity with extras taken from the same list entry.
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
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.FeaturedMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.NotificationData;
import fast.livecricketscore.livecrickettvmatch.smile.service.AlarmReceiver;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.NativeContentAdViewHolder;
import fast.livecricketscore.livecrickettvmatch.smile.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the data list by reference, plus scratch state in fields: notificationDatas, mCalendar,
 * teamid and teamName are overwritten on each bind or tap and carry nothing meaningful between
 * them.
 */
public class FeaturedMatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mContext;
    /**
     * Rebuilt on every row tap and handed to LiveMatchActivity's static setters; at most they hold
     * team 1's id and name.
     */
    ArrayList<String> teamName;
    ArrayList<String> teamid;
    /**
     * Indexed by Calendar.MONTH, which is 0-based, so callers subtract one from the 1-based month
     * they computed: month 3 gives index 2, "March".
     */
    public static String[] month = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    /**
     * Indexed by DAY_OF_WEEK minus one, because Calendar counts Sunday as 1, so a Sunday gives
     * weekOfDay[0].
     */
    public static String[] weekOfDay = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
    /**
     * This empty list is replaced by the constructor's argument.
     */
    ArrayList<FeaturedMatchData> mList = new ArrayList<>();
    /**
     * Working copy of the saved subscriptions, decoded from preferences again on every bind and
     * bell tap so it follows changes made from other rows.
     */
    ArrayList<NotificationData> notificationDatas;
    /**
     * Gson needs the full generic type to decode the stored JSON array into NotificationData
     * objects rather than generic maps.
     */
    Type type = new TypeToken<List<NotificationData>>() {
    }.getType();
    /**
     * Alarm start time built during a bell tap and only read within that same tap.
     */
    private Calendar mCalendar;
    /**
     * Compared with FeaturedMatchData.getType(), and also used as the RecyclerView view types.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 2;


    /**
     * Stores the caller's list itself, not a copy, so the caller's later changes appear once a
     * notify method is called.
     */
    public FeaturedMatchListAdapter(Activity context, ArrayList<FeaturedMatchData> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only 0 and 2 keep their own type; any other stored type, such as 1 or 5, is shown as a
        // match row.
        return mList.get(position).getType() == TYPE_HEADER ? TYPE_HEADER : mList.get(position).getType() == TYPE_AD ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item and ad types get their own layouts; since getItemViewType only yields 0, 1 or 2,
        // the remaining branch is reached for TYPE_HEADER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_featured_match, parent, false);
            holder = new ItemViewHolder(v);
        } else if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_app_install, parent, false);
            // onBindViewHolder puts nothing into ad rows; this is the only place the adapter
            // touches them.
            holder = new NativeContentAdViewHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the same mapping used when creating views, so the cast to ItemViewHolder
        // below matches the holder made for TYPE_ITEM.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                break;
            case TYPE_ITEM:

                // Any exception while binding, such as a missing header or team object or an
                // unparsable number, stops binding at that point. The stack trace is printed and
                // the row keeps whatever was set before the failure, from the cleared state below.
                // The click handlers below run later, outside this try.
                try {
                    final ItemViewHolder viewholder = (ItemViewHolder) holder;
                    // a recycled row may still show another match: cleared first
                    clearMatchRow(viewholder.ivCountryFlag1, viewholder.ivCountryFlag2, viewholder.tvMatchNum,
                            viewholder.tvCountry1, viewholder.tvCountry2, viewholder.tvStatus, viewholder.tvScore1, viewholder.tvScore2);
                    // The bell starts hidden and the three tap handlers are detached, so a row
                    // whose binding stops early keeps no action from its previous match; the
                    // bell's own listener is only replaced further down.
                    viewholder.iv_notification.setVisibility(View.GONE);
                    viewholder.tvSchedual.setOnClickListener(null);
                    viewholder.tvPointTable.setOnClickListener(null);
                    viewholder.lout_main.setOnClickListener(null);
                    // The title joins the match description and the series name with " . " between
                    // them.
                    viewholder.tvMatchNum.setText(mList.get(position).getHeader().getMchDesc() + " . " + mList.get(position).getSeriesName());
                    viewholder.tvCountry1.setText(mList.get(position).getTeam1Object().getsName());
                    viewholder.tvCountry2.setText(mList.get(position).getTeam2Object().getsName());

                    // A match in the "preview" state shows its start time, a stamp in seconds
                    // formatted by getStartDate, in the date colour; every other state shows the
                    // feed's status text in red.
                    if (mList.get(position).getHeader().getMchState().equals("preview")) {
                        viewholder.tvStatus.setText(getStartDate(Long.parseLong(mList.get(position).getHeader().getStart_time())));
                        viewholder.tvStatus.setTextColor(mContext.getResources().getColor(R.color
                                .date_color));
                    } else {
                        viewholder.tvStatus.setText(mList.get(position).getHeader().getStatus());
                        viewholder.tvStatus.setTextColor(mContext.getResources().getColor(R.color
                                .color_red));
                    }


                    // Each flag URL is built from the team's id. DiskCacheStrategy.ALL keeps both
                    // the source and the resized image on disk, so recycled rows can reload flags
                    // without the network.
                    Glide.with(mContext).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + mList.get(position).getTeam1Object().getId() + "_50.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(viewholder.ivCountryFlag1);
                    Glide.with(mContext).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + mList.get(position).getTeam2Object().getId() + "_50.png").diskCacheStrategy(DiskCacheStrategy.ALL).into(viewholder.ivCountryFlag2);

                    // Preview rows hide both score lines; every other state needs the miniscore
                    // object and reads it below.
                    if (mList.get(position).getHeader().getMchState().equals("preview")) {
                        viewholder.tvScore1.setVisibility(View.GONE);
                        viewholder.tvScore2.setVisibility(View.GONE);
                    } else {
                        viewholder.tvScore1.setVisibility(View.VISIBLE);
                        viewholder.tvScore2.setVisibility(View.VISIBLE);

                        if (mList.get(position).getMiniscoreObject().getBatteamid().equals(mList.get(position).getTeam1Object().getId())) {

                            viewholder.tvScore1.setText(mList.get(position).getMiniscoreObject().getBatteamscore() + " (" + mList.get(position).getMiniscoreObject().getOvers() + ")");
                            viewholder.tvScore2.setText(mList.get(position).getMiniscoreObject().getBowlteamscore() + " (" + mList.get(position).getMiniscoreObject().getBowlteamovers() + ")");

                        } else {


                            viewholder.tvScore2.setText(mList.get(position).getMiniscoreObject().getBatteamscore() + " (" + mList.get(position).getMiniscoreObject().getOvers() + ")");
                            viewholder.tvScore1.setText(mList.get(position).getMiniscoreObject().getBowlteamscore() + " (" + mList.get(position).getMiniscoreObject().getBowlteamovers() + ")");
                        }
                    }

                    // The bell is offered only when the state is exactly "inprogress"; this check
                    // is case-sensitive, while the row tap compares states ignoring case.
                    if (mList.get(position).getHeader().getMchState().equals("inprogress")) {
                        // An empty stored string means no subscriptions yet, so Gson only ever
                        // parses non-empty JSON.
                        if (PrefUtils.getNotificationListInfo(mContext).equals("")) {
                            notificationDatas = new ArrayList<>();
                        } else {
                            notificationDatas = new Gson().fromJson(PrefUtils.getNotificationListInfo(mContext), type);
                        }

                        viewholder.iv_notification.setVisibility(View.VISIBLE);

                        // Built from the same three fields the bell tap sets on its lookup entry,
                        // so bind and tap agree on whether this match is subscribed.
                        NotificationData notificationData = new NotificationData();
                        notificationData.setMatchId(mList.get(position).getMatchId());
                        notificationData.setSeriesId(mList.get(position).getSeriesId());

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(Long.parseLong(mList.get(position).getHeader().getStart_time())));
                        notificationData.setStarttm_stamp(mList.get(position).getHeader().getStart_time());

                        if (notificationDatas.contains(notificationData))
                            viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                        else
                            viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification_off);
                    } else
                        viewholder.iv_notification.setVisibility(View.GONE);

                    // Runs later, on a tap, reading mList at the position captured when the row
                    // was bound. It shows the bell as on straight away and switches it back to off
                    // if the tap turns out to unsubscribe.
                    viewholder.iv_notification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);

                            // Read from preferences again so that subscriptions changed from other
                            // rows since this bind are taken into account.
                            if (PrefUtils.getNotificationListInfo(mContext).equals("")) {
                                notificationDatas = new ArrayList<>();
                            } else {
                                notificationDatas = new Gson().fromJson(PrefUtils.getNotificationListInfo(mContext), type);
                            }
                            NotificationData notificationData = new NotificationData();
                            notificationData.setMatchId(mList.get(position).getMatchId());
                            notificationData.setMatch_name(mList.get(position).getHeader().getMchDesc());
                            notificationData.setTeamaName(mList.get(position).getTeam1Object().getName());
                            notificationData.setTeambName(mList.get(position).getTeam2Object().getName());
                            notificationData.setSeriesName(mList.get(position).getSeriesName());
                            notificationData.setSeriesId(mList.get(position).getSeriesId());
                            notificationData.setOriginal_Stamp(mList.get(position).getHeader().getStart_time());
                            notificationData.setUrl(Constant.LIVE_MATCH);
                            // A new id is drawn on every tap, including taps that end up
                            // unsubscribing.
                            notificationData.setNotifyId(NotificationID.getID());

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date(Long.parseLong(mList.get(position).getHeader().getStart_time())));

                            int Year = cal.get(Calendar.YEAR);
                            int Month = cal.get(Calendar.MONTH) + 1;
                            int Day = cal.get(Calendar.DAY_OF_MONTH);
                            int mHour = cal.get(Calendar.HOUR_OF_DAY);
                            int mMinute = cal.get(Calendar.MINUTE);
                            int second = cal.get(Calendar.SECOND);
                            // Calendar.getInstance() starts at the current moment, so after these
                            // sets mCalendar equals cal down to the second and only its
                            // milliseconds come from the current clock.
                            mCalendar = Calendar.getInstance();
                            mCalendar.set(Calendar.MONTH, Month - 1);
                            mCalendar.set(Calendar.YEAR, Year);
                            mCalendar.set(Calendar.DAY_OF_MONTH, Day);
                            mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                            mCalendar.set(Calendar.MINUTE, mMinute);
                            mCalendar.set(Calendar.SECOND, second);
                            // Sets the same field the bind-time check used, so contains and
                            // indexOf can find the saved entry.
                            notificationData.setStarttm_stamp(mList.get(position).getHeader().getStart_time());

                            // A subscription is matched by NotificationData.equals against this
                            // probe, which holds the match id, series id and start stamp. The
                            // alarm is cancelled by the match id, its request code.
                            if (notificationDatas.contains(notificationData)) {
                                // indexOf uses the same equals as contains, so it finds the entry
                                // that was just confirmed present.
                                if (notificationDatas.indexOf(notificationData) != -1) {
                                    int pos = notificationDatas.indexOf(notificationData);
                                    // The stored entry's match id, as an int, is the alarm's
                                    // request code; the entry is then removed and the list saved,
                                    // so the alarm and preferences change together.
                                    new AlarmReceiver().cancelAlarm(mContext, Integer.parseInt(notificationDatas.get(pos).getMatchId()));
                                    notificationDatas.remove(pos);
                                    PrefUtils.setNotificationListInfo(mContext, new Gson().toJson(notificationDatas));
                                }
                                viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification_off);
                                // Rebinds every row so any other row for the same match reads the
                                // updated preferences.
                                notifyDataSetChanged();
                            } else {
                                // If the start is still ahead, the repeating alarm is anchored at
                                // mCalendar. The interval 1000 * 45 * 60 = 2,700,000 ms repeats it
                                // every 45 minutes; the series id, the start stamp and 1 are
                                // passed on to AlarmReceiver.
                                if (mCalendar.getTimeInMillis() >= System.currentTimeMillis()) {
                                    notificationDatas.add(notificationData);
                                    new AlarmReceiver().setRepeatAlarm(mContext, mCalendar, Integer.parseInt(mList.get(position).getMatchId()), (1000 * 45 * 60), Integer.parseInt(mList.get(position).getSeriesId()), Long.parseLong(mList.get(position).getHeader().getStart_time()), 1);
                                    PrefUtils.setNotificationListInfo(mContext, new Gson().toJson(notificationDatas));
                                    viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                                    notifyDataSetChanged();
                                } else {
                                    // start time already passed: fire from now on
                                    notificationDatas.add(notificationData);
                                    // Same registration as the future case, except the anchor
                                    // Calendar is the current time, so both branches store the
                                    // entry and set the alarm in the same way.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    new AlarmReceiver().setRepeatAlarm(mContext, calendar, Integer.parseInt(mList.get(position).getMatchId()), (1000 * 45 * 60), Integer.parseInt(mList.get(position).getSeriesId()), Long.parseLong(mList.get(position).getHeader().getStart_time()), 1);
                                    PrefUtils.setNotificationListInfo(mContext, new Gson().toJson(notificationDatas));
                                    viewholder.iv_notification.setBackgroundResource(R.drawable.iv_notification);
                                    notifyDataSetChanged();
                                }

                            }
                        }
                    });

                    // Opens ScheduleActivity with type "1"; the points-table button below sends
                    // the same extras with type "0". Prefixing a value with "" turns a null into
                    // the text "null".
                    viewholder.tvSchedual.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent scheduleActivity = new Intent(mContext, ScheduleActivity.class);
                            scheduleActivity.putExtra("type", "1");
                            scheduleActivity.putExtra("seriesId", "" + mList.get(position).getSeriesId());
                            scheduleActivity.putExtra("tournament", "" + mList.get(position).getIsTournament());
                            scheduleActivity.putExtra("seriesName", "" + mList.get(position).getSeriesName());
                            scheduleActivity.putExtra("matchType", mList.get(position).getHeader().getType());
                            mContext.startActivity(scheduleActivity);
                        }
                    });

                    viewholder.tvPointTable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent scheduleActivity = new Intent(mContext, ScheduleActivity.class);
                            scheduleActivity.putExtra("seriesId", "" + mList.get(position).getSeriesId());
                            scheduleActivity.putExtra("tournament", "" + mList.get(position).getIsTournament());
                            scheduleActivity.putExtra("seriesName", "" + mList.get(position).getSeriesName());
                            scheduleActivity.putExtra("matchType", mList.get(position).getHeader().getType());
                            scheduleActivity.putExtra("type", "0");
                            mContext.startActivity(scheduleActivity);
                        }
                    });

                    // Opens LiveMatchActivity. The team id and name lists go through its static
                    // setters before the intent is started, not as extras.
                    viewholder.lout_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teamid = new ArrayList<>();
                            teamName = new ArrayList<>();

                            // Only an in-progress or complete match, in any letter case, that has
                            // miniscore data adds team 1's id and name; otherwise both lists stay
                            // empty.
                            if ((mList.get(position).header.getMchState().equalsIgnoreCase("inprogress")) || (mList.get(position).header.getMchState().equalsIgnoreCase("Complete"))) {
                                if (mList.get(position).miniscoreObject != null) {
                                    teamid.add(mList.get(position).team1Object.getId());
                                    teamName.add(mList.get(position).team1Object.getName());
                                }
                            }
                            Log.d("TAG", "onClick: " + mList.get(position).getHeader().getMchDesc());
                            Intent matchActivity = new Intent(mContext, LiveMatchActivity.class);
                            LiveMatchActivity.setTeamId(teamid);
                            LiveMatchActivity.setTeamName(teamName);
                            matchActivity.putExtra("team1Id", "" + mList.get(position).getTeam1Object().getId());
                            matchActivity.putExtra("team2Id", "" + mList.get(position).getTeam2Object().getId());
                            matchActivity.putExtra("team1", "" + mList.get(position).getTeam1Object().getsName());
                            matchActivity.putExtra("team2", "" + mList.get(position).getTeam2Object().getsName());
                            matchActivity.putExtra("time", "" + mList.get(position).getHeader().getStart_time());
                            matchActivity.putExtra("state", mList.get(position).header.getMchState());
                            // Scores are read back from the row's text views, so a preview row,
                            // whose score lines were cleared during bind, sends empty strings.
                            matchActivity.putExtra("score1", "" + viewholder.tvScore1.getText().toString());
                            matchActivity.putExtra("score2", "" + viewholder.tvScore2.getText().toString());
                            matchActivity.putExtra("status", "" + mList.get(position).getStatus());
                            matchActivity.putExtra("id", mList.get(position).getMatchId());
                            matchActivity.putExtra("seriesid", mList.get(position).getSeriesId());
                            matchActivity.putExtra("datapath", mList.get(position).getDataPath());
                            matchActivity.putExtra("name", mList.get(position).getHeader().getMchDesc() + " . " + mList.get(position).getSeriesName());
                            matchActivity.putExtra("timeDiff", mList.get(position).getHeader().getTimeDiff());
                            mContext.startActivity(matchActivity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_AD:
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Counts every entry, headers and ads included, because each entry is its own row.
        return mList.size();
    }

    /**
     * Empties a recycled match row's texts and flags, which may still show another match; the
     * Matches tab's adapters clear their rows the same way.
     */
    static void clearMatchRow(ImageView flag1, ImageView flag2, TextView... texts) {
        for (TextView text : texts) {
            text.setText("");
        }
        // Glide.clear cancels any pending flag load for the view, so a slow request for the
        // previous match cannot land after the new one is bound.
        Glide.clear(flag1);
        Glide.clear(flag2);
    }

    /**
     * Looks up each row's views once at inflation so that binding needs no repeated findViewById
     * calls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvMatchNum, tvStatus, tvCountry1, tvScore1, tvCountry2, tvScore2, tvSchedual, tvPointTable;
        ImageView ivCountryFlag1, ivCountryFlag2, iv_notification;
        LinearLayout lout_main;

        public ItemViewHolder(View v) {
            super(v);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
            tvSchedual = (TextView) v.findViewById(R.id.tvSchedual);
            tvMatchNum = (TextView) v.findViewById(R.id.tvMatchNum);
            tvCountry1 = (TextView) v.findViewById(R.id.tvCountry1);
            tvScore1 = (TextView) v.findViewById(R.id.tvScore1);
            tvCountry2 = (TextView) v.findViewById(R.id.tvCountry2);
            tvScore2 = (TextView) v.findViewById(R.id.tvScore2);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            tvPointTable = (TextView) v.findViewById(R.id.tvPointTable);
            ivCountryFlag1 = (ImageView) v.findViewById(R.id.ivCountryFlag1);
            ivCountryFlag2 = (ImageView) v.findViewById(R.id.ivCountryFlag2);
            iv_notification = (ImageView) v.findViewById(R.id.iv_notification);
        }

    }

    /**
     * Builds text such as "Wed,5 March . 14 :7 :9" from a millisecond stamp, taking weekday and
     * month names from the arrays and showing 24-hour time without zero padding. The parse inside
     * the log call is the only call here that can throw ParseException, and in that case the
     * method returns "".
     */
    private String getDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:MM a");
        String createddate = "";
        try {
            Log.e("date", "" + simpleDateFormat.parse(simpleDateFormat.format(new Date(time))));
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(time));

            int Year = cal.get(Calendar.YEAR);
            int Month = cal.get(Calendar.MONTH) + 1;
            int Day = cal.get(Calendar.DAY_OF_MONTH);
            int mHour = cal.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);

            createddate = weekOfDay[weekday - 1] + "," + Day + " " + month[Month - 1] + " . " +
                    mHour + " :" + mMinute + " :" + second;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createddate;
    }


    /**
     * Formats a start stamp given in seconds as the local day, month name and 12-hour time; for
     * example, 3:05 PM on 9 July gives "9 July - 03:05:00 PM".
     */
    public static String getStartDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

        String createddate = "";

        String localTime = "";
        // Uses the device's default time zone, so the same stamp reads differently on devices set
        // to different zones.
        TimeZone tz = Calendar.getInstance().getTimeZone();

        simpleDateFormat.setTimeZone(tz);
        // time is given in seconds
        localTime = simpleDateFormat.format(new Date(time * 1000));

        Date date1 = new Date();

        try {
            // Parses the formatted text back with a pattern that has no seconds field, so the
            // parsed date's seconds are 0 and the output ends in ":00".
            Date date = simpleDateFormat.parse(localTime);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            int Year = cal1.get(Calendar.YEAR);
            int Month = cal1.get(Calendar.MONTH) + 1;
            int Day = cal1.get(Calendar.DAY_OF_MONTH);
            // Calendar.HOUR is the 12-hour field, running from 0 to 11, and is paired with the
            // AM_PM field read below.
            int mHour = cal1.get(Calendar.HOUR);
            int mMinute = cal1.get(Calendar.MINUTE);
            int second = cal1.get(Calendar.SECOND);
            int weekday = cal1.get(Calendar.DAY_OF_WEEK);


            String AM_PM = "";
            String hour = "";
            String min = "";
            String sec = "";
            int pm = cal1.get(Calendar.AM_PM);

            if (pm == Calendar.AM) {
                AM_PM = "AM";
            } else {
                AM_PM = "PM";
            }

            // Hour, minute and second are zero-padded to two digits, so 7 becomes "07".
            if(mHour<10){
                hour  ="0"+mHour;
            }else{
                hour  = String.valueOf(mHour);
            }
            if(mMinute<10){
                min  ="0"+mMinute;
            }else{
                min  = String.valueOf(mMinute);
            }
            if(second<10){
                sec  ="0"+second;
            }else{
                sec  = String.valueOf(second);
            }

            createddate = Day + " " + month[Month - 1] +" - "+
                    hour + ":" + min+":" + sec+" "+ AM_PM;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createddate;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Process-wide source of notification ids. The counter starts at 0, so the first id is 1, then
     * 2, 3 and so on; incrementAndGet keeps ids distinct across threads, but the count starts over
     * whenever the class is loaded again in a new process.
     */
    public static class NotificationID {
        public static AtomicInteger counter = new AtomicInteger(0);

        public static int getID() {
            return counter.incrementAndGet();
        }
    }
}
