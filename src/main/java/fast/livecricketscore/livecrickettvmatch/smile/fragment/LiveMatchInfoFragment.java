/*
 * Shows pre-match details for one match: the fragment reads a data path from its arguments, checks
 * connectivity once when its view is built, and either starts a background download of a match
 * JSON file or shows a no-data message. The download task parses the reply on the UI thread. It
 * fills the two team name labels, the squad and player lists, and label-value rows in an info
 * table and a venue table. Two team panels start PlayingGxiActivity with the ids, names and lists
 * gathered from that reply. onPause cancels an unfinished download and onResume starts a new one
 * in that case.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayingGxiActivity;
import fast.livecricketscore.livecrickettvmatch.smile.newcode.BaseFragment;
import fast.livecricketscore.livecrickettvmatch.smile.objects.Player;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold ids and names parsed from the download so the click listeners can forward them
 * later. The task fills the three lists and the listeners send them on.
 */
public class LiveMatchInfoFragment extends BaseFragment {

    View view;
    /**
     * Read from the "datapath" argument and spliced into the request URL by getData. It stays null
     * when no arguments were passed.
     */
    private String dataPath;
    String matchId, team1Name, team2Name, team1Id, team2Id, seriesId, id;
    ProgressBar progressBar;
    /**
     * Null until the first load. Each getData call replaces it with a fresh task, and onPause and
     * onResume check it.
     */
    GetMatchData getMatchData = null;
    ConnectionDetector cd;
    /**
     * Sampled once in init, so a later change in connectivity is not seen until the view is
     * created again.
     */
    Boolean isInternetPresent = false;
    TableLayout tabInfo, tabVenue;
    LinearLayout lout_main, loutNoData;
    TextView tvTeam1, tvTeam2, tvNoData;
    Toolbar toolbar;
    TextView tvappName;
    RelativeLayout lout_refresh, lout_first_team, lout_second_team;
    /**
     * Indexed with a Calendar month from 0 to 11 in getDate, because the +1 and -1 applied there
     * cancel out.
     */
    String[] month = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    /**
     * Filled from the "players" array and forwarded whole to PlayingGxiActivity by both team
     * panels.
     */
    ArrayList<Player> player = new ArrayList<>();
    ArrayList<String> team1_squad = new ArrayList<>();
    ArrayList<String> team2_squad = new ArrayList<>();
    /**
     * Starts at Sunday because Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. getDate
     * subtracts one to index it.
     */
    String[] weekOfDay = new String[]{"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both id and dataPath stay null.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            dataPath = getArguments().getString("datapath");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after inflation because every findViewById in it searches this view.
        view = inflater.inflate(R.layout.fragment_live_info, container, false);
        init();
        return view;
    }

