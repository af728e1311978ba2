/*
 * Shows a match's over-by-over view: a batsman and bowler table with score, partnership and run
 * rate, and a list of overs whose balls are drawn as coloured circles. init checks connectivity
 * once and starts a background GetMatchData fetch of the latest commentary (type 0). Scrolling to
 * the end of the list fetches an earlier block of overs for the innings last seen (type 1), and an
 * "OverData" local broadcast triggers a fresh type-0 fetch. Each response is parsed and drawn on
 * the main thread one second after it arrives. Over rows are tracked in parallel lists indexed by
 * row id, which both the de-duplication and the row clicks depend on.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.OverDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.newcode.BaseFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.Player;
import fast.livecricketscore.livecrickettvmatch.smile.utils.CircularTextView;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ScrollViewExt;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ScrollViewListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Acts as its own click listener for batsman and bowler rows, whose view ids are player ids. It
 * also listens to the over list's scroll view, so reaching the end of the list can load more
 * overs.
 */
public class OverFragment extends BaseFragment implements View.OnClickListener, ScrollViewListener {
    /**
     * id is the match id placed in every request URL. inningidnext holds the innings id of the
     * last over parsed, and paging requests use it to pick the innings.
     */
    String id, inningId, inningidnext;
    String team1Id, team2Id;
    String team1, team2;
    TableLayout tabOvers, tabInfo, tvBowler;
    ProgressBar progressBar,progressBar1;
    /**
     * Next row id for an over row. It is incremented once for every entry appended to the parallel
     * over lists, so a row's id equals the index of its over number and innings id there. Both
     * start empty and count starts at 0, which keeps the two in step.
     */
    int count = 0;
    /**
     * Number of the last over parsed from any response. getData(1) picks its page band from this
     * value.
     */
    int over;
    String over_no;
    ScrollViewExt scrollOver;
    ConnectionDetector cd;
    String over_inning_id;
    String score1, score2;
    String nectOver;
    String status;
    String seriesid;
    Toolbar toolbar;
    TextView tvTitle, tvruns, tvTitle1, tvruns1, tvday, tvCRR, tvFirstTitle, tvteam1ining, tvteam2ining, tvNoData,tvappName;
    LinearLayout lout_main, loutNoData, lout_bottom_progress, lout_team2;
    /**
     * Band top asked for by the previous paging call (100, 80, 60, 40 or 20), or 0 before any
     * call. Within one band, the first call asks for the band's top and a repeat call asks for its
     * bottom.
     */
    int lastcalled;
    String state;
    View view;
    RelativeLayout lout_refresh;


    /**
     * Most recently started fetch, kept so onPause can cancel it while it is still running.
     */
    GetMatchData getMatchData = null;
    /**
     * Set once in init. The broadcast receiver reuses this value instead of checking the
     * connection again.
     */
    Boolean isInternetPresent = false;

