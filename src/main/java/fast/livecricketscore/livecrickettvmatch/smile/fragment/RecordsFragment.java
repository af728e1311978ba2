/*
 * Fetches the browse-record JSON from Constant.BROWSE_RECORD on an AsyncTask and lists either its
 * batting or its bowling stat entries, depending on the "type" argument. init checks connectivity
 * once and calls getData, or shows a toast when offline. doInBackground returns the whole body as
 * one string. onPostExecute reads top-stats, turns each element of battingStats (type "0") or
 * bowlingStats (any other type) into a StateData and sets a new RecordListAdapter that also
 * receives type. onPause cancels an unfinished task and onResume restarts it.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.adapter.RecordListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.StateData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsFragment extends Fragment {

    RecyclerView listRecords;
    View view;
    TextView tvNoData;
    LinearLayout loutNoData, lout_main;
    ProgressBar progressBar;

    GetMatchData getMatchData = null;

    ArrayList<StateData> stateDataArrayList;
    RecordListAdapter recordListAdapter;
    LinearLayoutManager mLayoutManager;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * Read from the arguments in onCreate. onPostExecute calls type.equals on it, so it must be
     * set before a fetch completes.
     */
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            type = getArguments().getString("type");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list, progress bar and no-data views are all looked up in this layout, including the
        // list id listLiveMatch.
        view = inflater.inflate(R.layout.fragment_news, container, false);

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

        listRecords = (RecyclerView) view.findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The divider decoration is added once per view creation.
        listRecords.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        listRecords.setLayoutManager(mLayoutManager);

        if (isInternetPresent) {
            getData();
        } else {
            // When offline, only a toast appears. The no-data panel stays hidden, getMatchData
            // stays null, and onResume will not fetch later.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {

        progressBar.setVisibility(View.VISIBLE);
        String url;
        url = Constant.BROWSE_RECORD;

        getMatchData = new GetMatchData();
        // Each call builds a new task, because an AsyncTask instance can execute only once.
        getMatchData.execute(url);
    }

    /**
     * Cancels a task that has not finished when the fragment pauses; a cancelled task skips
     * onPostExecute, so onResume loads again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a fetch that onPause cancelled; a completed fetch is not repeated.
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
        public String doInBackground(String... strings) {
            // Reset at the start of each run and filled in onPostExecute, so a refetch does not
            // append to earlier entries.
            stateDataArrayList = new ArrayList<>();

            StringBuilder response = new StringBuilder();
            try {

                // A failed request is only logged. The read below still runs, and if it also fails
                // the body is empty.
                HttpUtility.sendGetRequest(strings[0].toString());

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                for (String line : HttpUtility.readMultipleLinesRespone()) {

                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Called after both attempts, whatever their outcome.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // Hidden first, so every outcome, including the inner exception that is only logged,
            // leaves the progress bar gone.
            progressBar.setVisibility(View.GONE);
            StateData stateData;

            try {
                if (res.length() > 0) {
                    // A body that is not a JSON object throws here and reaches the outer catch,
                    // which shows no_data_available.
                    JSONObject jsonObject = new JSONObject(res);

                    // This inner catch covers a missing top-stats object and any element that
                    // lacks type or header. It only logs, so no adapter is set and no panel
                    // appears.
                    try {
                        JSONObject object = jsonObject.getJSONObject("top-stats");
                        // Only "0" reads battingStats; every other type reads bowlingStats.
                        if (type.equals("0")) {
                            if (object.has("battingStats")) {
                                JSONArray jsonArray = object.getJSONArray("battingStats");
                                // A missing or empty array sets no adapter and shows no no-data
                                // panel. Only an empty or non-JSON body shows that panel.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        stateData = new StateData();
                                        JSONObject js = jsonArray.getJSONObject(i);
                                        // Each element's "type" key fills value and its "header"
                                        // key fills header. An array of two elements gives the
                                        // adapter two StateData items in array order.
                                        stateData.setValue(js.getString("type"));
                                        stateData.setHeader(js.getString("header"));

                                        stateDataArrayList.add(stateData);
                                    }


                                    // type is passed on so the adapter receives the same batting
                                    // or bowling choice.
                                    recordListAdapter = new RecordListAdapter(getActivity(), stateDataArrayList, type);
                                    listRecords.setAdapter(recordListAdapter);
                                }

                            }

                        } else {
                            if (object.has("bowlingStats")) {
                                JSONArray jsonArray = object.getJSONArray("bowlingStats");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        stateData = new StateData();
                                        JSONObject js = jsonArray.getJSONObject(i);
                                        stateData.setValue(js.getString("type"));
                                        stateData.setHeader(js.getString("header"));

                                        stateDataArrayList.add(stateData);
                                    }

                                    recordListAdapter = new RecordListAdapter(getActivity(), stateDataArrayList, type);
                                    listRecords.setAdapter(recordListAdapter);
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) {
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
            }
        }
    }
}
