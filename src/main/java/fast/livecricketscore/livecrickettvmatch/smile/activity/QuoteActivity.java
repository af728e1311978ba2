/*
 * Loads a list of quotes from Constant.QUOTE and shows them in a RecyclerView, or shows a no-data
 * panel instead. init sets up the toolbar, checks for a connection, and then either starts
 * GetMatchData or shows the no-data message. The AsyncTask reads the whole response through
 * HttpUtility's static calls on a background thread. onPostExecute then parses the "quotes" array
 * into SquadDetailData items for QuoteListAdapter. onPause cancels a task that is still running,
 * and onResume starts a new fetch when the last task was cancelled.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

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
import fast.livecricketscore.livecrickettvmatch.smile.adapter.QuoteListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SquadDetailData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteActivity extends AppCompatActivity {

    ArrayList<SquadDetailData> quoteDataArrayList;
    QuoteListAdapter quoteListAdapter;

    GetMatchData getMatchData = null;
    ProgressBar progressBar;

    RecyclerView quoteList;
    ConnectionDetector cd;
    /**
     * Checked only once, in init; onResume does not check it again.
     */
    Boolean isInternetPresent = false;
    LinearLayoutManager mLayoutManager;

    LinearLayout lout_main;
    LinearLayout loutNoData;
    TextView tvNoData;

    Toolbar toolbar;
    Handler second;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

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
        getSupportActionBar().setTitle("Quotes");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Returns RESULT_OK with no extras.
                setResult(RESULT_OK);
                finish();
            }
        });


        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        quoteList = (RecyclerView) findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        quoteList.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        quoteList.setLayoutManager(mLayoutManager);

        tvNoData = (TextView) findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) findViewById(R.id.loutNoData);

        // When there is no connection, getMatchData stays null, so onResume never retries the
        // fetch.
        if (isInternetPresent) {
            getData();
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);

            tvNoData.setText(getApplicationContext().getResources().getString(R.string.no_data));
        }
    }


    private void getData() {
        progressBar.setVisibility(View.VISIBLE);

        // Every fetch uses this one fixed URL; nothing is added to it.
        String url = Constant.QUOTE;

        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Cancels only a task that exists and has not finished. cancel(true) may interrupt the
        // background thread, and onPostExecute does not run for a cancelled task, so the views are
        // left untouched.
        if (!(getMatchData == null || getMatchData.getStatus() == AsyncTask.Status.FINISHED)) {
            getMatchData.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isCancelled is true only for a task stopped in onPause, so coming back restarts the load
        // with a new task; a task that finished is not run again.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }


    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // The list is replaced at the start of each run, so a restarted fetch begins empty and
            // does not add to an earlier partial list.
            quoteDataArrayList = new ArrayList<>();

            StringBuilder response = new StringBuilder();
            // Failures in sending or reading are only logged; the method still returns whatever
            // was appended, possibly an empty string, and onPostExecute treats an empty string as
            // no data.
            try {
                HttpUtility.sendGetRequest(params[0].toString());
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                String[] myResult = HttpUtility.readMultipleLinesRespone();
                // The response lines are joined with no separator between them.
                for (String result : myResult) {
                    response.append(result);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // The three static calls form one sequence: send the request, read the lines, then
            // disconnect.
            HttpUtility.disconnect();

            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);

            try {
                // An empty body goes to the else branch and shows "no data available". A non-empty
                // body that is not a JSON object goes to the outer catch and shows the same
                // message.
                if (res.length() > 0) {
                    // If the response is not a valid JSON object, the outer catch shows the no-data
                    // view.
                    JSONObject json_data = new JSONObject(res);
                    try {
                        // If the "quotes" key is absent, neither the list nor the no-data panel
                        // changes, and only the progress bar is hidden.
                        if (json_data.has("quotes")) {
                            JSONArray jsonArray = json_data.getJSONArray("quotes");

                            if (jsonArray.length() > 0) {

                                // If an item lacks "comment" or "context", getString throws into
                                // the inner catch, which only logs it. The adapter is then never
                                // set, so items parsed before it are not shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SquadDetailData quoteData = new SquadDetailData();
                                    JSONObject quoteJsonObject = jsonArray.getJSONObject(i);

                                    // The quote text goes into the name field and its context into
                                    // the role field, which is how QuoteListAdapter receives them.
                                    quoteData.setName(quoteJsonObject.getString("comment"));
                                    quoteData.setRole(quoteJsonObject.getString("context"));

                                    quoteDataArrayList.add(quoteData);
                                }

                                // The adapter is created once, after every item has been added,
                                // with this activity as its context.
                                quoteListAdapter = new QuoteListAdapter(QuoteActivity.this, quoteDataArrayList);
                                quoteList.setAdapter(quoteListAdapter);
                            } else {
                                // A "quotes" array that is present but empty shows the same
                                // no-data message as an empty response.
                                lout_main.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);

                                tvNoData.setText(getResources().getString(R.string.no_data_available));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);

                    tvNoData.setText(getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) {
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);

                tvNoData.setText(getResources().getString(R.string.no_data_available));
            }
        }
    }

}
