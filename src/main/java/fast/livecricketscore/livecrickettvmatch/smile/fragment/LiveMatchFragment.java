/*
 * Loads live cricket matches from Constant.LIVE_MATCH and shows them in a RecyclerView, or shows a
 * message layout instead. init runs once the view is inflated and checks connectivity. If the
 * device is online, getData starts a GetMatchData task. That task does a GET through HttpUtility's
 * static methods on a worker thread, joins the response lines and parses the "matches" JSON on the
 * UI thread into LiveMatchData rows for LiveMatchListAdapter. The task writes the fragment's list,
 * adapter and views. onPause cancels an unfinished task and onResume starts a new one only when
 * the last task was cancelled.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.LiveMatchListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.LiveMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.NotificationData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so the fragment only works inside MainActivity. It
     * is handed to the adapter when the list is built.
     */
    MainActivity activity;
    View view;
    RecyclerView listLiveMatch;
    LiveMatchListAdapter listAdapter;
    ProgressBar progressBar;
    /**
     * Replaced with a new empty list at the start of each doInBackground and filled in
     * onPostExecute, so rows from an earlier load are never kept.
     */
    ArrayList<LiveMatchData> liveMatchDatas;
    ConnectionDetector cd;
    LinearLayout loutNoData;
    LinearLayout lout_main;
    TextView tvNoData;
    LinearLayoutManager mLayoutManager;

    /**
     * The most recent load task. It stays null when the device was offline at init, so onPause and
     * onResume then do nothing.
     */
    GetMatchData getMatchData = null;
    /**
     * Read once in init; a connection that comes back later does not trigger a load.
     */
    Boolean isInternetPresent = false;

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so this holds the full
     * List<NotificationData> type rather than a raw List.
     */
    Type type = new TypeToken<List<NotificationData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_live_match, container, false);

        // Must run after view is assigned, since init finds every child view through it.
        init();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a MainActivity.
        activity = (MainActivity) context;
    }

    /**
     * Wires up the views and then picks one of two paths: start a load, or show the offline
     * message at once.
     */
    public void init() {

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        listLiveMatch = (RecyclerView) view.findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listLiveMatch.setLayoutManager(mLayoutManager);

        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        // Connectivity is checked only here. Offline shows the no_data text, while an empty or
        // unusable response later shows no_match.
        if (isInternetPresent) {
            getData();
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    /**
     * Builds a new task on every call because an AsyncTask instance can be executed only once. The
     * progress bar is shown here and again in onPreExecute.
     */
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = Constant.LIVE_MATCH;
        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stays null when init took the offline branch.
        if (getMatchData != null) {
            // Cancelling an unfinished task means AsyncTask skips onPostExecute, so the list is
            // not filled for that request; onResume starts the load again.
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished task is not restarted, so returning to the fragment after a full load keeps
        // the existing list. A pause that came while the request was in flight reloads it.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }

    /**
     * Process-wide counter. getID returns 1, 2, 3 and so on; incrementAndGet is atomic, so callers
     * on different threads never get the same value.
     */
    public static class NotificationID {
        public static AtomicInteger counter = new AtomicInteger(0);

        public static int getID() {
            return counter.incrementAndGet();
        }
    }

    /**
     * params[0] is the URL. The String result is the raw response body, or empty when nothing
     * could be read.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(final String... params) {
            // Runs on the worker thread, while onPostExecute fills the list later on the UI
            // thread.
            liveMatchDatas = new ArrayList<>();

            StringBuilder response = new StringBuilder();
            try {
                // A failed send is only printed and the read below is still attempted. If both
                // fail, the empty response makes onPostExecute show the no-match layout.
                HttpUtility.sendGetRequest(params[0].toString());

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Lines are appended with no separator, which does not affect JSON parsing because
                // newlines between tokens are only whitespace.
                String[] responseData = HttpUtility.readMultipleLinesRespone();
                for (String line : responseData) {
                    response.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Runs whether or not the send or the read failed, so each attempt ends with a
            // disconnect.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // Hidden before any parsing, so it is gone on every path below, including the error
            // paths.
            progressBar.setVisibility(View.GONE);
            Log.e("live", "" + res);
            try {
                // An empty response, as after a failed request, shows the no-match layout.
                if (res.length() > 0) {
                    // A body that is not a JSON object throws here and goes to the outer catch,
                    // which shows the no_match layout.
                    JSONObject json_data = new JSONObject(res);

                    try {
                        // A missing "matches" key, or any missing required field below, goes to
                        // the inner catch. That catch only prints, so no adapter is set, no
                        // message layout is shown, and rows already parsed are dropped.
                        JSONArray matches = json_data.getJSONArray("matches");

                        if (matches.length() > 0) {

                            for (int i = 0; i < matches.length(); i++) {
                                JSONObject jsonObject = matches.getJSONObject(i);

                                // Each match becomes a type 1 row. match_id, series_id,
                                // series_name and data_path are required keys.
                                LiveMatchData featuredMatchData = new LiveMatchData();
                                featuredMatchData.setType(1);
                                featuredMatchData.setMatch_id(jsonObject.getString("match_id"));
                                featuredMatchData.setSeries_id(jsonObject.getString("series_id"));
                                featuredMatchData.setSeries_name(jsonObject.getString("series_name"));
                                featuredMatchData.setData_path(jsonObject.getString("data_path"));


                                // The header is optional. Inside it, start_time, end_time and dn
                                // are optional, while state, match_desc, state_title, type, toss
                                // and status must be present.
                                if (jsonObject.has("header")) {
                                    JSONObject heaJsonObject = jsonObject.getJSONObject("header");
                                    featuredMatchData.createHeader();
                                    if (heaJsonObject.has("start_time")) {
                                        featuredMatchData.header.setStart_time(heaJsonObject.getString("start_time"));
                                    }
                                    if (heaJsonObject.has("end_time")) {
                                        featuredMatchData.header.setEnd_time(heaJsonObject.getString("end_time"));
                                    }
                                    featuredMatchData.header.setState(heaJsonObject.getString("state"));
                                    if (heaJsonObject.has("dn")) {
                                        featuredMatchData.header.setDn(heaJsonObject.getString("dn"));
                                    }
                                    featuredMatchData.header.setMatch_desc(heaJsonObject.getString("match_desc"));
                                    featuredMatchData.header.setState_title(heaJsonObject.getString("state_title"));
                                    featuredMatchData.header.setState(heaJsonObject.getString("state"));
                                    featuredMatchData.header.setType(heaJsonObject.getString("type"));
                                    featuredMatchData.header.setToss(heaJsonObject.getString("toss"));
                                    featuredMatchData.header.setStatus(heaJsonObject.getString("status"));

                                    featuredMatchData.setHeader(featuredMatchData.header);
                                }

                                //******************************************* bat_team ************************************************************************
                                if (jsonObject.has("bat_team")) {
                                    // Here "id" and the "innings" array are required. An empty
                                    // array still stores an empty innings list on the team.
                                    JSONObject bat_teamObject = jsonObject.getJSONObject("bat_team");
                                    featuredMatchData.createbatTeam();
                                    featuredMatchData.batTeam.setId(bat_teamObject.getString("id"));

                                    JSONArray inningArray = bat_teamObject.getJSONArray("innings");
                                    ArrayList<LiveMatchData.innings> innings1 = new ArrayList<>();
                                    if (inningArray.length() > 0) {
                                        for (int k = 0; k < inningArray.length(); k++) {
                                            JSONObject jsonObject1 = inningArray.getJSONObject(k);
                                            // creatInning is called before each innings is read,
                                            // and the filled batTeam.innings object is then
                                            // appended to innings1.
                                            featuredMatchData.batTeam.creatInning();
                                            featuredMatchData.batTeam.innings.setId(jsonObject1.getString("id"));
                                            featuredMatchData.batTeam.innings.setScore(jsonObject1.getString("score"));
                                            featuredMatchData.batTeam.innings.setWkts(jsonObject1.getString("wkts"));
                                            featuredMatchData.batTeam.innings.setOvers(jsonObject1.getString("overs"));

                                            innings1.add(featuredMatchData.batTeam.innings);
                                        }

                                    }
                                    featuredMatchData.batTeam.setInningsArrayList(innings1);
                                    featuredMatchData.setBatTeam(featuredMatchData.batTeam);
                                } else {
                                    // Missing bat_team is stored explicitly as null, so the
                                    // adapter can tell that this match has no batting side.
                                    featuredMatchData.setBatTeam(null);
                                }

                                //******************************************* bow_team ************************************************************************
                                if (jsonObject.has("bow_team")) {
                                    // Same parsing as bat_team, applied to the bowling side
                                    // through bow_team.
                                    JSONObject bow_teamObject = jsonObject.getJSONObject("bow_team");
                                    featuredMatchData.createbowTeam();
                                    featuredMatchData.bow_team.setId(bow_teamObject.getString("id"));

                                    JSONArray inningArray = bow_teamObject.getJSONArray("innings");
                                    ArrayList<LiveMatchData.innings> innings1 = new ArrayList<>();
                                    if (inningArray.length() > 0) {
                                        for (int k = 0; k < inningArray.length(); k++) {
                                            JSONObject jsonObject1 = inningArray.getJSONObject(k);
                                            featuredMatchData.bow_team.creatInning();
                                            featuredMatchData.bow_team.innings.setId(jsonObject1.getString("id"));
                                            featuredMatchData.bow_team.innings.setScore(jsonObject1.getString("score"));
                                            featuredMatchData.bow_team.innings.setWkts(jsonObject1.getString("wkts"));
                                            featuredMatchData.bow_team.innings.setOvers(jsonObject1.getString("overs"));

                                            innings1.add(featuredMatchData.bow_team.innings);
                                        }

                                    }

                                    featuredMatchData.bow_team.setInningsArrayList(innings1);
                                    featuredMatchData.setBow_team(featuredMatchData.bow_team);
                                } else {
                                    // Missing bow_team is also stored as null.
                                    featuredMatchData.setBow_team(null);
                                }


                                // *****************************************************Team Object 1***********************************************
                                if (jsonObject.has("team1")) {
                                    // team1 and team2 have no else branch, so without the key the
                                    // object keeps whatever value LiveMatchData already held. id,
                                    // name, s_name and flag are required.
                                    JSONObject team1Object = jsonObject.getJSONObject("team1");
                                    featuredMatchData.createTeam1();
                                    featuredMatchData.team1Object.setId(team1Object.getString("id"));
                                    featuredMatchData.team1Object.setName(team1Object.getString("name"));
                                    featuredMatchData.team1Object.setsName(team1Object.getString("s_name"));
                                    featuredMatchData.team1Object.setFlag(team1Object.getString("flag"));
                                    featuredMatchData.setTeam1Object(featuredMatchData.team1Object);
                                }


                                // *****************************************************Team Object 2***********************************************
                                if (jsonObject.has("team2")) {
                                    JSONObject team2Object = jsonObject.getJSONObject("team2");
                                    featuredMatchData.createTeam2();
                                    featuredMatchData.team2Object.setId(team2Object.getString("id"));
                                    featuredMatchData.team2Object.setName(team2Object.getString("name"));
                                    featuredMatchData.team2Object.setsName(team2Object.getString("s_name"));
                                    featuredMatchData.team2Object.setFlag(team2Object.getString("flag"));
                                    featuredMatchData.setTeam2Object(featuredMatchData.team2Object);
                                }

                                // The row is added only after every required field parsed, but any
                                // failure still aborts the whole list.
                                liveMatchDatas.add(featuredMatchData);
                            }
                            // A single type 2 row goes in at index 1, after the first match. For
                            // matches A, B, C the list becomes [A, type2, B, C]. With one match A,
                            // index 1 equals the size, so it becomes [A, type2].
                            LiveMatchData featuredMatchDataAd = new LiveMatchData();
                            featuredMatchDataAd.setType(2);
                            liveMatchDatas.add(1, featuredMatchDataAd);

                            // A new adapter is made on each successful load instead of updating
                            // the old one.
                            listAdapter = new LiveMatchListAdapter(activity, liveMatchDatas);
                            listLiveMatch.setAdapter(listAdapter);
                        } else {
                            // A valid response with an empty "matches" array shows the no_match
                            // message.
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                }
            } catch (JSONException e) {
                // Reached when the response body is not parseable as a JSON object.
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
            }
        }
    }
}
