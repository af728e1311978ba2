/*
 * Shows one player's batting or bowling statistics as a bordered grid, chosen by the "type"
 * argument. onCreateView inflates the layout and calls init, which checks connectivity and starts
 * GetMatchData through getData. The task fetches the player stats JSON off the main thread, and
 * onPostExecute builds TableRows into tabInfo. The stored task is the state the lifecycle
 * callbacks share: onPause cancels it while unfinished, and onResume starts a fresh one only when
 * that task was cancelled. An empty or unparseable response, or a missing key, swaps the main
 * layout for the no-data message.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattingFragment extends Fragment {

    View view;
    /**
     * Argument values copied in onCreate; playerId is the part that reaches the request URL,
     * appended in init and onResume.
     */
    String seriesId,playerId,arraytype,seriesName;
    TableLayout tabInfo;


    List<String> categories;
    TextView tvNoData;
    LinearLayout loutNoData, lout_main;
    ArrayAdapter<String> dataAdapter;
    /**
     * Raw "type" argument. Exactly "bat" selects batting everywhere it is tested; any other value,
     * including a differently cased "Bat", selects bowling.
     */
    String type1;
    ProgressBar progressBar;
    /**
     * Last task started by getData. onPause and onResume inspect it, and each getData call
     * replaces it, so only the newest load can be cancelled.
     */
    GetMatchData getMatchData = null;
    ConnectionDetector cd;
    /**
     * Sampled once in init; onResume reloads without checking it again.
     */
    Boolean isInternetPresent = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are copied into fields here so that init, which runs later from onCreateView,
        // can read them.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            playerId = getArguments().getString("playerId");
            seriesName = getArguments().getString("seriesName");
            type1 = getArguments().getString("type");
        }

    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after inflation because it looks up child views on this view.
        view = inflater.inflate(R.layout.fragment_batting, container, false);
        init();
        return view;
    }

    public void init() {

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);
        // The "bat" test picks the section name. The request URL is the same for both types,
        // because one response carries both sections and onPostExecute picks the one to show.
        if(type1.equals("bat")) {
            arraytype = "batting";
        }else {
            arraytype = "bowling";
        }
        if(type1.equals("bat")) {
            // When offline only a toast appears; the progress bar and main layout are left as they
            // were inflated.
            if (isInternetPresent) {
                getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }else{
            if (isInternetPresent) {
                getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getData(String urlString) {

        // Clearing first means a reload from onResume rebuilds the table rather than appending a
        // second copy of the rows.
        tabInfo = (TableLayout)view.findViewById(R.id.tabInfo);
        tabInfo.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
        // An AsyncTask instance can run only once, so every load needs a new one; storing it lets
        // onPause find and cancel it.
        getMatchData = new GetMatchData();
        getMatchData.execute(urlString);
    }

    /**
     * Cancelling an unfinished task stops a late result from being drawn after pause, because a
     * cancelled AsyncTask skips onPostExecute; onResume loads again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMatchData != null) {
            if (!(getMatchData.getStatus() == AsyncTask.Status.FINISHED)) {
                getMatchData.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when onPause cancelled an unfinished task. A load that finished before the
        // pause keeps its table. The first resume after creation does nothing, because init
        // already started the load; if init was offline the field is still null.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
        }
    }

    /**
     * Downloads the response as text in the background and turns it into table rows on the main
     * thread, reading the enclosing fragment's fields directly.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... strings) {
            // Returned lines are concatenated with no separator between them.
            StringBuilder response = new StringBuilder();
            try {
                String url = strings[0].toString();
                Log.e("batting", "" + url);
                // A failed request or read is only logged. The builder is left empty or partial,
                // which onPostExecute treats as no data or as a parse failure.
                HttpUtility.sendGetRequest(url);
                try {
                    String[] result = HttpUtility.readMultipleLinesRespone();
                    for (String line : result) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs after both try blocks whether or not they failed, so the connection is released
            // on every path.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // The progress bar is hidden first so that it goes away on every outcome, including
            // each no-data path.
            progressBar.setVisibility(View.GONE);

            Log.e("batting", "" + res);
            try {

                // An empty body shows the no-data layout. A non-empty body that is not JSON falls
                // to the outer catch, which shows it too.
                if (res.length() > 0) {

                    JSONObject json_data = new JSONObject(res);
                    JSONObject stateObject;
                    try {
                        // Top-level "title" gives the column headings, and "order" gives the keys
                        // of the stats object for the same columns, matched by index. Both must
                        // exist, or the inner catch shows no data.
                        JSONArray jsonArrayTitle = json_data.getJSONArray("title");
                        JSONArray jsonArrayOrder = json_data.getJSONArray("order");
                        // With no titles the header row is skipped, but the section rows are still
                        // built. Each then holds only its label cell, because the column loop
                        // below also counts this array.
                        if (jsonArrayTitle.length() > 0) {

                            // Header row: a type caption cell followed by one cell per title.
                            TableRow row = new TableRow(getActivity());
                            row.setPadding(15, 15, 15, 15);
                            row.setBackgroundColor(getActivity().getResources().getColor(R.color.live_match_header));
                            // Each cell subclasses TextView to stroke a 2-pixel white rectangle
                            // over its visible bounds after the text is drawn. This draws the
                            // table's grid lines, and the same override is repeated for every cell
                            // below.
                            TextView batting = new TextView(getActivity()) {

                                @Override
                                public void onDraw(Canvas canvas) {
                                    super.onDraw(canvas);
                                    Rect rect = new Rect();
                                    Paint paint = new Paint();
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setColor(Color.WHITE);
                                    paint.setStrokeWidth(2);
                                    getLocalVisibleRect(rect);
                                    canvas.drawRect(rect, paint);
                                }
                            };
                            if(type1.equals("bat")){
                                batting.setText("Batting");
                            }else{
                                batting.setText("Bowling");
                            }

                            batting.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            batting.setTextColor(getActivity().getResources().getColor(R.color.text_color1));
                            batting.setTextSize(14);
                            row.addView(batting);
                            for (int m = 0; m < jsonArrayTitle.length(); m++) {


                                TextView textView1 = new TextView(getActivity()) {

                                    @Override
                                    public void onDraw(Canvas canvas) {
                                        super.onDraw(canvas);
                                        Rect rect = new Rect();
                                        Paint paint = new Paint();
                                        paint.setStyle(Paint.Style.STROKE);
                                        paint.setColor(Color.WHITE);
                                        paint.setStrokeWidth(2);
                                        getLocalVisibleRect(rect);
                                        canvas.drawRect(rect, paint);
                                    }
                                };

                                // Wrapped on its own, so a failure here would leave only this cell
                                // empty while the rest of the header is built.
                                try {
                                    textView1.setText(jsonArrayTitle.get(m).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                textView1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                textView1.setTextColor(getActivity().getResources().getColor(R.color.text_color1));
                                textView1.setTextSize(14);
                                row.addView(textView1);


                            }
                            // The row is added to the table only after all of its cells are in
                            // place.
                            tabInfo.addView(row);

                        }

                        // The section object is chosen by type. If the key is missing, this throws
                        // and the inner catch shows the no-data layout.
                        if(type1.equals("bat")) {
                            stateObject = json_data.getJSONObject("batting");
                        }else{
                            stateObject = json_data.getJSONObject("bowling");
                        }
                        // An empty section object adds no body rows and shows no message, leaving
                        // only the header row.
                        if (stateObject.length() > 0) {

                            // Within the section, "title" holds the row labels and "header" the
                            // matching stat keys by index. "stats" maps each column key from the
                            // top-level order array to an object of stat values.
                            JSONObject jsonObject2 = stateObject.getJSONObject("stats");
                            JSONArray jsonArrayTitle2 = stateObject.getJSONArray("title");
                            JSONArray jsonArrayheader2 = stateObject.getJSONArray("header");

                            if (jsonArrayTitle2.length() > 0) {
                                // One row per label. header needs at least as many entries as
                                // title; otherwise get(i) throws and the no-data layout replaces
                                // the partly built table.
                                for (int i = 0; i < jsonArrayTitle2.length(); i++) {

                                    TableRow row = new TableRow(getActivity());
                                    row.setPadding(15, 20, 20, 15);
                                    row.setBackgroundColor(getActivity().getResources().getColor(R.color.transperent));

                                    TextView t_batting = new TextView(getActivity()) {

                                        @Override
                                        public void onDraw(Canvas canvas) {
                                            super.onDraw(canvas);
                                            Rect rect = new Rect();
                                            Paint paint = new Paint();
                                            paint.setStyle(Paint.Style.STROKE);
                                            paint.setColor(Color.WHITE);
                                            paint.setStrokeWidth(2);
                                            getLocalVisibleRect(rect);
                                            canvas.drawRect(rect, paint);
                                        }
                                    };
                                    t_batting.setText(jsonArrayTitle2.get(i).toString());
                                    t_batting.setTextColor(getActivity().getResources().getColor(R.color.text_color2));
                                    t_batting.setTextSize(14);
                                    row.addView(t_batting);


                                    // The column count comes from the top-level title array, so
                                    // order must be at least that long. Example: title
                                    // ["Tests","ODIs"], order ["test","odi"], section title
                                    // ["Runs"] and header ["runs"] give one row: Runs,
                                    // stats.test.runs, stats.odi.runs.
                                    for (int k = 0; k < jsonArrayTitle.length(); k++) {

                                        TextView batting2 = new TextView(getActivity()) {

                                            @Override
                                            public void onDraw(Canvas canvas) {
                                                super.onDraw(canvas);
                                                Rect rect = new Rect();
                                                Paint paint = new Paint();
                                                paint.setStyle(Paint.Style.STROKE);
                                                paint.setColor(Color.WHITE);
                                                paint.setStrokeWidth(2);
                                                getLocalVisibleRect(rect);
                                                canvas.drawRect(rect, paint);
                                            }
                                        };

                                        // A missing format or stat key throws here, ends the
                                        // whole table build and shows the no-data layout.
                                        batting2.setText(jsonObject2.getJSONObject(jsonArrayOrder.get(k).toString()).getString(jsonArrayheader2.get(i).toString()));

                                        batting2.setTextColor(getActivity().getResources().getColor(R.color.text_color2));
                                        batting2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                        batting2.setTextSize(14);

                                        row.addView(batting2);
                                    }
                                    tabInfo.addView(row);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key in the section or in stats ends up here. The message uses
                        // no_data_available, unlike the offline toast, which uses no_data.
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                    }

                } else {
                    // Reached when the body is empty, for example after a failed request in
                    // doInBackground.
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }


            } catch (JSONException ee) {
                // Reached when the body is not valid JSON at all.
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
            }
        }
    }

}
