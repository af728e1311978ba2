/*
 * Shows cricket record statistics in up to three tabs, one per match format, loaded from a web
 * endpoint and optionally narrowed to one series picked in a spinner. init reads the intent extras
 * and starts an all-seasons request. GetMatchData fetches the body off the main thread, then in
 * onPostExecute fills the spinner's parallel name and id lists from the first response, splits the
 * records into Test, ODI and T20 lists, and rebuilds the pager and tabs. Picking a series runs the
 * same task with that series id. The calledapi counter links these steps: it decides whether the
 * spinner is filled, whether a selection starts a request, and which request onResume repeats
 * after onPause cancelled one.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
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
import fast.livecricketscore.livecrickettvmatch.smile.fragment.RecordMatchFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.RecordData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its onClick opens the player screen for whichever view it is registered on, using that view's id
 * as the player id.
 */
public class RecordDetaillActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressBar progressBar;
    LinearLayout loutNoData, lout_main;
    TextView tvNoData;
    Toolbar toolbar;
    /**
     * type becomes the toolbar title, and valuetype is the path segment placed after RECORD_FILTER
     * in every request URL; both come from the starting intent.
     */
    String type, valuetype;
    /**
     * 0 until the first response parses. After that it is 1, and the spinner adapter is no
     * longer notified of changes; it becomes 2 once the spinner's first selection has fired.
     */
    int calledapi = 0;
    /**
     * Holds only the most recently started request; onPause cancels this one and onResume checks
     * whether it was cancelled.
     */
    GetMatchData getMatchData = null;
    /**
     * Read once in init and never refreshed, so later spinner selections go by the connection
     * state at startup.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Replaced by new lists at the start of every onPostExecute; ViewPagerAdapter reads these
     * fields when it builds a page, not when it is created.
     */
    ArrayList<RecordData> recordDataTest, recordDataOdi, recordDataT20;
    /**
     * Tab titles in the fixed order TEST, ODI, T20I, holding only formats that have at least one
     * record; its size is the pager's page count.
     */
    public ArrayList<String> Titles;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter adapter;
    ArrayList<String> name, id;
    ArrayList<String> matchType;
    String match = "", team = "", opponent = "", year = "";
    Spinner spinner;
    /**
     * categories holds the series names shown in the spinner, and seriesIds holds the matching
     * series ids at the same indices.
     */
    List<String> categories, seriesIds;
    ArrayAdapter<String> dataAdapter;

    /**
     * Decides which parsing branch onPostExecute takes (compared with "0") and is passed unchanged
     * to every record fragment.
     */
    String recordType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorddetail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // init must run after setContentView, because every findViewById inside it searches that
        // layout.
        init();

    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        // No request is sent when this is false, so the spinner and tabs stay empty until the
        // screen is opened again.
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) findViewById(R.id.loutNoData);
        // These extras are read once; a missing extra leaves the field null.
        type = getIntent().getStringExtra("type");
        valuetype = getIntent().getStringExtra("valuetype");
        recordType = getIntent().getStringExtra("recordType");
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title TextView by matching its text against the activity title at
        // this point, before setTitle(type) below changes that text, and applies the asset font at
        // 16sp; the loop stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources()
                        .getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }
        // Set after the font loop, so the new title text is shown in the TextView that already has
        // the custom font.
        getSupportActionBar().setTitle(type);

        // Up navigation returns RESULT_OK with "refresh" set to "0" to the calling activity before
        // closing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "0");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        spinner = (Spinner) findViewById(R.id.ivSpinner);
        categories = new ArrayList<>();
        seriesIds = new ArrayList<>();
        // The adapter is built over the categories list itself, so names added to categories later
        // appear once notifyDataSetChanged is called, with no new adapter.
        dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                android.R.layout.simple_spinner_item,
                categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Fixed mode gives every tab an equal share of the width, which suits the at most three
        // formats shown.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

                // Position 0 is skipped only for the first selection. The spinner fires
                // onItemSelected once for its initial selection when it is filled, and that must
                // not start a second request. A later pick of the first entry fetches it.
                if (position != 0 || calledapi == 2) {
                    // With no connection at startup, a selection only shows a toast and leaves the
                    // current tabs unchanged.
                    if (isInternetPresent) {
                        // The id is taken from seriesIds at the same index as the visible name,
                        // so a series with id "123" is fetched from RECORD_FILTER + valuetype +
                        // "/123".
                        getData(valuetype, seriesIds.get(position));
                    } else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();

                }
                // Any selection, including the skipped first one, moves the counter to 2. For
                // example, position 0 with calledapi 1 is skipped, position 3 with calledapi 1 is
                // fetched, and position 0 with calledapi 2 is fetched.
                calledapi = 2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The first request asks for all seasons; its response also supplies the series list for
        // the spinner.
        if (isInternetPresent) {
            getOverallData(valuetype);
        } else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        // The request above cannot deliver its result before this lookup: onPostExecute runs on
        // the main thread, which stays busy with onCreate until init returns.
        viewPager = (ViewPager) findViewById(R.id.viewpager);

    }

    /**
     * Builds RECORD_FILTER + valueType + "/" + seriesId, so valuetype "x" and series "123" give
     * RECORD_FILTER + "x/123". A new task replaces getMatchData, so any earlier task is no longer
     * tracked for cancelling.
     */
    private void getData(String valueType, String seriesId) {
        progressBar.setVisibility(View.VISIBLE);
        String url = Constant.RECORD_FILTER + valueType + "/"+seriesId;
        getMatchData = new GetMatchData();
        getMatchData.execute(new String[]{url});
    }

    /**
     * Same as getData but with the fixed suffix "/overallseasons/all", so valuetype "x" gives
     * RECORD_FILTER + "x/overallseasons/all".
     */
    private void getOverallData(String valueType) {
        progressBar.setVisibility(View.VISIBLE);
        String url = Constant.RECORD_FILTER + valueType + "/overallseasons/all";
        getMatchData = new GetMatchData();
        getMatchData.execute(new String[]{url});
    }


    /**
     * Fills seriesIds with "Year" followed by every year from 1993 to the current year
     * inclusive. For example, a current year of 2000 gives "Year", "1993" … "2000", which is 9
     * entries.
     */
    public void setyear() {
        // It only appends, so any ids already in seriesIds stay ahead of "Year", and nothing is
        // added to categories here.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        seriesIds.add("Year");
        for (int i = 1993 ; i < curYear + 1; i++) {
            seriesIds.add(String.valueOf(i));
        }
    }

    @Override
    public void onClick(View v) {
        // The player id is the clicked view's resource id written as a decimal string, so a view
        // with id 42 sends "42".
        int clicked_id = v.getId();

        Intent intent = new Intent(this, PlayerDetailActivity.class);
        intent.putExtra("seriesId", match);
        intent.putExtra("playerId", clicked_id + "");
        intent.putExtra("seriesName", "name");
        startActivity(intent);
    }


    /**
     * Downloads the body for the single URL passed to execute and, back on the main thread, parses
     * it into the three format lists and rebuilds the tabs.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {

            // Stays empty when the request fails, so onPostExecute then receives an empty string.
            StringBuilder response = new StringBuilder();

            try {

                // response of GET request
                HttpUtility.sendGetRequest(params[0].toString());

                // reads response
                try {
                    String[] responseBuffer = HttpUtility.readMultipleLinesRespone();
                    // Lines are joined with no separator, which leaves JSON content valid because
                    // whitespace between tokens does not matter.
                    for (String line : responseBuffer) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after both try blocks, so the connection is released whether or not reading
            // succeeded.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // The progress bar is hidden before parsing, so it also disappears when the body turns
            // out not to be valid JSON.
            progressBar.setVisibility(View.GONE);
            // New lists are made for every response, so records from a previous series never mix
            // with the new ones.
            recordDataTest = new ArrayList<RecordData>();
            recordDataOdi = new ArrayList<RecordData>();
            recordDataT20 = new ArrayList<RecordData>();
            Titles = new ArrayList<String>();
            try {


                // An empty or non-JSON body throws here and is caught by the outer catch: no tabs
                // are rebuilt and calledapi is left unchanged.
                JSONObject json_data = new JSONObject(res);
                try {

                    // Without "series-stats" nothing is parsed or rebuilt, but the response still
                    // counts as parsed and moves calledapi from 0 to 1.
                    if (json_data.has("series-stats")) {
                        JSONObject jsonObject = json_data.getJSONObject("series-stats");

                        if (jsonObject.has("relatedSeries")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("relatedSeries");

                            // The series list is read only while calledapi is still 0, so only the
                            // first parsed response fills the spinner, and an empty relatedSeries
                            // array leaves it empty.
                            if (calledapi == 0 && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // seriesIds and categories (series names) are
                                    // parallel lists. The spinner shows the names, and
                                    // onItemSelected uses the same index to pick the id. Both
                                    // lists must always be appended together.
                                    seriesIds.add(jsonObject1.getString("seriesId"));
                                    categories.add(jsonObject1.getString("seriesName"));

                                }

                                // Both lists are filled, and the spinner adapter refreshed, only
                                // after the first response. Later series filters leave them as
                                // they are.
                                dataAdapter.notifyDataSetChanged();
                            }
                        }

                        // Both branches parse the same three arrays in the same way, so a change
                        // to the field mapping has to be made in all six loops.
                        if (recordType.equals("0")) {
                            if (jsonObject.has("Test")) {
                                JSONArray jsonArrayTest = jsonObject.getJSONArray("Test");

                                if (jsonArrayTest.length() > 0) {
                                    for (int i = 0; i < jsonArrayTest.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayTest.getJSONObject(i);
                                        // Keys are collected in the order keys() returns them, and
                                        // that order alone decides which field each value goes to.
                                        Iterator<String> iterator = jsonObject1.keys();
                                        ArrayList<String> keyValue = new ArrayList<String>();
                                        while (iterator.hasNext()) {
                                            keyValue.add(iterator.next());
                                        }
                                        RecordData recordData = new RecordData();
                                        // Values are assigned by key position, not by key name:
                                        // the first key fills id, then img, name, matches,
                                        // innings, runs, avg and hundreds. A record with ten keys
                                        // drops the last two; one with five keys leaves avg, runs
                                        // and hundreds unset.
                                        for (int k = 0; k < keyValue.size(); k++) {

                                            if (k == 0) {
                                                recordData.setId(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 1) {
                                                recordData.setImg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 2) {
                                                recordData.setName(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 3) {
                                                recordData.setMatches(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 4) {
                                                recordData.setInnings(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 5) {
                                                recordData.setRuns(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 6) {
                                                recordData.setAvg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 7) {
                                                recordData.setHundreds(jsonObject1.getString(keyValue.get(k).toString()));
                                            }


                                        }

                                        // Every array element becomes one RecordData, even one
                                        // with no keys, in which case all its fields stay unset.
                                        recordDataTest.add(recordData);
                                    }
                                }
                            }

                            // T20 is parsed before Odi here, but tab order comes only from the
                            // order in which Titles is filled below.
                            if (jsonObject.has("T20")) {
                                JSONArray jsonArrayT20 = jsonObject.getJSONArray("T20");

                                if (jsonArrayT20.length() > 0) {
                                    for (int i = 0; i < jsonArrayT20.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayT20.getJSONObject(i);
                                        Iterator<String> iterator = jsonObject1.keys();
                                        ArrayList<String> keyValue = new ArrayList<String>();
                                        while (iterator.hasNext()) {
                                            keyValue.add(iterator.next());
                                        }
                                        RecordData recordData = new RecordData();
                                        for (int k = 0; k < keyValue.size(); k++) {

                                            if (k == 0) {
                                                recordData.setId(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 1) {
                                                recordData.setImg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 2) {
                                                recordData.setName(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 3) {
                                                recordData.setMatches(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 4) {
                                                recordData.setInnings(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 5) {
                                                recordData.setRuns(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 6) {
                                                recordData.setAvg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 7) {
                                                recordData.setHundreds(jsonObject1.getString(keyValue.get(k).toString()));
                                            }


                                        }

                                        recordDataT20.add(recordData);
                                    }
                                }
                            }

                            if (jsonObject.has("Odi")) {
                                JSONArray jsonArrayOdi = jsonObject.getJSONArray("Odi");

                                if (jsonArrayOdi.length() > 0) {
                                    for (int i = 0; i < jsonArrayOdi.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayOdi.getJSONObject(i);
                                        Iterator<String> iterator = jsonObject1.keys();
                                        ArrayList<String> keyValue = new ArrayList<String>();
                                        while (iterator.hasNext()) {
                                            keyValue.add(iterator.next());
                                        }
                                        RecordData recordData = new RecordData();
                                        for (int k = 0; k < keyValue.size(); k++) {

                                            if (k == 0) {
                                                recordData.setId(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 1) {
                                                recordData.setImg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 2) {
                                                recordData.setName(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 3) {
                                                recordData.setMatches(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 4) {
                                                recordData.setInnings(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 5) {
                                                recordData.setRuns(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 6) {
                                                recordData.setAvg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 7) {
                                                recordData.setHundreds(jsonObject1.getString(keyValue.get(k).toString()));
                                            }


                                        }

                                        recordDataOdi.add(recordData);
                                    }
                                }
                            }

                        } else {
                            // Any recordType other than "0" takes this branch.
                            if (jsonObject.has("Test")) {
                                JSONArray jsonArrayTest = jsonObject.getJSONArray("Test");

                                if (jsonArrayTest.length() > 0) {
                                    for (int i = 0; i < jsonArrayTest.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayTest.getJSONObject(i);
                                        Iterator<String> iterator = jsonObject1.keys();
                                        ArrayList<String> keyValue = new ArrayList<String>();
                                        while (iterator.hasNext()) {
                                            keyValue.add(iterator.next());
                                        }
                                        RecordData recordData = new RecordData();
                                        for (int k = 0; k < keyValue.size(); k++) {

                                            if (k == 0) {
                                                recordData.setId(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 1) {
                                                recordData.setImg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 2) {
                                                recordData.setName(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 3) {
                                                recordData.setMatches(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 4) {
                                                recordData.setInnings(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 5) {
                                                recordData.setRuns(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 6) {
                                                recordData.setAvg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 7) {
                                                recordData.setHundreds(jsonObject1.getString(keyValue.get(k).toString()));
                                            }


                                        }

                                        recordDataTest.add(recordData);
                                    }
                                }
                            }

                            if (jsonObject.has("T20")) {
                                JSONArray jsonArrayT20 = jsonObject.getJSONArray("T20");

                                if (jsonArrayT20.length() > 0) {
                                    for (int i = 0; i < jsonArrayT20.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayT20.getJSONObject(i);
                                        Iterator<String> iterator = jsonObject1.keys();
                                        ArrayList<String> keyValue = new ArrayList<String>();
                                        while (iterator.hasNext()) {
                                            keyValue.add(iterator.next());
                                        }
                                        RecordData recordData = new RecordData();
                                        for (int k = 0; k < keyValue.size(); k++) {

                                            if (k == 0) {
                                                recordData.setId(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 1) {
                                                recordData.setImg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 2) {
                                                recordData.setName(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 3) {
                                                recordData.setMatches(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 4) {
                                                recordData.setInnings(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 5) {
                                                recordData.setRuns(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 6) {
                                                recordData.setAvg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 7) {
                                                recordData.setHundreds(jsonObject1.getString(keyValue.get(k).toString()));
                                            }


                                        }

                                        recordDataT20.add(recordData);
                                    }
                                }
                            }

                            if (jsonObject.has("Odi")) {
                                JSONArray jsonArrayOdi = jsonObject.getJSONArray("Odi");

                                if (jsonArrayOdi.length() > 0) {
                                    for (int i = 0; i < jsonArrayOdi.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayOdi.getJSONObject(i);
                                        Iterator<String> iterator = jsonObject1.keys();
                                        ArrayList<String> keyValue = new ArrayList<String>();
                                        while (iterator.hasNext()) {
                                            keyValue.add(iterator.next());
                                        }
                                        RecordData recordData = new RecordData();
                                        for (int k = 0; k < keyValue.size(); k++) {

                                            if (k == 0) {
                                                recordData.setId(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 1) {
                                                recordData.setImg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 2) {
                                                recordData.setName(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 3) {
                                                recordData.setMatches(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 4) {
                                                recordData.setInnings(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 5) {
                                                recordData.setRuns(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 6) {
                                                recordData.setAvg(jsonObject1.getString(keyValue.get(k).toString()));
                                            } else if (k == 7) {
                                                recordData.setHundreds(jsonObject1.getString(keyValue.get(k).toString()));
                                            }


                                        }

                                        recordDataOdi.add(recordData);
                                    }
                                }
                            }
                        }

                        // A format gets a tab only when it has records. For example, an empty Test
                        // list, 3 ODI records and 2 T20 records give Titles ["ODI", "T20I"].
                        if(recordDataTest.size() > 0){
                            Titles.add("TEST");
                        }
                        if(recordDataOdi.size() > 0){
                            Titles.add("ODI");
                        }
                        if(recordDataT20.size() > 0){
                            Titles.add("T20I");
                        }

                        Log.e("record",Titles.size() + "");

                        // A fresh adapter is made for each response so the pager asks getItem for
                        // new pages built from the new lists.
                        adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        if (viewPager != null) {
                            viewPager.setAdapter(adapter);
                        }
                        // Keeps every page alive so switching tabs does not rebuild fragments;
                        // with no titles the value is 0, which ViewPager raises to its default
                        // minimum of 1.
                        viewPager.setOffscreenPageLimit(Titles.size());

                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        if (tabLayout != null) {
                            // Creates one tab per pager page. getPageTitle is not overridden, so
                            // the visible tab text comes only from the custom views set next.
                            tabLayout.setupWithViewPager(viewPager);
                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                TabLayout.Tab tab = tabLayout.getTabAt(i);
                                // The custom view at index i shows Titles.get(i), matching the
                                // page that getItem(i) builds.
                                if (tab != null)
                                    tab.setCustomView(adapter.getTabView(i));
                            }
                            // Marks the first tab's view as selected so its selected-state styling
                            // shows before the user touches any tab.
                            if (tabLayout.getTabCount() > 0) {
                                View firstTab = tabLayout.getTabAt(0).getCustomView();
                                firstTab.setSelected(true);
                            }
                        }
                    }


                    // This is set only after a response parses as JSON. If the first request fails
                    // or returns an empty body, it stays 0, and the next successful response will
                    // still fill and refresh the spinner.
                    if(calledapi == 0){
                        calledapi = 1;
                    }


                } catch (JSONException e) {
                    // A malformed part of the body (for example a non-object inside an array)
                    // stops parsing here, skipping the tab rebuild and the calledapi update below.
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                // Reached when the whole body is not a JSON object, including the empty string
                // from a failed request.
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running request is cancelled when the screen leaves the foreground. With cancel(true),
        // onPostExecute does not run for it, so no views are touched after pausing; onResume
        // sends it again.
        if (getMatchData != null) {
            // Only a task that has not finished is cancelled; a finished task keeps its results
            // and onResume will not repeat it.
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats a request only if the tracked task was cancelled. On the first resume after
        // onCreate the task is running or finished, so nothing happens.
        if (getMatchData != null && getMatchData.isCancelled()) {
            if (calledapi == 0) {
                getOverallData(valuetype);
            } else {
                // Once the series list has been loaded, the series at the spinner's current
                // position is fetched again, using the same index into seriesIds as
                // onItemSelected.
                getData(valuetype, seriesIds.get(spinner.getSelectedItemPosition()));
            }
        }
    }


    /**
     * Builds one RecordMatchFragment per entry in Titles, each holding the list for that format.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Inflates the tab layout with no parent and shows the title at the same position in
         * white.
         */
        public View getTabView(int position) {
            View tabview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            TextView tvTitle = (TextView) tabview.findViewById(R.id.tvTitle);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvTitle.setText(Titles.get(position));
            return tabview;
        }

        @Override
        public Fragment getItem(int pos) {
            // Reads Titles and the format lists from the activity fields at the moment a page is
            // built, so pages always come from the latest response.
            Fragment frag = null;
            Bundle b = new Bundle();

            // Pages are chosen by their tab title: TEST gets the Test list, ODI the ODI list, and
            // anything else the T20 list. Each fragment receives the list and recordType through
            // its arguments bundle.
            if (Titles.get(pos).equals("TEST")) {
                b.putString("recordType",recordType);
                b.putSerializable("type", recordDataTest);

                RecordMatchFragment recordFragment= new RecordMatchFragment();
                recordFragment.setArguments(b);
                frag= recordFragment;

            }
            else if (Titles.get(pos).equals("ODI")){
                b.putString("recordType",recordType);
                b.putSerializable("type", recordDataOdi);

                RecordMatchFragment recordFragment1= new RecordMatchFragment();
                recordFragment1.setArguments(b);
                frag= recordFragment1;
            }
            else {
                b.putString("recordType",recordType);
                b.putSerializable("type", recordDataT20);

                RecordMatchFragment recordFragment2= new RecordMatchFragment();
                recordFragment2.setArguments(b);
                frag= recordFragment2;
            }

            return frag;
        }


        @Override
        public int getCount() {

            // Follows Titles, so the page count is always 0 to 3 and matches the number of tabs.
            return Titles.size();
        }
    }
}
