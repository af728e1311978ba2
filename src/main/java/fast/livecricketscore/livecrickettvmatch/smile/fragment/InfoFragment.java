/*
 * Shows a player's profile and ranking table in a fragment. It reads a player id from the
 * arguments, loads the face image through Glide, and fetches a JSON stats document on a background
 * AsyncTask. init runs from onCreateView: it binds the views, then either starts the fetch or
 * shows the offline panel. getData clears the info table and launches GetMatchData, whose
 * onPostExecute fills the views on the main thread. The running task is kept in getMatchData so
 * the pause and resume callbacks can reach it. Each displayed row is a one-row layout inflated and
 * appended to one of the two TableLayouts.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment {

    String playerId;
    View view;
    ProgressBar progressBar;
    TableLayout tabInfo;
    TextView teams, tvName, tvCountry, tvNoData;
    ImageView ivProfile;
    TableLayout tabRankingInfo;
    LinearLayout lout_main, loutNoData;
    /**
     * Holds the most recently started fetch. It is set only by getData, so when init finds no
     * connection it stays null and neither onPause nor onResume acts on it.
     */
    GetMatchData getMatchData = null;
    ConnectionDetector cd;
    /**
     * Read once in init and never refreshed, including when onResume starts a cancelled load
     * again.
     */
    Boolean isInternetPresent = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments playerId stays null, and string concatenation then puts the text
            // null into both the image and the stats URLs.
            playerId = getArguments().getString("playerId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        // init has to run after the inflate, because every findViewById call in it goes through
        // the view field set on the line above.
        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        ivProfile = (ImageView) view.findViewById(R.id.ivProfile);
        teams = (TextView) view.findViewById(R.id.teams);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvCountry = (TextView) view.findViewById(R.id.tvCountry);
        // The image request is made whether or not a connection was detected; the placeholder
        // shows until a bitmap arrives, and stays if none does. DiskCacheStrategy.ALL keeps both
        // the downloaded and the resized image on disk.
        Glide.with(getActivity()).load("https://i.cricketcb.com/a/images/player/face/" + playerId + ".jpg?p=thumb&d=high").asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_default_user).into(ivProfile);
        tabRankingInfo = (TableLayout) view.findViewById(R.id.tabRankingInfo);

        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        if (isInternetPresent)
        getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
        else {
            // Offline, no task is created, and the message uses the no_data string rather than the
            // no_data_available string shown for an empty or unparsable response.
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    private void getData(String url) {
        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        // Clearing first means rows from an earlier pass are not left in the personal info table
        // when onResume restarts the load.
        tabInfo.removeAllViews();

        progressBar.setVisibility(View.VISIBLE);
        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    /**
     * Cancelling a task that has not finished stops onPostExecute from running; onResume starts a
     * cancelled load again. A finished task is left alone, and getMatchData stays null until the
     * first fetch.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMatchData != null) {
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED)
                getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isCancelled is true only for a task that onPause cancelled before it finished. A
        // completed task is not rerun, so coming back to the fragment does not fetch again.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData("http://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + playerId);
        }
    }

    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            try {
                // HttpUtility is used only through static calls, and the order matters.
                // readMultipleLinesRespone takes no URL, so it reads from whatever sendGetRequest
                // set up, and disconnect runs last.
                HttpUtility.sendGetRequest(params[0].toString());
                try {
                    String[] strings = HttpUtility.readMultipleLinesRespone();
                    // Lines are joined with no separator, so a body split into the lines {"a": and
                    // 1} becomes {"a":1}. The JSON parser does not need the line breaks.
                    for (String str : strings) {
                        response = response.append(str);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                // Either IOException is only printed. A failed request therefore returns whatever
                // was read, often an empty string, which onPostExecute turns into the
                // no_data_available panel.
                e.printStackTrace();
            }
            // Sits after both try blocks, so it runs on the success path and on both failure
            // paths.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        protected void onPostExecute(String res) {
            // Hidden first, so the spinner goes away whichever branch below runs, including the
            // error panels.
            progressBar.setVisibility(View.GONE);
            try {
                if (res.length() > 0) {
                    // A body that is not a JSON object falls to the outer catch, which shows the
                    // same no_data_available panel.
                    JSONObject json_data = new JSONObject(res);
                    try {
                        // A missing info key throws into the inner catch, which only logs. The
                        // rankings below are then skipped too, while the main layout stays
                        // visible.
                        JSONObject jsonObject = json_data.getJSONObject("info");
                        // An empty info object skips every personal field, but the rankings
                        // section is still read.
                        if (jsonObject.length() > 0) {
                            // The cast assumes the host is PlayerDetailActivity. Any other host
                            // throws ClassCastException, which neither catch handles.
                            tvName.setText(jsonObject.getString("name"));
                            ((PlayerDetailActivity) getActivity()).getSupportActionBar().
                                    setTitle(jsonObject.getString("name"));
                            tvCountry.setText(jsonObject.getString("nationality"));
                            if (jsonObject.has("teams")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("teams");
                                if (jsonArray.length() > 0) {
                                    String team = "";
                                    // For teams ["A","B","C"] the loop builds "A , B , C"; only
                                    // the first entry is appended without the separator.
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        if (k == 0) {
                                            team = team + "" + jsonArray.get(k).toString();
                                        } else {
                                            team = team + " , " + jsonArray.get(k).toString();
                                        }
                                    }
                                    teams.setText(team);
                                }
                            }

                            // DoB, birth_place and role are read with getString and no has check.
                            // A missing key throws to the inner catch: rows already added stay and
                            // the remaining rows are skipped. An empty value only omits its own
                            // row.
                            if(!jsonObject.getString("DoB").equals("")) {
                                TableRow dateInfo = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                ((TextView) dateInfo.findViewById(R.id.tvHeader)).setText("Born");
                                ((TextView) dateInfo.findViewById(R.id.tvTeamName)).setText(jsonObject.getString("DoB"));
                                tabInfo.addView(dateInfo);
                            }
                            if(!jsonObject.getString("birth_place").equals("")) {
                                TableRow dateInfo = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                ((TextView) dateInfo.findViewById(R.id.tvHeader)).setText("Birth Place");
                                ((TextView) dateInfo.findViewById(R.id.tvTeamName)).setText(jsonObject.getString("birth_place"));
                                tabInfo.addView(dateInfo);
                            }
                            if(!jsonObject.getString("role").equals("")) {
                                TableRow dateInfo = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                ((TextView) dateInfo.findViewById(R.id.tvHeader)).setText("Role");
                                ((TextView) dateInfo.findViewById(R.id.tvTeamName)).setText(jsonObject.getString("role"));
                                tabInfo.addView(dateInfo);
                            }
                            if (jsonObject.has("style")) {
                                JSONObject jsonObjectstyle = jsonObject.getJSONObject("style");
                                // bat and bowl are checked with has first, so either may be absent
                                // without ending the parse.
                                if(jsonObjectstyle.has("bat") && !jsonObjectstyle.getString("bat").equals("")) {
                                    TableRow dateInfo = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    ((TextView) dateInfo.findViewById(R.id.tvHeader)).setText("Batting Style");
                                    ((TextView) dateInfo.findViewById(R.id.tvTeamName)).setText(jsonObjectstyle.getString("bat"));
                                    tabInfo.addView(dateInfo);
                                }
                                if(jsonObjectstyle.has("bowl") && !jsonObjectstyle.getString("bowl").equals("")) {
                                    TableRow dateInfo = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    ((TextView) dateInfo.findViewById(R.id.tvHeader)).setText("Bowling Style");
                                    ((TextView) dateInfo.findViewById(R.id.tvTeamName)).setText(jsonObjectstyle.getString("bowl"));
                                    tabInfo.addView(dateInfo);
                                }
                            }
                        }
                        // Rankings are read even when info was empty, but not when reading info
                        // threw.
                        if (json_data.has("rankings")) {
                            JSONObject jsonObjecthrank = json_data.getJSONObject("rankings");
                            // The header reuses list_item_ranking with a blank first cell, so the
                            // TEST, ODI and T20 labels line up over the Bat and Bowl value
                            // columns.
                            TableRow headInfo = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_ranking, null);
                            ((TextView) headInfo.findViewById(R.id.tvHeader)).setText("");
                            ((TextView) headInfo.findViewById(R.id.tvTest)).setText("TEST");
                            ((TextView) headInfo.findViewById(R.id.tvOdi)).setText("ODI");
                            ((TextView) headInfo.findViewById(R.id.tvTwenty)).setText("T20");
                            tabRankingInfo.addView(headInfo);

                            // Each of test, odi and t20 must exist and hold a current key. An
                            // empty current is shown as --, so {"current":""} gives -- and
                            // {"current":"12"} gives 12.
                            TableRow info = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_ranking, null);
                            JSONObject JsonObjectbat = jsonObjecthrank.getJSONObject("batting");
                            JSONObject JsonObjecttest = JsonObjectbat.getJSONObject("test");
                            ((TextView) info.findViewById(R.id.tvHeader)).setText("Bat");

                            if(JsonObjecttest.getString("current").equals("")){
                                ((TextView) info.findViewById(R.id.tvTest)).setText("--");
                            }else{
                                ((TextView) info.findViewById(R.id.tvTest)).setText(JsonObjecttest.getString("current"));
                            }

                            JSONObject JsonObjectodi = JsonObjectbat.getJSONObject("odi");
                            if(JsonObjectodi.getString("current").equals("")){
                                ((TextView) info.findViewById(R.id.tvOdi)).setText("--");
                            }else{
                                ((TextView) info.findViewById(R.id.tvOdi)).setText(JsonObjectodi.getString("current"));
                            }

                            JSONObject JsonObjectt20i = JsonObjectbat.getJSONObject("t20");
                            if(JsonObjectt20i.getString("current").equals("")){
                                ((TextView) info.findViewById(R.id.tvTwenty)).setText("--");
                            }else{
                                ((TextView) info.findViewById(R.id.tvTwenty)).setText(JsonObjectt20i.getString("current"));
                            }
                            // The Bat row is added only after all three cells are set, so a
                            // missing key in batting leaves only the header row in the table.
                            tabRankingInfo.addView(info);

                            TableRow info1 = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_ranking, null);
                            JSONObject JsonObjectbowl = jsonObjecthrank.getJSONObject("bowling");
                            JSONObject JsonObjecttest1 = JsonObjectbowl.getJSONObject("test");
                            ((TextView) info1.findViewById(R.id.tvHeader)).setText("Bowl");

                            if(JsonObjecttest1.getString("current").equals("")){
                                ((TextView) info1.findViewById(R.id.tvTest)).setText("--");
                            }else{
                                ((TextView) info1.findViewById(R.id.tvTest)).setText(JsonObjecttest1.getString("current"));
                            }

                            JSONObject JsonObjectodi1 = JsonObjectbowl.getJSONObject("odi");
                            if(JsonObjectodi1.getString("current").equals("")){
                                ((TextView) info1.findViewById(R.id.tvOdi)).setText("--");
                            }else{
                                ((TextView) info1.findViewById(R.id.tvOdi)).setText(JsonObjectodi1.getString("current"));
                            }

                            JSONObject JsonObjectt20i1 = JsonObjectbowl.getJSONObject("t20");
                            if(JsonObjectt20i1.getString("current").equals("")){
                                ((TextView) info1.findViewById(R.id.tvTwenty)).setText("--");
                            }else{
                                ((TextView) info1.findViewById(R.id.tvTwenty)).setText(JsonObjectt20i1.getString("current"));
                            }
                            // Reached only if both the batting and bowling objects parsed fully. A
                            // missing bowling key leaves the header and Bat rows without a Bowl
                            // row.
                            tabRankingInfo.addView(info1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty response means the request failed or returned nothing, so the main
                    // layout is swapped for the message panel.
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException je) {
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
            }
        }
    }
}