    /**
     * Refreshes the view when an "OverData" broadcast arrives. A match whose state is Upcoming,
     * Preview or Toss (compared without case) shows the no-match message instead of loading. A
     * null state makes the broadcast do nothing at all.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state != null) {
                if (state.equalsIgnoreCase("Upcoming")) {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                } else if (state.equalsIgnoreCase("Preview") || state.equalsIgnoreCase("Toss")) {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                } else {
                    // Without a connection at init time, the refresh is replaced by the no-data
                    // message and the main layout is hidden.
                    if (isInternetPresent)
                        getData(0);
                    else {
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every value comes from the arguments Bundle. With no arguments the fields stay null, and
        // a null state means the refresh receiver ignores every broadcast.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            team1Id = getArguments().getString("team1Id");
            team2Id = getArguments().getString("team2Id");
            team1 = getArguments().getString("team1");
            team2 = getArguments().getString("team2");
            score1 = getArguments().getString("score1");
            score2 = getArguments().getString("score2");
            status = getArguments().getString("status");
            seriesid = getArguments().getString("seriesid");
            state = getArguments().getString("state");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must exist before init runs, because init finds every widget through it.
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // system.
        view = inflater.inflate(R.layout.fragment_over, container, false);
        init();
        return view;
    }


    /**
     * Writes the text into the activity's own title view and hides its refresh layout; both are
     * found in the activity's view tree, not in this fragment's. Nothing happens when the activity
     * has no support action bar. The cast requires an AppCompatActivity host.
     */
    public void updateToolbar(String toolbarText) {
        AppCompatActivity act = (AppCompatActivity) getActivity();
        if (act.getSupportActionBar() != null) {
            toolbar = (Toolbar) act.getSupportActionBar().getCustomView();
            tvappName = (TextView) getActivity().findViewById(R.id.tvappName);
            tvappName.setText(toolbarText);
            lout_refresh = (RelativeLayout) getActivity().findViewById(R.id.lout_refresh);
            lout_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onCreateView once the layout exists. It binds the widgets, fills the team titles
     * from the arguments, hides the separate bowler table, and then either starts the first fetch
     * or shows the no-data message.
     */
    public void init() {

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        scrollOver = (ScrollViewExt) view.findViewById(R.id.scrollOver);
        // Registering this fragment lets onScrollChanged load older overs once the list reaches
        // its end.
        scrollOver.setScrollViewListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvruns = (TextView) view.findViewById(R.id.tvruns);
        tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
        tvruns1 = (TextView) view.findViewById(R.id.tvruns1);
        tvday = (TextView) view.findViewById(R.id.tvday);

        tvCRR = (TextView) view.findViewById(R.id.tvCRR);
        tvFirstTitle = (TextView) view.findViewById(R.id.tvFirstTitle);
        tvteam1ining = (TextView) view.findViewById(R.id.tvteam1ining);
        tvteam2ining = (TextView) view.findViewById(R.id.tvteam2ining);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);
        lout_bottom_progress = (LinearLayout) view.findViewById(R.id.lout_bottom_progress);
        lout_team2 = (LinearLayout) view.findViewById(R.id.lout_team2);

        // Titles start from the arguments. A type-0 response replaces them with the batting and
        // bowling team names, so after a refresh the first title shows whichever side is batting.
        tvTitle.setText(team1);
        tvTitle1.setText(team2);
        tvBowler = (TableLayout) view.findViewById(R.id.tvBowler);
        // This table stays hidden. Batsman and bowler figures are both drawn into tabInfo instead.
        tvBowler.setVisibility(View.GONE);
        tabOvers = (TableLayout) view.findViewById(R.id.tabOvers);
        if (isInternetPresent) {
            getData(0);
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        // The last child of the scroll view holds the content. Its bottom edge equals the visible
        // height plus the scroll offset exactly when the end is in view. Example: content bottom
        // 2400, view height 800 and scrollY 1600 give 2400 - 2400 = 0, so a page loads; scrollY
        // 1590 gives 10 and nothing loads.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        if (diff == 0) {
            // reached the bottom: load earlier overs
            getData(1);
        }
    }

    private void getData(int type) {
        String url;
        // Type 0 asks for the latest commentary of the match and uses the top progress bar. Any
        // other type pages back through the innings named by inningidnext and uses the bottom bar.
        if (type == 0) {
            progressBar.setVisibility(View.VISIBLE);
            url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/";
        } else {
            lout_bottom_progress.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.VISIBLE);
            Log.e("next", "" + over);
            // page back through the innings in blocks of 20 overs
            if (over > 80) {
                // Each band compares lastcalled with its own top. A mismatch means the band has
                // not been requested yet, so its top is asked for. A match means the top was just
                // asked for, so the band's bottom is asked for next.
                if (lastcalled == 100) {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/80";
                    lastcalled = 80;
                } else {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/100";
                    lastcalled = 100;
                }

            } else if (over > 60 && over <= 80) {
                if (lastcalled == 80) {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/60";
                    lastcalled = 60;
                } else {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/80";
                    lastcalled = 80;
                }

            } else if (over > 40 && over <= 60) {
                // Worked example: over 45 with lastcalled 0 falls in this band, asks for /60 and
                // sets lastcalled to 60. If that page leaves over between 41 and 60, the next call
                // sees 60, asks for /40 and sets lastcalled to 40. If over then lies between 21
                // and 40, lastcalled 40 makes the following call ask for /20.
                if (lastcalled == 60) {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/40";
                    lastcalled = 40;
                } else {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/60";
                    lastcalled = 60;
                }

            } else if (over > 20 && over <= 40) {
                if (lastcalled == 40) {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/20";
                    lastcalled = 20;
                } else {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/40";
                    lastcalled = 40;
                }

            } else {
                // Each band includes its upper bound (the top band everything above 80, whose
                // first page is /100), so only over values of 20 or less land here. Each of them
                // requests /20, and lastcalled is not changed.
                if (lastcalled == 20) {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/20";
                } else {
                    url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/mini-commentary/" + inningidnext + "/20";
                }

            }
            // The URL is only logged on the paging path; type 0 builds it above without logging.
            Log.e("url", "" + url);
        }
        // A new task is made for each call, since an AsyncTask can be executed only once. The
        // field keeps only the latest task, so onPause can cancel only that one.
        getMatchData = new GetMatchData(type);
        getMatchData.execute(url);
    }

