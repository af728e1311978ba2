/*
 * Downloads a series' stats listing as JSON on a background task and shows each entry of its
 * statsType array as a row in a RecyclerView, or shows a no-data panel when the response is empty
 * or the array has no entries. onCreate reads the arguments, and onCreateView inflates the layout
 * and calls init, which binds the views and starts the fetch only when a connection is reported.
 * The task's onPostExecute runs on the UI thread and fills the shared statsDataArrayList and the
 * adapter. onPause and onResume use the getMatchData field to stop the task and launch it again.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.StatsListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.StateData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one series' stats types as a list. Fetching happens once per view, in onCreateView; it is
 * cancelled in onPause and restarted on resume.
 */
public class StatsFragment extends Fragment {
    View view;
    LinearLayoutManager mLayoutManager;
    RecyclerView   listStats;
    ArrayList<StateData> statsDataArrayList;
    StatsListAdapter statsListAdapter;
    String seriesNum,url1,matchType;
    ConnectionDetector cd;
    ProgressBar progressBar;
    LinearLayout loutNoData,lout_main;
    TextView tvNoData;
    /**
     * Holds the latest task so onPause can cancel it and onResume can see that it was cancelled;
     * it stays null when init found no connection, so onResume never retries in that case.
     */
    GetMatchData getMatchData = null;
    Boolean isInternetPresent=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three strings stay null, and seriesNum and matchType then reach
        // the adapter as null.
        if (getArguments() != null) {
            this.seriesNum = getArguments().getString("id");
            this.url1 = getArguments().getString("url");
            this.matchType = getArguments().getString("matchType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_news,container,false);
        init();
        return view;
    }

    /**
     * Must run after view is inflated, since every findViewById call reads from it.
     */
    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        listStats =(RecyclerView)view.findViewById(R.id.listLiveMatch);
        mLayoutManager=new LinearLayoutManager(getActivity());
        listStats.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        listStats.setLayoutManager(mLayoutManager);
        tvNoData = (TextView)view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout)view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout)view.findViewById(R.id.loutNoData);
        // With no connection only a toast appears; the no-data panel is not shown and no task is
        // created.
        if (isInternetPresent) {
            getData();
        }else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        String fullUrl = url1+seriesNum;
        getMatchData = new GetMatchData();
        getMatchData.execute("http://m.cricbuzz.com/cbzandroid/series-stats");
    }
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public String doInBackground(String... params) {
            // The list is recreated on each run, so a run restarted after a cancel starts empty
            // instead of adding duplicate rows.
            statsDataArrayList = new ArrayList<>();
            StringBuilder response = new StringBuilder();
            // IO failures are only printed, and the method still returns whatever was appended,
            // possibly an empty string, which onPostExecute treats as no data.
            try {
                HttpUtility.sendGetRequest(params[0].toString());
            } catch (IOException e) { e.printStackTrace(); }
            try {
                String[] lines = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) response.append(line);
            } catch (IOException ex) { ex.printStackTrace(); }
            // Reached even after a failure, because both try blocks swallow their exceptions.
            HttpUtility.disconnect();
            return response.toString();
        }
        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject json_data = null;
                // A non-empty body that is not valid JSON throws in the JSONObject constructor and
                // lands in the outer empty catch, so only the progress bar changes.
                if(res.length()>0) {
                    json_data = new JSONObject(res);
                    try {
                        Log.d("TAG", "onPostExecute1234: "+json_data.has("series-stats"));
                        // If the key is absent, neither the list nor the no-data panel is shown.
                        if (json_data.has("series-stats")) {
                                JSONArray jsonArray = json_data.getJSONObject("series-stats").getJSONArray("statsType");
                                if (jsonArray.length() > 0) {
                                    // Each element needs both "type" and "header", because
                                    // getString throws if either is missing and the inner catch
                                    // only logs; since the adapter is set after the loop, one bad
                                    // entry leaves the list without an adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StateData stateData = new StateData();
                                        JSONObject statsJsonObject = jsonArray.getJSONObject(i);
                                        stateData.setValue(statsJsonObject.getString("type"));
                                        stateData.setHeader(statsJsonObject.getString("header"));
                                        statsDataArrayList.add(stateData);
                                    }
                                    // For example, a statsType array of 3 objects yields 3
                                    // StateData rows, each with a header and a value, passed along
                                    // with seriesNum and matchType.
                                    statsListAdapter = new StatsListAdapter(getActivity(), statsDataArrayList,seriesNum,matchType);
                                    listStats.setAdapter(statsListAdapter);
                                } else {
                                    lout_main.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                                }
                            }
                    } catch (JSONException e) {
                        Log.e("TAG", "onPostExecute: "+e);
                    }
                }else{
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) { }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only a pending or running task is cancelled; after cancel, AsyncTask skips
        // onPostExecute, so the UI is not touched once paused.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED)
            getMatchData.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cancelled task is relaunched; a finished one is not, so returning after a
        // completed load does not fetch again.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
}
