/*
 * Shows a screen for browsing cricket series: it downloads a list of series into a spinner, then
 * downloads and lists the matches of the chosen series. init wires the views and starts the first
 * download (GetMatchData), whose result fills the spinner and then starts GetMatchSewriesData for
 * the series at index pos. Later spinner picks start GetMatchSewriesData for other series. Each
 * download is a GET followed by a read and a disconnect, all through HttpUtility. Each download's
 * onPostExecute runs on the UI thread and switches between the match list (lout_main) and the
 * no-data panel (loutNoData).
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.LiveMatchListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.LiveMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseSeriesActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView listLiveMatch;
    LinearLayoutManager mLayoutManager;
    TextView tvNoData;
    LinearLayout lout_main, loutNoData;
    LiveMatchListAdapter listAdapter;
    ArrayList<LiveMatchData> seriesMatches;
    /**
     * Set once in init from ConnectionDetector and never read again from the network state, so
     * both the first load and every later spinner pick use the connection state from when the
     * screen opened.
     */
    Boolean isInternetPresent = false;
    /**
     * Spinner labels. seriesIds holds the matching series ids at the same indexes, so a spinner
     * position can be used directly as an index into seriesIds.
     */
    List<String> categories;
    List<String> seriesIds;
    ArrayAdapter<String> dataAdapter;
    Spinner spinner;
    /**
     * The spinner position last fetched. It starts at 0, so after the series list loads, the series
     * at index 0 is fetched without any user selection; a pick of another position fetches it.
     */
    int pos = 0;
    GetMatchData getMatchData;
    GetMatchSewriesData getMatchSeriesData;
    ProgressBar progressBar;
    ConnectionDetector cd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_series);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    /**
     * Must run after setContentView, because every view is looked up here, and the spinner
     * listener is attached before the first download so it is in place once the spinner is filled.
     */
    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title TextView by comparing its text with the activity title, gives
        // it the regular font at size 16, and stops at the first match. Title views whose text
        // differs are left unstyled.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle("Browse Series");

        // The navigation arrow closes the screen with RESULT_OK and a "refresh" extra of "0", so
        // the calling activity receives a result rather than a cancel.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "0");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        listLiveMatch = (RecyclerView) findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listLiveMatch.setLayoutManager(mLayoutManager);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) findViewById(R.id.loutNoData);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        spinner = (Spinner) findViewById(R.id.ivSpinner);

        // Spinner Drop down elements
        categories = new ArrayList<>();
        seriesIds = new ArrayList<>();

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item2, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

                // The spinner reports position 0 on its own once it is filled; pos is already 0,
                // so that report fetches nothing and the first series is loaded by GetMatchData
                // instead. When offline, pos is left unchanged, so each later pick of the same
                // position shows the toast again.
                if (position != pos) {
                    if (isInternetPresent) {
                        pos = position;
                        getDataSeries(seriesIds.get(position));
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With no connection at start, only a toast is shown; nothing retries later, and the
        // spinner stays empty.
        if (isInternetPresent) {
            getData();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the one download of the series list; its result drives the rest of the screen.
     */
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        getMatchData = new GetMatchData();
        getMatchData.execute("http://mapps.cricbuzz.com/cricbuzz-android/series/");
    }

    /**
     * Builds the match-list URL by appending the series id to the series base URL, e.g. id "123"
     * gives ".../series/123", and starts a new task for each call.
     */
    private void getDataSeries(String id) {
        progressBar.setVisibility(View.VISIBLE);
        String str = "http://mapps.cricbuzz.com/cricbuzz-android/series/";
        String url = str + id;
        getMatchSeriesData = new GetMatchSewriesData();
        getMatchSeriesData.execute(url);
    }

    /**
     * Fetches the series list and fills categories and seriesIds in step, one name and one id
     * per series.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            try {
                // HttpUtility is used through static calls that carry no connection object, so the
                // read below depends on this send having run first, and disconnect closes out the
                // pair.
                HttpUtility.sendGetRequest(params[0].toString());
                try {
                    String[] res1 = HttpUtility.readMultipleLinesRespone();
                    for (String line : res1)
                        response.append(line);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } catch (
                    IOException e
                    ) {
                e.printStackTrace();
            }

            // Reached whether or not either call failed, so the connection is closed on every
            // path.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            try {
                // An empty string here means the download failed in doInBackground.
                if (res.length() > 0) {
                    JSONObject json_data = new JSONObject(res);

                    try {
                        if (json_data.has("series")) {
                            JSONArray jsonArray = json_data.getJSONArray("series");
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each series adds one name and one id together, so categories
                                    // and seriesIds stay index-aligned for the spinner listener.
                                    categories.add(jsonObject.getString("name"));
                                    seriesIds.add(jsonObject.getString("id"));

                                }

                                Log.e("categories size", "" + categories.size());

                                // Tells the spinner that categories grew; without this, the new
                                // names would not be shown.
                                dataAdapter.notifyDataSetChanged();

                                // pos is still 0 here, so the first series in the list is the one
                                // loaded straight away.
                                getDataSeries(seriesIds.get(pos));
                            }

                        } else {
                            // Valid JSON without a "series" key is treated the same as no data.
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data_available));
                        }

                    } catch (JSONException e) {
                        // A JSONException while reading the array, such as a series without "name"
                        // or "id", is only printed, and the screen keeps its current state.
                        e.printStackTrace();
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data_available));

                }
            } catch (
                    JSONException e
                    )

            {
                // Reached when the response text is not a JSON object at all, e.g. an HTML error
                // page; the user sees the no-data panel.
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data_available));
            }
        }
    }

    /**
     * Downloads one series' matches, converts each into a LiveMatchData of type 1, and installs a
     * new LiveMatchListAdapter with them.
     */
    private class GetMatchSewriesData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // A new list is created for every fetch, so matches from the previously chosen series
            // are never mixed into the new result.
            seriesMatches = new ArrayList<LiveMatchData>();
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(params[0].toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String[] res1 = HttpUtility.readMultipleLinesRespone();
                for (String line : res1)
                    response.append(line);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            HttpUtility.disconnect();
            return response.toString();

        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            try {
                if (res.length() > 0) {
                    JSONObject json_data = new JSONObject(res);

                    try {
                        if (json_data.has("matches")) {


                            JSONArray matches = json_data.getJSONArray("matches");

                            if (matches.length() > 0) {

                                for (int i = 0; i < matches.length(); i++) {
                                    JSONObject matchObject = matches.getJSONObject(i);

                                    // Every parsed match is tagged type 1. match_id, series_id,
                                    // series_name and data_path are required, and a missing one
                                    // throws into the inner catch, so no new list is shown for
                                    // that fetch.
                                    LiveMatchData featuredMatchData = new LiveMatchData();
                                    featuredMatchData.setType(1);
                                    featuredMatchData.setMatch_id(matchObject.getString("match_id"));
                                    featuredMatchData.setSeries_id(matchObject.getString("series_id"));
                                    featuredMatchData.setSeries_name(matchObject.getString("series_name"));
                                    featuredMatchData.setData_path(matchObject.getString("data_path"));

                                    // The header is optional as a whole. Inside it, start_time,
                                    // end_time and dn are optional, while the remaining fields are
                                    // read with getString and must be present.
                                    if (matchObject.has("header")) {

                                        JSONObject heaJsonObject = matchObject.getJSONObject("header");
                                        featuredMatchData.createHeader();
                                        if (heaJsonObject.has("start_time"))
                                            featuredMatchData.header.setStart_time(heaJsonObject.getString("start_time"));

                                        if (heaJsonObject.has("end_time"))
                                            featuredMatchData.header.setEnd_time(heaJsonObject.getString("end_time"));

                                        if (heaJsonObject.has("dn"))
                                            featuredMatchData.header.setDn(heaJsonObject.getString("dn"));

                                        featuredMatchData.header.setMatch_desc(heaJsonObject.getString("match_desc"));

                                        featuredMatchData.header.setState_title(heaJsonObject.getString("state_title"));

                                        featuredMatchData.header.setState(heaJsonObject.getString("state"));
                                        featuredMatchData.header.setType(heaJsonObject.getString("type"));
                                        featuredMatchData.header.setStatus(heaJsonObject.getString("status"));
                                        featuredMatchData.setHeader(featuredMatchData.header);

                                    }

                                    //bat_team
                                    if (matchObject.has("bat_team")) {
                                        // A present bat_team must carry an "id" and an "innings"
                                        // array. An empty innings array still gives the team an
                                        // empty, non-null innings list.
                                        JSONObject bat_teamObject = matchObject.getJSONObject("bat_team");
                                        featuredMatchData.createbatTeam();

                                        featuredMatchData.batTeam.setId(bat_teamObject.getString("id"));

                                        JSONArray inningArray = bat_teamObject.getJSONArray("innings");

                                        ArrayList<LiveMatchData.innings> innings1 = new ArrayList<LiveMatchData.innings>();
                                        if (inningArray.length() > 0) {
                                            for (int k = 0; k < inningArray.length(); k++) {
                                                JSONObject jsonObject = inningArray.getJSONObject(k);

                                                // A fresh innings is created on the team before each
                                                // entry's score, wickets and overs are set, and that
                                                // object is then added to innings1.
                                                featuredMatchData.batTeam.creatInning();
                                                featuredMatchData.batTeam.innings.setScore(jsonObject.getString("score"));
                                                featuredMatchData.batTeam.innings.setWkts(jsonObject.getString("wkts"));
                                                featuredMatchData.batTeam.innings.setOvers(jsonObject.getString("overs"));

                                                innings1.add(featuredMatchData.batTeam.innings);

                                            }


                                        }

                                        featuredMatchData.batTeam.setInningsArrayList(innings1);
                                        featuredMatchData.setBatTeam(featuredMatchData.batTeam);
                                    } else {
                                        // A missing bat_team is stored explicitly as null, and
                                        // bow_team below does the same, so code reading the match
                                        // can tell "no team" by a null check.
                                        featuredMatchData.setBatTeam(null);
                                    }

                                    //bow_team
                                    if (matchObject.has("bow_team")) {
                                        // Mirrors the bat_team parsing for the bowling side, with
                                        // the same required "id" and "innings" keys.
                                        JSONObject bow_teamObject = matchObject.getJSONObject("bow_team");
                                        featuredMatchData.createbowTeam();

                                        featuredMatchData.bow_team.setId(bow_teamObject.getString("id"));

                                        JSONArray inningArray = bow_teamObject.getJSONArray("innings");

                                        ArrayList<LiveMatchData.innings> innings1 = new ArrayList<LiveMatchData.innings>();
                                        if (inningArray.length() > 0) {
                                            for (int k = 0; k < inningArray.length(); k++) {
                                                JSONObject jsonObject = inningArray.getJSONObject(k);

                                                featuredMatchData.bow_team.creatInning();
                                                featuredMatchData.bow_team.innings.setScore(jsonObject.getString("score"));
                                                featuredMatchData.bow_team.innings.setWkts(jsonObject.getString("wkts"));
                                                featuredMatchData.bow_team.innings.setOvers(jsonObject.getString("overs"));

                                                innings1.add(featuredMatchData.bow_team.innings);

                                            }


                                        }

                                        featuredMatchData.bow_team.setInningsArrayList(innings1);
                                        featuredMatchData.setBow_team(featuredMatchData.bow_team);
                                    } else {
                                        featuredMatchData.setBow_team(null);
                                    }

                                    //team1Object
                                    if (matchObject.has("team1")) {
                                        // team1 and team2 are set only when present, with id,
                                        // name, s_name and flag all required. When absent, the
                                        // setter is not called at all, unlike bat_team and
                                        // bow_team.
                                        JSONObject team1Object = matchObject.getJSONObject("team1");

                                        featuredMatchData.createTeam1();

                                        featuredMatchData.team1Object.setId(team1Object.getString("id"));
                                        featuredMatchData.team1Object.setName(team1Object.getString("name"));
                                        featuredMatchData.team1Object.setsName(team1Object.getString("s_name"));
                                        featuredMatchData.team1Object.setFlag(team1Object.getString("flag"));
                                        featuredMatchData.setTeam1Object(featuredMatchData.team1Object);
                                    }


                                    //team2Object
                                    if (matchObject.has("team2")) {
                                        JSONObject team2Object = matchObject.getJSONObject("team2");

                                        featuredMatchData.createTeam2();

                                        featuredMatchData.team2Object.setId(team2Object.getString("id"));
                                        featuredMatchData.team2Object.setName(team2Object.getString("name"));
                                        featuredMatchData.team2Object.setsName(team2Object.getString("s_name"));
                                        featuredMatchData.team2Object.setFlag(team2Object.getString("flag"));

                                        featuredMatchData.setTeam2Object(featuredMatchData.team2Object);
                                    }

                                    seriesMatches.add(featuredMatchData);
                                }

                                // Inserts one type 2 entry with no match fields at index 1, right
                                // after the first match. For three matches the list becomes [m0,
                                // type 2, m1, m2]; for a single match, add(1, …) puts it at the
                                // end. This is safe because this branch runs only when at least
                                // one match was added.
                                LiveMatchData featuredMatchDataAd = new LiveMatchData();
                                featuredMatchDataAd.setType(2);
                                seriesMatches.add(1, featuredMatchDataAd);

                                // A new adapter replaces the old one on each successful fetch
                                // rather than updating it, and the list panel is shown while the
                                // no-data panel is hidden.
                                listAdapter = new LiveMatchListAdapter(BrowseSeriesActivity.this, seriesMatches);
                                listLiveMatch.setAdapter(listAdapter);
                                lout_main.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);

                            } else {
                                // The series exists but has no matches, so the more specific
                                // no_match text is shown.
                                lout_main.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_match));
                            }
                        } else {
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data_available));
                        }

                    } catch (JSONException e) {
                        // A missing required field anywhere in a match only prints the error; the
                        // previous series' list and panels stay on screen.
                        e.printStackTrace();
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data_available));

                }
            } catch (
                    JSONException e
                    )

            {
                // Malformed, non-JSON text shows the no-data panel.
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data_available));
            }
        }
    }

}
