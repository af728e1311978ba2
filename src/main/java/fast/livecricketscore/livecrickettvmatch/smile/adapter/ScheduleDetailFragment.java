/*
 * Shows a filtered list of scheduled matches in a fragment. It reads its filter mode from the
 * arguments, builds the list, spinner and no-data views, and fetches one JSON schedule document on
 * a background AsyncTask. The first response fills the spinner with choices for the mode (the
 * remaining months of the current year, series or countries) and a parallel list of keys. Every
 * response is then turned into SettingScheduleData rows, and only those matching the key at the
 * selected spinner position are shown. Each later selection downloads the whole document again,
 * and a pending download is cancelled in onPause and restarted in onResume.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SettingScheduleData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailFragment extends Fragment{

    LinearLayout lout_main,loutNoData;
    int pos;
    String url1,filter_id,filter_name,id;
    TextView tvNoData;
    RecyclerView FeaturedMatchList;
    Toolbar toolbar;
    SettingScheduleListAdapter scheduleListAdapter;
    /**
     * Reused across responses: it is cleared before each parse and refilled with only the matches
     * that pass the current filter, so the adapter built from it reflects the latest selection.
     */
    ArrayList<SettingScheduleData> scheduleDataArrayList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    /**
     * Latest download task, inspected by onPause and onResume; it stays null until getData first
     * runs.
     */
    GetMatchData getMatchData = null;
    ProgressBar progressBar;
    ConnectionDetector cd;
    /**
     * Set once in init from the connection check and reused by later spinner selections without
     * checking again.
     */
    Boolean isInternetPresent = false;
    int page_no_search =  0;
    LinearLayout lout_spinner;
    View view;
    Spinner spinner;
    /**
     * These are parallel lists. categories holds the label shown in the spinner and categoryKeys
     * holds the filter key at the same index, so both must always grow together.
     */
    List<String> categories,categoryKeys;
    ArrayAdapter<String> dataAdapter;
    /**
     * Index into both categories and categoryKeys for the current spinner choice; the listener
     * sets it before getData so the next response filters by it.
     */
    int selectedpos =  0;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so index 0 is January; spinner labels and
     * month keys are built from these short names.
     */
    String[] month = {
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them id, filter_id and filter_name stay null and pos
        // stays 0. filter_name picks the mode that onPostExecute compares with "Month",
        // "Series/Tournaments" and "Country".
        if (getArguments() != null) {
            id = getArguments().getString("id");
            filter_id = getArguments().getString("filter_id");
            pos = getArguments().getInt("pos");
            filter_name = getArguments().getString("filter_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // init reads every child view through this field, so it must be assigned before init runs.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        isInternetPresent = cd.isConnectingToInternet();

        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

        lout_spinner = (LinearLayout) view.findViewById(R.id.lout_spinner);
        lout_spinner.setVisibility(View.VISIBLE);

        FeaturedMatchList = (RecyclerView)view.findViewById(R.id.FeaturedMatchList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        FeaturedMatchList.setLayoutManager(mLayoutManager);

        tvNoData = (TextView)view.findViewById(R.id.tvNoData);

        lout_main = (LinearLayout)view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout)view.findViewById(R.id.loutNoData);

        spinner  =  (Spinner)view.findViewById(R.id.ivSpinner);
        categories = new ArrayList<>();
        categoryKeys = new ArrayList<>();
        // The adapter wraps the categories list itself, so adding to categories and then calling
        // notifyDataSetChanged is enough to refresh the spinner.
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Stored before any fetch so that the response is filtered by the newly chosen
                // key.
                selectedpos = position;
                // Child 0 is the view showing the current selection; its text is forced to black.
                TextView myText = (TextView) parent.getChildAt(0);
                myText.setTextColor(Color.BLACK);
                // Selection events that arrive before the first response has filled categoryKeys
                // are ignored. The first load is started from init instead.
                if (categoryKeys.size()>0){
                    if (isInternetPresent){
                        getData();
                    }else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Starts the first load, which also builds the spinner choices; without a connection only
        // a toast is shown and nothing is fetched.
        if (isInternetPresent){
            getData();
        }else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the schedule document off the main thread, then on the main thread parses it,
     * builds the spinner choices on the first response and rebuilds the visible list.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // The body's lines are joined with no separator; an IOException at either stage is
            // printed and leaves whatever text was read so far, possibly none.
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(params[0]);

                try {
                    for (String line : HttpUtility.readMultipleLinesRespone()) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
            // Runs after both try blocks whether or not the request failed.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            JSONObject jSONObject = null, jsonObjectseries;
            try {
                // An empty body, such as one left by a failed request, skips parsing and goes to
                // the no-data branch at the end.
                if (res.length() > 0) {
                    jSONObject = new JSONObject(res);
                    try {
                        if (jSONObject.has("matches")) {
                            JSONArray jsonArray = jSONObject.getJSONArray("matches");
                            // The series and country arrays must also be present; a missing one
                            // throws a JSONException that the inner handler catches, so nothing
                            // changes but the hidden progress bar.
                            JSONArray jsonArrayseries = jSONObject.getJSONArray("series");
                            JSONArray jsonArraycountry = jSONObject.getJSONArray("country");
                            JSONObject jsonObject;
                            // Spinner choices and keys are built only once, from the first
                            // response that has matches; later responses reuse them.
                            if (categoryKeys.size() == 0){
                                if (filter_name.equals("Month")){
                                    Calendar mCalendar = Calendar.getInstance();
                                    // Only the current and later months of the current year are
                                    // offered. If Calendar.MONTH is 9, the loop adds indices 9, 10
                                    // and 11, with labels of the month name, two spaces and the
                                    // year, and keys of the month name, a comma and the year. The
                                    // keys are compared with each match's mnth_yr below.
                                    for (int i=mCalendar.get(Calendar.MONTH);i<12;i++){
                                        categories.add(month[i]+"  "+mCalendar.get(Calendar.YEAR));
                                        categoryKeys.add(month[i]+","+mCalendar.get(Calendar.YEAR));
                                    }
                                    dataAdapter.notifyDataSetChanged();
                                }else if (filter_name.equals("Series/Tournaments")){
                                    for (int i = 0; i < jsonArrayseries.length(); i++) {
                                        jsonObjectseries = jsonArrayseries.getJSONObject(i);
                                        categories.add(jsonObjectseries.getString("name"));
                                        JSONArray jsonArrayfilter = jsonObjectseries.getJSONArray("srs_category");
                                        // Joins the series' srs_category entries with commas, so
                                        // entries 3 and 7 give "3,7"; an empty array leaves the
                                        // key as an empty string.
                                        String idstring = "";
                                        if (jsonArrayfilter.length()>0){
                                            for (int j=0;j<jsonArrayfilter.length();j++){
                                                if (idstring.equals("")){
                                                    idstring = jsonArrayfilter.get(j).toString();
                                                }else {
                                                    idstring = idstring+","+jsonArrayfilter.get(j).toString();
                                                }
                                            }
                                        }
                                        categoryKeys.add(idstring);
                                    }
                                    dataAdapter.notifyDataSetChanged();
                                }else if (filter_name.equals("Country")){
                                    for (int i = 0; i < jsonArraycountry.length(); i++) {
                                        jsonObjectseries = jsonArraycountry.getJSONObject(i);
                                        categories.add(jsonObjectseries.getString("name"));
                                        // The key is the country id, compared later with the
                                        // entries of each match's country array.
                                        categoryKeys.add(jsonObjectseries.getString("id"));

                                    }
                                    dataAdapter.notifyDataSetChanged();
                                }
                            }

                            // Rebuilt from scratch on every response so rows from an earlier
                            // selection never linger.
                            scheduleDataArrayList.clear();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    SettingScheduleData settingScheduleData = new SettingScheduleData();
                                    settingScheduleData.setMatchid(jsonObject.getString("matchid"));
                                    // Looks up the series name by id; setSeriesid receives the
                                    // name, not the id. If several series share the id the last
                                    // one wins, and with none the field is left unset.
                                    for (int j = 0; j < jsonArrayseries.length(); j++) {
                                        jsonObjectseries = jsonArrayseries.getJSONObject(j);
                                        if (jsonObject.getString("seriesid").equals(jsonObjectseries.getString("id"))) {
                                            settingScheduleData.setSeriesid(jsonObjectseries.getString("name"));
                                        }
                                    }
                                    settingScheduleData.setNxt_day(jsonObject.getString("nxt_day"));
                                    settingScheduleData.setTeam1(jsonObject.getString("team1"));
                                    settingScheduleData.setTeam2(jsonObject.getString("team2"));
                                    settingScheduleData.setDesc(jsonObject.getString("desc"));
                                    settingScheduleData.setTr(jsonObject.getString("tr"));
                                    settingScheduleData.setDom(jsonObject.getString("dom"));
                                    settingScheduleData.setStrttm(jsonObject.getString("strttm"));
                                    settingScheduleData.setStrtdt(jsonObject.getString("strtdt"));
                                    settingScheduleData.setDt(jsonObject.getString("dt"));
                                    settingScheduleData.setDdt(jsonObject.getString("ddt"));
                                    settingScheduleData.setDdtcode(jsonObject.getString("ddtcode"));
                                    settingScheduleData.setDaycode(jsonObject.getString("daycode"));
                                    settingScheduleData.setVnu(jsonObject.getString("vnu"));
                                    settingScheduleData.setMnth_yr((jsonObject.getString("mnth_yr")));
                                    settingScheduleData.setAlert(jsonObject.getString("alert"));
                                    // An empty result is stored as a single space instead of an
                                    // empty string.
                                    if (jsonObject.getString("result").length()>0){
                                        settingScheduleData.setResult(jsonObject.getString("result"));
                                    }else {
                                        settingScheduleData.setResult(" ");
                                    }

                                    settingScheduleData.setIsTest(jsonObject.getString("isTest"));
                                    settingScheduleData.setMatchTypeId((jsonObject.getString("matchTypeId")));
                                    if (filter_name.equals("Month")){
                                        // Uses the key at the current spinner position, and the
                                        // comparison ignores case.
                                        if (jsonObject.getString("mnth_yr").equalsIgnoreCase(categoryKeys.get(selectedpos))){
                                            scheduleDataArrayList.add(settingScheduleData);
                                        }
                                    }else if (filter_name.equals("Series/Tournaments")){
                                        // Split the selected key back into ids. A match is added
                                        // once when any key id equals one of its srs_category
                                        // entries.
                                        String[] arrayString = categoryKeys.get(selectedpos).split(",");
                                        for (String arrstring : arrayString) {
                                            JSONArray jsonArray3 = jsonObject.getJSONArray("srs_category");
                                            if (jsonArray3.length()>0){
                                                for (int l = 0;l<jsonArray3.length();l++){
                                                    if (jsonArray3.get(l).toString().equals(arrstring) && !scheduleDataArrayList.contains(settingScheduleData)){
                                                        scheduleDataArrayList.add(settingScheduleData);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Country mode: the match is kept when an entry of its
                                        // country array equals the selected country id.
                                        JSONArray jsonArray3 = jsonObject.getJSONArray("country");
                                        if (jsonArray3.length()>0){
                                            for (int l = 0;l<jsonArray3.length();l++){
                                                if (jsonArray3.get(l).toString().equals(categoryKeys.get(selectedpos))){
                                                    scheduleDataArrayList.add(settingScheduleData);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Reverses the order the server sent before display, and attaches
                                // a fresh adapter each time instead of notifying the old one.
                                if (scheduleDataArrayList.size() > 0) {
                                    Collections.reverse(scheduleDataArrayList);
                                    scheduleListAdapter = new SettingScheduleListAdapter(getActivity(), scheduleDataArrayList);
                                    FeaturedMatchList.setAdapter(scheduleListAdapter);
                                    lout_main.setVisibility(View.VISIBLE);
                                    loutNoData.setVisibility(View.GONE);
                                } else {
                                    lout_main.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                                }

                            }
                        } else {
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // With page_no_search at 0, as it stays throughout this class, an empty body
                    // shows the no-data panel.
                    if (page_no_search == 0) {
                        lout_main.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call makes a new task because an AsyncTask instance can execute only once. Every call
     * downloads the full schedule, and filtering happens locally in onPostExecute.
     */
    private void getData(){
        progressBar.setVisibility(View.VISIBLE);
        getMatchData = new GetMatchData();
        getMatchData.execute("http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops a pending fetch when the fragment leaves the foreground. A cancelled
        // AsyncTask calls onCancelled instead of onPostExecute, so the views are not touched
        // afterwards; onResume fetches again.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a task cancelled by onPause is restarted; a finished load is not repeated. The
        // restarted fetch reapplies the filter at selectedpos.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
    /**
     * Hands out ids shared by the whole process: the counter starts at 0, so the first getID
     * returns 1, then 2, and so on; incrementAndGet keeps concurrent callers from receiving the
     * same value.
     */
    public static class NotificationID {
        public static AtomicInteger counter = new AtomicInteger(0);
        public static int getID() {
            return counter.incrementAndGet();
        }
    }

}
