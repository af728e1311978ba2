/*
 * Fetches the schedule calendar as JSON and lists its categories in a RecyclerView through
 * ScheduleMatchListAdapter. init checks connectivity once: with a connection it starts the
 * GetMatchData task, and without one it hides the main layout and shows the no-data message. The
 * task downloads on a worker thread, and onPostExecute turns each category into a ScheduleData.
 * Each category's filter ids are resolved against a shared top-level "filter_desc" array to get
 * their titles. onPause cancels a running load, and onResume starts it again, so the list is
 * filled only by a task that runs to completion.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.ScheduleMatchListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.ScheduleData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleMatchTypeActivity extends AppCompatActivity {
    RecyclerView categoryList;
    LinearLayoutManager mLayoutManager;
    /**
     * Parsed categories are appended to this list and it is never cleared. A task that is
     * cancelled before finishing adds nothing, because onPostExecute does not run.
     */
    ArrayList<ScheduleData> dataArrayList = new ArrayList<>();
    ScheduleMatchListAdapter scheduleMatchListAdapter;
    Handler second;
    /**
     * Holds the latest task so that onPause can cancel it and onResume can see it was cancelled.
     * It stays null when init found no connection, so no load is ever retried.
     */
    GetMatchData getMatchData = null;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Toolbar toolbar;
    LinearLayout lout_main, loutNoData;
    TextView tvNoData;
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }


    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        for (int k = 0; k < toolbar.getChildCount(); k++) {
            View view = toolbar.getChildAt(k);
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
        // Set title
        getSupportActionBar().setTitle("Schedules");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "0");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        categoryList = (RecyclerView) findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        categoryList.setLayoutManager(mLayoutManager);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) findViewById(R.id.loutNoData);
        // Without a connection the main layout is hidden and the no-data text is shown. The
        // progress bar is left as the layout defines it.
        if (isInternetPresent)
            getData();
        else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data));
        }


    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        getMatchData = new GetMatchData();
        // The request is made when init() found a connection, and again by onResume when a pause
        // cancelled it.
        getMatchData.execute("http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any unfinished load is cancelled when the activity pauses. A cancelled AsyncTask never
        // runs onPostExecute, so onResume loads again.
        if (getMatchData != null) {
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a cancelled task; a finished task or a missing one (no connection at
        // start) is left alone.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }

    //-------------------------------------------------GetMatchData-------------------------------------------------------------
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(params[0].toString());
                try {
                    String[] res = HttpUtility.readMultipleLinesRespone();
                    for (String line : res) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpUtility.disconnect();
            return response.toString();

        }

        @Override
        public void onPostExecute(String res) {
            // The spinner is hidden before parsing, so it also disappears when the body is empty
            // or invalid. In that case the JSONObject constructor throws, the exception is caught
            // and the list stays empty.
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject json_data = new JSONObject(res);
                try {
                    // The adapter is set only when "schedule_category" exists and has entries.
                    // Otherwise nothing is shown and the no-data panel stays hidden.
                    if (json_data.has("schedule_category")) {
                        JSONArray jsonArray = json_data.getJSONArray("schedule_category");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ScheduleData scheduleData = new ScheduleData();
                                // getString and getJSONArray throw when a key is missing, which
                                // ends the whole parse. Categories parsed before that stay in
                                // dataArrayList, but no adapter is set.
                                scheduleData.setId(jsonObject.getString("id"));
                                scheduleData.setTitle(jsonObject.getString("title"));
                                scheduleData.setDesc(jsonObject.getString("desc"));
                                JSONArray jsonArray1 = jsonObject.getJSONArray("filters");
                                ArrayList<ScheduleData.filter> filterArrayList = new ArrayList<>();
                                if (jsonArray1.length() > 0) {
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        // For each filter id listed in this category, every entry
                                        // of the top-level "filter_desc" is checked.
                                        // createFilter() runs before the matching entry's id and
                                        // title are copied onto scheduleData.filterObject.
                                        scheduleData.createFilter();
                                        JSONArray jsonArray2 = json_data.getJSONArray("filter_desc");
                                        if (jsonArray2.length() > 0) {
                                            for (int k = 0; k < jsonArray2.length(); k++) {
                                                JSONObject jsonObjectfilter = jsonArray2.getJSONObject(k);
                                                // Ids are compared as strings, so a numeric 5 in
                                                // "filters" matches "5" in "filter_desc". With
                                                // filters [2, 5] and descriptions for "2" and "5",
                                                // two filters are added in the order of "filters";
                                                // an id with no description adds nothing.
                                                if (jsonArray1.get(j).toString().equals(jsonObjectfilter.getString("id"))) {
                                                    scheduleData.filterObject.setId(jsonObjectfilter.getString("id"));
                                                    scheduleData.filterObject.setTitle(jsonObjectfilter.getString("title"));
                                                    filterArrayList.add(scheduleData.filterObject);
                                                }
                                            }
                                        }
                                    }
                                }
                                scheduleData.setFilterArrayList(filterArrayList);
                                dataArrayList.add(scheduleData);
                            }
                            // A new adapter is created over the whole accumulated list each time a
                            // load completes.
                            scheduleMatchListAdapter = new ScheduleMatchListAdapter(ScheduleMatchTypeActivity.this, dataArrayList);
                            categoryList.setAdapter(scheduleMatchListAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
            } catch (JSONException e) {
                e.getMessage();
            }


        }
    }
}
