/*
 * Shows one match's scorecard. The fragment reads a match data path and a series id from its
 * arguments. When the device is online, a background task fetches the scorecard JSON. Back on the
 * UI thread it parses the header, the player list and up to two innings into ScoreCardData cards
 * for a RecyclerView adapter. Player ids in batting, bowling and fall-of-wicket rows become names
 * through the parsed player list. Offline, or when the reply is empty or not a JSON object, the
 * main layout is hidden and a no-data panel shows a message instead. Pausing cancels a running
 * fetch, and resuming starts it again.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.ScoreCardListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.Player;
import fast.livecricketscore.livecrickettvmatch.smile.objects.ScoreCardData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared by the lifecycle callbacks, init and the GetMatchData task. All the task's
 * callbacks run on the UI thread except doInBackground.
 */
public class ScoreCardFragment extends Fragment {


    /**
     * Root view from onCreateView. init finds every child view through it, so it must be set
     * before init runs.
     */
    View view;
    /**
     * Both this and seriesid stay null when the fragment has no arguments. seriesid is handed to
     * the adapter once the scorecard is parsed.
     */
    String id;
    String seriesid;
    ProgressBar progressBar;

    /**
     * Current fetch task. It is null until getData first runs, and each later getData call
     * replaces it. onPause and onResume test it to decide whether to cancel or reload.
     */
    GetMatchData getMatchData = null;
    /**
     * Set once in init and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    RecyclerView listLiveMatch;
    LinearLayoutManager mLayoutManager;

    /**
     * Innings cards in order: innings "1" first, then "2" if present. doInBackground replaces it
     * with a new empty list before each fetch, and onPostExecute appends to it.
     */
    ArrayList<ScoreCardData> scoreCardDatas;
    ScoreCardListAdapter listAdapter;

    TextView tvNoData;
    LinearLayout lout_main;
    LinearLayout loutNoData;

    TextView tvStatus;
    Toolbar toolbar;

    TextView tvappName;
    RelativeLayout lout_refresh;

    /**
     * Path segment put into the request URL. No separator is added before scorecard.json, and a
     * null value is concatenated as the text null.
     */
    private String datapath;
    /**
     * Match type from the header's "type" field, passed to the adapter. Only a present type
     * overwrites it, so across reloads it keeps its last value.
     */
    String matchFormate = "";


    /**
     * Inflates without attaching to the container, because the framework attaches the returned
     * view. onCreate has already run by now, so the arguments are available when init starts the
     * fetch.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scorecard, container, false);

        init();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, id, seriesid and datapath all stay null.
        if (getArguments() != null) {

            id = getArguments().getString("id");
            seriesid = getArguments().getString("seriesid");
            datapath = getArguments().getString("datapath");
            Log.d("TAG", "onCreate:series " + datapath);
        }
    }

    /**
     * Sets the activity's title text and hides its refresh layout. The host must be an
     * AppCompatActivity for the cast to succeed. Both views are looked up in the activity's
     * layout, not in this fragment's view.
     */
    public void updateToolbar(String toolbarText) {
        AppCompatActivity act = (AppCompatActivity) getActivity();
        // Without a support action bar, nothing is changed.
        if (act.getSupportActionBar() != null) {
            toolbar = (Toolbar) act.getSupportActionBar().getCustomView();
            lout_refresh = (RelativeLayout) getActivity().findViewById(R.id.lout_refresh);
            lout_refresh.setVisibility(View.GONE);
            tvappName = (TextView) getActivity().findViewById(R.id.tvappName);
            tvappName.setText(toolbarText);
        }
    }

