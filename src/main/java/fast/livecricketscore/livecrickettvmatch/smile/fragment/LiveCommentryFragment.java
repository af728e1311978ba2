/*
 * Shows the commentary, score panel and batting and bowling figures of one cricket match, fetched
 * as JSON over HTTP in an AsyncTask and rendered through a RecyclerView adapter. Arguments name
 * the match, and init runs 1.5 s after the view is created. Depending on the match state, init
 * starts the first page-0 load, and for an "inprogress" match also a timer that reloads page 0
 * every 6 s. A page-0 answer rebuilds the row list and the adapter, while later pages, requested
 * when the list is scrolled to its end, are appended to the same list. For a match not yet
 * started, the answer shows the start time and a one-second countdown that reloads the match once
 * the start has passed. The row list, page counter and loading flag are shared by the scroll
 * listener, both timers and the task callbacks, all of which touch them on the UI thread; onPause
 * stops the task and timers and onResume restarts them.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.LiveCommListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.newcode.BaseFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.LiveCommData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.PartnershipData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.Player;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the match arguments, view references and load state for one commentary screen. The view
 * fields are looked up in init (the toolbar ones through updateToolbar), so none of them is usable
 * until that delayed call has run.
 */
public class LiveCommentryFragment extends BaseFragment {
    String score1;
    String score2;
    String id, state, status, seriesid, time, datapath, timeDiff;
    String team1, team2;
    View view;
    /**
     * Only the most recently started task is kept. getData overwrites it, so onPause can cancel
     * just the latest load and onResume checks just that one for cancellation.
     */
    GetMatchData getMatchData = null;
    String inningid = "";
    /**
     * Connectivity snapshot, refreshed in init, before each scrolled page and by both timers. The
     * toolbar refresh reads the last value without checking again.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressBar progressBar;
    TextView tvNoData;
    LinearLayout lout_main, loutNoData, lout_withining, lout_withoutining;
    RelativeLayout lout_progressbar, lout_refresh;
    Toolbar toolbar;
    ImageView toolbar_refresh;
    ProgressBar toolbar_progress_bar;
    Timer refreshTimer;
    /**
     * Static, so the list is shared by every instance and outlives this fragment. This file only
     * adds players to it, from each page-0 answer.
     */
    public static ArrayList<Player> playerArrayList = new ArrayList<>();
    /**
     * Rows handed to the adapter. A page-0 load starts from a new list, and follow-up pages append
     * to it, with a null entry at the end while a follow-up request is running.
     */
    ArrayList<LiveCommData> liveCommDatas;
    String timestamp;
    RecyclerView listLiveComm;
    LiveCommListAdapter liveCommListAdapter;
    /**
     * Rebuilt on each page-0 answer of a live match: batsman rows first, then one column-label
     * row, then bowler rows.
     */
    ArrayList<PartnershipData> partnershipDataArrayList;
    /**
     * Modal "Please wait" dialog shown in onCreateView. It is dismissed by the first in-layout
     * page-0 load, by the offline and Upcoming branches, and by onPause.
     */
    ACProgressFlower pd;
    LinearLayoutManager mLayoutManager;
    /**
     * Scroll metrics, refreshed on each downward scroll to decide whether the end of the list is
     * visible.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Gate for scroll loads. It is cleared when a follow-up page is requested and set again only
     * after a page-0 answer parses or a follow-up answer brings commentary lines, so repeated
     * scroll events cannot queue another page while one is pending.
     */
    private boolean loading = true;
    /**
     * Per-second countdown for a match not yet started. It is replaced on each pre-start answer,
     * and cancelled by itself once the start time passes or by onPause.
     */
    Timer countdownTimer;
    TextView tvTitle, tvruns, tvTitle1, tvCrrlable, tvruns1, tvday, tvCRR, tvTime, tvTvRemaingTime, tvteam1ining, tvteam2ining;
    LinearLayout lout_team2;
    /**
     * Month labels, indexed by month number minus one in both date formatters.
     */
    String[] month = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    int page_no_search = 0;       // next commentary page to fetch
    String[] weekOfDay = new String[]{"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and init's state switch then starts no load.
        if (getArguments() != null) {
            // id addresses follow-up pages and datapath addresses page 0. time is the start in
            // epoch seconds, and status and state choose the date formatter and the first load.
            id = getArguments().getString("id");
            state = getArguments().getString("state");
            score1 = getArguments().getString("score1");
            score2 = getArguments().getString("score2");
            status = getArguments().getString("status");
            seriesid = getArguments().getString("seriesid");
            time = getArguments().getString("time");
            datapath = getArguments().getString("datapath");
            timeDiff = getArguments().getString("timeDiff");
            team1 = getArguments().getString("team1");
            team2 = getArguments().getString("team2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_commentry, container, false);

        // The dialog covers the 1.5 s wait before init. getData dismisses it when a page-0 load
        // uses the in-layout progress bar.
        pd = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Please wait")
                .fadeColor(Color.DKGRAY).build();
        pd.show();

        // init, and with it the first fetch, runs 1.5 seconds after the view is created, while the
        // "Please wait" dialog is showing, unless the fragment has left its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    init();
            }
        }, 1500);

