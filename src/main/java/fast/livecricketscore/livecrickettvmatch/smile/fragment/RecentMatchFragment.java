/*
 * Loads the recent-match feed on a background AsyncTask and turns its JSON array into
 * RecentMatchData items for a RecyclerView. onCreateView inflates the layout and calls init, which
 * checks connectivity once and then either calls getData or shows the no-data panel. GetMatchData
 * reads the whole response into one string off the main thread. Its onPostExecute then parses that
 * string on the main thread, builds the list, inserts one type-2 entry at index 1 and sets a new
 * adapter. The fragment and the task share getMatchData and recentMatchDatas, and onPause and
 * onResume use getMatchData to cancel and restart an unfinished fetch.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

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

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.RecentMatchListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.RecentMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches recent matches from Constant.RECENT_MATCH once per view creation, and again on resume
 * when a pause cancelled the fetch. Shows them in a
 * RecyclerView, or a no-data panel when offline or when the response is empty.
 */
public class RecentMatchFragment extends Fragment {

    RecyclerView listLiveMatch;
    View view;
    TextView tvNoData;
    LinearLayout loutNoData, lout_main;
    ProgressBar progressBar;

    /**
     * Holds the latest fetch task and is replaced each time getData runs. It stays null when init
     * found no connection, so onResume never starts a fetch in that case.
     */
    GetMatchData getMatchData = null;

    RecentMatchListAdapter listAdapter;
    /**
     * Set to a new empty list at the start of every doInBackground and filled only in
     * onPostExecute, so each fetch drops the previous items.
     */
    ArrayList<RecentMatchData> recentMatchDatas;

    ConnectionDetector cd;
    /**
     * Read once in init, so a connection that appears later does not start a fetch for this view.
     */
    Boolean isInternetPresent = false;