    public void updateToolbar(String toolbarText) {
        // The cast requires the host to be an AppCompatActivity. The title and refresh views are
        // looked up in the activity's layout, not in this fragment's view.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        if (act.getSupportActionBar() != null) {
            toolbar = (Toolbar) act.getSupportActionBar().getCustomView();
            tvappName = (TextView) getActivity().findViewById(R.id.tvappName);
            tvappName.setText(toolbarText);
            lout_refresh = (RelativeLayout) getActivity().findViewById(R.id.lout_refresh);
            // Hides the refresh control whenever this screen sets the title text.
            lout_refresh.setVisibility(View.GONE);
        }
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        // This one result decides, at the end of init, whether to start the download or show the
        // no-data layout.
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvTeam1 = (TextView) view.findViewById(R.id.tvTeam1);
        tvTeam2 = (TextView) view.findViewById(R.id.tvTeam2);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);
        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        tabVenue = (TableLayout) view.findViewById(R.id.tabVenue);
        lout_first_team = (RelativeLayout) view.findViewById(R.id.lout_first_team);
        lout_second_team = (RelativeLayout) view.findViewById(R.id.lout_second_team);

        // Both listeners read the fields when tapped. A tap before the download finishes forwards
        // null ids and names and empty lists.
        lout_first_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlayingGxiActivity.class);

                intent.putExtra("matchId", matchId);
                intent.putExtra("team1Id", team1Id);
                intent.putExtra("toolbarName", team1Name);
                intent.putExtra("toolbarName1", team1Name);
                intent.putExtra("toolbarName2", team2Name);
                intent.putExtra("seriesId", seriesId);
                intent.putExtra("team2Id", team2Id);
                // pos 0 marks the first team. The second listener sends pos 1 and the same extras,
                // except that toolbarName is set to the team that was tapped.
                intent.putExtra("pos", 0);

                // A single Bundle gains one more key before each putExtra, so the same Bundle
                // object is stored under array, array1 and array2. The receiver reads each list by
                // its own key.
                Bundle args = new Bundle();
                args.putSerializable("player", player);
                intent.putExtra("array", args);
                args.putSerializable("team1", team1_squad);
                intent.putExtra("array1", args);
                args.putSerializable("team2", team2_squad);
                intent.putExtra("array2", args);

                startActivity(intent);
            }
        });
        lout_second_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlayingGxiActivity.class);

                intent.putExtra("matchId", matchId);
                intent.putExtra("team2Id", team2Id);
                intent.putExtra("seriesId", seriesId);
                intent.putExtra("toolbarName", team2Name);
                intent.putExtra("toolbarName1", team1Name);
                intent.putExtra("toolbarName2", team2Name);
                intent.putExtra("team1Id", team1Id);
                intent.putExtra("pos", 1);

                Bundle args = new Bundle();
                args.putSerializable("player", player);
                intent.putExtra("array", args);
                args.putSerializable("team1", team1_squad);
                intent.putExtra("array1", args);
                args.putSerializable("team2", team2_squad);
                intent.putExtra("array2", args);


                startActivity(intent);
            }
        });


        // With no connection, getMatchData stays null, so onResume later does not retry the load.
        if (isInternetPresent)
            getData();
        else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        // tabInfo and the squad and player lists are emptied before each load so a repeated load
        // does not stack a second copy of the rows or players.
        tabInfo.removeAllViews();
        player.clear();
        team1_squad.clear();
        team2_squad.clear();
        // commentary.json is appended right after dataPath with no separator added, so dataPath
        // must carry any trailing slash itself.
        String url = "http://mapps.cricbuzz.com/cbzandroid/3.0/match/" + dataPath + "commentary.json";
        getMatchData = new GetMatchData();
        // execute runs doInBackground on a worker thread and hands the returned string to
        // onPostExecute on the UI thread.
        getMatchData.execute(url);
    }

    /**
     * Formats an epoch-millisecond time, in the device's default time zone, as weekday, month name
     * and day. For a Wednesday, 5 March, DAY_OF_WEEK is 4 and MONTH is 2, giving "Wed, March 5".
     * Only the Calendar fields feed the result. A ParseException from the formatter round trip
     * leaves the empty string.
     */
    private String getDate(long time) {
        String createddate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:MM a");
        try {
            Date dateParsed = formatter.parse(formatter.format(new java.util.Date(time)));

            int Year;
            int Month;
            int Day;
            int Hour;
            int Minute;
            int Second;

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(time));
            Year = cal.get(Calendar.YEAR);
            Month = cal.get(Calendar.MONTH);
            // Month becomes 1 to 12 here and is turned back to 0 to 11 when it indexes the month
            // array.
            Month = Month + 1;
            Day = cal.get(Calendar.DATE);
            Hour = cal.get(Calendar.HOUR_OF_DAY);
            Minute = cal.get(Calendar.MINUTE);
            Second = cal.get(Calendar.SECOND);
            int day = cal.get(Calendar.DAY_OF_WEEK);

            createddate = weekOfDay[day - 1] + ", " + month[Month - 1] + " " + Day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createddate;
    }

    /**
     * Builds hour, minute and an AM or PM mark from the same Calendar. Hour is HOUR_OF_DAY, 0 to
     * 23, and neither field is zero-padded, so 14:05 gives "14 : 5 : PM". The AM branch puts two
     * spaces after its first colon. A ParseException returns the empty string.
     */
    private String getTime(long time) {
        String createddate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:MM a");
        try {
            Date dateParsed = formatter.parse(formatter.format(new java.util.Date(time)));

            int Year;
            int Month;
            int Day;
            int Hour;
            int Minute;
            int Second;

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(time));
            Year = cal.get(Calendar.YEAR);
            Month = cal.get(Calendar.MONTH);
            Month = Month + 1;
            Day = cal.get(Calendar.DATE);
            Hour = cal.get(Calendar.HOUR_OF_DAY);
            Minute = cal.get(Calendar.MINUTE);
            Second = cal.get(Calendar.SECOND);

            int day = cal.get(Calendar.DAY_OF_WEEK);
            int AM = cal.get(Calendar.AM_PM);

            if (AM == Calendar.AM)
                createddate = Hour + " :  " + Minute + " : AM";
            else
                createddate = Hour + " : " + Minute + " : PM";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createddate;
    }

    /**
     * Downloads the JSON text on a worker thread and builds the screen from it on the UI thread.
     * getData creates a new instance for each load because an AsyncTask can be executed only once.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {  // run in UI Thread
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // Stays empty when the request or the read fails, which onPostExecute treats as no
            // data.
            StringBuilder response = new StringBuilder();
            try {
                String url = params[0].toString();
                Log.e("TAG", "doInBackground:==> " + url);
                HttpUtility.sendGetRequest(url);
                String[] result;
                try {
                    // Lines are joined without separators, which JSON parsing tolerates because it
                    // does not depend on line breaks.
                    result = HttpUtility.readMultipleLinesRespone();
                    for (String line : result) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Placed after both catch blocks so the connection is closed after an IOException as
            // well.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String response) {
            progressBar.setVisibility(View.GONE);
            // An empty string covers both a failed request and an empty reply.
            if (response.length() > 0) {
                JSONObject json_data;
                try {
                    // Text that is not a JSON object throws here and goes to the catch below. In
                    // that case only the progress bar changes, and the no-data layout is not
                    // shown.
                    json_data = new JSONObject(response.toString());
                    if (json_data.length() > 0) {
                        // matchId, srsid and srs are read with getString, which throws if the key
                        // is missing. The exception jumps to the catch below and keeps whatever
                        // names, lists and rows were set before it.
                        matchId = json_data.getString("matchId");

                        // team1, team2 and players are optional blocks, but every key read inside
                        // each block is required.
                        if (json_data.has("team1")) {
                            JSONObject jsonObjTeam1 = json_data.getJSONObject("team1");
                            tvTeam1.setText(jsonObjTeam1.getString("name"));
                            team1Name = jsonObjTeam1.getString("name");
                            team1Id = jsonObjTeam1.getString("id");
                            JSONArray team1Arr = jsonObjTeam1.getJSONArray("squad");
                            for (int i = 0; i < team1Arr.length(); i++) {
                                team1_squad.add(team1Arr.getString(i));
                            }
                        }
                        if (json_data.has("team2")) {
                            JSONObject json_dataTeam2 = json_data.getJSONObject("team2");
                            tvTeam2.setText(json_dataTeam2.getString("name"));
                            team2Name = json_dataTeam2.getString("name");
                            team2Id = json_dataTeam2.getString("id");
                            JSONArray team2Arr = json_dataTeam2.getJSONArray("squad");
                            for (int i = 0; i < team2Arr.length(); i++) {
                                team2_squad.add(team2Arr.getString(i));
                            }
                        }

                        if (json_data.has("players")) {
                            JSONArray jsonArrPlayers = json_data.getJSONArray("players");
                            for (int j = 0; j < jsonArrPlayers.length(); j++) {
                                JSONObject innerJSon = jsonArrPlayers.getJSONObject(j);
                                Player playerObj = new Player();
                                playerObj.setfName(innerJSon.getString("fName"));
                                playerObj.setId(innerJSon.getString("id"));
                                playerObj.setName(innerJSon.getString("name"));
                                playerObj.setRole(innerJSon.getString("role"));
                                player.add(playerObj);
                            }

                        }

                        // Read after the lists are filled. A missing srsid therefore keeps the
                        // squads, players and team names but adds no table rows.
                        seriesId = json_data.getString("srsid");

                        // Each row inflates the same layout: tvHeader holds the label and
                        // tvTeamName holds the value. Inflating with a null parent leaves the
                        // layout params to be set by addView.
                        TableRow headerRow = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                R.layout.list_item_personal_info, null);
                        TextView tv0_0 = (TextView) headerRow.findViewById(R.id.tvHeader);
                        tv0_0.setText("Series");

                        TextView tv0_1 = (TextView) headerRow.findViewById(R.id.tvTeamName);
                        tv0_1.setText(json_data.getString("srs"));
                        tabInfo.addView(headerRow);

                        // The four header rows are added in order. A missing startdt, stTme,
                        // status, vcity or vcountry throws before the later rows, but the rows
                        // already added stay.
                        if (json_data.has("header")) {
                            JSONObject headerJson = json_data.getJSONObject("header");

                            TableRow headerRow1 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_personal_info, null);
                            TextView tv1_0 = (TextView) headerRow1.findViewById(R.id.tvHeader);
                            tv1_0.setText("Date");

                            TextView tv1_1 = (TextView) headerRow1.findViewById(R.id.tvTeamName);
                            tv1_1.setText(headerJson.getString("startdt"));
                            tabInfo.addView(headerRow1);


                            TableRow headerRow2 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_personal_info, null);
                            TextView tv2_0 = (TextView) headerRow2.findViewById(R.id.tvHeader);
                            tv2_0.setText("Time");

                            TextView tv2_1 = (TextView) headerRow2.findViewById(R.id.tvTeamName);
                            tv2_1.setText(headerJson.getString("stTme"));
                            tabInfo.addView(headerRow2);

                            TableRow headerRow3 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_personal_info, null);
                            TextView tv3_0 = (TextView) headerRow3.findViewById(R.id.tvHeader);
                            tv3_0.setText("Toss");

                            TextView tv3_1 = (TextView) headerRow3.findViewById(R.id.tvTeamName);
                            // The Toss row shows the header's status text.
                            tv3_1.setText(headerJson.getString("status"));
                            tabInfo.addView(headerRow3);


                            TableRow headerRow4 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.list_item_personal_info, null);
                            TextView tv4_0 = (TextView) headerRow4.findViewById(R.id.tvHeader);
                            tv4_0.setText("Venue");

                            TextView tv4_1 = (TextView) headerRow4.findViewById(R.id.tvTeamName);
                            tv4_1.setText(headerJson.getString("vcity") + ", " + headerJson.getString("vcountry"));
                            tabInfo.addView(headerRow4);
                        }
                        // The first umpire's name is held until umpire2 is read and is shown only
                        // inside that row. Both present gives "A, B", and umpire2 alone gives "B".
                        // Without a non-empty umpire2, umpire1 is not shown at all.
                        String umpire1_name = null;
                        if (json_data.has("official")) {
                            JSONObject officialJson = json_data.getJSONObject("official");

                            if (officialJson.has("umpire1")) {
                                JSONObject ump1JSon = officialJson.getJSONObject("umpire1");

                                // An empty umpire object is treated as absent.
                                if (ump1JSon.length() != 0)
                                    umpire1_name = ump1JSon.getString("name");
                            }

                            if (officialJson.has("umpire2")) {
                                JSONObject ump2JSon = officialJson.getJSONObject("umpire2");

                                if (ump2JSon.length() != 0) {
                                    TableRow headerRow5 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                            R.layout.list_item_personal_info, null);
                                    TextView tv5_0 = (TextView) headerRow5.findViewById(R.id.tvHeader);
                                    tv5_0.setText("Umpires");

                                    TextView tv5_1 = (TextView) headerRow5.findViewById(R.id.tvTeamName);
                                    if (umpire1_name != null) {
                                        tv5_1.setText(umpire1_name + ", " + ump2JSon.getString("name"));
                                    } else {
                                        tv5_1.setText(ump2JSon.getString("name"));
                                    }
                                    tabInfo.addView(headerRow5);
                                }
                            }

                            // The third-umpire and referee rows do not depend on the umpires row
                            // or on each other. Each is added only for a non-empty object.
                            if (officialJson.has("umpire3")) {
                                JSONObject ump3JSon = officialJson.getJSONObject("umpire3");
                                if (ump3JSon.length() != 0) {
                                    TableRow headerRow6 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                            R.layout.list_item_personal_info, null);
                                    TextView tv6_0 = (TextView) headerRow6.findViewById(R.id.tvHeader);
                                    tv6_0.setText("3rd Umpires");

                                    TextView tv6_1 = (TextView) headerRow6.findViewById(R.id.tvTeamName);
                                    tv6_1.setText(ump3JSon.getString("name"));
                                    tabInfo.addView(headerRow6);
                                }
                            }

                            if (officialJson.has("referee")) {
                                JSONObject ref1JSon = officialJson.getJSONObject("referee");

                                if (ref1JSon.length() != 0) {
                                    TableRow headerRow7 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                            R.layout.list_item_personal_info, null);
                                    TextView tv7_0 = (TextView) headerRow7.findViewById(R.id.tvHeader);
                                    tv7_0.setText("Referee");

                                    TextView tv7_1 = (TextView) headerRow7.findViewById(R.id.tvTeamName);
                                    tv7_1.setText(ref1JSon.getString("name"));
                                    tabInfo.addView(headerRow7);
                                }
                            }
                        }

                        // Venue rows go into the second table, tabVenue. A row is added for each
                        // of city, capacity, ends and homeTeam that the block contains.
                        if (json_data.has("venueInfo")) {
                            JSONObject venueJson = json_data.getJSONObject("venueInfo");

                            if (venueJson.has("city") && (venueJson.getString("city") != null)) {
                                TableRow headerRow11 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                        R.layout.list_item_personal_info, null);
                                TextView tv11_0 = (TextView) headerRow11.findViewById(R.id.tvHeader);
                                tv11_0.setText("City");

                                TextView tv11_1 = (TextView) headerRow11.findViewById(R.id.tvTeamName);
                                tv11_1.setText(venueJson.getString("city"));
                                tabVenue.addView(headerRow11);
                            }

                            if (venueJson.has("capacity") && (venueJson.getString("capacity") != null)) {
                                TableRow headerRow12 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                        R.layout.list_item_personal_info, null);
                                TextView tv12_0 = (TextView) headerRow12.findViewById(R.id.tvHeader);
                                tv12_0.setText("Capacity");

                                TextView tv12_1 = (TextView) headerRow12.findViewById(R.id.tvTeamName);
                                tv12_1.setText(venueJson.getString("capacity"));
                                tabVenue.addView(headerRow12);
                            }

                            if (venueJson.has("ends") && (venueJson.getString("ends") != null)) {
                                TableRow headerRow13 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                        R.layout.list_item_personal_info, null);
                                TextView tv13_0 = (TextView) headerRow13.findViewById(R.id.tvHeader);
                                tv13_0.setText("Ends");

                                TextView tv13_1 = (TextView) headerRow13.findViewById(R.id.tvTeamName);
                                tv13_1.setText(venueJson.getString("ends"));
                                tabVenue.addView(headerRow13);
                            }

                            // homeTeam appears under the label "Hosts to".
                            if (venueJson.has("homeTeam") && (venueJson.getString("homeTeam") != null)) {
                                TableRow headerRow14 = (TableRow) LayoutInflater.from(getActivity()).inflate(
                                        R.layout.list_item_personal_info, null);
                                TextView tv14_0 = (TextView) headerRow14.findViewById(R.id.tvHeader);
                                tv14_0.setText("Hosts to");

                                TextView tv14_1 = (TextView) headerRow14.findViewById(R.id.tvTeamName);
                                tv14_1.setText(venueJson.getString("homeTeam"));
                                tabVenue.addView(headerRow14);
                            }

                        }
                    } else {
                        // An empty JSON object is shown the same way as an empty reply.
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
            }
        } // onPostExecute displays the results of the AsyncTask.
    }

    /**
     * Cancelling an unfinished task means AsyncTask calls onCancelled instead of onPostExecute, so
     * no rows are added to views after the fragment has paused. Passing true also interrupts the
     * worker thread while it is blocked on the network. onResume loads again.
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
        // isCancelled is true only for a task that onPause stopped before it finished, so a
        // completed load is not repeated on resume. getData then clears tabInfo and the lists
        // before fetching again.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
}