        return view;
    }

    /**
     * Looks its views up in the activity's layout, not the fragment's, so the host must be an
     * AppCompatActivity whose layout has these ids. Without a support action bar the toolbar views
     * stay unset; only loads with refresh 12 use them, and those start only from this listener.
     */
    public void updateToolbar() {
        AppCompatActivity act = ((AppCompatActivity) getActivity());
        if (act.getSupportActionBar() != null) {
            toolbar = (Toolbar) act.getSupportActionBar().getCustomView();
            lout_progressbar = (RelativeLayout) getActivity().findViewById(R.id.lout_progressbar);
            lout_progressbar.setVisibility(View.VISIBLE);
            lout_refresh = (RelativeLayout) getActivity().findViewById(R.id.lout_refresh);
            lout_refresh.setVisibility(View.VISIBLE);
            toolbar_refresh = (ImageView) getActivity().findViewById(R.id.toolbar_refresh);
            toolbar_progress_bar = (ProgressBar) getActivity().findViewById(R.id.toolbar_progress_bar);
            toolbar_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // connectivity was sampled in init and rechecked on scroll. A toolbar refresh
                    // restarts from page 0 with the toolbar spinner; the countdown starts after
                    // loading only when the header still shows "Preview" or "Toss".
                    if (isInternetPresent) {

                        liveCommDatas = new ArrayList<LiveCommData>();
                        page_no_search = 0;
                        // Refresh 12 swaps the refresh icon for the toolbar spinner, so the
                        // in-layout progress bar and the dialog are left alone.
                        getData(page_no_search, 11, 12);
                    } else {

                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
                    }
                }
            });
        }
    }

    /**
     * Wires the views, samples connectivity once and chooses the first load from the state
     * argument. Upcoming shows a message with no request; Preview and Toss load page 0 with
     * display 11 and no scroll paging; any other state loads page 0 with display 10 plus scroll
     * paging. It must run after onCreateView, since it reads the inflated view.
     */
    public void init() {
        cd = new ConnectionDetector(getActivity());
        // Sampled once here; the Preview, Toss and live branches below decide from this value.
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);
        lout_withining = (LinearLayout) view.findViewById(R.id.lout_withining);
        lout_withoutining = (LinearLayout) view.findViewById(R.id.lout_withoutining);
        updateToolbar();
        listLiveComm = (RecyclerView) view.findViewById(R.id.listLiveComm);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvruns = (TextView) view.findViewById(R.id.tvruns);
        tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
        tvruns1 = (TextView) view.findViewById(R.id.tvruns1);
        tvday = (TextView) view.findViewById(R.id.tvday);
        tvCRR = (TextView) view.findViewById(R.id.tvCRR);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvTvRemaingTime = (TextView) view.findViewById(R.id.tvTvRemaingTime);
        tvteam1ining = (TextView) view.findViewById(R.id.tvteam1ining);
        tvteam2ining = (TextView) view.findViewById(R.id.tvteam2ining);
        tvCrrlable = (TextView) view.findViewById(R.id.tvCrrlable);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listLiveComm.setLayoutManager(mLayoutManager);
        lout_team2 = (LinearLayout) view.findViewById(R.id.lout_team2);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        // A null state starts no load and adds no scroll listener.
        if (state != null) {
            if (state.equalsIgnoreCase("Upcoming")) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                progressBar.setVisibility(View.GONE);
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
            } else if (state.equalsIgnoreCase("Preview") || state.equalsIgnoreCase("Toss")) {
                if (isInternetPresent) {
                    liveCommDatas = new ArrayList<LiveCommData>();
                    // page_no_search is still 0 on this first call, so this is the page-0 request.
                    getData(page_no_search, 11, 0);
                } else {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data));

                }


            } else {
                if (isInternetPresent) {

                    liveCommDatas = new ArrayList<LiveCommData>();
                    getData(page_no_search, 10, 0);

                    // An exact, case-sensitive match, unlike the equalsIgnoreCase checks above.
                    // The first reload comes 6 s after init and then every 6 s, each one
                    // restarting from page 0.
                    if (state.equals("inprogress")) {
                        RefreshTimerTask myTask = new RefreshTimerTask();
                        refreshTimer = new Timer();
                        refreshTimer.schedule(myTask, 6000, 6000);
                    }
                } else {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    progressBar.setVisibility(View.GONE);
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
                }
                // Added even when offline. Preview and Toss get no listener, so their list is
                // never paged.
                listLiveComm.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward scrolls (dy > 0) can request a page.
                        if (dy > 0) {
                            visibleItemCount = mLayoutManager.getChildCount();
                            totalItemCount = mLayoutManager.getItemCount();
                            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                            if (loading) {
                                // The end is reached when the visible rows cover the last one. For
                                // example, 10 visible children starting at position 15 of 25 items
                                // gives 25 >= 25 and requests the next page.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // Cleared before the request so further scroll events wait;
                                    // onPostExecute sets it again after a parsed page.
                                    loading = false;
                                    if (page_no_search != -1) {
                                        // The null placeholder sits at the end while the page
                                        // loads. onPostExecute removes it, for any page other than
                                        // 0, before parsing the answer.
                                        liveCommDatas.add(null);
                                        liveCommListAdapter.notifyItemInserted(liveCommDatas.size() - 1);
                                        // When offline, the flag stays false and the placeholder
                                        // stays in the list. Scrolling then requests no further
                                        // page until a page-0 load sets loading again.
                                        isInternetPresent = cd.isConnectingToInternet();

                                        if (isInternetPresent) {
                                            // getData builds the follow-up address from the
                                            // page_no_search field, not from its argument.
                                            getData(page_no_search, 10, 0);
                                        } else {
                                            lout_main.setVisibility(View.GONE);
                                            loutNoData.setVisibility(View.VISIBLE);
                                            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
                                        }
                                    }

                                }
                            }
                        }
                    }
                });
            }
        }


    }

    /**
     * The running request and both timers are stopped here; onResume starts them again.
     */
    @Override
    public void onPause() {
        if (pd != null && pd.isShowing())
            pd.dismiss();

        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) interrupts the background thread, and a cancelled AsyncTask does not
            // deliver onPostExecute, so the progress views and page counter stay as they were.
            getMatchData.cancel(true);
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Nulling the fields lets onResume tell that the refresh timer has to be rescheduled.
            countdownTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        super.onPause();
    }

    /**
     * Once init has run, a load cancelled by onPause starts again from the first page, whose answer
     * also restarts the countdown of a match not yet started, and a running match gets its auto
     * refresh back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first onResume comes before init, which is posted 1.5 s after the view is created,
        // so cd is still null and nothing starts; init does the first load itself. It also returns
        // while offline, without showing a message.
        if (cd == null || state == null || !cd.isConnectingToInternet())
            return;
        if ((getMatchData != null && getMatchData.isCancelled()) || state.equalsIgnoreCase("Preview") || state.equalsIgnoreCase("Toss")) {
            liveCommDatas = new ArrayList<LiveCommData>();
            page_no_search = 0;
            // Resetting page_no_search before getData makes this a page-0 load, which replaces the
            // list and the adapter.
            getData(page_no_search, 10, 0);
        }
        // Same 6 s schedule as init; the null check avoids a second timer when onPause did not run
        // in between.
        if (refreshTimer == null && state.equals("inprogress")) {
            RefreshTimerTask myTask = new RefreshTimerTask();
            refreshTimer = new Timer();
            refreshTimer.schedule(myTask, 6000, 6000);
        }
    }

    /**
     * Countdown tick, scheduled every second by onPostExecute. It runs on the Timer thread and
     * posts its work to the UI thread, because that work updates views and starts loads.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // status comes from the arguments. "sched" compares the exact start instant
                    // with now, while other statuses use the start time truncated to the minute.
                    if (status.equals("sched")) {
                        long mills;
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.getDefault());
                        // time must hold the start as epoch seconds in a decimal string;
                        // multiplying by 1000 gives milliseconds.
                        Date currenTimeZone = new Date((Long.parseLong(time)) * 1000);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(currenTimeZone);
                        Log.e("cal", cal.getTimeInMillis() + "");

                        // Milliseconds left until the start. The first clock reading is not later
                        // than the one in the check below, so mills is not negative whenever it is
                        // shown.
                        mills = cal.getTimeInMillis() - System.currentTimeMillis();

                        // Once the start has passed, the match reloads from page 0 (if online) and
                        // the countdown stops itself. The reload's answer starts a new countdown
                        // only when its header still reports Preview or Toss.
                        if (System.currentTimeMillis() > cal.getTimeInMillis()) {
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                liveCommDatas = new ArrayList<LiveCommData>();
                                page_no_search = 0;
                                getData(page_no_search, 10, 0);
                            }
                            // Cancelling from inside the task stops later ticks; the tick already
                            // running finishes.
                            countdownTimer.cancel();
                        } else {
                            tvTvRemaingTime.setText(msToString(mills));
                        }

                    } else {
                        // Formatting the start to minute precision and parsing it back in the same
                        // zone drops the seconds. A start of 14:30:45 becomes 14:30:00, so this
                        // countdown reaches zero at the start minute.
                        TimeZone tz = Calendar.getInstance().getTimeZone();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        sdf.setTimeZone(tz);
                        String localTime = sdf.format(new Date(Long.parseLong(time) * 1000));

                        Date currenTimeZone = new Date();
                        try {
                            currenTimeZone = sdf.parse(localTime);

                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(currenTimeZone);
                            long mills;

                            mills = cal1.getTimeInMillis() - System.currentTimeMillis();

                            if (cal1.getTimeInMillis() > System.currentTimeMillis()) {
                                tvTvRemaingTime.setText(msToString(mills));
                            } else {
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    liveCommDatas = new ArrayList<LiveCommData>();
                                    page_no_search = 0;
                                    getData(page_no_search, 10, 0);
                                }
                                countdownTimer.cancel();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                }
            });
        }
    }


    /**
     * Formats epoch seconds as "day month - hh:mm:ss AM/PM" in the device zone. The
     * format-and-parse round trip truncates to the minute, so the seconds part comes out "00": a
     * start at 15:07:42 on 5 March gives "5 March - 03:07:00 PM". A parse failure returns "".
     */
    private String getStartDate(long time) {
        String createddate = "";
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        simpleDateFormat.setTimeZone(tz);
        String localTime = simpleDateFormat.format(new Date(time * 1000));


        Date currenTimeZone = new Date();
        try {
            currenTimeZone = simpleDateFormat.parse(localTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(currenTimeZone);

            int mYear = cal1.get(Calendar.YEAR);
            int Month = cal1.get(Calendar.MONTH) + 1;
            int Day = cal1.get(Calendar.DAY_OF_MONTH);
            // Calendar.HOUR runs 0 to 11, so 12:15 PM comes out as "00:15:00 PM".
            int mHour = cal1.get(Calendar.HOUR);
            int mMinute = cal1.get(Calendar.MINUTE);
            int second = cal1.get(Calendar.SECOND);
            int am_pm = cal1.get(Calendar.AM_PM);
            String AM_PM;
            if (am_pm == Calendar.AM) {
                AM_PM = "AM";
            } else
                AM_PM = "PM";

            String hour, min, sec;
            if (mHour < 10) {
                hour = "0" + mHour;
            } else
                hour = String.valueOf(mHour);

            if (mMinute < 10) {
                min = "0" + mMinute;
            } else
                min = String.valueOf(mMinute);

            if (second < 10) {
                sec = "0" + second;
            } else
                sec = String.valueOf(second);
            // Month runs 1 to 12, hence the minus one into the label array.
            createddate = Day + " " + month[Month - 1] + " - " + hour + ":" + min + ":" + sec + " " + AM_PM;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return createddate;
    }

    /**
     * Splits a non-negative duration into hours, minutes and seconds, with no day unit. 3,725,000
     * ms is 3725 s, or 1 h 2 min 5 s, giving "1h: 02min: 05s". 65,000 ms gives "1min: 05s", with
     * minutes unpadded when there are no hours. 9,000 ms gives ":09s", and 90,000,000 ms gives
     * "25h: 00min: 00s".
     */
    public static String msToString(long ms) {
        // Integer division drops the leftover milliseconds, so 1,999 ms shows as ":01s".
        long totalSecs = ms / 1000;
        long hours = (totalSecs / 3600);
        long mins = (totalSecs / 60) % 60;
        long secs = totalSecs % 60;
        String minsString = (mins == 0) ?
                "00" : ((mins < 10) ? "0" + mins : "" + mins);
        String secsString = (secs == 0) ?
                "00" : ((secs < 10) ? "0" + secs : "" + secs);
        if (hours > 0) {
            return hours + "h: " + minsString + "min: " + secsString + "s";
        } else if (mins > 0) {
            return mins + "min: " + secsString + "s";
        } else {
            return ":" + secsString + "s";
        }
    }


    /**
     * Auto-refresh for an in-progress match, scheduled every 6 s by init and onResume. Each run
     * discards the row list and reloads page 0 with display 10 on the UI thread.
     */
    class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isInternetPresent = cd.isConnectingToInternet();
                    // The list is replaced before the request is sent. The adapter built from the
                    // old list stays attached until the answer creates a new one.
                    liveCommDatas = new ArrayList<LiveCommData>();
                    page_no_search = 0;
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {

                        getData(page_no_search, 10, 0);
                    }
                }
            });
        }
    }

    /**
     * Starts one load. page only tells page 0 from a follow-up, display (10 or 11) decides in
     * onPostExecute whether a countdown may start, and refresh 12 selects the toolbar spinner over
     * the in-layout progress bar.
     */
    private void getData(int page, int display, int refresh) {
        String url = "";
        if (page == 0) {
            if (refresh == 12) {
                toolbar_refresh.setVisibility(View.GONE);
                toolbar_progress_bar.setVisibility(View.VISIBLE);
            } else {
                // An in-layout page-0 load ends the initial dialog; toolbar refreshes leave it as
                // it is.
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                progressBar.setVisibility(View.VISIBLE);
            }
            // Page 0 is the full match document, addressed by datapath, which is concatenated
            // directly before the file name.
            url = "http://mapps2.cricbuzz.com/cbzandroid/3.0/match/" + datapath + "commentary.json";
        } else {
            // Follow-up pages are addressed by page_no_search and the match id.
            url = "http://mapps.cricbuzz.com/cbzandroid/1.0/fullComm.php?fileno=" + page_no_search + "&matchPath=" + id;
            Log.e("comment", "" + url);
        }
        // Each call creates a new task, since an AsyncTask can be executed only once. The field
        // then loses any earlier task that is still running.
        getMatchData = new GetMatchData(display, refresh);
        getMatchData.execute(url);
    }

    /**
     * Fetches one page off the UI thread and parses it on the UI thread. Its callbacks tell page 0
     * from a follow-up by reading page_no_search when they run, not from the page the request was
     * started with.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        /**
         * display and refresh as passed to getData; onPostExecute may overwrite display from the
         * answer's match state.
         */
        int display, refresh;

        public GetMatchData(int display, int refresh) {
            this.display = display;
            this.refresh = refresh;
        }

        @Override
        public void onPreExecute() {
            // Repeats the progress views set in getData, using the same page-0 test.
            if (page_no_search == 0) {
                if (refresh == 12) {
                    toolbar_refresh.setVisibility(View.GONE);
                    toolbar_progress_bar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();

            try {
                HttpUtility.sendGetRequest(params[0].toString());
                try {
                    String[] result = HttpUtility.readMultipleLinesRespone();

                    for (String line : result) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached on success and after either caught IOException.
            HttpUtility.disconnect();

            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // Restores whichever progress view the matching page-0 load showed.
            if (page_no_search == 0) {
                if (refresh == 12) {
                    toolbar_refresh.setVisibility(View.VISIBLE);
                    toolbar_progress_bar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (page_no_search != 0) {
                // Drops the scroll placeholder from the end. With 21 rows whose last is null, the
                // null at index 20 is removed, the size becomes 20, and notifyItemRemoved(20)
                // names the removed position.
                if (liveCommDatas.get(liveCommDatas.size() - 1) == null) {
                    liveCommDatas.remove(liveCommDatas.size() - 1);
                    liveCommListAdapter.notifyItemRemoved(liveCommDatas.size());
                }
            }
            try {

                // A failed request gives an empty string and skips all parsing, so loading stays
                // as it was, which is false after a scroll request.
                if (res.length() > 0) {
                    if (page_no_search == 0) {
                        // page_no_search 0 marks a page-0 answer, including the resets made by the
                        // timers, onResume and the toolbar.
                        partnershipDataArrayList = new ArrayList<PartnershipData>();
                        JSONObject json_data = new JSONObject(res);
                        try {

                            if (json_data.length() > 0) {
                                // This local state shadows the field: the answer's mchState drives
                                // only this parse, while init, onResume and the refresh timer keep
                                // using the state argument. Without a header it stays "" and the
                                // answer is treated as a live match.
                                String state = "";
                                if (json_data.has("header")) {
                                    JSONObject jsonObject = json_data.getJSONObject("header");
                                    if (jsonObject.length() > 0) {
                                        // getString throws JSONException on a missing key, and the
                                        // catch below handles it.
                                        tvday.setText(jsonObject.getString("status"));
                                        state = jsonObject.getString("mchState");
                                    }
                                }
                                if (json_data.has("players")) {
                                    JSONArray jsonArrayPlayer = json_data.getJSONArray("players");
                                    if (jsonArrayPlayer.length() > 0) {
                                        for (int k = 0; k < jsonArrayPlayer.length(); k++) {
                                            JSONObject jsonObjectPlayer = jsonArrayPlayer.getJSONObject(k);
                                            Player player = new Player();
                                            player.setId(jsonObjectPlayer.getString("id"));
                                            player.setfName(jsonObjectPlayer.getString("fName"));
                                            player.setName(jsonObjectPlayer.getString("name"));
                                            player.setRole(jsonObjectPlayer.getString("role"));
                                            // contains goes through Player.equals, so duplicates
                                            // are skipped only as far as that method matches them.
                                            if (!playerArrayList.contains(player)) {
                                                playerArrayList.add(player);
                                            }
                                        }
                                    }
                                }
                                // Sent on each page-0 answer whose top-level object is non-empty,
                                // after players are merged and before the state is checked.
                                Intent intent = new Intent("OverData");
                                intent.putExtra("key", "My Data");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                // An Upcoming answer shows the no-match message and keeps the
                                // display value the load began with.
                                if (state.equalsIgnoreCase("Upcoming")) {
                                    lout_main.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                    tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                                } else {
                                    if (!state.equalsIgnoreCase("Preview") && !state.equalsIgnoreCase("Toss")) {
                                        if (json_data.has("miniscore")) {

                                            JSONObject jsonObject = json_data.getJSONObject("miniscore");
                                            if (jsonObject.length() > 0) {
                                                // Team names come from the arguments, not the
                                                // answer, while the scores and run rate come from
                                                // miniscore.
                                                tvTitle.setText(team1);
                                                tvruns.setText(jsonObject.getString("batteamscore"));
                                                tvTitle1.setText(team2);
                                                tvruns1.setText(jsonObject.getString("bowlteamscore"));
                                                tvCrrlable.setVisibility(View.VISIBLE);
                                                tvCRR.setText(jsonObject.getString("crr"));
                                            }
                                        }
                                        if (json_data.has("batsmen")) {
                                            JSONArray jsonArray = json_data.getJSONArray("batsmen");
                                            if (jsonArray.length() > 0) {
                                                // A type-0 row is inserted at index 0, ahead of any
                                                // commentary rows, and only when batsmen is
                                                // non-empty.
                                                LiveCommData liveCommData = new LiveCommData();
                                                liveCommData.setType(0);
                                                liveCommDatas.add(0, liveCommData);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    PartnershipData partnershipData = new PartnershipData();
                                                    partnershipData.setBatsmanId(jsonObject.getString("batsmanId"));
                                                    partnershipData.setsName(jsonObject.getString("sName"));
                                                    partnershipData.setRuns(jsonObject.getString("runs"));
                                                    partnershipData.setBallsFaced(jsonObject.getString("ballsFaced"));
                                                    partnershipData.setFours(jsonObject.getString("fours"));
                                                    partnershipData.setSixes(jsonObject.getString("sixes"));
                                                    // Strike rate is runs per 100 balls, rounded to two
                                                    // decimals with US symbols so the decimal point
                                                    // parses back. 37 off 29 gives 127.5862, stored as
                                                    // "127.59"; 45 off 30 formats as "150", stored as
                                                    // "150.0" after Float.valueOf.
                                                    partnershipData.setSr("" + Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format((Float.parseFloat(jsonObject.getString("runs")) / Float.parseFloat(jsonObject.getString("ballsFaced")) * 100))));
                                                    partnershipDataArrayList.add(partnershipData);
                                                }
                                            }
                                        }

                                        // header row for the bowlers table
                                        PartnershipData partnershipData = new PartnershipData();
                                        partnershipData.setsName("Bowler");
                                        partnershipData.setBallsFaced("O");
                                        partnershipData.setFours("M");
                                        partnershipData.setRuns("R");
                                        partnershipData.setSixes("W");
                                        partnershipData.setSr("ER");
                                        partnershipData.setBatsmanId("B");
                                        // The column-label row goes in even when no bowlers
                                        // arrive. Its BatsmanId "B" sets it apart from the
                                        // id-bearing rows, and each label sits in the field the
                                        // bowler rows use for that column.
                                        partnershipDataArrayList.add(partnershipData);

                                        if (json_data.has("bowlers")) {
                                            ArrayList<PartnershipData> partnershipDataArrayList1 = new ArrayList<PartnershipData>();
                                            JSONArray jsonArray1 = json_data.getJSONArray("bowlers");
                                            if (jsonArray1.length() > 0) {
                                                for (int i = 0; i < jsonArray1.length(); i++) {
                                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                                    PartnershipData partnershipData1 = new PartnershipData();
                                                    // Bowler rows reuse the batsman fields: ballsFaced
                                                    // holds overs, fours holds maidens, sixes holds
                                                    // wickets and sr holds the economy.
                                                    partnershipData1.setBatsmanId(jsonObject1.getString("bowlerId"));
                                                    partnershipData1.setsName(jsonObject1.getString("sName"));
                                                    partnershipData1.setRuns(jsonObject1.getString("runs"));
                                                    partnershipData1.setBallsFaced(jsonObject1.getString("overs"));
                                                    partnershipData1.setFours(jsonObject1.getString("maiden"));
                                                    partnershipData1.setSixes(jsonObject1.getString("wkts"));
                                                    // Overs arrive as "O.B", where the digit after the
                                                    // point is balls, not tenths. The whole part is
                                                    // overs2 and the remainder is deci; the remainder
                                                    // drives ballsInOver below.
                                                    float overs = Float.valueOf(jsonObject1.getString("overs"));
                                                    int overs2 = (int) overs;

                                                    float deci = overs - overs2;
                                                    float conversion = Float.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(deci));

                                                    float convrtor = Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format((float) overs2));

                                                    // overs written as "O.B" converted to balls bowled
                                                    float balls = (convrtor * 6.0f);
                                                    // For "3.4" overs, convrtor is 3.0, balls starts at
                                                    // 18, and (3.4 - 3.0) * 10 gives about 4, so balls
                                                    // is about 22. Float rounding may leave a tiny
                                                    // fraction, which the two-decimal economy format
                                                    // absorbs.
                                                    float ballsInOver = ((overs - convrtor) * 10.0f);

                                                    balls += ballsInOver;

                                                    // Economy is runs per 6 balls. For example, 20 runs
                                                    // off 22 balls gives 20 / 22 * 6 = 5.4545, stored as
                                                    // "5.45". No ball bowled yet gives "0.0".
                                                    partnershipData1.setSr("" + Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(balls > 0 ? Float.parseFloat(jsonObject1.getString("runs")) / balls * 6.0f : 0)));
                                                    partnershipDataArrayList.add(partnershipData1);
                                                }
                                            }
                                        }
                                        // Page-0 commentary rows are appended after the type-0
                                        // row. Unlike follow-up pages, type 2 rows here need every
                                        // summary key, and a missing one throws JSONException.
                                        if (json_data.has("commlines")) {
                                            JSONArray jsonArray2 = json_data.getJSONArray("commlines");
                                            if (jsonArray2.length() > 0) {
                                                for (int i = 0; i < jsonArray2.length(); i++) {
                                                    LiveCommData liveCommData = new LiveCommData();
                                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                                    liveCommData.setEvent(jsonObject2.getString("event"));
                                                    // ballno is copied only when present; the type test
                                                    // below reads it again with optString, which gives
                                                    // "" when it is absent.
                                                    if (jsonObject2.has("ballno")) {
                                                        liveCommData.setBallno(jsonObject2.getString("ballno"));
                                                    }
                                                    // Row types: 3 is text with a ball number, 1 is text
                                                    // without one (or none given), and 2 is an over summary
                                                    // with empty text that carries the score and player figures.
                                                    if (jsonObject2.getString("commtxt").length() > 0) {
                                                        if (jsonObject2.optString("ballno").length() > 0) {
                                                            liveCommData.setCommtxt(jsonObject2.getString("commtxt"));
                                                            liveCommData.setType(3);
                                                        } else {
                                                            liveCommData.setCommtxt(jsonObject2.getString("commtxt"));
                                                            liveCommData.setType(1);
                                                        }
                                                    } else {
                                                        liveCommData.setType(2);
                                                        liveCommData.setCommtxt(jsonObject2.getString("commtxt"));
                                                        liveCommData.setScore(jsonObject2.getString("score"));
                                                        liveCommData.setWkts(jsonObject2.getString("wkts"));
                                                        liveCommData.setO_no(jsonObject2.getString("o_no"));
                                                        liveCommData.setO_summary(jsonObject2.getString("o_summary"));
                                                        liveCommData.setRuns(jsonObject2.getString("runs"));
                                                        liveCommData.setBat_s_name(jsonObject2.getString("bat_s_name"));
                                                        liveCommData.setBat_s_runs(jsonObject2.getString("bat_s_runs"));
                                                        liveCommData.setBat_s_balls(jsonObject2.getString("bat_s_balls"));
                                                        liveCommData.setBat_ns_name(jsonObject2.getString("bat_ns_name"));
                                                        liveCommData.setBat_ns_runs(jsonObject2.getString("bat_ns_runs"));
                                                        liveCommData.setBat_ns_balls(jsonObject2.getString("bat_ns_balls"));
                                                        liveCommData.setBowl_name(jsonObject2.getString("bowl_name"));
                                                        liveCommData.setBowl_overs(jsonObject2.getString("bowl_overs"));
                                                        liveCommData.setBowl_maidens(jsonObject2.getString("bowl_maidens"));
                                                        liveCommData.setBowl_runs(jsonObject2.getString("bowl_runs"));
                                                        liveCommData.setBowl_wickets(jsonObject2.getString("bowl_wickets"));
                                                    }

                                                    liveCommDatas.add(liveCommData);
                                                }
                                            }
                                        }
                                        liveCommListAdapter = new LiveCommListAdapter(getActivity(), liveCommDatas, partnershipDataArrayList, seriesid);
                                        listLiveComm.setAdapter(liveCommListAdapter);
                                        display = 10;
                                    } else {
                                        // "Preview" and "Toss" (init's display 11) swap the score
                                        // panel for the start time and the countdown below; a live
                                        // match (display 10 above, whatever display the load was
                                        // started with) keeps its score panel and gets no countdown.
                                        lout_withining.setVisibility(View.GONE);
                                        lout_withoutining.setVisibility(View.VISIBLE);
                                        display = 11;
                                    }
                                }
                            }

                            // A display of 11 means pre-start: show the start time and tick the
                            // countdown every second, in place of a countdown left from an
                            // earlier load. The "sched" status takes the other formatter.
                            if (display == 11) {
                                // Display 11 also reaches this point from an Upcoming answer when
                                // the load began with 11 (init's Preview or Toss branch, or the
                                // toolbar refresh), because that branch leaves display unchanged.
                                if (status.equals("sched")) {
                                    tvTime.setText("Starts on " + getDateCurrentTimeZone(Long.parseLong(time)));
                                } else {
                                    tvTime.setText("Starts on " + getStartDate(Long.parseLong(time)));
                                }
                                MyTimerTask myTask = new MyTimerTask();
                                if (countdownTimer != null)
                                    countdownTimer.cancel();
                                countdownTimer = new Timer();
                                // The first tick comes after 1 s, then one every second until the
                                // countdown cancels itself or onPause cancels it.
                                countdownTimer.schedule(myTask, 1000, 1000);
                            }
                            loading = true;
                            // Page 0 advances the counter by two, so the first scrolled request
                            // asks for page 2, and each follow-up page with commentary then adds
                            // one. This runs for Upcoming, Preview and Toss answers too, and the
                            // return skips the follow-up parse below.
                            page_no_search++;
                            page_no_search++;
                            return;

                        } catch (JSONException e) {
                            // A JSONException in the page-0 parse lands here and skips the counter
                            // update. Control then falls through to the follow-up parse below,
                            // which reads commlines from the same text again.
                            e.printStackTrace();
                        }
                    }
                    // Follow-up answers, and page-0 answers whose parse failed above, append their
                    // rows to the current list instead of replacing it.
                    JSONObject json_data = new JSONObject(res);
                    Log.e("comment", "" + res);
                    if (json_data.has("commlines")) {
                        JSONArray jsonArray2 = json_data.getJSONArray("commlines");
                        if (jsonArray2.length() > 0) {
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                LiveCommData liveCommData = new LiveCommData();
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                liveCommData.setEvent(jsonObject2.getString("event"));
                                if (jsonObject2.has("ballno")) {
                                    liveCommData.setBallno(jsonObject2.getString("ballno"));
                                } else {
                                    // Follow-up pages may omit ballno, which is stored as a single
                                    // space, and a text line without it is a type 1 row. Missing
                                    // o_summary becomes " " and missing runs becomes "".
                                    liveCommData.setBallno(" ");
                                }
                                if (jsonObject2.getString("commtxt").length() > 0) {
                                    if (jsonObject2.optString("ballno").length() > 0) {
                                        liveCommData.setCommtxt(jsonObject2.getString("commtxt"));
                                        liveCommData.setType(3);
                                    } else {
                                        liveCommData.setCommtxt(jsonObject2.getString("commtxt"));
                                        liveCommData.setType(1);
                                    }
                                } else {
                                    liveCommData.setType(2);
                                    liveCommData.setCommtxt(jsonObject2.getString("commtxt"));
                                    liveCommData.setScore(jsonObject2.getString("score"));
                                    liveCommData.setWkts(jsonObject2.getString("wkts"));
                                    liveCommData.setO_no(jsonObject2.getString("o_no"));
                                    if (jsonObject2.has("o_summary")) {
                                        liveCommData.setO_summary(jsonObject2.getString("o_summary"));
                                    } else {
                                        liveCommData.setO_summary(" ");
                                    }
                                    if (jsonObject2.has("runs")) {
                                        liveCommData.setRuns(jsonObject2.getString("runs"));
                                    } else {
                                        liveCommData.setRuns("");
                                    }
                                    liveCommData.setBat_s_name(jsonObject2.getString("bat_s_name"));
                                    liveCommData.setBat_s_runs(jsonObject2.getString("bat_s_runs"));
                                    liveCommData.setBat_s_balls(jsonObject2.getString("bat_s_balls"));
                                    liveCommData.setBat_ns_name(jsonObject2.getString("bat_ns_name"));
                                    liveCommData.setBat_ns_runs(jsonObject2.getString("bat_ns_runs"));
                                    liveCommData.setBat_ns_balls(jsonObject2.getString("bat_ns_balls"));
                                    liveCommData.setBowl_name(jsonObject2.getString("bowl_name"));
                                    liveCommData.setBowl_overs(jsonObject2.getString("bowl_overs"));
                                    liveCommData.setBowl_maidens(jsonObject2.getString("bowl_maidens"));
                                    liveCommData.setBowl_runs(jsonObject2.getString("bowl_runs"));
                                    liveCommData.setBowl_wickets(jsonObject2.getString("bowl_wickets"));
                                }
                                liveCommDatas.add(liveCommData);
                            }
                            // Refreshes the whole list, then reopens scroll paging and advances to
                            // the next page. An answer with no commentary lines does neither, so
                            // scrolling stops requesting pages.
                            liveCommListAdapter.notifyDataSetChanged();
                            loading = true;
                            page_no_search++;
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats epoch seconds in the device zone as "day month . HH :mm :s AM/PM", with a 24-hour
     * hour and unpadded seconds. For example, 15:07:05 on 5 March gives "5 March . 15 :07 :5 PM".
     * Any exception returns "".
     */
    public String getDateCurrentTimeZone(long timestamp) {
        String s = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.getDefault());
            Date currenTimeZone = new Date((timestamp) * 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(currenTimeZone);
            Log.e("cal1", cal.getTimeInMillis() + "");

            int mHour = cal.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal.get(Calendar.MINUTE);
            int am_pm = cal.get(Calendar.AM_PM);
            int Month = cal.get(Calendar.MONTH) + 1;
            int Day = cal.get(Calendar.DAY_OF_MONTH);
            int second = cal.get(Calendar.SECOND);
            String hour = String.valueOf(mHour), min = String.valueOf(mMinute);
            if (mHour < 10)
                hour = "0" + mHour;
            if (mMinute < 10)
                min = "0" + mMinute;

            if (am_pm == Calendar.PM) {
                s = "" + Day + " " + month[Month - 1] + " . " + hour + " :" + min + " :" + second + " PM";
            } else {
                s = "" + Day + " " + month[Month - 1] + " . " + hour + " :" + min + " :" + second + " AM";
            }

        } catch (Exception e) {

        }
        return s;
    }
}
