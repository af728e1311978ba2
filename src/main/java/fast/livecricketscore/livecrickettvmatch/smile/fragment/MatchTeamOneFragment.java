/*
 * Shows one team's squad for a match. onCreate reads the ids, a player list and a list of squad
 * ids from the fragment arguments. init, called from onCreateView, turns each squad id that
 * matches a player into a row and hands the rows to MatchTeamOneListAdapter together with the
 * series id. A second path, getData, runs a GET request in GetMatchData and parses the reply into
 * header rows, one per key of the "players" object, each followed by that key's players. onPause
 * cancels that request if it hasn't finished.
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
import android.widget.ProgressBar;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.MatchTeamOneListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.Player;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SquadDetailData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchTeamOneFragment extends Fragment {
    View view;

    LinearLayoutManager mLayoutManager;
    RecyclerView listSquad;
    String matchId, team1Id, seriesId;
    ProgressBar progressBar;
    /**
     * Stays null until getData starts a task, so onPause checks it before reading the status.
     */
    GetMatchData getMatchData = null;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * The empty default lists are kept when the fragment has no arguments, and init then builds no
     * rows.
     */
    ArrayList<Player> player = new ArrayList<>();
    ArrayList<SquadDetailData> squadsDataArrayList = new ArrayList<>();
    MatchTeamOneListAdapter squadsListAdapter;

    ArrayList<String> team1_squad = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getString("matchId");
            team1Id = getArguments().getString("team1Id");
            seriesId = getArguments().getString("seriesId");
            // When arguments exist, they must hold both lists: a missing "play" or "team1" key
            // sets the field to null, and init calls size() on it.
            player = (ArrayList<Player>) getArguments().getSerializable("play");
            team1_squad=(ArrayList<String>) getArguments().getSerializable("team1");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after view is assigned, because it finds the progress bar and list inside
        // this layout.
        view = inflater.inflate(R.layout.fragment_news, container, false);
        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listSquad = (RecyclerView) view.findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listSquad.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        listSquad.setLayoutManager(mLayoutManager);


        // Rows follow the order of the squad id list, not the player list. Ids are compared
        // ignoring case. A squad id with no matching player adds nothing, and two players with the
        // same id add two rows. Example: squad [a, b] with players [b, a] gives rows a, then b.
        // The rows of an earlier view are dropped first, so a recreated view lists each once.
        squadsDataArrayList.clear();
        for (int i = 0; i < team1_squad.size(); i++) {
            for (int j = 0; j < player.size(); j++) {
                if (team1_squad.get(i).equalsIgnoreCase(player.get(j).getId())) {
                    SquadDetailData squadDetailData = new SquadDetailData();
                    Log.e("TAG", "init:== " + player.get(j).toString());
                    Log.e("TAG", "init:=== " + player.get(j).getRole());
                    squadDetailData.setId(player.get(j).getId());
                    squadDetailData.setName(player.get(j).getName());
                    squadDetailData.setRole(player.get(j).getRole());
                    // An empty header string marks a player row; header rows carry the upper-cased
                    // group key instead.
                    squadDetailData.setIsHeader("");
                    squadsDataArrayList.add(squadDetailData);

                }
            }

        }
        squadsListAdapter = new MatchTeamOneListAdapter(getActivity(), squadsDataArrayList, seriesId);
        listSquad.setAdapter(squadsListAdapter);
        if (isInternetPresent) {
        }


    }


    /**
     * Builds the URL as Constant.INFO_TEAM_DETAIL + matchId + "/team/" + team1Id; for match 10 and
     * team 5 that is the prefix followed by "10/team/5". It keeps the task in getMatchData so
     * onPause can cancel it.
     */
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = Constant.INFO_TEAM_DETAIL + matchId + "/team/" + team1Id;
        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    /**
     * Cancels a pending or running request, so its onPostExecute doesn't run after the pause. A
     * finished task is left alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMatchData != null) {
            AsyncTask.Status status = getMatchData.getStatus();
            if (status != AsyncTask.Status.FINISHED) getMatchData.cancel(true);
        }
    }

    /**
     * Each execute call makes one request: doInBackground fetches the body off the main thread,
     * and onPostExecute turns it into rows on the main thread.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute()  {
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(String... parm) {
            // Replaces the field with a fresh list, so onPostExecute appends to an empty list
            // instead of to the rows built by init.
            squadsDataArrayList = new ArrayList<SquadDetailData>();
            StringBuilder response = new StringBuilder();

            // A failed send is only logged. The read is still attempted, and if it fails too the
            // task returns an empty string.
            try {
                String url = parm[0].toString();
                Log.e("TAG", "doInBackground: " + url);
                HttpUtility.sendGetRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] responses = HttpUtility.readMultipleLinesRespone();

                for (String line : responses) {
                    // Lines are joined with no separator between them, which is fine for JSON
                    // text.
                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs whether or not the send or the read threw.
            HttpUtility.disconnect();


            return response.toString();

        }


        @Override
        public void onPostExecute(String res) {

            progressBar.setVisibility(View.GONE);
            JSONObject json_data;
            Log.e("squad responce", "" + res);

            try {
                // An empty or non-JSON body throws here and is only printed, so no rows are added.
                json_data = new JSONObject(res);
                try {
                    if (json_data.has("players")) {
                        JSONObject jsonObject = json_data.getJSONObject("players");
                        ArrayList<String> kays = new ArrayList<String>();
                        // All keys of "players" are collected first. get only confirms that each
                        // key can be read, and one that can't is skipped.
                        Iterator<String> iter = jsonObject.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            try {
                                Object value = jsonObject.get(key);
                                kays.add(key);
                            } catch (JSONException e) {
                            }
                        }
                        for (int k = 0; k < kays.size(); k++) {
                            Log.e("keys", "" + kays.get(k));
                            // Each key gives a header row with the upper-cased key, then one row
                            // per array entry, in array order. For example, {"batsmen":[p1,p2]}
                            // gives the rows BATSMEN, p1, p2. A value that isn't an array throws,
                            // and because the catch is outside the loop, parsing stops at that
                            // key.
                            if (jsonObject.has(kays.get(k))) {
                                JSONArray jsonArray = jsonObject.getJSONArray(kays.get(k));
                                SquadDetailData squadDatakey = new SquadDetailData();
                                squadDatakey.setIsHeader(kays.get(k).toUpperCase());
                                squadsDataArrayList.add(squadDatakey);
                                if (jsonArray != null) {
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            SquadDetailData squadData = new SquadDetailData();
                                            JSONObject squadJsonObject = jsonArray.getJSONObject(i);
                                            // getString throws if "id", "name" or "role" is
                                            // missing, which ends the whole parse; rows added
                                            // before that stay in the list.
                                            squadData.setId(squadJsonObject.getString("id"));
                                            squadData.setName(squadJsonObject.getString("name"));
                                            squadData.setIsHeader("");
                                            squadData.setRole(squadJsonObject.getString("role"));
                                            squadsDataArrayList.add(squadData);


                                        }


                                    }
                                }


                            }

                        }


                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
