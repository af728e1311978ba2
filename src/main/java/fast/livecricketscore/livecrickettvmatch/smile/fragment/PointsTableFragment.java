/*
 * Loads one series' points table from the network and draws it as rows in a TableLayout. init
 * checks connectivity once, then getData builds the request from seriesNum and starts a
 * GetMatchData task. The task downloads the body on a background thread through static HttpUtility
 * calls. On the main thread it parses the body into a PointsTableData with one group per key and
 * its team_details, then inflates a header row and team rows per group. getMatchData is shared
 * with onPause and onResume, which cancel an unfinished load and restart it. When there is no
 * connection or no usable body, loutNoData with a message replaces lout_main.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.objects.PointsTableData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the points table for one series. The series id comes from the "id" argument and is fetched
 * once each time the view is created, and again on resume when a pause cancelled it. Each group
 * adds a header row and then its team rows to a single TableLayout.
 */
public class PointsTableFragment extends Fragment {
    /**
     * Root of the inflated layout; onCreateView must set it before init, because init finds every
     * child view through it.
     */
    View view;
    /**
     * seriesNum is appended to the request path; with no arguments bundle it stays null and the
     * path ends in "null".
     */
    String seriesNum, isTournament;
    ProgressBar progressBar;
    TableLayout tabInfo;
    TextView tvNoData;
    ConnectionDetector cd;
    /**
     * Read once per view creation in init; onResume reloads without checking it again.
     */
    Boolean isInternetPresent = false;
    /**
     * Last task started, or null while no load has been started (for example when offline at
     * init), in which case onPause and onResume do nothing.
     */
    GetMatchData getMatchData = null;
    /**
     * Replaced at the start of each doInBackground and filled by onPostExecute with the one
     * PointsTableData parsed from the response.
     */
    ArrayList<PointsTableData> pointsTableDataArrayList;
    /**
     * lout_main holds the table; loutNoData, with tvNoData inside, is shown in its place when
     * there is nothing to draw.
     */
    LinearLayout lout_main, loutNoData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            seriesNum = getArguments().getString("id");
            isTournament = getArguments().getString("isTournament");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init has to run after this assignment because it looks up all views through view.
        view = inflater.inflate(R.layout.fragment_venue_stats, container, false);
        init();

