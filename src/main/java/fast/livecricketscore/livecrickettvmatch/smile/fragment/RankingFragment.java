/*
 * Loads and lists player rankings for one tab type, switching among three roles with toggle
 * buttons. Arguments give a base URL and the TabType. init binds the views and RecyclerView, then
 * clickEvent wires tvTest, tvODI and tvT20 to the types "batting", "bowling" and "allrounder" and
 * starts the first load. getData appends the type to baseUrl, cancels any earlier task and starts
 * GetMatchData. The task's onPostExecute reads the rank array under Player, TabType and type into
 * RankindData items and shows them through a new RankingListAdapter. onPause and onResume cancel
 * an unfinished load and repeat it with the current type.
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
import fast.livecricketscore.livecrickettvmatch.smile.adapter.RankingListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.RankindData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends Fragment {
    View view;
    RankingListAdapter rankingListAdapter;
    ArrayList<RankindData> rankingDataArrayList;
    ProgressBar progressBar;
    RecyclerView listRanking;
    LinearLayoutManager mLayoutManager;
    /**
     * Only the most recent task; getData replaces it on every call, after cancelling the previous
     * one.
     */
    GetMatchData getMatchData = null;
    TextView tvTest, tvODI, tvT20, tvNoData;
    LinearLayout lout_main, loutNoData;
    ConnectionDetector cd;
    /**
     * Read once in init; the toggle handlers check this stored value, so connectivity changes are
     * not noticed until the view is created again.
     */
    Boolean isInternetPresent = false;
    /**
     * baseUrl is the prefix that the role is appended to; TabType selects the object under
     * "Player" in the response.
     */
    String baseUrl, TabType;
    /**
     * The role last selected. It starts as "batting", so the first load and any reload before a
     * toggle use it.
     */
    String type = "batting";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            baseUrl = getArguments().getString("url");
            TabType = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank, container, false);
        init();

        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        // Must be set before clickEvent runs, because the initial load there depends on it.
        isInternetPresent = cd.isConnectingToInternet();
        tvTest = (TextView) view.findViewById(R.id.tvTest);
        tvODI = (TextView) view.findViewById(R.id.tvODI);
        tvT20 = (TextView) view.findViewById(R.id.tvT20);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listRanking = (RecyclerView) view.findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Divider and layout manager are set once here; each load only swaps the adapter.
        listRanking.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        listRanking.setLayoutManager(mLayoutManager);

        // clickEvent also starts the first load, so it must run after every view above is bound.
        clickEvent();
    }

    public void clickEvent() {
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set before getData so that onResume reloads this role if a pause
                // cancels the load.
                type = "batting";
                // The chosen toggle gets the selected drawable and white text; the other two get
                // the plain drawable and colorPrimary text. The two other handlers repeat this for
                // their own toggle.
                tvTest.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_selected_switch));
                tvODI.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
                tvT20.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));

                tvTest.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvODI.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tvT20.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                if (isInternetPresent) {
                    // Each click starts a new task; getData cancels one still running, so
                    // getMatchData holds the only live task and onPause cancels it.
                    getData(type);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvODI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "bowling";
                tvODI.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_selected_switch));
                tvTest.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
                tvT20.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));

                tvODI.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvTest.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tvT20.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                if (isInternetPresent) {
                    getData(type);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvT20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "allrounder";
                tvT20.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_selected_switch));
                tvODI.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
                tvTest.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));

                tvT20.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvODI.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tvTest.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                if (isInternetPresent) {
                    getData(type);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // First load uses the default type; when offline no task is created, so onResume will not
        // retry.
        if (isInternetPresent) {
            getData(type);
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    private void getData(String type) {
        progressBar.setVisibility(View.VISIBLE);

        // Plain concatenation with no separator: with type "bowling" the URL is baseUrl
        // immediately followed by bowling.
        String sURL =baseUrl + type;

        if (getMatchData != null) {
            // A cancelled task skips onPostExecute, so a slow earlier response cannot replace the
            // list of a newer selection.
            getMatchData.cancel(true);
        }
        // TabType and type are copied into the task, so parsing follows the role this request
        // asked for even if a toggle changes the field first.
        getMatchData = new GetMatchData(TabType, type);
        getMatchData.execute(sURL);

    }

    /**
     * cancel(true) keeps onPostExecute from running after pause, so getActivity() is not used
     * while the fragment may be detached. onResume loads the current role again.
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
        // Reloads with the current value of the type field, not the cancelled task's own copy.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData(type);
        }
    }

    //Get Match data
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        /**
         * These shadow the fragment's fields of the same names and stay fixed for this task.
         */
        String TabType, type;

        public GetMatchData(String TabType, String type) {
            this.TabType = TabType;
            this.type = type;
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... urls) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Lines are joined with no separator; if the request or read fails, the body may
                // be empty and leads to the no_data_available message.
                String[] lines = HttpUtility.readMultipleLinesRespone();
                for (String line : lines) {
                    response.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            // The list is replaced here on the main thread, so a task only fills its own list.
            rankingDataArrayList = new ArrayList<>();
            try {
                // A body that is not a JSON object throws in the constructor and reaches the outer
                // catch, which returns with the previous list still shown.
                if (res.length() > 0) {
                    JSONObject json_data = new JSONObject(res);
                    try {
                        if (json_data.has("Player")) {
                            // Each level of Player, TabType, type and playerCurrentRanks is read
                            // with a getter that throws if it is missing, so a wrong TabType or
                            // type ends at the inner catch.
                            JSONArray jsonArrayRanks = json_data.getJSONObject("Player").getJSONObject(TabType).
                                    getJSONObject(type).getJSONArray("playerCurrentRanks");
                            // An empty rank array shows no_data_available instead of the list.
                            if (jsonArrayRanks.length() > 0) {

                                for (int i = 0; i < jsonArrayRanks.length(); i++) {
                                    // One item per array element, in array order, so the adapter
                                    // shows players in the order the server sent them.
                                    RankindData rankingData = new RankindData();
                                    JSONObject rankJsonObject = jsonArrayRanks.getJSONObject(i);

                                    // Every one of these keys is read with getString, so a single
                                    // missing key discards the whole list.
                                    rankingData.setId(rankJsonObject.getString("id"));
                                    rankingData.setName(rankJsonObject.getString("name"));
                                    rankingData.setCountry(rankJsonObject.getString("country"));
                                    rankingData.setCurrentRank(rankJsonObject.getString("currentRank"));
                                    rankingData.setCurrentRating(rankJsonObject.getString("currentRating"));
                                    rankingData.setMatchTypeId(rankJsonObject.getString("matchTypeId"));
                                    rankingData.setAvg(rankJsonObject.getString("avg"));
                                    rankingData.setDifference(rankJsonObject.getString("difference"));
                                    rankingData.setTrend(rankJsonObject.getString("trend"));
                                    rankingData.setHighestRank(rankJsonObject.getString("highestRank"));

                                    rankingDataArrayList.add(rankingData);
                                }

                                // Set adapter to the ranking list
                                rankingListAdapter = new RankingListAdapter(getActivity(), rankingDataArrayList);
                                // The new adapter replaces the old list entirely, and lout_main is
                                // shown again in case an earlier load had hidden it.
                                listRanking.setAdapter(rankingListAdapter);
                                lout_main.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            } else {
                                lout_main.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                            }
                        } else {
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                        }
                    } catch (JSONException e) {
                        // Only printed; the views keep what the previous load left, with the
                        // progress bar hidden.
                        e.printStackTrace();
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) {
                // Returns silently; the progress bar was already hidden at the start of this
                // method.
                return;
            }
        }
    }


}
