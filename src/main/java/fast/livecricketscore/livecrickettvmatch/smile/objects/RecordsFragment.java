/*
 * Shows a list of record categories fetched from Constant.BROWSE_RECORD, choosing batting or
 * bowling entries by the "type" argument. onCreate reads the argument, onCreateView inflates the
 * layout and calls init, and init checks connectivity before starting a GetMatchData task. The
 * task downloads the text off the main thread; onPostExecute then parses it into StateData items
 * and attaches a RecordListAdapter to the RecyclerView. onPause cancels an unfinished task and
 * onResume starts a new one, with getMatchData as the shared handle between them.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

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
    RecordListAdapter recordListAdapter;
    LinearLayoutManager mLayoutManager;
    ConnectionDetector cd;
    /**
     * Read once in init; later changes in connectivity are not rechecked.
     */
    Boolean isInternetPresent = false;
    View view;
    LinearLayout lout_main, loutNoData;
    ArrayList<StateData> stateDataArrayList;
    ProgressBar progressBar;
    TextView tvNoData;
    /**
     * Stays null when init finds no connection, so onResume never retries in that case.
     */
    GetMatchData getMatchData = null;
    /**
     * "0" selects battingStats and any other value selects bowlingStats; the value is also passed
     * on to RecordListAdapter.
     */
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments must be set before the fragment is created, since type is read only here.
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run after inflation, because init looks up its views inside view.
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
        // Runs on every onCreateView, so each newly inflated RecyclerView gets its own decoration.
        listRecords.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        listRecords.setLayoutManager(mLayoutManager);
        if (isInternetPresent) {
            getData();
        } else {
            // Only a toast appears, and no fetch is scheduled for later.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = Constant.BROWSE_RECORD;
        getMatchData = new GetMatchData();
        // execute must be called on the main thread, and each call needs a fresh task, since an
        // AsyncTask instance runs only once.
        getMatchData.execute(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so onResume fetches a list cut off here
        // again.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        public String doInBackground(String... urls) {
            // A new list per run means a restarted fetch never appends to entries from a cancelled
            // one. The list is assigned here on the background thread and read later in
            // onPostExecute.
            stateDataArrayList = new ArrayList<>();
            StringBuilder response = new StringBuilder();
            try {
                // The send, read and disconnect calls go through static HttpUtility methods in
                // that order; an IOException from sending is only logged, and reading is still
                // tried.
                HttpUtility.sendGetRequest(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // If reading throws, nothing is appended, and the empty result sends onPostExecute
                // to the no-data layout.
                String[] res = HttpUtility.readMultipleLinesRespone();
                for (String line : res) {
                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpUtility.disconnect();
            return response.toString();
        }


        @Override
        public void onPostExecute(String resultt) {
            progressBar.setVisibility(View.GONE);
            try {
                // An empty response, or text that is not valid JSON, shows the no-data layout.
                // Valid JSON without "top-stats" or the chosen array only hides the progress bar.
                if (resultt.length() > 0) {
                    JSONObject jsonObj = new JSONObject(resultt);
                    try {
                        JSONObject jsonObject = jsonObj.getJSONObject("top-stats");
                        // type is compared as a string; for example, "1" and "2" both fall through
                        // to the bowlingStats branch.
                        if (type.equals("0")) {
                            if (jsonObject.has("battingStats")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("battingStats");
                                // An empty array leaves the list without an adapter and shows
                                // neither entries nor the no-data layout.
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StateData o = new StateData();
                                        JSONObject jOData = jsonArray.getJSONObject(i);
                                        // getString throws JSONException when an element lacks
                                        // type or header; the inner catch then logs it and no
                                        // adapter is set, even for elements already added.
                                        o.setValue(jOData.getString("type"));
                                        o.setHeader(jOData.getString("header"));
                                        stateDataArrayList.add(o);
                                    }
                                    // The adapter is built after the loop, so the whole list
                                    // appears at once; a two-element array gives two rows.
                                    recordListAdapter = new RecordListAdapter(getActivity(), stateDataArrayList, type);
                                    listRecords.setAdapter(recordListAdapter);
                                }
                            }
                        } else if (jsonObject.has("bowlingStats")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("bowlingStats");
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StateData o = new StateData();
                                    JSONObject jOData = jsonArray.getJSONObject(i);
                                    o.setValue(jOData.getString("type"));
                                    o.setHeader(jOData.getString("header"));
                                    stateDataArrayList.add(o);
                                }
                                recordListAdapter = new RecordListAdapter(getActivity(), stateDataArrayList, type);
                                listRecords.setAdapter(recordListAdapter);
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