        return view;
    }

    /**
     * When offline no task is created, so getMatchData stays null and onResume will not retry the
     * load later.
     */
    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        if (isInternetPresent) {
            getData();
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    private void getData() {
        // The bar is hidden only in onPostExecute, so a load cancelled in onPause leaves it
        // visible until the reload completes.
        progressBar.setVisibility(View.VISIBLE);

        // The series id is appended as the last path segment, with no encoding.
        String sURL = "http://m.cricbuzz.com/cricbuzz-android/pointstable/series/" + seriesNum;

        // A new task is needed for each load because an AsyncTask can be executed only once; the
        // field keeps it for onPause and onResume.
        getMatchData = new GetMatchData();
        getMatchData.execute(sURL);

    }

    /**
     * cancel(true) stops onPostExecute from running, so a cancelled task never touches views or
     * getActivity() after the fragment has paused. onResume starts the load again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A finished task has already drawn its rows and is not cancelled, so onResume then sees
        // isCancelled false and does not reload.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cancelled task stays in the field until getData replaces it, so this check holds for
        // exactly one resume per cancelled load.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }

    /**
     * Fetches the body in doInBackground and parses and draws it in onPostExecute, which runs on
     * the main thread.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... urls) {
            pointsTableDataArrayList = new ArrayList<>();
            StringBuilder response = new StringBuilder();
            // A failed request is only printed; the read below still runs and disconnect is still
            // reached.
            try {
                HttpUtility.sendGetRequest(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Lines are joined with no separator. If the read throws, nothing is appended, so
                // the empty result leads to the no_point_data message.
                String[] lines = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) {
                    response.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Reached whether or not either step failed, since neither catch rethrows.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            try {
                // An empty body and the literal "[]" both show no_point_data. Any other body must
                // parse as a JSON object, or the outer catch logs it and leaves the view with only
                // the bar hidden.
                if (res.length() > 0) {
                    if (!res.equals("[]")) {
                        JSONObject json_data = new JSONObject(res);
                        try {
                            // getString throws JSONException when seriesId or seriesName is
                            // missing; the inner catch then logs it and nothing is drawn.
                            PointsTableData pointsTableData = new PointsTableData();
                            pointsTableData.setSeries_id(json_data.getString("seriesId"));
                            pointsTableData.setSeries_name(json_data.getString("seriesName"));

                            ArrayList<PointsTableData.groups> groups = new ArrayList<>();
                            ArrayList<String> keyValue = null;
                            // Without a "group" key, keyValue stays null and setGroups is never
                            // called.
                            if (json_data.has("group")) {
                                JSONObject jsonGroups = json_data.getJSONObject("group");

                                // Collect the group names; each group's teams are gathered into its own group
                                Iterator<String> iterator = jsonGroups.keys();
                                // Keys are copied into a list so that index l here and index j
                                // when drawing refer to the same group key.
                                keyValue = new ArrayList<String>();
                                while (iterator.hasNext()) {
                                    try {
                                        String key = iterator.next();
                                        keyValue.add(key);
                                    } catch (Exception e) {
                                        Log.d("TAG", "onPostExecute: " + e);
                                    }
                                }

                                // Each group key gets its own groups object and team_details list,
                                // in key order. For example, keys "A" and "B" with 4 teams each
                                // give two groups of 4 entries.
                                for (int l = 0; l < keyValue.size(); l++) {

                                    // Each group is filled through pointsTableData.groupsObject
                                    // and then added to groups, so createGroupsObject must run
                                    // before any team of that group is built.
                                    pointsTableData.createGroupsObject();
                                    ArrayList<PointsTableData.team_details> team_details = new ArrayList<>();

                                    // getJSONArray throws if a key's value is not an array, which
                                    // ends the whole parse at the inner catch.
                                    JSONArray jsonArrayTeam = jsonGroups.getJSONArray(keyValue.get(l));

                                    // A group with an empty team array is still added, so it gets
                                    // a header row and no team rows.
                                    if (jsonArrayTeam.length() > 0) {
                                        for (int j = 0; j < jsonArrayTeam.length(); j++) {

                                            JSONObject jsonObject = jsonArrayTeam.getJSONObject(j);

                                            {

                                                // Each team is read through groupsObject.teamObject
                                                // and then added to team_details; every field uses
                                                // getString, so one missing key aborts the whole
                                                // parse.
                                                pointsTableData.groupsObject.createTeamObject();

                                                Log.d("TAG", "onPostExecute: point table  " + jsonObject.getString("teamName"));
                                                pointsTableData.groupsObject.teamObject.setTeam_name(jsonObject.getString("teamName"));
                                                pointsTableData.groupsObject.teamObject.setTeam_id(jsonObject.getString("teamId"));
                                                pointsTableData.groupsObject.teamObject.setMatches_played(jsonObject.getString("played"));
                                                pointsTableData.groupsObject.teamObject.setMatches_won(jsonObject.getString("won"));
                                                pointsTableData.groupsObject.teamObject.setMatches_lost(jsonObject.getString("lost"));
                                                pointsTableData.groupsObject.teamObject.setMatches_tied(jsonObject.getString("tie"));
                                                pointsTableData.groupsObject.teamObject.setMatches_nr(jsonObject.getString("noresults"));
                                                pointsTableData.groupsObject.teamObject.setMatches_drawn(jsonObject.getString("pointsscored"));
                                                pointsTableData.groupsObject.teamObject.setNet_runrate(jsonObject.getString("runrate"));
                                                pointsTableData.groupsObject.teamObject.setTotal_points(jsonObject.getString("draw"));
                                                pointsTableData.groupsObject.teamObject.setQuotient(jsonObject.getString("quotient"));
                                                pointsTableData.groupsObject.teamObject.setFor_runs(jsonObject.getString("forValue"));
                                                pointsTableData.groupsObject.teamObject.setFor_overs(jsonObject.getString("againstValue"));
                                                team_details.add(pointsTableData.groupsObject.teamObject);
                                            }

                                        }
                                    }

                                    // The team list is attached after all of the group's teams are
                                    // read.
                                    pointsTableData.groupsObject.setTeam_details(team_details);
                                    groups.add(pointsTableData.groupsObject);
                                }

                                pointsTableData.setGroups(groups);


                            }


                            // Exactly one entry is added per response, so the outer drawing loop
                            // over i runs once.
                            pointsTableDataArrayList.add(pointsTableData);

                            if (pointsTableDataArrayList.size() > 0) {
                                for (int i = 0; i < pointsTableDataArrayList.size(); i++) {
                                    for (int j = 0; j < pointsTableDataArrayList.get(i).getGroups().size(); j++) {

                                        // Header and team rows inflate the same row layout with no
                                        // parent and are attached by tabInfo.addView; a header
                                        // differs only in its background colour and fixed column
                                        // titles.
                                        View headerRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_point_table, null);
                                        headerRow.setBackgroundColor(getActivity().getResources().getColor(R.color.live_match_header));
                                        TextView header = (TextView) headerRow.findViewById(R.id.tvHeader);
                                        // Group j was built from key j, so each header names its
                                        // own group. With keys "A" and "B" there is an "A" header
                                        // and its team rows, then a "B" header and its team rows.
                                        header.setText(keyValue.get(j).toString());
                                        // Column titles P, W, L, NR, Pts and NRR match, in order,
                                        // the getters each team row writes below them.
                                        TextView tvP = (TextView) headerRow.findViewById(R.id.tvP);
                                        tvP.setText("P");
                                        TextView tvW = (TextView) headerRow.findViewById(R.id.tvW);
                                        tvW.setText("W");
                                        TextView tvL = (TextView) headerRow.findViewById(R.id.tvL);
                                        tvL.setText("L");
                                        TextView tvNR = (TextView) headerRow.findViewById(R.id.tvNR);
                                        tvNR.setText("NR");
                                        TextView tvPts = (TextView) headerRow.findViewById(R.id.tvPts);
                                        tvPts.setText("Pts");
                                        TextView tvNrr = (TextView) headerRow.findViewById(R.id.tvNrr);
                                        tvNrr.setText("NRR");

                                        // Rows are only appended, never cleared, so each
                                        // successful onPostExecute adds to what is already in
                                        // tabInfo.
                                        tabInfo.addView(headerRow);
                                        // One row per team, in the order the teams appeared in the
                                        // group's JSON array.
                                        for (int k = 0; k < pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().size(); k++) {

                                            View teamRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_point_table, null);
                                            TextView header1 = (TextView) teamRow.findViewById(R.id.tvHeader);
                                            header1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getTeam_name());
                                            TextView tvP1 = (TextView) teamRow.findViewById(R.id.tvP);
                                            tvP1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getMatches_played());
                                            TextView tvW1 = (TextView) teamRow.findViewById(R.id.tvW);
                                            tvW1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getMatches_won());
                                            TextView tvL1 = (TextView) teamRow.findViewById(R.id.tvL);
                                            tvL1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getMatches_lost());
                                            TextView tvNR1 = (TextView) teamRow.findViewById(R.id.tvNR);
                                            tvNR1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getMatches_nr());
                                            TextView tvPts1 = (TextView) teamRow.findViewById(R.id.tvPts);
                                            tvPts1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getMatches_drawn());
                                            TextView tvNrr1 = (TextView) teamRow.findViewById(R.id.tvNrr);
                                            tvNrr1.setText(pointsTableDataArrayList.get(i).getGroups().get(j).getTeam_details().get(k).getNet_runrate());
                                            teamRow.setId(i);
                                            tabInfo.addView(teamRow);
                                        }
                                    }
                                }
                            } else {
                                lout_main.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText(getActivity().getResources().getString(R.string.no_point_data));
                            }
                        } catch (JSONException e) {
                            Log.d("TAG", "onPostExecute: "+e);
                        }
                    } else {
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_point_data));
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_point_data));
                }
            } catch (JSONException e) {
                // Reached when new JSONObject(res) fails, i.e. a body that is neither empty, "[]",
                // nor a JSON object.
                Log.d("TAG", "onPostExecute: "+e);
            }
        }


    }
}