    LinearLayoutManager mLayoutManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_match, container, false);

        init();
        return view;
    }

    /**
     * Must run after view is inflated, because every lookup goes through view; onCreateView calls
     * it in that order.
     */
    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        listLiveMatch = (RecyclerView) view.findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listLiveMatch.setLayoutManager(mLayoutManager);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        if (isInternetPresent) {
            getData();
        } else {
            // When offline, the list area is hidden and the no_data text is shown. This is a
            // different message from the no_match text used when a fetch returns nothing usable.
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    /**
     * Shows the progress bar and starts a new task on the recent-match URL. An AsyncTask instance
     * can execute only once, so every refetch needs a new instance.
     */
    private void getData() {

        progressBar.setVisibility(View.VISIBLE);
        String url;

        url = Constant.RECENT_MATCH;

        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    /**
     * Cancels a task that has not finished when the fragment pauses. A cancelled AsyncTask skips
     * onPostExecute, so no list is built from that fetch; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a task cancelled by onPause is restarted here. A finished task is left alone, so
        // coming back to the fragment after a completed load does not fetch again.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }

    /**
     * Takes the URL as its single parameter and returns the raw response body. All view changes
     * happen in onPreExecute and onPostExecute, which run on the main thread.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... strings) {
            recentMatchDatas = new ArrayList<>();

            StringBuilder response = new StringBuilder();
            try {

                // A failed request is only logged, and reading is still tried afterwards. If that
                // read also fails, the body stays empty.
                HttpUtility.sendGetRequest(strings[0].toString());

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Lines are appended with nothing between them, so the result is the response
                // lines joined end to end.
                for (String line : HttpUtility.readMultipleLinesRespone()) {

                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Called after both attempts, whether or not they succeeded.
            HttpUtility.disconnect();

            // An empty string means nothing was read, for example after a failed request, and
            // onPostExecute shows the no-match panel for it.
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // Hidden before parsing, so every outcome, list or no-match panel, leaves the progress
            // bar gone.
            progressBar.setVisibility(View.GONE);
            RecentMatchData featuredMatchData;

            Log.e("recent", "" + res);
            try {
                // An empty body counts as no matches. A non-empty body must parse as a JSON array,
                // or the outer catch shows the same no-match panel.
                if (res.length() > 0) {
                    JSONArray jsonArray = new JSONArray(res);

                    if (jsonArray.length() > 0) {

                        // getString throws JSONException when a key is missing. One element
                        // without matchId, srsid, srs or datapath therefore aborts the whole loop,
                        // and the catch shows the no-match panel instead of a partial list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            featuredMatchData = new RecentMatchData();
                            // Type 1 marks a match item. The single type-2 entry added after the
                            // loop is the only other type in the list.
                            featuredMatchData.setType(1);
                            featuredMatchData.setMatchId(jsonObject.getString("matchId"));
                            featuredMatchData.setSeriesId(jsonObject.getString("srsid"));
                            featuredMatchData.setSeriesName(jsonObject.getString("srs"));
                            featuredMatchData.setData_path(jsonObject.getString("datapath"));

                            // The header block is optional. Inside it only start_time, end_time
                            // and vzone are checked with has; every other header key is required,
                            // and a missing one ends in the catch.
                            if (jsonObject.has("header")) {
                                JSONObject heaJsonObject = jsonObject.getJSONObject("header");
                                featuredMatchData.createHeader();

                                if (heaJsonObject.has("start_time")) {
                                    featuredMatchData.header.setStart_time(heaJsonObject.getString("start_time"));
                                }

                                if (heaJsonObject.has("end_time")) {
                                    featuredMatchData.header.setEnd_time(heaJsonObject.getString("end_time"));
                                }
                                featuredMatchData.header.setStartdt(heaJsonObject.getString("startdt"));
                                featuredMatchData.header.setStTme(heaJsonObject.getString("stTme"));
                                featuredMatchData.header.setStTmeGMT(heaJsonObject.getString("stTmeGMT"));
                                featuredMatchData.header.setMnum(heaJsonObject.getString("mnum"));
                                featuredMatchData.header.setType(heaJsonObject.getString("type"));
                                featuredMatchData.header.setMchDesc(heaJsonObject.getString("mchDesc"));
                                featuredMatchData.header.setMchState(heaJsonObject.getString("mchState"));
                                featuredMatchData.header.setTW(heaJsonObject.getString("TW"));
                                featuredMatchData.header.setDecisn(heaJsonObject.getString("decisn"));

                                featuredMatchData.header.setGrnd(heaJsonObject.getString("grnd"));

                                if (heaJsonObject.has("vzone")) {
                                    featuredMatchData.header.setVzone(heaJsonObject.getString("vzone"));
                                }

                                featuredMatchData.header.setVcity(heaJsonObject.getString("vcity"));
                                featuredMatchData.header.setVcountry(heaJsonObject.getString("vcountry"));
                                featuredMatchData.header.setStatus(heaJsonObject.getString("status"));
                                featuredMatchData.header.setAddnStatus(heaJsonObject.getString("addnStatus"));
                                featuredMatchData.header.setMOM(heaJsonObject.getString("MOM"));
                                featuredMatchData.header.setNoOfIngs(heaJsonObject.getString("NoOfIngs"));


                                featuredMatchData.setHeader(featuredMatchData.header);
                            }
                            // When miniscore is present, all twelve of its keys read below are
                            // required.
                            if (jsonObject.has("miniscore")) {
                                JSONObject miniscoreJsonObject = jsonObject.getJSONObject("miniscore");
                                featuredMatchData.CreateMiniscore();
                                featuredMatchData.miniscoreObject.setBatteamid(miniscoreJsonObject.getString("batteamid"));
                                featuredMatchData.miniscoreObject.setBatteamscore(miniscoreJsonObject.getString("batteamscore"));
                                featuredMatchData.miniscoreObject.setBowlteamid(miniscoreJsonObject.getString("bowlteamid"));
                                featuredMatchData.miniscoreObject.setBowlteamscore(miniscoreJsonObject.getString("bowlteamscore"));
                                featuredMatchData.miniscoreObject.setOvers(miniscoreJsonObject.getString("overs"));
                                featuredMatchData.miniscoreObject.setBowlteamovers(miniscoreJsonObject.getString("bowlteamovers"));
                                featuredMatchData.miniscoreObject.setRrr(miniscoreJsonObject.getString("rrr"));
                                featuredMatchData.miniscoreObject.setCrr(miniscoreJsonObject.getString("crr"));
                                featuredMatchData.miniscoreObject.setCprtshp(miniscoreJsonObject.getString("cprtshp"));
                                featuredMatchData.miniscoreObject.setPrevOvers(miniscoreJsonObject.getString("prevOvers"));
                                featuredMatchData.miniscoreObject.setlWkt(miniscoreJsonObject.getString("lWkt"));
                                featuredMatchData.miniscoreObject.setOversleft(miniscoreJsonObject.getString("oversleft"));
                                featuredMatchData.setMiniscoreObject(featuredMatchData.miniscoreObject);
                            } else {
                                // Without miniscore, the item still gets a miniscore object, with
                                // batteamid set to "n" and no other field set here.
                                featuredMatchData.CreateMiniscore();
                                featuredMatchData.miniscoreObject.setBatteamid("n");
                                featuredMatchData.setMiniscoreObject(featuredMatchData.miniscoreObject);
                            }

                            // team1 and team2 are each optional. When one is absent, its create
                            // method is not called and no team object is set for that side here.
                            if (jsonObject.has("team1")) {

                                JSONObject team1Object = jsonObject.getJSONObject("team1");
                                featuredMatchData.createTeam1();
                                featuredMatchData.team1Object.setId(team1Object.getString("id"));
                                featuredMatchData.team1Object.setName(team1Object.getString("name"));
                                featuredMatchData.team1Object.setfName(team1Object.getString("fName"));
                                featuredMatchData.team1Object.setsName(team1Object.getString("sName"));
                                featuredMatchData.team1Object.setFlag(team1Object.getString("flag"));
                                featuredMatchData.setTeam1Object(featuredMatchData.team1Object);
                            }
                            if (jsonObject.has("team2")) {
                                JSONObject team2Object = jsonObject.getJSONObject("team2");
                                featuredMatchData.createTeam2();
                                featuredMatchData.team2Object.setId(team2Object.getString("id"));
                                featuredMatchData.team2Object.setName(team2Object.getString("name"));
                                featuredMatchData.team2Object.setfName(team2Object.getString("fName"));
                                featuredMatchData.team2Object.setsName(team2Object.getString("sName"));
                                featuredMatchData.team2Object.setFlag(team2Object.getString("flag"));
                                featuredMatchData.setTeam2Object(featuredMatchData.team2Object);
                            }

                            recentMatchDatas.add(featuredMatchData);
                        }

                        // Inserted at index 1 after the loop, so it sits right after the first
                        // match. The array has at least one element here, so index 1 never exceeds
                        // the list size. With 3 matches the list becomes match, type 2, match,
                        // match; with 1 match it becomes match, type 2.
                        RecentMatchData featuredMatchDataAd = new RecentMatchData();
                        featuredMatchDataAd.setType(2);
                        recentMatchDatas.add(1, featuredMatchDataAd);

                        // A new adapter is built for every successful parse instead of refreshing
                        // an earlier one.
                        listAdapter = new RecentMatchListAdapter(getActivity(), recentMatchDatas);
                        listLiveMatch.setAdapter(listAdapter);

                    } else {
                        // A body that is a valid but empty JSON array gets the same no_match panel
                        // as an empty body.
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
                }
            } catch (JSONException e) {
                // Any JSONException, from a body that is not an array or from a missing required
                // key, discards the items parsed so far and shows no_match.
                e.printStackTrace();
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_match));
            }
        }
    }

}
