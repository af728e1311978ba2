/*
 * Downloads one schedule JSON document on a background task, builds the spinner's filter choices
 * from it on the first response, and shows in the RecyclerView only the matches that fit the
 * chosen filter. The filter_name argument picks how choices and matches are compared: by month
 * label, by series category ids, or by country id. init wires the views and spinner and starts the
 * first fetch; later spinner selections store the index in selectedpos and fetch again.
 * onPostExecute reads categoryKeys at selectedpos, so the keys must already exist before any
 * filtering. onPause cancels a running task and onResume starts a new one. A nested static counter
 * hands out increasing integers.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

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
import fast.livecricketscore.livecrickettvmatch.smile.adapter.SettingScheduleListAdapter;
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

public class ScheduleDetailFragment extends Fragment {

    View view;

    Toolbar toolbar;
    RecyclerView FeaturedMatchList;
    LinearLayoutManager mLayoutManager;
    LinearLayout loutNoData,lout_spinner,lout_main;
    /**
     * Cleared and refilled on every response, reversed once filtering is done, then wrapped in a
     * new adapter.
     */
    ArrayList<SettingScheduleData> scheduleDataArrayList =new ArrayList<>();
    SettingScheduleListAdapter scheduleListAdapter;
    ConnectionDetector cd;
    ProgressBar progressBar;
    TextView tvNoData;
    /**
     * Null until the first getData call. It always refers to the latest task, so onPause and
     * onResume act on that task only.
     */
    GetMatchData getMatchData=null;
    /**
     * Set once in init and never checked again, so a spinner selection uses the connectivity state
     * from when the view was created.
     */
    Boolean isInternetPresent=false;
    String url1, filter_id, id, filter_name;
    int pos;
    Spinner spinner;
    /**
     * categories holds the spinner labels and categoryKeys holds the matching filter keys at the
     * same index, so both lists must always be filled together.
     */
    List<String> categories,categoryKeys;
    ArrayAdapter<String> dataAdapter;
    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so index 0 is January.
     */
    String[] month={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * selectedpos indexes categoryKeys when the response is filtered, so it must stay within that
     * list's bounds. It starts at 0, which means the first response is filtered by the first key.
     */
    int page_no_search=0,selectedpos=0;

    public ScheduleDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the four fields keep their defaults: null strings and pos 0.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            filter_id = getArguments().getString("filter_id");
            pos=getArguments().getInt("pos");
            filter_name=getArguments().getString("filter_name");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Runs after view is assigned, because init looks up every widget inside it.
        init();

        return view;
    }

    public void init() {
        cd=new ConnectionDetector(getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The shared layout's toolbar is hidden here, and the spinner row is shown so filter
        // choices are visible.
        toolbar.setVisibility(View.GONE);

        // Connectivity is read once. Both the first fetch below and every spinner-triggered fetch
        // rely on this stored value.
        isInternetPresent=cd.isConnectingToInternet();


        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        lout_spinner=(LinearLayout)view.findViewById(R.id.lout_spinner);
        lout_spinner.setVisibility(View.VISIBLE);
        FeaturedMatchList=(RecyclerView)view.findViewById(R.id.FeaturedMatchList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        FeaturedMatchList.setLayoutManager(mLayoutManager);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);


        spinner=(Spinner)view.findViewById(R.id.ivSpinner);
        categories=new ArrayList<String>();
        categoryKeys=new ArrayList<String>();

        // The adapter wraps the categories list itself, so onPostExecute only needs to add items
        // and call notifyDataSetChanged.
        dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored before getData so the filtering step in onPostExecute reads the key for
                // this choice.
                selectedpos=position;
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                // No fetch happens until the first response has filled categoryKeys. Until then,
                // the request started in init is the only one.
                if(categoryKeys.size()>0)
                {
                    if(isInternetPresent)
                        getData();
                    else
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // This first fetch also builds the spinner choices, because categoryKeys is still empty.
        if(isInternetPresent)
            getData();
        else
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();


    }

    private void getData() {
        // A new task object is needed for each fetch because an AsyncTask instance can run only
        // once. The old reference is overwritten, not cancelled.
        progressBar.setVisibility(View.VISIBLE);
        getMatchData = new GetMatchData();

           // The same full document is requested for every filter. All filtering happens on the
           // device in onPostExecute.
           getMatchData.execute(new String[]{"http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json"});

    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no views are touched
        // after the pause; onResume fetches again.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new fetch starts only if onPause cancelled an unfinished task. A task that had already
        // finished is not repeated.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
    /**
     * Reads the response text on a worker thread. onPreExecute and onPostExecute run on the main
     * thread, so only they touch views.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        public String doInBackground(String... params) {

            StringBuilder response = new StringBuilder();

            try {
                // I/O errors from the request or the read are printed and swallowed. The method
                // then returns whatever was read, possibly an empty string, which onPostExecute
                // treats as no data.
                HttpUtility.sendGetRequest(params[0].toString());
                try {
                    for (String line : HttpUtility.readMultipleLinesRespone()) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached on both the success and failure paths, because both exceptions are caught
            // above.
            HttpUtility.disconnect();

            return response.toString();
        }

        public void onPostExecute(String res) {
            // The progress bar is hidden before parsing, so it also disappears when parsing later
            // fails.
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject json_data;
                // An empty response skips parsing and goes to the page_no_search branch.
                if (res.length()>0) {


                    // Malformed text throws JSONException here. The outer catch prints it and
                    // leaves the list and panels as they were.
                    json_data = new JSONObject(res);

                    try {
                        // Only matches is checked. series and country are read with getJSONArray,
                        // which throws if either is missing, and the inner catch then skips the
                        // whole update.
                        if (json_data.has("matches")) {
                            JSONArray jsonArray=json_data.getJSONArray("matches");
                            JSONArray jsonArrayseries=json_data.getJSONArray("series");
                            JSONArray jsonArraycountry=json_data.getJSONArray("country");


                            // Choices are built only from the first response that reaches this
                            // point. Later responses reuse them, so selectedpos keeps pointing at
                            // the same entry.
                            if(categoryKeys.size()==0)
                            {
                                if(filter_name.equals("Month")) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Choices run from the current month to December of the
                                    // current year. For example, when Calendar.MONTH is 2, ten
                                    // entries are added, Mar through Dec. The label uses two
                                    // spaces before the year; the key uses a comma, so it can be
                                    // compared with each match's mnth_yr.
                                    for (int i=calendar.get(Calendar.MONTH);i<12;i++)
                                    {
                                        categories.add(month[i]+"  "+calendar.get(Calendar.YEAR));
                                        categoryKeys.add(month[i]+","+calendar.get(Calendar.YEAR));
                                    }
                                    dataAdapter.notifyDataSetChanged();

                                }
                                else if(filter_name.equals("Series/Tournaments")) {
                                    for (int i = 0; i < jsonArrayseries.length(); i++) {
                                        JSONObject jsonObjectseries = jsonArrayseries.getJSONObject(i);

                                        categories.add(jsonObjectseries.getString("name"));
                                        JSONArray jsonArrayfilter=jsonObjectseries.getJSONArray("srs_category");
                                        // Joins the series' srs_category values with commas. For
                                        // example, [3, 7] gives the key "3,7", and an empty array
                                        // gives "".
                                        String idstring="";
                                        if(jsonArrayfilter.length()>0)
                                        {
                                            for(int j=0;j<jsonArrayfilter.length();j++)
                                            {
                                                if(idstring.equals(""))
                                                    idstring=jsonArrayfilter.get(j).toString();
                                                else
                                                    idstring=idstring+","+jsonArrayfilter.get(j).toString();

                                            }
                                        }
                                        // Added even when empty, so categoryKeys stays
                                        // index-aligned with categories.
                                        categoryKeys.add(idstring);

                                    }
                                    dataAdapter.notifyDataSetChanged();
                                }
                                else if(filter_name.equals("Country")) {
                                    for (int i = 0; i < jsonArraycountry.length(); i++) {
                                        JSONObject jsonObjectcountry = jsonArraycountry.getJSONObject(i);

                                        categories.add(jsonObjectcountry.getString("name"));
                                        // The country id is the key. Each match's country array is
                                        // compared against it.
                                        categoryKeys.add(jsonObjectcountry.getString("id"));
                                    }
                                    dataAdapter.notifyDataSetChanged();
                                }
                            }


                            // Clearing here stops results from earlier selections from adding up.
                            scheduleDataArrayList.clear();
                            if(jsonArray.length()>0)
                            {
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);

                                    SettingScheduleData settingScheduleData=new SettingScheduleData();

                                    settingScheduleData.setMatchid(jsonObject.getString("matchid"));
                                    // The series id is replaced with the series name by scanning
                                    // the whole series array. If no id matches, setSeriesid is
                                    // never called for this match.
                                    for(int s=0;s<jsonArrayseries.length();s++)
                                    {
                                        JSONObject jsonObjectseries = jsonArrayseries.getJSONObject(s);
                                        if(jsonObject.getString("seriesid").equals(jsonObjectseries.getString("id")))
                                            settingScheduleData.setSeriesid(jsonObjectseries.getString("name"));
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
                                    settingScheduleData.setMnth_yr(jsonObject.getString("mnth_yr"));
                                    settingScheduleData.setAlert(jsonObject.getString("alert"));
                                    // An empty result is stored as a single space rather than an
                                    // empty string.
                                    if(jsonObject.getString("result").length()>0)
                                        settingScheduleData.setResult(jsonObject.getString("result"));
                                    else
                                        settingScheduleData.setResult(" ");
                                    settingScheduleData.setIsTest(jsonObject.getString("isTest"));
                                    settingScheduleData.setMatchTypeId(jsonObject.getString("matchTypeId"));

                                    if(filter_name.equals("Month"))
                                    {
                                        // Compared ignoring case. For example, the key
                                        // "Mar,<year>" keeps only matches whose mnth_yr has the
                                        // same text.
                                        if(jsonObject.getString("mnth_yr").equalsIgnoreCase(categoryKeys.get(selectedpos)))
                                            scheduleDataArrayList.add(settingScheduleData);
                                    }
                                    else if(filter_name.equals("Series/Tournaments"))
                                    {
                                        // The key is split back into the category ids built above.
                                        // A match is kept when any of its srs_category values
                                        // equals one of them, and it is kept once.
                                        String[] arrayString=categoryKeys.get(selectedpos).toString().split(",");
                                        for(String retrieve:arrayString)
                                        {
                                            JSONArray jsonArray1=jsonObject.getJSONArray("srs_category");
                                            if(jsonArray1.length()>0)
                                            {
                                                for(int j=0;j<jsonArray1.length();j++)
                                                {
                                                    // For example, with the key "3,7" and a match whose
                                                    // srs_category is [7], the pass for "3" adds
                                                    // nothing. The pass for "7" adds the match, and the
                                                    // contains check stops it being added again.
                                                    if(jsonArray1.get(j).toString().equals(retrieve) && !scheduleDataArrayList.contains(settingScheduleData))
                                                        scheduleDataArrayList.add(settingScheduleData);
                                                }
                                            }

                                        }

                                    }
                                    else
                                    {
                                        // This branch serves the "Country" mode and any other
                                        // filter_name. A match is added for each entry of its
                                        // country array equal to the selected id.
                                        JSONArray jsonArray1=jsonObject.getJSONArray("country");
                                        if(jsonArray1.length()>0)
                                        {
                                            for(int j=0;j<jsonArray1.length();j++)
                                            {
                                                if(jsonArray1.get(j).toString().equals(categoryKeys.get(selectedpos)))
                                                    scheduleDataArrayList.add(settingScheduleData);
                                            }
                                        }
                                    }

                                }
                                if(scheduleDataArrayList.size()>0)
                                {
                                    // The list is shown in the reverse of the response's match
                                    // order.
                                    Collections.reverse(scheduleDataArrayList);
                                    // A fresh adapter is set on each response rather than
                                    // notifying the old one.
                                    scheduleListAdapter=new SettingScheduleListAdapter(getActivity(),scheduleDataArrayList);
                                    FeaturedMatchList.setAdapter(scheduleListAdapter);
                                    lout_main.setVisibility(View.VISIBLE);
                                    loutNoData.setVisibility(View.GONE);
                                }
                                else
                                {
                                    lout_main.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                                }

                            }
                        } else {
                            // A response that parses but has no matches key shows the no-data
                            // panel instead of the list.
                            lout_main.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (page_no_search == 0) {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * A process-wide counter. getID returns 1 on the first call, then 2, 3 and so on.
     * incrementAndGet is atomic, so concurrent callers get distinct values.
     */
    public static class NotificationID {

        /**
         * Public and static, so any code can read or reset it. That would change the next value
         * getID returns.
         */
        public static AtomicInteger counter = new AtomicInteger(0);

        // returns a unique identifier
        public static int getID() {

            return counter.incrementAndGet();
        }

    }
}
