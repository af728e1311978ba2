/*
 * Shows a player's debut and last-played match for each key found in the stats response.
 * onCreateView inflates the layout and calls init, which either shows the no-data message when
 * offline or starts GetMatchData through getData. The task downloads the player stats JSON in the
 * background. onPostExecute then adds three TableRows to tabInfo for each key of the "debut"
 * object: a heading, a debut line and a last-played line. onPause cancels an unfinished task, and
 * onResume restarts the load only when that stored task was cancelled.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CareerFragment extends Fragment {

    View view;
    /**
     * The only argument this fragment reads; it is appended to the stats URL in init and onResume.
     */
    String playerId;
    TableLayout tabInfo;


    TextView tvNoData;
    LinearLayout loutNoData, lout_main;
    ProgressBar progressBar;
    /**
     * Last task started by getData; each call replaces it, and the lifecycle callbacks check only
     * this one.
     */
    GetMatchData getMatchData = null;
    ConnectionDetector cd;
    /**
     * Checked once in init; onResume reloads without checking it again.
     */
    Boolean isInternetPresent = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            playerId = getArguments().getString("playerId");
        }

    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init looks up child views on this view, so it must run after inflation.
        view = inflater.inflate(R.layout.fragment_career, container, false);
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
        // Unlike the batting tab, being offline here switches to the no-data layout instead of
        // showing a toast.
        if(isInternetPresent) {
            getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
        }else{
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }


    }

    private void getData(String urlString) {

        // Clearing first stops a reload from onResume from appending a second copy of every
        // section.
        tabInfo = (TableLayout)view.findViewById(R.id.tabInfo);
        tabInfo.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
        // An AsyncTask runs only once, so every load creates and stores a fresh instance.
        getMatchData = new GetMatchData();
        getMatchData.execute(urlString);
    }

    /**
     * Cancelling keeps a late result from drawing into a paused fragment; onResume loads again.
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
        // Restarts only a load that onPause cancelled; a finished load keeps its table.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
        }
    }

    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... strings) {
            // Lines are joined with no separator between them.
            StringBuilder response = new StringBuilder();
            try {
                // Request and read failures are only logged, which leaves the body empty or
                // partial for onPostExecute to handle.
                HttpUtility.sendGetRequest(strings[0].toString());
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

            // Runs whether or not either try block failed, so the connection is released on every
            // path.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // Hidden first so that the bar goes away on every outcome.
            progressBar.setVisibility(View.GONE);
            try {

                if (res.length() > 0) {

                    final JSONObject json_data = new JSONObject(res);
                    try {

                        // A response without "debut" shows no data. A response that has it must
                        // also hold "last_played"; otherwise getJSONObject throws into the inner
                        // catch, which only logs and leaves the table empty with no message.
                        if (json_data.has("debut")) {


                            JSONObject jsonObject = json_data.getJSONObject("debut");
                            JSONObject jsonObject2 = json_data.getJSONObject("last_played");

                            // Keys are copied out in the order keys() yields them, and that order
                            // sets the order of the sections on screen.
                            Iterator<String> iter = jsonObject.keys();
                            ArrayList<String> jsonKey = new ArrayList<String>();

                            while(iter.hasNext()){
                                String key = iter.next();
                                jsonKey.add(key);

                            }


                            for (int i=0;i<jsonKey.size();i++){

                                // Every debut key must also be present in last_played. A missing
                                // one throws and stops the build, leaving the earlier sections
                                // shown and no no-data message.
                                JSONObject jsondebut = jsonObject.getJSONObject(jsonKey.get(i).toString());
                                JSONObject jsonlastplayed = jsonObject2.getJSONObject(jsonKey.get(i).toString());


                                TableRow row = new TableRow(getActivity());
                                row.setPadding(15, 15, 15, 15);
                                row.setBackgroundColor(getActivity().getResources().getColor(R.color.live_match_header));
                                TextView career = new TextView(getActivity());
                                career.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                                // The heading is the key in upper case; for example, "test"
                                // becomes "TEST".
                                career.setText(""+jsonKey.get(i).toString().toUpperCase());
                                career.setTextColor(getActivity().getResources().getColor(R.color.text_color1));
                                career.setTextSize(16);
                                row.addView(career);
                                tabInfo.addView(row);

                                TableRow row2 = new TableRow(getActivity());
                                row2.setPadding(15, 20, 20, 15);
                                row2.setBackgroundColor(getActivity().getResources().getColor(R.color.transperent));
                                // Two cells: a fixed label, then the match description. Both cells
                                // in this row get a fixed 300-pixel width, while the last-played
                                // row below wraps its content.
                                for (int l=0;l<2;l++){
                                    TextView txtdebut = new TextView(getActivity());
                                    txtdebut.setLayoutParams(new TableRow.LayoutParams(300,TableRow.LayoutParams.WRAP_CONTENT));
                                    if(l==0){
                                        txtdebut.setText("Debut");
                                        txtdebut.setTextColor(getActivity().getResources().getColor(R.color.text_color1));
                                    }else {
                                        // An empty "against" string marks a key with no match yet.
                                        // Otherwise the text is "vs" joined directly to the
                                        // opponent, then the date and the venue, each after a
                                        // comma and two spaces: against "X" and at "Y" give "vsX,
                                        // " + date + ",  Y". A missing field throws.
                                        if(jsondebut.getString("against").equals("")){
                                            txtdebut.setText("Not played");
                                        }else{
                                            txtdebut.setText("vs"+jsondebut.getString("against")+",  "+jsondebut.getString("date")+",  "+jsondebut.getString("at"));
                                        }

                                        txtdebut.setTextColor(getActivity().getResources().getColor(R.color.text_color2));

                                    }
                                    txtdebut.setTextSize(14);
                                    row2.addView(txtdebut);
                                }
                                tabInfo.addView(row2);


                                TableRow row3 = new TableRow(getActivity());
                                row3.setPadding(15, 20, 20, 15);
                                row3.setBackgroundColor(getActivity().getResources().getColor(R.color.transperent));
                                for (int l=0;l<2;l++){
                                    TextView txtdebut = new TextView(getActivity());
                                    txtdebut.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                                    if(l==0){
                                        txtdebut.setText("Last Played");
                                        txtdebut.setTextColor(getActivity().getResources().getColor(R.color.text_color1));
                                    }else {
                                        // Same rule as the debut line, applied to this key's
                                        // last_played entry.
                                        if(jsonlastplayed.getString("against").equals("")){
                                            txtdebut.setText("Not played");
                                        }else{
                                            txtdebut.setText("vs"+jsonlastplayed.getString("against")+",  "+jsonlastplayed.getString("date")+",  "+jsonlastplayed.getString("at"));
                                        }

                                        txtdebut.setTextColor(getActivity().getResources().getColor(R.color.text_color2));

                                    }
                                    txtdebut.setTextSize(14);
                                    row3.addView(txtdebut);
                                }
                                tabInfo.addView(row3);

                            }


                        }else{
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
                        }
                    } catch (JSONException e) {
                        // Only logged: no no-data message appears, and any rows added before the
                        // failure remain.
                        e.printStackTrace();
                    }

                } else {
                    // Reached when the body is empty, for example after a failed request.
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
                }


            } catch (JSONException ee) {
                // Reached when the body is not valid JSON.
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
            }
        }
    }

}
