/*
 * Lists the ball-by-ball commentary of one over. init reads the match id, innings id and over
 * number from the launching intent. When a connection is reported, getData builds the
 * over-commentary path from those values and starts GetMatchData. The task fetches the response as
 * text on a background thread through HttpUtility's static calls. onPostExecute parses it as a
 * JSON array and adds one table row per entry, showing the over number, the HTML commentary and,
 * for fours, sixes and wickets, a coloured circular badge. onPause cancels an unfinished task and
 * onResume starts a new one in its place.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.utils.CircularTextView;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * These hold the intent extras over_no, inid and id, which are read only in getData to build
     * the request path.
     */
    String over_no, inid, id;
    TableLayout tabOvers;
    /**
     * Stays null until the first load. onResume checks it to decide whether a cancelled load must
     * be restarted.
     */
    GetMatchData getMatchData = null;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {

        over_no = getIntent().getStringExtra("over_no");
        inid = getIntent().getStringExtra("inid");
        id = getIntent().getStringExtra("id");
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                // Restyles the toolbar's title view, found by matching its text against the
                // activity title. This runs before setTitle below changes that text.
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // The caller receives refresh set to "0" together with RESULT_OK.
                mIntent.putExtra("refresh", "0");
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        tabOvers = (TableLayout) findViewById(R.id.tabOvers);

        // Without a connection only a toast is shown and getMatchData stays null, so onResume
        // never starts a load later.
        if (isInternetPresent) {
            getData(0);
        } else {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * pos is not read, so every call requests the same over. The path is the match id, then the
     * over-commentary segment, then the innings id and the over number, in that order.
     */
    private void getData(int pos) {
        String url = "http://mapps.cricbuzz.com/cbzios/match/" + id + "/over-commentary/" + inid + "/" + over_no;
        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    private class GetMatchData extends AsyncTask<String, Integer, String> {
        /**
         * Nothing is shown to the user while the request runs.
         */
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... strings) {
            StringBuilder response = new StringBuilder();
            try {
                // HttpUtility keeps its connection in static state shared with every caller.
                // disconnect runs even when sending failed.
                HttpUtility.sendGetRequest(strings[0].toString());
                try {
                    String[] res = HttpUtility.readMultipleLinesRespone();
                    for (String line : res) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            HttpUtility.disconnect();
            // Lines are joined without separators. After an IOException, whatever was read,
            // possibly nothing, is returned, so the array parse below throws.
            return response.toString();
        }

        public void onPostExecute(String res) {
            try {
                // The response must be a JSON array. An empty or failed response throws here, and
                // the no-data toast is shown instead.
                JSONArray jsonArray = new JSONArray(res);
                if (jsonArray != null) {
                    try {
                        if (jsonArray.length() > 0) {
                            // The loop starts at index 1, so the first element is never shown and
                            // an array of length 1 yields no rows. With 4 entries, for example,
                            // rows come from indices 1, 2 and 3.
                            for (int i = 1; i < jsonArray.length(); i++) {
                                // Each entry needs o_no and comm. If either is missing, the
                                // JSONException ends the loop: rows already added stay, and later
                                // entries are not shown.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TableRow row = (TableRow) LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_overs, null);
                                TextView tvOver = (TextView) row.findViewById(R.id.tvOver);
                                tvOver.setText("Ov " + jsonObject.getString("o_no"));
                                TextView tvdesc = (TextView) row.findViewById(R.id.tvdesc);
                                tvdesc.setText(Html.fromHtml(jsonObject.getString("comm")));

                                // The badge container is made visible for every row. It is hidden
                                // again only for an evt that is not four, six or wicket. A row
                                // without evt keeps the container visible but empty.
                                LinearLayout lout_over = (LinearLayout) row.findViewById(R.id.lout_over1);
                                lout_over.setVisibility(View.VISIBLE);

                                // A new params object is built for each row, with 12-pixel margins
                                // on all sides, and applied to that row's badge.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(12, 12, 12, 12);
                                lout_over.setOrientation(LinearLayout.HORIZONTAL);
                                if (jsonObject.has("evt")) {
                                    String o_summary = jsonObject.getString("evt");
                                    CircularTextView textView = new CircularTextView(getApplicationContext());
                                    textView.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setPadding(5, 5, 5, 5);
                                    textView.setStrokeWidth(1);
                                    textView.setTextSize(12);
                                    // four shows 4 on #4285F4, six shows 6 on #34A853 and wicket
                                    // shows W on #EA4335. Any other evt keeps its raw text, but
                                    // its container is hidden.
                                    if (o_summary.equals("four")) {
                                        o_summary = "4";
                                        textView.setStrokeColor("#4285F4");
                                        textView.setSolidColor("#4285F4");
                                    } else if (o_summary.equals("six")) {
                                        o_summary = "6";
                                        textView.setStrokeColor("#34A853");
                                        textView.setSolidColor("#34A853");
                                    } else if (o_summary.equals("wicket")) {
                                        o_summary = "W";
                                        textView.setStrokeColor("#EA4335");
                                        textView.setSolidColor("#EA4335");
                                    } else {
                                        lout_over.setVisibility(View.GONE);
                                    }
                                    textView.setText(o_summary);
                                    textView.setLayoutParams(params);
                                    lout_over.addView(textView);
                                }
                                // Rows are appended to tabOvers, so they appear in array order.
                                tabOvers.addView(row);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This toast appears only when the top-level array cannot be parsed. Errors inside
                // the loop are only logged.
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (getMatchData != null) {
            // An unfinished task is cancelled when the screen is paused; onResume starts it again.
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A task cancelled in onPause is replaced by a new one, and a finished load is not
        // repeated.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData(0);
        }
    }
}
