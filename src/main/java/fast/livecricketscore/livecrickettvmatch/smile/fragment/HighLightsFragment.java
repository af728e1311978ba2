/*
 * Builds one match's highlights by paging through its commentary. A chain of AsyncTask requests
 * runs, each started from the previous one's onPostExecute. Page 0 also carries the squads, from
 * which readSides maps player names to a side. addLine then files each line into the current
 * innings, starting a new innings when the ball number rises and naming its batting side from the
 * batsman seen just before. When a page has no lines, showHighlights reverses everything into
 * match order and inflates header and row views into loutHighlights.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.newcode.BaseFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.HighlightData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HIGHLIGHTS tab of the match centre: the wickets, fours, sixes and other events of each innings,
 * picked from the match commentary. Page 0 is the match commentary file at datapath, later pages
 * (2, 3, ...) are full-commentary files, read until a page has no commlines.
 */
public class HighLightsFragment extends BaseFragment {
    View view;
    /**
     * readSides maps players to index 0 for team1 and 1 for team2, so teamId is read with those
     * indexes to label an innings.
     */
    ArrayList<String> teamId, teamName;
    String datapath, team1, team2, id;
    ProgressBar progressBar;
    TextView tvNoData;
    LinearLayout lout_main, loutNoData, loutHighlights;
    Toolbar toolbar;
    TextView tvappName;
    RelativeLayout lout_refresh;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * The task for the page being fetched. Only one runs at a time, because the next page is
     * requested only from the previous task's onPostExecute.
     */
    GetMatchData getMatchData = null;
    /**
     * Innings in the order the commentary gives them, newest first. highlightData is the one being
     * filled, and lastBall the ball number of the line read before (a newer ball).
     */
    ArrayList<HighlightData> highlightDataArrayList = new ArrayList<>();
    HighlightData highlightData;
    /**
     * -1 means no ball number has been read yet; the innings-break test then does not compare.
     */
    float lastBall = -1;
    /**
     * A player's short name to his side's index in teamId (0 team1, 1 team2), from the squads of
     * page 0; and the name of a batsman of the over read last (at first one at the crease), whose
     * side batted in the innings of the next ball line.
     */
    HashMap<String, Integer> sideOf = new HashMap<>();
    String lastBatsman;
    /**
     * Takes the values 0, 2, 3, 4 and so on; fileno 1 is never requested.
     */
    int page_no_search = 0;       // commentary page being fetched

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All six values come from the fragment's arguments. They are read once here and kept
        // across every page request.
        if (getArguments() != null) {
            teamId = getArguments().getStringArrayList("teamId");
            teamName = getArguments().getStringArrayList("teamName");
            datapath = getArguments().getString("datapath");
            team1 = getArguments().getString("team1");
            team2 = getArguments().getString("team2");
            id = getArguments().getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_highlights, container, false);
        init();
        return view;
    }

    /**
     * Sets the activity's toolbar text and hides its refresh control; nothing happens when there
     * is no support action bar. The host must be an AppCompatActivity, or the cast throws.
     */
    public void updateToolbar(String toolbarText) {
        AppCompatActivity act = (AppCompatActivity) getActivity();
        if (act.getSupportActionBar() != null) {
            toolbar = (Toolbar) act.getSupportActionBar().getCustomView();
            tvappName = (TextView) getActivity().findViewById(R.id.tvappName);
            tvappName.setText(toolbarText);
            lout_refresh = (RelativeLayout) getActivity().findViewById(R.id.lout_refresh);
            lout_refresh.setVisibility(View.GONE);
        }
    }

    public void init() {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);
        loutHighlights = (LinearLayout) view.findViewById(R.id.loutHighlights);

        // Connectivity is checked once. With no connection, no request is made and the no-data
        // message is shown instead.
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getData(page_no_search);
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    /**
     * A running request is cancelled with the fragment, so no page arrives without a screen.
     */
    @Override
    public void onDestroy() {
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
        super.onDestroy();
    }

    private void getData(int page) {
        String url;
        // Page 0 is the match commentary file located by datapath; any other page is a numbered
        // full-commentary file located by id.
        if (page == 0) {
            url = "http://mapps2.cricbuzz.com/cbzandroid/3.0/match/" + datapath + "commentary.json";
        } else {
            url = "http://mapps.cricbuzz.com/cbzandroid/1.0/fullComm.php?fileno=" + page + "&matchPath=" + id;
        }
        // A new task is created each time, since an AsyncTask runs only once. The field keeps the
        // latest task for onDestroy.
        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            // The bar is shown for each page and hidden only when reading ends, so it stays up
            // across the whole chain.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // Connect and read failures are printed and swallowed. A failed request returns what
            // was read so far, often "", which onPostExecute treats as the last page.
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(params[0]);
                try {
                    String[] result = HttpUtility.readMultipleLinesRespone();
                    for (String line : result) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpUtility.disconnect();
            return response.toString();
        }

        /**
         * Adds the page's lines to the innings and asks for the next page; a page without
         * commlines (or an empty or broken one) ends the reading and shows the highlights.
         */
        @Override
        public void onPostExecute(String res) {
            // Decides the next step: true fetches the next page, false ends the chain and draws
            // the highlights.
            boolean hasLines = false;
            try {
                if (res.length() > 0) {
                    JSONObject json_data = new JSONObject(res);
                    if (json_data.has("players")) {
                        readSides(json_data);
                    }
                    if (json_data.has("commlines")) {
                        JSONArray jsonArray = json_data.getJSONArray("commlines");
                        // An empty commlines array counts as no lines and ends the chain, the same
                        // as a missing key.
                        hasLines = jsonArray.length() > 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            addLine(jsonArray.getJSONObject(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error ends the chain even after some lines were filed; those lines stay
                // and are shown.
                hasLines = false;
            }
            if (hasLines) {
                // The full-commentary pages follow the match file from fileno 2.
                page_no_search = (page_no_search == 0) ? 2 : page_no_search + 1;
                getData(page_no_search);
            } else {
                progressBar.setVisibility(View.GONE);
                showHighlights();
            }
        }
    }

    /**
     * Fills sideOf from page 0's players and the two squads, and takes a batsman at the crease.
     */
    private void readSides(JSONObject match) throws JSONException {
        // Maps player id to the players' name field. The squads list ids, so each id is turned
        // into a name before it is stored in sideOf.
        HashMap<String, String> names = new HashMap<>();
        JSONArray players = match.getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            names.put(players.getJSONObject(i).getString("id"), players.getJSONObject(i).getString("name"));
        }
        // k 0 reads team1's squad and k 1 reads team2's, and k is stored as the side index. A name
        // found in both squads ends with 1, because team2 is written last.
        for (int k = 0; k < 2; k++) {
            JSONArray squad = match.getJSONObject(k == 0 ? "team1" : "team2").getJSONArray("squad");
            for (int i = 0; i < squad.length(); i++) {
                sideOf.put(names.get(squad.getString(i)), k);
            }
        }
        // Seeding lastBatsman lets the newest ball lines of page 0, read before any over summary,
        // still name their innings.
        if (match.has("batsmen") && match.getJSONArray("batsmen").length() > 0) {
            lastBatsman = match.getJSONArray("batsmen").getJSONObject(0).getString("sName");
        }
    }

    /**
     * Files one commentary line (newest first) under its innings and category. An over-summary
     * line (empty commtxt) only names a batsman of its over. Going back in time the ball number
     * falls within an innings, so a ball number above the one read before starts an earlier
     * innings.
     */
    private void addLine(JSONObject line) throws JSONException {
        String commtxt = line.getString("commtxt");
        // An over-summary line files nothing and leaves both lastBall and the innings unchanged.
        if (commtxt.length() == 0) {
            lastBatsman = line.getString("bat_s_name");
            return;
        }
        String event = line.getString("event");
        String ballno = line.has("ballno") ? line.getString("ballno") : "";
        float ball = ballValue(ballno);
        // Reading newest first, the values fall through 0.2 and 0.1; a next line of 19.6 is above
        // 0.1 and starts a new HighlightData. A line with no ball number (-1) never starts an
        // innings. The first line with text always creates one.
        if (highlightData == null || (ball >= 0 && lastBall >= 0 && ball > lastBall)) {
            highlightData = new HighlightData();
            highlightData.setWicketsArrayList(new ArrayList<HighlightData.Wickets>());
            highlightData.setFoursArrayList(new ArrayList<HighlightData.Fours>());
            highlightData.setSixesArrayList(new ArrayList<HighlightData.Sixes>());
            highlightData.setOthersArrayList(new ArrayList<HighlightData.Others>());
            highlightDataArrayList.add(highlightData);
        }
        if (ball >= 0) {
            // Only a real ball number updates lastBall, so a line without one does not break the
            // comparison between its neighbours.
            lastBall = ball;
        }
        // The side is set once per innings, from the first ball line after a known batsman name. A
        // name missing from sideOf leaves the innings for showHighlights to label.
        if (highlightData.getInnings() == null && lastBatsman != null && sideOf.containsKey(lastBatsman)) {
            highlightData.setInnings(teamId.get(sideOf.get(lastBatsman)));
        }
        // Cleared after every ball line, so a batsman name applies only to the very next ball
        // line.
        lastBatsman = null;

        // The checks run in this order, so an event containing both "wicket" and "four" is filed
        // only as a wicket. An empty event or "none" files nothing, but the line has already
        // counted in the innings and lastBall steps above.
        if (event.contains("wicket")) {
            highlightData.createWicket();
            highlightData.wickets.setHeader("Wickets");
            highlightData.wickets.setBallno(ballno);
            highlightData.wickets.setCommtxt(commtxt);
            highlightData.getWicketsArrayList().add(highlightData.wickets);
        } else if (event.contains("four")) {
            highlightData.createFours();
            highlightData.fours.setHeader("Fours");
            highlightData.fours.setBallno(ballno);
            highlightData.fours.setCommtxt(commtxt);
            highlightData.getFoursArrayList().add(highlightData.fours);
        } else if (event.contains("six")) {
            highlightData.createSixes();
            highlightData.sixes.setHeader("Sixes");
            highlightData.sixes.setBallno(ballno);
            highlightData.sixes.setCommtxt(commtxt);
            highlightData.getSixesArrayList().add(highlightData.sixes);
        } else if (event.length() > 0 && !event.equals("none")) {
            highlightData.createOthers();
            highlightData.others.setHeader("Others");
            highlightData.others.setBallno(ballno);
            highlightData.others.setCommtxt(commtxt);
            highlightData.getOthersArrayList().add(highlightData.others);
        }
    }

    /**
     * "O.B" as a number (e.g. "12.3" gives 12.3), or -1 when the line has no ball number.
     */
    private float ballValue(String ballno) {
        // trim drops surrounding spaces. An empty string or any non-numeric text throws
        // NumberFormatException and maps to -1.
        try {
            return Float.parseFloat(ballno.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Lists the innings from the first one, each labelled with its batting side (where no batsman
     * named it, teamId in turn), and under it the non-empty categories in ball order.
     */
    private void showHighlights() {
        // Innings were collected newest first, so this puts them in match order; the per-category
        // reversals below put balls in ascending order.
        Collections.reverse(highlightDataArrayList);
        int count = 0;
        for (int k = 0; k < highlightDataArrayList.size(); k++) {
            HighlightData data = highlightDataArrayList.get(k);
            if (data.getInnings() == null) {
                // With two team ids, unnamed innings at k 0, 1, 2, 3 get sides 0, 1, 0, 1. k
                // counts every innings, including empty ones skipped below.
                data.setInnings(teamId.get(k % teamId.size()));
            }
            Collections.reverse(data.getWicketsArrayList());
            Collections.reverse(data.getFoursArrayList());
            Collections.reverse(data.getSixesArrayList());
            Collections.reverse(data.getOthersArrayList());
            int size = data.getWicketsArrayList().size() + data.getFoursArrayList().size()
                    + data.getSixesArrayList().size() + data.getOthersArrayList().size();
            // An innings with no highlights adds no views, not even its header.
            if (size == 0) {
                continue;
            }
            count += size;
            // The label is the innings value, a team id, followed by " Innings". Only this header
            // gets the primary background and white text.
            TextView tvInnings = addHeader(data.getInnings() + " Innings");
            tvInnings.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvInnings.setTextColor(getResources().getColor(R.color.white));

            if (data.getWicketsArrayList().size() > 0) {
                // Each category header uses the header text stored on its first item, for example
                // "Wickets".
                addHeader(data.getWicketsArrayList().get(0).getHeader());
                for (HighlightData.Wickets item : data.getWicketsArrayList()) {
                    addRow(item.getBallno(), item.getCommtxt());
                }
            }
            if (data.getFoursArrayList().size() > 0) {
                addHeader(data.getFoursArrayList().get(0).getHeader());
                for (HighlightData.Fours item : data.getFoursArrayList()) {
                    addRow(item.getBallno(), item.getCommtxt());
                }
            }
            if (data.getSixesArrayList().size() > 0) {
                addHeader(data.getSixesArrayList().get(0).getHeader());
                for (HighlightData.Sixes item : data.getSixesArrayList()) {
                    addRow(item.getBallno(), item.getCommtxt());
                }
            }
            if (data.getOthersArrayList().size() > 0) {
                addHeader(data.getOthersArrayList().get(0).getHeader());
                for (HighlightData.Others item : data.getOthersArrayList()) {
                    addRow(item.getBallno(), item.getCommtxt());
                }
            }
        }
        // count is the total number of rows added. Zero means nothing was shown, and the no-data
        // message replaces the main layout.
        if (count == 0) {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
        } else {
            lout_main.setVisibility(View.VISIBLE);
            loutNoData.setVisibility(View.GONE);
        }
    }

    private TextView addHeader(String text) {
        // Headers and rows share one layout; a header shows tvHeader and hides lout_line. The
        // TextView is returned so the caller can restyle the innings header.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_highlight, loutHighlights, false);
        TextView tvHeader = (TextView) row.findViewById(R.id.tvHeader);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(text);
        row.findViewById(R.id.lout_line).setVisibility(View.GONE);
        loutHighlights.addView(row);
        return tvHeader;
    }

    private void addRow(String ballno, String commtxt) {
        // Inflated with loutHighlights as parent for its layout params but attached only by
        // addView, so rows appear in call order.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_highlight, loutHighlights, false);
        TextView tvBallno = (TextView) row.findViewById(R.id.tvBallno);
        TextView tvCommtxt = (TextView) row.findViewById(R.id.tvCommtxt);
        tvBallno.setText(ballno);
        // The commentary text is parsed as HTML so its markup renders instead of showing as tags.
        tvCommtxt.setText(Html.fromHtml(commtxt));
        loutHighlights.addView(row);
    }
}
