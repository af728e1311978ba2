/*
 * Shows a list of popular players, fetched as JSON when the screen opens, and a type-ahead search
 * box that queries a player search endpoint once two characters are entered. init wires the views,
 * starts the list load through GetMatchData and hooks up the search box. GetSearchData fills the
 * dropdown, and picking a suggestion opens PlayerDetailActivity with that player's ids. Both tasks
 * download on a background thread through static HttpUtility calls and parse on the main thread in
 * onPostExecute. onPause cancels a list load that is still running, and onResume restarts it.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.BrowsePlayerListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.SearchPlayerAdpater;
import fast.livecricketscore.livecrickettvmatch.smile.objects.BrowsePlayerData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SerarchPlayerData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowsePlayerActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Holds the current list-load task so that onPause can cancel it and onResume can see that it
     * was cancelled. It stays null if the screen opened offline.
     */
    GetMatchData getMatchData = null;
    ProgressBar progressBar;
    Handler second;
    ConnectionDetector cd;
    BrowsePlayerListAdapter squadsListAdapter;
    RecyclerView listLiveMatch;
    LinearLayout loutNoData, lout_main, lout_searchview;
    LinearLayoutManager mLayoutManager;
    /**
     * Each task's doInBackground assigns a new list here, so a reload never appends to the entries
     * of an earlier one.
     */
    ArrayList<BrowsePlayerData> squadsDataArrayList;
    Boolean isInternetPresent = false;
    SearchPlayerAdpater adapter;
    TextView tvNoData, tvTeamName;
    String fromStation;
    AutoCompleteTextView etBrowseSearch;
    /**
     * Backs the search dropdown. onItemClick indexes it with the clicked position, so it has to
     * match the adapter set on etBrowseSearch.
     */
    ArrayList<SerarchPlayerData> serarchPlayerDatas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is sampled once here. When offline, only a toast is shown and getMatchData
        // stays null, so onResume will not retry the load later.
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The title TextView is found by comparing its text to the activity title. This loop
        // therefore has to run after setSupportActionBar and before setTitle below changes the
        // text. The typeface stays on the view after the title changes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16f);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle("Browse Player");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("refresh", "0");
                // The caller gets refresh="0" only when leaving through
                // the toolbar's navigation button.
                setResult(RESULT_OK, i);
                finish();
            }
        });
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) findViewById(R.id.loutNoData);
        lout_searchview = (LinearLayout) findViewById(R.id.lout_searchview);
        lout_searchview.setVisibility(View.VISIBLE);
        listLiveMatch = (RecyclerView) findViewById(R.id.listLiveMatch);
        tvTeamName = (TextView) findViewById(R.id.tvTeamName);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        listLiveMatch.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        listLiveMatch.setLayoutManager(mLayoutManager);

        if (isInternetPresent) {
            getData();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
        etBrowseSearch = (AutoCompleteTextView) findViewById(R.id.etBrowseSearch);
        setAutoCompleteTextview();
    }

    public void setAutoCompleteTextview() {
        etBrowseSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // For example, typing "ko" fires one request and "koh" fires none, while deleting back
            // to "ko" fires again. Shorter or longer text never sends a request.
            @Override
            public void afterTextChanged(Editable s) {
                // start searching once exactly two characters are typed
                if (s.toString().length() == 2)
                {
                    // Connectivity is checked again on each trigger, so a connection that comes
                    // back after init still allows searching.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getDataSearch(s.toString());
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        // OnItemClickListener listener called when dropdown item is clicked
        etBrowseSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text re-enters afterTextChanged with length 0, which sends no
                // search. The suggestion list read below by position is not changed by the clear.
                etBrowseSearch.setText("");

                Intent intentdetail = new Intent(getApplicationContext(), PlayerDetailActivity.class);
                // The team id is sent under the key seriesId and the full name under seriesName.
                // The empty-string prefix turns each value into a String.
                intentdetail.putExtra("seriesId", "" + serarchPlayerDatas.get(position).getTeamId());
                intentdetail.putExtra("playerId", "" + serarchPlayerDatas.get(position).getId());
                intentdetail.putExtra("seriesName", serarchPlayerDatas.get(position).getFullName());
                startActivity(intentdetail);
            }
        });
    }

    private void getData() {

        // The progress bar is shown here and again in onPreExecute. Only
        // GetMatchData.onPostExecute hides it.
        progressBar.setVisibility(View.VISIBLE);
        // A new task is created on each call because an AsyncTask can execute only once. Keeping
        // it in getMatchData lets onPause cancel it.
        getMatchData = new GetMatchData();
        getMatchData.execute(new String[]{"http://m.cricbuzz.com/android/profiles/popular/json"});
    }


    /**
     * Encodes the typed text for the query string, so "de v" becomes "de+v". If encoding throws,
     * the raw text is used. The search task is not stored, so onPause does not cancel it.
     */
    private void getDataSearch(String name) {
        String query = name;
        try {
            query = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("player","http://m.cricbuzz.com/android/profiles/search?json=1&ipstrng=" + query);
        new GetSearchData().execute(new String[]{"http://m.cricbuzz.com/android/profiles/search?json=1&ipstrng=" + query});
    }


    /**
     * Fetches search suggestions on a background thread and rebuilds the dropdown adapter on the
     * main thread.
     */
    private class GetSearchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            squadsDataArrayList = new ArrayList<>();
            StringBuilder res = new StringBuilder();
            try {
                // A failed request is only logged, and the read below still runs.
                HttpUtility.sendGetRequest(params[0].toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] response = HttpUtility.readMultipleLinesRespone();

                // Lines are joined without separators, which JSON parsing does not need.
                for (String line : response) {
                    res.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // disconnect runs whether or not the send or read failed, releasing HttpUtility's
            // connection before the body is returned.
            HttpUtility.disconnect();
            return res.toString();
        }

        @Override
        public void onPostExecute(String res) {

            try {
                // An empty or non-JSON body throws here and is caught by the outer handler.
                // Nothing is modified before this point, so the current suggestions stay as they
                // are.
                JSONObject json_data = new JSONObject(res);
                try {
                    if (json_data.has("responseResults")) {
                        JSONArray jsonArray = json_data.getJSONArray("responseResults");

                        // The adapter is replaced only when there are results, so an empty result
                        // keeps the previous suggestions. The list is replaced together with the
                        // adapter, so a click always indexes the list the visible adapter shows.
                        if (jsonArray.length() > 0) {
                            serarchPlayerDatas = new ArrayList<>();
                            for(int i=0; i < jsonArray.length(); i++){
                                JSONObject squadJsonObject = jsonArray.getJSONObject(i);
                                SerarchPlayerData serarchPlayerData=new SerarchPlayerData();
                                // getString throws when a key is missing. This ends the loop and
                                // is caught by the inner handler, so no adapter is set for this
                                // response.
                                serarchPlayerData.setFullName(squadJsonObject.getString("fullName"));
                                serarchPlayerData.setId(squadJsonObject.getString("id"));
                                serarchPlayerData.setTeam(squadJsonObject.getString("teamName"));
                                serarchPlayerData.setTeamId(squadJsonObject.getString("teamId"));
                                serarchPlayerDatas.add(serarchPlayerData);
                            }

                            adapter = new SearchPlayerAdpater(getApplicationContext(),R.layout.layout_custom_edit, R.id.text1, serarchPlayerDatas);
                            // Setting the adapter on the view makes these results the dropdown's
                            // contents.
                            etBrowseSearch.setAdapter(adapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the popular-player JSON and shows it in the RecyclerView. The task is cancelled in
     * onPause and recreated in onResume.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            squadsDataArrayList = new ArrayList<>();
            StringBuilder res = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(params[0].toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] response = HttpUtility.readMultipleLinesRespone();

                for (String line : response) {
                    res.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            HttpUtility.disconnect();
            return res.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // The progress bar is hidden first so that it goes away on every outcome, including
            // the error paths below.
            progressBar.setVisibility(View.GONE);
            try {
                // An empty body switches to the no-data view, and so does a non-JSON body, which
                // throws and is caught below.
                if (res.length() > 0) {

                    JSONObject json_data = new JSONObject(res);
                    try {
                        // Top-level keys are copied into a list, and each key's value is read as
                        // an array. A value that is not an array throws and is caught by the inner
                        // handler. No adapter is then set, and the main layout stays shown.
                        Iterator iterator = json_data.keys();
                        ArrayList<String> keyValue = new ArrayList<>();
                        while (iterator.hasNext()) {
                            keyValue.add((String) iterator.next());
                        }
                        for (int k = 0; k < keyValue.size(); k++) {
                            JSONArray jsonArray = json_data.getJSONArray(keyValue.get(k).toString());
                            // Entries under "popular" use fullName, teamName and teamId, while
                            // entries under any other key use name, team_name and team_id. For a
                            // body {"popular":[2 items],"x":[3 items]} the list gets 5 rows,
                            // appended in the order keys() returned the keys.
                            if (keyValue.get(k).toString().equals("popular")) {
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        BrowsePlayerData squadData = new BrowsePlayerData();
                                        JSONObject squadJsonObject = jsonArray.getJSONObject(i);

                                        squadData.setId(squadJsonObject.getString("id"));
                                        squadData.setFullName(squadJsonObject.getString("fullName"));
                                        squadData.setTeam(squadJsonObject.getString("teamName"));
                                        squadData.setTeamId(squadJsonObject.getString("teamId"));

                                        squadsDataArrayList.add(squadData);
                                    }
                                }
                            } else {
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        BrowsePlayerData squadData = new BrowsePlayerData();
                                        JSONObject squadJsonObject = jsonArray.getJSONObject(i);

                                        squadData.setId(squadJsonObject.getString("id"));
                                        squadData.setFullName(squadJsonObject.getString("name"));
                                        squadData.setTeam(squadJsonObject.getString("team_name"));
                                        squadData.setTeamId(squadJsonObject.getString("team_id"));

                                        squadsDataArrayList.add(squadData);
                                    }
                                }
                            }
                        }
                        // The adapter is set only after every key parsed without error. If all
                        // arrays are empty, an adapter with no rows is still set and the main
                        // layout stays visible.
                        squadsListAdapter = new BrowsePlayerListAdapter(BrowsePlayerActivity.this, squadsDataArrayList);
                        listLiveMatch.setAdapter(squadsListAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) {
                // Only a failure of the JSONObject constructor reaches here. Errors while reading
                // the keys are caught by the inner handler above.
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getResources().getString(R.string.no_data_available));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel(true) interrupts the running request. A cancelled task skips onPostExecute, so
        // the list and views are not touched after the pause; onResume starts the load again.
        if (getMatchData != null) {
            // A finished task is left alone, so onResume, which checks isCancelled, does not
            // reload data already shown.
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only after a cancel from onPause. On the first resume after onCreate
        // the task is not cancelled, so no second load starts. getData replaces getMatchData with
        // an uncancelled task, so one cancel causes exactly one reload.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
}