    @Override
    public void onClick(View v) {
        // Batsman and bowler rows carry the player id parsed from the response as their view id,
        // so the id read here is passed on as the player id. The series name extra is the literal
        // text "name".
        int clicked_id = v.getId();
        Log.e("clicked", "" + clicked_id);
        Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
        intent.putExtra("seriesId", "" + seriesid);
        intent.putExtra("playerId", "" + clicked_id);
        intent.putExtra("seriesName", "name");
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a fetch that is still running, so its result is not delivered after the fragment
        // pauses; cancel(true) also interrupts the worker thread. A response already handed to the
        // delayed runnable is not stopped here, which is why that runnable checks getActivity()
        // first.
        if (getMatchData != null) {
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
            }
        }
        // Paired with the registration in onResume, so no refresh broadcast is handled while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
    }

    /**
     * The receiver is registered on each resume and removed on each pause (and in onDestroy).
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice, new IntentFilter("OverData"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onPause has already removed the receiver there is nothing left to remove here;
        // LocalBroadcastManager ignores a receiver it does not hold.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
    }

    /**
     * These are parallel lists. The index of an over row's view id points to its over number and
     * innings id. They are never cleared, so they span every page and refresh; a row the latest
     * page draws again leaves its old entries unused.
     */
    ArrayList<String> over_inning_idArray = new ArrayList<>();
    ArrayList<String> over_noArray = new ArrayList<>();
    /**
     * Ids and names of each batsman and bowler row are appended on every type-0 refresh. This
     * class only appends to these lists.
     */
    ArrayList<String> playerId = new ArrayList<>();
    ArrayList<String> playerName = new ArrayList<>();

    /**
     * Fetches one response off the main thread and draws it. Type 0 expects a JSON object holding
     * the score header, batsman and bowler figures, and the latest overs in comm_lines. Any other
     * type expects a JSON array of earlier overs.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        int type;

        public GetMatchData(int type) {
            this.type = type;
        }

        @Override
        public void onPreExecute() {
            // Shows the same bar that getData already made visible, so the indicator stays tied to
            // the task.
            if (type == 0)
                progressBar.setVisibility(View.VISIBLE);
            else {
                lout_bottom_progress.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public String doInBackground(final String... params) {
            // Lines are joined with no separator. A failed request or read is only logged, and the
            // method returns whatever was read so far; if the request itself failed that is an
            // empty string, which onPostExecute treats as no data.
            final StringBuilder response = new StringBuilder();
            try {
                String url = params[0].toString();
                Log.e("TAG", "doInBackground:>>>overurl " + url);
                HttpUtility.sendGetRequest(url);
                try {
                    String[] lines = HttpUtility.readMultipleLinesRespone();
                    for (String line : lines) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Called on both the success path and the failure path, after any exception has been
            // caught.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(final String res) {
            // Runs on the main thread. It hides the bar for the matching type straight away, while
            // the drawing itself waits one second.
            if (type == 0)
                progressBar.setVisibility(View.GONE);
            else {
                lout_bottom_progress.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.GONE);
            }
            // The Handler is created inside onPostExecute, on the main thread, so the runnable
            // also runs there and can touch the views. Because of the one-second delay, the
            // fragment may have left its activity by the time the runnable runs.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Nothing is drawn once the fragment has left its activity.
                    if (getActivity() == null)
                        return;
                    Log.e("TAG", "onPostExecute:overres==> " + res);
                    try {
                        TableRow row;
                        // An empty body means the request returned nothing. Only the type-0 case
                        // shows a message; a failed page load leaves the list as it was.
                        if (res.length() > 0) {

                            if (type == 0) {
                                // Only the batsman and bowler table is rebuilt. tabOvers keeps its
                                // rows, and overs it shows already are drawn again in place.
                                tabInfo.removeAllViews();
                                if (getActivity() != null) {
                                    // tabInfo is filled in this order: a batsman header, the
                                    // batsman rows, a bowler header, then the bowler rows.
                                    row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bowler_over_table, null);
                                    ((TextView) row.findViewById(R.id.tvHeader)).setText("Batsman");
                                    ((TextView) row.findViewById(R.id.tvR)).setText("R");
                                    ((TextView) row.findViewById(R.id.tvB)).setText("B");
                                    ((TextView) row.findViewById(R.id.tv4S)).setText("4s");
                                    ((TextView) row.findViewById(R.id.tv6S)).setText("6s");
                                    ((TextView) row.findViewById(R.id.tvSR)).setText("SR");
                                    tabInfo.addView(row);
                                }
                                // A malformed body, or an array where an object is expected,
                                // throws JSONException here. The outer handler catches it, leaving
                                // tabInfo with only its header row.
                                JSONObject json_data = new JSONObject(res);
                                // Inside this block, a missing required key throws JSONException.
                                // Required keys include prtshp, crr, comm_lines and any player
                                // field read with getString. The handler below only logs the
                                // error, so everything after the failing key is left undrawn for
                                // this refresh.
                                try {
                                    if (json_data.has("header")) {
                                        JSONObject jsonObject1 = json_data.getJSONObject("header");
                                        if (jsonObject1.length() > 0) {
                                            // The header's status text goes into the day line. An
                                            // empty header object leaves that line unchanged.
                                            tvday.setText(jsonObject1.getString("status"));
                                        }
                                    }
                                    tvFirstTitle.setText("P'SHIP " + json_data.getString("prtshp"));
                                    tvCRR.setText(json_data.getString("crr"));

                                    if (json_data.has("bat_team")) {
                                        JSONObject jsonObjectBatteam = json_data.getJSONObject("bat_team");
                                        tvTitle.setText(jsonObjectBatteam.getString("name"));
                                        if (jsonObjectBatteam.has("innings")) {
                                            JSONArray jsonArrayInning = jsonObjectBatteam.getJSONArray("innings");

                                            // Innings scores are joined with " & ". Example:
                                            // innings {score 250, wkts 10} followed by {score 120,
                                            // wkts 3} give "250/10 & 120/3". With no innings, the
                                            // runs text keeps its previous value.
                                            String team1Runs = "";
                                            if (jsonArrayInning.length() > 0) {
                                                for (int i = 0; i < jsonArrayInning.length(); i++) {
                                                    JSONObject jsonObjectInning = jsonArrayInning.getJSONObject(i);
                                                    if (team1Runs.equals("")) {
                                                        team1Runs = jsonObjectInning.getString("score") + "/" + jsonObjectInning.getString("wkts");
                                                    } else {
                                                        team1Runs = team1Runs + " & " + jsonObjectInning.getString("score") + "/" + jsonObjectInning.getString("wkts");
                                                    }
                                                }
                                                tvruns.setText(team1Runs);
                                            }
                                        }
                                    }

                                    if (json_data.has("bow_team")) {
                                        JSONObject jsonObjectBowteam = json_data.getJSONObject("bow_team");
                                        tvTitle1.setText(jsonObjectBowteam.getString("name"));
                                        if (jsonObjectBowteam.has("innings")) {
                                            JSONArray jsonArrayInning = jsonObjectBowteam.getJSONArray("innings");

                                            // Built the same way as the batting side's runs, but
                                            // written to the second team's runs text.
                                            String team2Runs = "";
                                            if (jsonArrayInning.length() > 0) {
                                                for (int i = 0; i < jsonArrayInning.length(); i++) {
                                                    JSONObject jsonObjectInning = jsonArrayInning.getJSONObject(i);
                                                    if (team2Runs.equals("")) {
                                                        team2Runs = jsonObjectInning.getString("score") + "/" + jsonObjectInning.getString("wkts");
                                                    } else {
                                                        team2Runs = team2Runs + " & " + jsonObjectInning.getString("score") + "/" + jsonObjectInning.getString("wkts");
                                                    }
                                                }
                                                tvruns1.setText(team2Runs);
                                            }
                                        }
                                    }


                                    if (json_data.has("batsman")) {
                                        JSONArray jsonArray = json_data.getJSONArray("batsman");
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bowler_over_table, null);
                                                ((TextView) row.findViewById(R.id.tvHeader)).setText(jsonObject.getString("name"));
                                                ((TextView) row.findViewById(R.id.tvHeader)).setTextColor(getActivity().getResources().getColor(R.color.recent_status_color));
                                                ((TextView) row.findViewById(R.id.tvR)).setText(jsonObject.getString("r"));
                                                ((TextView) row.findViewById(R.id.tvB)).setText(jsonObject.getString("b"));
                                                ((TextView) row.findViewById(R.id.tv4S)).setText(jsonObject.getString("4s"));
                                                ((TextView) row.findViewById(R.id.tv6S)).setText(jsonObject.getString("6s"));
                                                ((TextView) row.findViewById(R.id.tvSR)).setText(jsonObject.getString("strike"));
                                                // The row's view id is the player id, so onClick can
                                                // pass it on. The id must be numeric for parseInt to
                                                // accept it.
                                                row.setId(Integer.parseInt(jsonObject.getString("id")));
                                                playerId.add(jsonObject.getString("id"));
                                                playerName.add(jsonObject.getString("name"));
                                                row.setOnClickListener(OverFragment.this);
                                                tabInfo.addView(row);
                                            }
                                        }

                                    }

                                    // The bowler header reuses the batsman row layout. The column
                                    // ids named for runs, balls, fours, sixes and strike rate
                                    // therefore hold overs, maidens, runs, wickets and economy
                                    // here.
                                    row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bowler_over_table, null);
                                    ((TextView) row.findViewById(R.id.tvHeader)).setText("Bowler");
                                    ((TextView) row.findViewById(R.id.tvR)).setText("O");
                                    ((TextView) row.findViewById(R.id.tvB)).setText("M");
                                    ((TextView) row.findViewById(R.id.tv4S)).setText("R");
                                    ((TextView) row.findViewById(R.id.tv6S)).setText("W");
                                    ((TextView) row.findViewById(R.id.tvSR)).setText("ER");
                                    tabInfo.addView(row);
                                    if (json_data.has("bowler")) {
                                        ArrayList<String> player_id = new ArrayList<String>();
                                        JSONArray jsonArray = json_data.getJSONArray("bowler");
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bowler_over_table, null);
                                                ((TextView) row.findViewById(R.id.tvHeader)).setText(jsonObject.getString("name"));
                                                ((TextView) row.findViewById(R.id.tvHeader)).setTextColor(getActivity().getResources().getColor(R.color.recent_status_color));
                                                ((TextView) row.findViewById(R.id.tvR)).setText(jsonObject.getString("o"));
                                                ((TextView) row.findViewById(R.id.tvB)).setText(jsonObject.getString("m"));
                                                ((TextView) row.findViewById(R.id.tv4S)).setText(jsonObject.getString("r"));
                                                ((TextView) row.findViewById(R.id.tv6S)).setText(jsonObject.getString("w"));
                                                // o gives overs in o.b form, where the digit after
                                                // the point counts balls rather than tenths of an
                                                // over.
                                                float total_over = Float.valueOf(jsonObject.getString("o"));
                                                int wholeOvers = (int) total_over;
                                                // Locale.US forces a dot as the decimal separator,
                                                // so Float.valueOf can parse the formatted text
                                                // whatever the device locale.
                                                DecimalFormat df1 = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                                                float over_ = Float.valueOf(df1.format(total_over - wholeOvers));

                                                // Formatting the whole-over count and parsing it
                                                // back gives wholeOvers as a float, for example 3 becomes
                                                // 3.0.
                                                float twoDigitsF1 = Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(wholeOvers));
                                                // economy: runs per ball (overs written as "o.b") times six
                                                float runtotal = Float.parseFloat(jsonObject.getString("r"));
                                                // Balls bowled are six per whole over plus ten times
                                                // the fractional part. Example: o = "3.4" and r =
                                                // "27" give 3 * 6 + 0.4 * 10 = 22 balls. That is 27
                                                // / 22 ≈ 1.227 runs a ball, and times six an economy
                                                // of about 7.36.
                                                float rr = runtotal / (twoDigitsF1 * 6 + (((total_over - twoDigitsF1) * 10)));

                                                // No ball bowled yet (o = "0") gives 0.
                                                float f_rr = total_over > 0 ? rr * 6 : 0;

                                                // Rounds the economy to at most two decimals by
                                                // formatting and parsing it back, again with a dot
                                                // separator. For example, 7.363636 becomes 7.36, and
                                                // an exact 6 is displayed as "6.0" because the float
                                                // is turned into text.
                                                float twoDigitsRr = Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(f_rr));


                                                ((TextView) row.findViewById(R.id.tvSR)).setText("" + twoDigitsRr);
                                                row.setId(Integer.parseInt(jsonObject.getString("id")));
                                                playerId.add(jsonObject.getString("id"));
                                                playerName.add(jsonObject.getString("name"));

                                                row.setOnClickListener(OverFragment.this);
                                                tabInfo.addView(row);
                                            }
                                        }

                                    }
                                    JSONArray jsonArray;

                                    // Overs in comm_lines are drawn from the top in response
                                    // order. For each over the code reads o_no, i_id, runs,
                                    // bowler, batsman and o_summary.
                                    jsonArray = json_data.getJSONArray("comm_lines");
                                    if (jsonArray != null) {
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                over_no = jsonObject.getString("o_no");

                                                // These fields are overwritten by every over, so
                                                // after the loop they hold the innings and number of
                                                // the last over in comm_lines. The next getData(1)
                                                // starts from those values.
                                                inningidnext = jsonObject.getString("i_id");
                                                over = Integer.parseInt(jsonObject.getString("o_no"));

                                                // An over is known by its innings and number. The
                                                // latest page draws each of its overs at its place
                                                // from the top, in place of an earlier row of that
                                                // over, since the current over goes on ball by ball.
                                                for (int k = tabOvers.getChildCount() - 1; k >= 0; k--)
                                                    if (over_noArray.get(tabOvers.getChildAt(k).getId()).equals(over_no) && over_inning_idArray.get(tabOvers.getChildAt(k).getId()).equals(inningidnext))
                                                        tabOvers.removeViewAt(k);
                                                {
                                                    // Appending here and incrementing count afterwards
                                                    // keeps the new row's id equal to this entry's
                                                    // index. Worked example: a first refresh with overs
                                                    // 12 then 11 gives rows [12 (id 0), 11 (id 1)]. A
                                                    // later refresh with 13 then 12 inserts 13 at
                                                    // position 0, then removes the old 12 and inserts
                                                    // the new 12 (id 3) at position 1, giving [13, 12,
                                                    // 11]; entry 0 stays in the lists unused.
                                                    over_noArray.add(over_no);

                                                    over_inning_id = jsonObject.getString("i_id");
                                                    over_inning_idArray.add(over_inning_id);
                                                    row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_overs, null);
                                                    ((TextView) row.findViewById(R.id.tvOver)).setText("Ov " + jsonObject.getString("o_no"));
                                                    ((TextView) row.findViewById(R.id.tvruns)).setText(jsonObject.getString("runs") + " runs");

                                                    int pos;
                                                    String desc = "";
                                                    // playerArrayList is a static list held by
                                                    // LiveCommentryFragment and shared with this code.
                                                    // An id that is not in it adds nothing to the
                                                    // description.
                                                    Log.e("player", "" + LiveCommentryFragment.playerArrayList.size());
                                                    JSONArray jsonArrayBowler = jsonObject.getJSONArray("bowler");
                                                    // The description reads "bowler to batsman &
                                                    // batsman". Each bowler found replaces the prefix,
                                                    // so the last one found wins, and batsmen are
                                                    // appended after it, the first without a separator.
                                                    // Example: bowler A with batsmen B and C gives "A to
                                                    // B & C".
                                                    if (jsonArrayBowler.length() > 0) {
                                                        for (int j = 0; j < jsonArrayBowler.length(); j++) {
                                                            // Lookups build a Player with only its id set, so
                                                            // finding it depends on how Player defines equality.
                                                            Player player = new Player();
                                                            player.setId(jsonArrayBowler.get(j).toString());
                                                            if (LiveCommentryFragment.playerArrayList.contains(player)) {
                                                                if (LiveCommentryFragment.playerArrayList.indexOf(player) != -1) {
                                                                    pos = LiveCommentryFragment.playerArrayList.indexOf(player);
                                                                    desc = LiveCommentryFragment.playerArrayList.get(pos).getName() + " to ";
                                                                }

                                                            }
                                                        }
                                                    }
                                                    JSONArray jsonArrayBatsman = jsonObject.getJSONArray("batsman");
                                                    if (jsonArrayBatsman.length() > 0) {
                                                        for (int j = 0; j < jsonArrayBatsman.length(); j++) {
                                                            Player player = new Player();
                                                            player.setId(jsonArrayBatsman.get(j).toString());
                                                            if (LiveCommentryFragment.playerArrayList.contains(player)) {
                                                                if (LiveCommentryFragment.playerArrayList.indexOf(player) != -1) {
                                                                    pos = LiveCommentryFragment.playerArrayList.indexOf(player);
                                                                    if (j == 0)
                                                                        desc = desc + "" + LiveCommentryFragment.playerArrayList.get(pos).getName();
                                                                    else
                                                                        desc = desc + " & " + LiveCommentryFragment.playerArrayList.get(pos).getName();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    ((TextView) row.findViewById(R.id.tvdesc)).setText(desc);
                                                    LinearLayout lout_over = (LinearLayout) row.findViewById(R.id.lout_over);
                                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    // Margins here and padding below are in pixels,
                                                    // while setTextSize(12) is in scaled pixels.
                                                    layoutParams.setMargins(12, 12, 12, 12);
                                                    lout_over.setOrientation(LinearLayout.HORIZONTAL);
                                                    JSONArray jsonArray1 = jsonObject.getJSONArray("o_summary");
                                                    // One circle is drawn for each entry of o_summary,
                                                    // coloured by its text. 4, 6, 0 and W each have
                                                    // their own colour, L1, L4 and Wd share one, and
                                                    // every other value gets a default colour.
                                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                                        final CircularTextView circularTextView = new CircularTextView(getActivity());
                                                        circularTextView.setText("" + jsonArray1.get(j).toString());
                                                        circularTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        circularTextView.setGravity(Gravity.CENTER);
                                                        circularTextView.setPadding(6, 6, 6, 6);
                                                        circularTextView.setStrokeWidth(1);
                                                        circularTextView.setTextSize(12);
                                                        if (jsonArray1.get(j).toString().equals("4")) {
                                                            circularTextView.setStrokeColor("#4285F4");
                                                            circularTextView.setSolidColor("#4285F4");
                                                        } else if (jsonArray1.get(j).toString().equals("6")) {
                                                            circularTextView.setStrokeColor("#34A853");
                                                            circularTextView.setSolidColor("#34A853");
                                                        } else if (jsonArray1.get(j).toString().equals("0")) {
                                                            circularTextView.setStrokeColor("#909090");
                                                            circularTextView.setSolidColor("#909090");
                                                        } else if (jsonArray1.get(j).toString().equals("W")) {
                                                            circularTextView.setStrokeColor("#EA4335");
                                                            circularTextView.setSolidColor("#EA4335");
                                                        } else if (jsonArray1.get(j).toString().equals("L1") || jsonArray1.get(j).toString().equals("L4") || jsonArray1.get(j).toString().equals("Wd")) {
                                                            circularTextView.setStrokeColor("#FBBC05");
                                                            circularTextView.setSolidColor("#FBBC05");
                                                        } else {
                                                            circularTextView.setStrokeColor("#00AF86");
                                                            circularTextView.setSolidColor("#00AF86");
                                                        }
                                                        // Circle ids are unique only within one row.
                                                        circularTextView.setId(j);
                                                        circularTextView.setLayoutParams(layoutParams);
                                                        lout_over.addView(circularTextView);
                                                    }
                                                    row.setId(count);
                                                    // The listener reads the clicked row's id at click
                                                    // time and uses it as the index into the parallel
                                                    // lists. That gives the over's innings id and
                                                    // number, which are sent to the detail screen along
                                                    // with the match id.
                                                    row.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(getActivity(), OverDetailActivity.class);
                                                            intent.putExtra("id", id);
                                                            intent.putExtra("inid", over_inning_idArray.get(v.getId()));
                                                            intent.putExtra("over_no", "" + over_noArray.get(v.getId()));
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    // Inserting at the loop index places this page's
                                                    // overs at the top in response order, ahead of older
                                                    // rows.
                                                    tabOvers.addView(row, i);
                                                    count++;
                                                }
                                            }
                                        }
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();


                                }


                            } else {
                                // Page responses are a bare JSON array. An object body throws
                                // JSONException, which is caught outside, and nothing is added.
                                JSONArray jsonArrayOvers = new JSONArray(res);
                                JSONObject jsonObject;
                                if (jsonArrayOvers != null) {
                                    if (jsonArrayOvers.length() > 0) {
                                        for (int i = 0; i < jsonArrayOvers.length(); i++) {
                                            jsonObject = jsonArrayOvers.getJSONObject(i);
                                            // The paging state moves with every over, listed or
                                            // not, so the next page request is based on the last
                                            // over of this response.
                                            over_no = jsonObject.getString("o_no");
                                            inningidnext = jsonObject.getString("i_id");
                                            over = Integer.parseInt(jsonObject.getString("o_no"));
                                            // An over of the same innings and number already
                                            // listed adds no row, and row ids continue from count.
                                            boolean listed = false;
                                            // Linear scan over every entry ever added, including
                                            // entries whose rows were later replaced. It still
                                            // matches correctly, because a replacing row's entry
                                            // carries the same over and innings pair. Example: if
                                            // over "12" of innings "1" is already recorded, a page
                                            // repeating it adds nothing.
                                            for (int k = 0; k < over_noArray.size(); k++)
                                                listed = listed || over_noArray.get(k).equals(over_no) && over_inning_idArray.get(k).equals(inningidnext);
                                            if (!listed) {
                                                over_noArray.add(over_no);
                                                over_inning_id = jsonObject.getString("i_id");
                                                over_inning_idArray.add(over_inning_id);
                                                TableRow row1 = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_overs, null);
                                                ((TextView) row1.findViewById(R.id.tvOver)).setText("Ov " + jsonObject.getString("o_no"));
                                                ((TextView) row1.findViewById(R.id.tvruns)).setText(jsonObject.getString("runs") + " runs");

                                                String desc = "";
                                                int pos;
                                                Log.e("player", "" + LiveCommentryFragment.playerArrayList.size());
                                                JSONArray jsonArrayBowler = jsonObject.getJSONArray("bowler");
                                                if (jsonArrayBowler.length() > 0) {
                                                    for (int j = 0; j < jsonArrayBowler.length(); j++) {
                                                        Player player = new Player();
                                                        player.setId(jsonArrayBowler.get(j).toString());
                                                        if (LiveCommentryFragment.playerArrayList.contains(player)) {
                                                            if (LiveCommentryFragment.playerArrayList.indexOf(player) != -1) {
                                                                pos = LiveCommentryFragment.playerArrayList.indexOf(player);
                                                                desc = LiveCommentryFragment.playerArrayList.get(pos).getName() + " to ";
                                                            }

                                                        }
                                                    }
                                                }
                                                JSONArray jsonArrayBatsman = jsonObject.getJSONArray("batsman");
                                                if (jsonArrayBatsman.length() > 0) {
                                                    for (int j = 0; j < jsonArrayBatsman.length(); j++) {
                                                        Player player = new Player();
                                                        player.setId(jsonArrayBatsman.get(j).toString());
                                                        if (LiveCommentryFragment.playerArrayList.contains(player)) {
                                                            if (LiveCommentryFragment.playerArrayList.indexOf(player) != -1) {
                                                                pos = LiveCommentryFragment.playerArrayList.indexOf(player);
                                                                if (j == 0)
                                                                    desc = desc + "" + LiveCommentryFragment.playerArrayList.get(pos).getName();
                                                                else
                                                                    desc = desc + " & " + LiveCommentryFragment.playerArrayList.get(pos).getName();
                                                            }
                                                        }
                                                    }
                                                }
                                                ((TextView) row1.findViewById(R.id.tvdesc)).setText(desc);
                                                LinearLayout lout_over = (LinearLayout) row1.findViewById(R.id.lout_over);
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.setMargins(12, 12, 12, 12);
                                                lout_over.setOrientation(LinearLayout.HORIZONTAL);
                                                JSONArray jsonArray1 = jsonObject.getJSONArray("o_summary");
                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    final CircularTextView circularTextView = new CircularTextView(getActivity());
                                                    circularTextView.setText("" + jsonArray1.get(j).toString());
                                                    circularTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    circularTextView.setGravity(Gravity.CENTER);
                                                    circularTextView.setPadding(6, 6, 6, 6);
                                                    circularTextView.setStrokeWidth(1);
                                                    circularTextView.setTextSize(12);
                                                    if (jsonArray1.get(j).toString().equals("4")) {
                                                        circularTextView.setStrokeColor("#4285F4");
                                                        circularTextView.setSolidColor("#4285F4");
                                                    } else if (jsonArray1.get(j).toString().equals("6")) {
                                                        circularTextView.setStrokeColor("#34A853");
                                                        circularTextView.setSolidColor("#34A853");
                                                    } else if (jsonArray1.get(j).toString().equals("0")) {
                                                        circularTextView.setStrokeColor("#909090");
                                                        circularTextView.setSolidColor("#909090");
                                                    } else if (jsonArray1.get(j).toString().equals("W")) {
                                                        circularTextView.setStrokeColor("#EA4335");
                                                        circularTextView.setSolidColor("#EA4335");
                                                    } else if (jsonArray1.get(j).toString().equals("L1") || jsonArray1.get(j).toString().equals("L4") || jsonArray1.get(j).toString().equals("Wd")) {
                                                        circularTextView.setStrokeColor("#FBBC05");
                                                        circularTextView.setSolidColor("#FBBC05");
                                                    } else {
                                                        circularTextView.setStrokeColor("#00AF86");
                                                        circularTextView.setSolidColor("#00AF86");
                                                    }
                                                    circularTextView.setId(j);
                                                    circularTextView.setLayoutParams(layoutParams);
                                                    lout_over.addView(circularTextView);
                                                }
                                                row1.setId(count);
                                                row1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(getActivity(), OverDetailActivity.class);
                                                        intent.putExtra("id", id);
                                                        intent.putExtra("inid", over_inning_idArray.get(v.getId()));
                                                        intent.putExtra("over_no", "" + over_noArray.get(v.getId()));
                                                        startActivity(intent);
                                                    }
                                                });
                                                // Appending at the end places each page's older
                                                // overs below the ones already shown.
                                                tabOvers.addView(row1);
                                                count++;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (type == 0) {
                                lout_main.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                            }

                        }
                    } catch (JSONException e) {
                        // A malformed body ends here with only a log entry. Any views drawn before
                        // the failure stay on screen.
                        e.printStackTrace();
                    }

                }
            }, 1000);
        }
    }

}