    /**
     * Binds the views, checks connectivity once, then either starts the fetch or shows the no_data
     * message. The RecyclerView gets its layout manager and divider here, but its adapter is only
     * set later, in onPostExecute.
     */
    public void init() {


        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        tvNoData = (TextView) view.findViewById(R.id.tvNoData);

        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        tvStatus = (TextView) view.findViewById(R.id.tvStatus);

        //---Check connection state---
        cd = new ConnectionDetector(getActivity());
        // When offline, no task is created here. getMatchData therefore stays null, and onResume
        // does not retry.
        isInternetPresent = cd.isConnectingToInternet();

        //---Get Id of RecyclerView---
        listLiveMatch = (RecyclerView) view.findViewById(R.id.listLiveMatch);


        //---Set Layout---
        mLayoutManager = new LinearLayoutManager(getActivity());


        listLiveMatch.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        listLiveMatch.setLayoutManager(mLayoutManager);
        //---Check for internet Connection---

        if (isInternetPresent) {

            getData();
            //---show Match Data from Server---

        } else {
            //---Show NoData---

            lout_main.setVisibility(View.GONE);
            // Offline state: hides the scorecard layout and shows the no-data panel with no_data.
            // Replies that cannot be shown use no_match instead.
            loutNoData.setVisibility(View.VISIBLE);

            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));

        }
    }

    /**
     * Shows the progress bar and starts a fresh task. The reference to any previous task is
     * overwritten.
     */
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        getMatchData = new GetMatchData();
        // For example, a datapath of a/b/ makes the request path end in match/a/b/scorecard.json.
        getMatchData.execute("http://mapps.cricbuzz.com/cbzandroid/3.0/match/" + datapath + "scorecard.json");
    }

    //---Asynctask to get Match Data from server---
    private class GetMatchData extends AsyncTask<String, Integer, String> {


        /**
         * Runs on the UI thread before the background work. The bar is normally already visible
         * from getData.
         */
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Fetches the scorecard on a worker thread and returns the body as one string. An
         * IOException while sending or reading is only logged, and the method carries on. When
         * reading fails, nothing is appended and an empty string is returned.
         */
        @Override
        public String doInBackground(final String... args) {

            // The list is recreated here, off the UI thread, before onPostExecute fills it. A
            // reload therefore starts from an empty list, not the cards of the previous run.
            scoreCardDatas = new ArrayList<>();

            StringBuilder response = new StringBuilder();


            try {
                String url = args[0].toString();
                Log.e("TAG", "doInBackground: >>>> " + url);
                // A failed send is only logged, and reading is still attempted afterwards.
                HttpUtility.sendGetRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] responseStrings;

                // Lines are joined without separators.
                responseStrings = HttpUtility.readMultipleLinesRespone();
                for (String line : responseStrings) {

                    response.append(line);
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Runs on every path, including after either IOException.
            HttpUtility.disconnect();
            return response.toString();
        }


        /**
         * Parses the reply on the UI thread and updates the views. The outer catch handles bodies
         * that are not a JSON object. The inner catch handles a missing key or wrong type later in
         * the parse and only logs, so whatever is already on screen stays.
         */
        @Override
        public void onPostExecute(final String res) {

            // Hidden first, so the spinner stops whatever the outcome.
            progressBar.setVisibility(View.GONE);
            try {
                // The body must parse as a JSON object. An empty body, which is what a failed
                // request leaves behind, or an empty list throws here and is caught at the outer
                // catch, which shows no_match as the empty checks below do.
                JSONObject root = new JSONObject(res);
                try {
                    if (res.equalsIgnoreCase("[]")) {
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);

                        tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                    } else {

                        if (res.length() > 0) {

                            // The header's status is read before the has("header") check. A body
                            // without a header therefore throws into the inner catch, and the
                            // status text, list and panels keep their previous state.
                            tvStatus.setText(root.getJSONObject("header").getString("status"));

                            if (root.has("header")) {
                                JSONObject jsonObject = root.getJSONObject("header");
                                if(jsonObject.length()>0){
                                    if (jsonObject.has("type")) {
                                        matchFormate = jsonObject.getString("type");
                                    }
                                }

                            }


                            // Lookup table built from the players array. Each batting, bowling and
                            // wicket row below maps its id to a full name through it.
                            ArrayList<Player> players = new ArrayList<>();

                            // A missing players array throws into the inner catch before any
                            // innings is parsed.
                            JSONArray jsonArray = root.getJSONArray("players");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Player player = new Player();
                                player.setName(jsonObject.getString("name"));
                                player.setfName(jsonObject.getString("fName"));
                                player.setId(jsonObject.getString("id"));
                                player.setRole(jsonObject.getString("role"));
                                players.add(player);
                            }


                            // Without an Innings key, only the status line is updated and no
                            // adapter is set.
                            if (root.has("Innings")) {
                                JSONObject innings = root.getJSONObject("Innings");

                                // An empty Innings object shows no_match. A non-empty one must
                                // contain key "1"; otherwise the inner catch ends the parse with
                                // no adapter set.
                                if (innings != null && innings.length() > 0) {
                                    // Innings "1" is read, then "2" when present: a match still in
                                    // its first innings shows that innings alone.
                                    JSONObject jsonObject = innings.getJSONObject("1");


                                    // One card per innings: team name, batting team id, score,
                                    // extras, and a single Child holding the batting, bowling,
                                    // wicket and power-play lists.
                                    ScoreCardData scoreCardData = new ScoreCardData();
                                    scoreCardData.setTeamName(jsonObject.getString("battingteam"));
                                    scoreCardData.setInningsId(jsonObject.getString("battingteamid"));
                                    // The score is built from three strings. For example, runs
                                    // 245, wickets 6 and overs 50.0 give 245-6 (50.0).
                                    scoreCardData.setScore(jsonObject.getString("runs") + "-" + jsonObject.getString("wickets") + " (" + jsonObject.getString("overs") + ")");
                                    JSONObject extraObj = jsonObject.getJSONObject("extras");

                                    // ExtraData takes its six strings by position: total, byes,
                                    // leg byes, wides, no-balls, penalty.
                                    ScoreCardData.ExtraData extraData = new ScoreCardData.ExtraData(extraObj.getString("total"),
                                            extraObj.getString("byes"), extraObj.getString("legByes"),
                                            extraObj.getString("wideBalls"), extraObj.getString("noBalls"),
                                            extraObj.getString("penalty"));
                                    scoreCardData.setExtraData(extraData);

                                    ArrayList<ScoreCardData.bastmanData> bastmanDataArrayList = new ArrayList<>();
                                    ArrayList<ScoreCardData.Child> childArrayList = new ArrayList<>();
                                    // Must run before any child.create call below, since each of
                                    // those goes through scoreCardData.child.
                                    scoreCardData.createChildObject();
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("batsmen");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject batsdataObj = jsonArray1.getJSONObject(j);

                                        // Called for each row before the setters. The row's values
                                        // go into whatever object child.bastmanData then refers
                                        // to, and that reference is what the list keeps.
                                        scoreCardData.child.createBatsObject();
                                        //---Batsman Data---

                                        scoreCardData.child.bastmanData.setBatId(batsdataObj.getString("batsmanId"));
                                        // Linear search by id, ignoring case, where the first
                                        // match supplies the full name. With no match, setBatName
                                        // is not called for this row. The labelled break leaves
                                        // only this search loop.
                                        OUTER:
                                        for (int i = 0; i < players.size(); i++) {
                                            if (players.get(i).getId().equalsIgnoreCase(batsdataObj.getString("batsmanId"))) {
                                                scoreCardData.child.bastmanData.setBatName(players.get(i).getfName());
                                                break OUTER;
                                            }
                                        }



                                        scoreCardData.child.bastmanData.setRuns(batsdataObj.getString("run"));
                                        scoreCardData.child.bastmanData.setBalls(batsdataObj.getString("ball"));
                                        scoreCardData.child.bastmanData.setFours(batsdataObj.getString("four"));
                                        scoreCardData.child.bastmanData.setSixes(batsdataObj.getString("six"));
                                        scoreCardData.child.bastmanData.setStrikeRate(batsdataObj.getString("sr"));
                                        scoreCardData.child.bastmanData.setOutDesc(batsdataObj.getString("outdescription"));

                                        // Only batsmen with a non-empty out description are
                                        // listed. Rows with an empty description are parsed but
                                        // left out, and a missing key throws into the inner catch.
                                        if (!batsdataObj.getString("outdescription").equals("")) {
                                            bastmanDataArrayList.add(scoreCardData.child.bastmanData);
                                        }
                                    }

                                    scoreCardData.child.setBastmanDataArrayList(bastmanDataArrayList);


                                    //---Bowlers---

                                    ArrayList<ScoreCardData.bowlerData> bowlerDataArrayList = new ArrayList<>();
                                    // Every bowler row is kept. It uses the same create-then-fill
                                    // pattern and name lookup as the batsmen.
                                    JSONArray bowler = jsonObject.getJSONArray("bowlers");
                                    for (int j = 0; j < bowler.length(); j++) {
                                        scoreCardData.child.createBowlsObject();
                                        JSONObject batsdataObj = bowler.getJSONObject(j);


                                        scoreCardData.child.bowlerData.setBowlerId(batsdataObj.getString("bowlerId"));
                                        OUTER:
                                        for (int i = 0; i < players.size(); i++) {
                                            if (players.get(i).getId().equalsIgnoreCase(batsdataObj.getString("bowlerId"))) {
                                                scoreCardData.child.bowlerData.setBowlName(players.get(i).getfName());
                                                break OUTER;
                                            }
                                        }

                                        scoreCardData.child.bowlerData.setOvers(batsdataObj.getString("over"));
                                        scoreCardData.child.bowlerData.setMaidens(batsdataObj.getString("maiden"));
                                        scoreCardData.child.bowlerData.setRuns(batsdataObj.getString("run"));
                                        scoreCardData.child.bowlerData.setWickets(batsdataObj.getString("wicket"));
                                        // Economy is filled from the row's sr field.
                                        scoreCardData.child.bowlerData.setEconomy(batsdataObj.getString("sr"));
                                        bowlerDataArrayList.add(scoreCardData.child.bowlerData);


                                    }
                                    scoreCardData.child.setBowlerDataArrayList(bowlerDataArrayList);

                                    //---Wickets---

                                    ArrayList<ScoreCardData.wicketData> wicketDataArrayList = new ArrayList<>();
                                    // Fall of wickets: each row's outBatsmanId is resolved to a
                                    // name through the player list, then its wicketnbr, overnbr
                                    // and run are stored.
                                    JSONArray fow = jsonObject.getJSONArray("fow");
                                    for (int j = 0; j < fow.length(); j++) {
                                        scoreCardData.child.createWicketObject();
                                        JSONObject batsdataObj = fow.getJSONObject(j);


                                        scoreCardData.child.wicketData.setBatId(batsdataObj.getString("outBatsmanId"));
                                        OUTER:
                                        for (int i = 0; i < players.size(); i++) {
                                            if (players.get(i).getId().equalsIgnoreCase(batsdataObj.getString("outBatsmanId"))) {
                                                scoreCardData.child.wicketData.setBatName(players.get(i).getfName());
                                                break OUTER;
                                            }
                                        }
                                        scoreCardData.child.wicketData.setWktNbr(batsdataObj.getString("wicketnbr"));
                                        scoreCardData.child.wicketData.setWktOver(batsdataObj.getString("overnbr"));
                                        scoreCardData.child.wicketData.setWktRuns(batsdataObj.getString("run"));
                                        wicketDataArrayList.add(scoreCardData.child.wicketData);
                                    }

                                    scoreCardData.child.setWicketDataArrayList(wicketDataArrayList);

                                    ArrayList<ScoreCardData.powerPlayData> powerPlayDataArrayList = new ArrayList<>();
                                    // Power plays: the Runs field is stored both as the id and as
                                    // the runs scored.
                                    JSONArray powerplay = jsonObject.getJSONArray("powerPlays");
                                    for (int j = 0; j < powerplay.length(); j++) {
                                        scoreCardData.child.createPwerplayObject();
                                        JSONObject batsdataObj = powerplay.getJSONObject(j);
                                        scoreCardData.child.powerPlayData.setPpId(batsdataObj.getString("Runs"));
                                        scoreCardData.child.powerPlayData.setPpOversFrom(batsdataObj.getString("OverFrom"));
                                        scoreCardData.child.powerPlayData.setPpOversTo(batsdataObj.getString("OverTo"));
                                        scoreCardData.child.powerPlayData.setPpType(batsdataObj.getString("type"));
                                        scoreCardData.child.powerPlayData.setRunsScored(batsdataObj.getString("Runs"));
                                        powerPlayDataArrayList.add(scoreCardData.child.powerPlayData);
                                    }

                                    scoreCardData.child.setPowerPlayDataArrayList(powerPlayDataArrayList);


                                    // The child list holds just this one Child. The card is
                                    // appended only after all four lists are set on it.
                                    childArrayList.add(scoreCardData.child);
                                    scoreCardData.setChildArrayList(childArrayList);
                                    scoreCardDatas.add(scoreCardData);


                                    // The second innings repeats the first innings' parsing into
                                    // its own card and lists. Other keys in Innings, such as "3",
                                    // are not read.
                                    if (innings.has("2")) {
                                        jsonObject = innings.getJSONObject("2");


                                        ScoreCardData scoreCardData1 = new ScoreCardData();
                                        scoreCardData1.setTeamName(jsonObject.getString("battingteam"));
                                        scoreCardData1.setInningsId(jsonObject.getString("battingteamid"));
                                        scoreCardData1.setScore(jsonObject.getString("runs") + "-" + jsonObject.getString("wickets") + " (" + jsonObject.getString("overs") + ")");
                                        ArrayList<ScoreCardData.bastmanData> bastmanDataArrayList1 = new ArrayList<>();
                                        ArrayList<ScoreCardData.Child> childArrayList1 = new ArrayList<>();
                                        // As in the first innings, the child must exist before its
                                        // rows are created.
                                        scoreCardData1.createChildObject();
                                        //---Extra Data---
                                        JSONObject extraObj1 = jsonObject.getJSONObject("extras");

                                        ScoreCardData.ExtraData extraData1 = new ScoreCardData.ExtraData(extraObj1.getString("total"),
                                                extraObj1.getString("byes"), extraObj1.getString("legByes"),
                                                extraObj1.getString("wideBalls"), extraObj1.getString("noBalls"),
                                                extraObj1.getString("penalty"));

                                        scoreCardData1.setExtraData(extraData1);


                                        jsonArray1 = jsonObject.getJSONArray("batsmen");
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject batsdataObj = jsonArray1.getJSONObject(j);

                                            scoreCardData1.child.createBatsObject();
                                            //---Batsman Data---

                                            scoreCardData1.child.bastmanData.setBatId(batsdataObj.getString("batsmanId"));
                                            OUTER:
                                            for (int i = 0; i < players.size(); i++) {
                                                if (players.get(i).getId().equalsIgnoreCase(batsdataObj.getString("batsmanId"))) {
                                                    scoreCardData1.child.bastmanData.setBatName(players.get(i).getfName());
                                                    break OUTER;
                                                }
                                            }

                                            scoreCardData1.child.bastmanData.setRuns(batsdataObj.getString("run"));
                                            scoreCardData1.child.bastmanData.setBalls(batsdataObj.getString("ball"));
                                            scoreCardData1.child.bastmanData.setFours(batsdataObj.getString("four"));
                                            scoreCardData1.child.bastmanData.setSixes(batsdataObj.getString("six"));
                                            scoreCardData1.child.bastmanData.setStrikeRate(batsdataObj.getString("sr"));
                                            scoreCardData1.child.bastmanData.setOutDesc(batsdataObj.getString("outdescription"));

                                            // Same rule as the first innings: batsmen whose out
                                            // description is empty are left out.
                                            if (!batsdataObj.getString("outdescription").equals("")) {
                                                bastmanDataArrayList1.add(scoreCardData1.child.bastmanData);
                                            }
                                        }

                                        scoreCardData1.child.setBastmanDataArrayList(bastmanDataArrayList1);


                                        //---Bowlers 2---

                                        ArrayList<ScoreCardData.bowlerData> bowlerDataArrayList1 = new ArrayList<>();
                                        // Bowler, wicket and power-play sections for this innings
                                        // follow the first innings field for field.
                                        bowler = jsonObject.getJSONArray("bowlers");
                                        for (int j = 0; j < bowler.length(); j++) {
                                            scoreCardData1.child.createBowlsObject();
                                            JSONObject batsdataObj = bowler.getJSONObject(j);


                                            scoreCardData1.child.bowlerData.setBowlerId(batsdataObj.getString("bowlerId"));
                                            OUTER:
                                            for (int i = 0; i < players.size(); i++) {
                                                if (players.get(i).getId().equalsIgnoreCase(batsdataObj.getString("bowlerId"))) {
                                                    scoreCardData1.child.bowlerData.setBowlName(players.get(i).getfName());
                                                    break OUTER;
                                                }
                                            }

                                            scoreCardData1.child.bowlerData.setOvers(batsdataObj.getString("over"));
                                            scoreCardData1.child.bowlerData.setMaidens(batsdataObj.getString("maiden"));
                                            scoreCardData1.child.bowlerData.setRuns(batsdataObj.getString("run"));
                                            scoreCardData1.child.bowlerData.setWickets(batsdataObj.getString("wicket"));
                                            scoreCardData1.child.bowlerData.setEconomy(batsdataObj.getString("sr"));
                                            bowlerDataArrayList1.add(scoreCardData1.child.bowlerData);


                                        }
                                        scoreCardData1.child.setBowlerDataArrayList(bowlerDataArrayList1);
                                        //---Wickets 2---
                                        ArrayList<ScoreCardData.wicketData> wicketDataArrayList1 = new ArrayList<>();
                                        fow = jsonObject.getJSONArray("fow");
                                        for (int j = 0; j < fow.length(); j++) {
                                            scoreCardData1.child.createWicketObject();
                                            JSONObject batsdataObj = fow.getJSONObject(j);


                                            scoreCardData1.child.wicketData.setBatId(batsdataObj.getString("outBatsmanId"));
                                            OUTER:
                                            for (int i = 0; i < players.size(); i++) {
                                                if (players.get(i).getId().equalsIgnoreCase(batsdataObj.getString("outBatsmanId"))) {
                                                    scoreCardData1.child.wicketData.setBatName(players.get(i).getfName());
                                                    break OUTER;
                                                }
                                            }
                                            scoreCardData1.child.wicketData.setWktNbr(batsdataObj.getString("wicketnbr"));
                                            scoreCardData1.child.wicketData.setWktOver(batsdataObj.getString("overnbr"));

                                            scoreCardData1.child.wicketData.setWktRuns(batsdataObj.getString("run"));
                                            wicketDataArrayList1.add(scoreCardData1.child.wicketData);
                                        }

                                        scoreCardData1.child.setWicketDataArrayList(wicketDataArrayList1);

                                        ArrayList<ScoreCardData.powerPlayData> powerPlayDataArrayList1 = new ArrayList<>();
                                        powerplay = jsonObject.getJSONArray("powerPlays");
                                        for (int j = 0; j < powerplay.length(); j++) {
                                            scoreCardData1.child.createPwerplayObject();
                                            JSONObject batsdataObj = powerplay.getJSONObject(j);
                                            scoreCardData1.child.powerPlayData.setPpId(batsdataObj.getString("Runs"));
                                            scoreCardData1.child.powerPlayData.setPpOversFrom(batsdataObj.getString("OverFrom"));
                                            scoreCardData1.child.powerPlayData.setPpOversTo(batsdataObj.getString("OverTo"));
                                            scoreCardData1.child.powerPlayData.setPpType(batsdataObj.getString("type"));
                                            scoreCardData1.child.powerPlayData.setRunsScored(batsdataObj.getString("Runs"));
                                            powerPlayDataArrayList1.add(scoreCardData1.child.powerPlayData);
                                        }

                                        scoreCardData1.child.setPowerPlayDataArrayList(powerPlayDataArrayList1);

                                        // Appended after the first card, so the adapter receives
                                        // innings 1 before innings 2.
                                        childArrayList1.add(scoreCardData1.child);
                                        scoreCardData1.setChildArrayList(childArrayList1);
                                        scoreCardDatas.add(scoreCardData1);
                                    }


                                    // The adapter is built only after the innings are parsed.
                                    // matchFormate stays "" when the header has no "type".
                                    listAdapter = new
                                            ScoreCardListAdapter(getActivity(), scoreCardDatas, seriesid,matchFormate);
                                    // Setting the adapter replaces any adapter from an earlier
                                    // load. Until this line the RecyclerView shows no rows.
                                    listLiveMatch.setAdapter(listAdapter);
                                }

                                else {
                                    // Empty Innings object.
                                    lout_main.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);

                                    tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                                }

                            }


                        } else {
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);

                            tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                        }
                    }

                } catch (JSONException e) {
                    // A missing key or wrong type lands here. Only the stack trace is printed, so
                    // the no-data panel is not shown, and any adapter from an earlier load stays
                    // on the RecyclerView.
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                // This path also hides lout_main, so a scorecard from an earlier load disappears
                // from view.
                e.printStackTrace();
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);

                tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
            }
        }

    }

    //---Stop Asynctask---
    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) also interrupts the background thread, and AsyncTask never runs
        // onPostExecute for a cancelled task, so the views of a paused fragment are not touched by
        // a late result. getMatchData is null until getData runs, which is why it is checked
        // first. onResume loads again.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    /**
     * Reloads only a fetch that onPause cancelled. The first load comes from init, and a task that
     * is finished or still running is left alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
}
