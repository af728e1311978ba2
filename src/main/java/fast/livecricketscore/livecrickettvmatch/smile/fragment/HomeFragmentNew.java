/*
 * Shows a home screen that pages through live cricket matches fetched from a web API. When a
 * connection is present at view creation, init starts a background task that downloads the
 * response as text. On the UI thread it then parses the "liveMatches" array into FeaturedMatchData
 * objects and hands the list to a pager adapter and page indicator. Offline or unparseable results
 * switch the screen to a no-data layout instead. The loading task is cancelled on pause and
 * started again on resume, and reaching the last page triggers an interstitial ad.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.advertize.AppNextAdLoader;
import fast.livecricketscore.livecrickettvmatch.smile.newcode.CustomPagerAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.newcode.ExtensiblePageIndicator;
import fast.livecricketscore.livecrickettvmatch.smile.objects.FeaturedMatchData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled in a fixed order: onAttach sets activity, onCreateView sets view and mContext,
 * and init looks up the widgets. featuredMatchDatas is created by the loading task, so it stays
 * null until a load has begun.
 */
public class HomeFragmentNew extends Fragment {
    View view;
    ViewPager pager;
    ExtensiblePageIndicator extensiblePageIndicator;
    ProgressBar progressBar;
    GetMatchData getMatchData = null;
    LinearLayoutManager mLayoutManager;
    ArrayList<FeaturedMatchData> featuredMatchDatas;
    CustomPagerAdapter mCustomPagerAdapter;
    ConnectionDetector cd;
    LinearLayout loutNoData, lout_main;
    TextView tvNoData;
    Boolean isInternetPresent = false;
    FragmentManager fragManager;
    MainActivity activity;
    Context mContext;

    public static HomeFragmentNew newInstance() {
        return new HomeFragmentNew();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Allows every operation on the calling thread, which here is the main thread, and this
        // policy is set again each time the view is created.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Kept so the pager adapter built in onPostExecute receives a context without calling
        // getActivity again.
        mContext = getActivity();
        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException during attach.
        activity = (MainActivity) context;
    }

    public void init() {

        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked only here, once per view creation, and is not checked again on
        // resume.
        isInternetPresent = cd.isConnectingToInternet();

        pager = (ViewPager) view.findViewById(R.id.pager);
        extensiblePageIndicator = (ExtensiblePageIndicator) view.findViewById(R.id.flexibleIndicator);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        fragManager = getChildFragmentManager();

        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        // In the offline branch no task is created and getMatchData stays null, so onResume will
        // not retry the load later.
        if (isInternetPresent)
            getData();
        else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }

        // The listener is added in both branches, including the offline one where
        // featuredMatchDatas was never created.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Positions are zero-based, so with 5 matches only position 4 triggers the ad. Each
            // return to that page builds a new AppNextAdLoader.
            @Override
            public void onPageSelected(int position) {
                // show an interstitial when the last match page is reached
                if (position == featuredMatchDatas.size() - 1) {
                    new AppNextAdLoader(getActivity()).LoadInterstitial();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getData() {
        // The bar is also set visible in onPreExecute and is hidden only in onPostExecute.
        progressBar.setVisibility(View.VISIBLE);
        String url = Constant.HOMEAPI;

        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }

    /**
     * Takes the URL as its single parameter. It downloads the body on a worker thread and returns
     * it as one string, which is parsed on the UI thread.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // The list is replaced at the start of every load, before any parsing, and filled
            // later in onPostExecute on the UI thread.
            featuredMatchDatas = new ArrayList<>();
            StringBuilder response = new StringBuilder();

            try {
                // A failure here is only printed, and the read below is still attempted.
                HttpUtility.sendGetRequest(params[0].toString());
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Lines are appended with no separator, so the lines {"a": and 1} become {"a":1}.
                // JSON parses the same either way.
                String[] results = HttpUtility.readMultipleLinesRespone();
                for (String line : results) {
                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs whether or not the send or the read failed, so the connection is closed on
            // every path.
            HttpUtility.disconnect();
            return response.toString();
        }

        @Override
        public void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);

            Log.e("responce", "" + res);
            try {
                // An empty response, for example after a failed request, throws here. The outer
                // catch then shows the no-data layout.
                JSONObject json_data = new JSONObject(res);
                if (json_data != null) {

                    try {
                        // A missing "liveMatches" key, or any required field below, throws to the
                        // inner catch. That catch only prints the trace, so no adapter is set and
                        // the main layout stays shown rather than the no-data layout.
                        JSONArray jsonMatchesArray = json_data.getJSONArray("liveMatches");

                        for (int i = 0; i < jsonMatchesArray.length(); i++) {
                            JSONObject jsonObject = jsonMatchesArray.getJSONObject(i);

                            FeaturedMatchData featuredMatchData = new FeaturedMatchData();
                            // Every match parsed here gets type 1.
                            featuredMatchData.setType(1);
                            featuredMatchData.setMatchId(jsonObject.getString("matchId"));
                            featuredMatchData.setSeriesId(jsonObject.getString("srsid"));
                            featuredMatchData.setSeriesName(jsonObject.getString("srs"));
                            featuredMatchData.setDataPath(jsonObject.getString("datapath"));

                            // The header block is optional. Inside it, start_time, end_time,
                            // timeDiff and vzone may be absent, but each other key is read with
                            // getString. One missing key there aborts the whole loop, so no match
                            // is shown.
                            if (jsonObject.has("header")) {
                                JSONObject jsonObjectheader = jsonObject.getJSONObject("header");

                                // createHeader runs before any header setter. The setters then
                                // write through the public header field, and setHeader is given
                                // that same reference back.
                                featuredMatchData.createHeader();

                                if (jsonObjectheader.has("start_time"))
                                    featuredMatchData.header.setStart_time(jsonObjectheader.getString("start_time"));
                                if (jsonObjectheader.has("end_time"))
                                    featuredMatchData.header.setEnd_time(jsonObjectheader.getString("end_time"));
                                if (jsonObjectheader.has("timeDiff"))
                                    featuredMatchData.header.setTimeDiff(jsonObjectheader.getString("timeDiff"));

                                featuredMatchData.header.setStartdt(jsonObjectheader.getString("startdt"));
                                featuredMatchData.header.setStTme(jsonObjectheader.getString("stTme"));
                                featuredMatchData.header.setStTmeGMT(jsonObjectheader.getString("stTmeGMT"));
                                featuredMatchData.header.setMnum(jsonObjectheader.getString("mnum"));
                                featuredMatchData.header.setType(jsonObjectheader.getString("type"));
                                featuredMatchData.header.setMchDesc(jsonObjectheader.getString("mchDesc"));

                                featuredMatchData.header.setMchState(jsonObjectheader.getString("mchState"));
                                featuredMatchData.header.setTW(jsonObjectheader.getString("TW"));
                                featuredMatchData.header.setDecisn(jsonObjectheader.getString("decisn"));
                                featuredMatchData.header.setGrnd(jsonObjectheader.getString("grnd"));
                                if (jsonObjectheader.has("vzone"))
                                    featuredMatchData.header.setVzone(jsonObjectheader.getString("vzone"));
                                featuredMatchData.header.setVcity(jsonObjectheader.getString("vcity"));
                                featuredMatchData.header.setVcountry(jsonObjectheader.getString("vcountry"));
                                featuredMatchData.header.setStatus(jsonObjectheader.getString("status"));
                                featuredMatchData.header.setAddnStatus(jsonObjectheader.getString("addnStatus"));
                                featuredMatchData.header.setMOM(jsonObjectheader.getString("MOM"));
                                featuredMatchData.header.setNoOfIngs(jsonObjectheader.getString("NoOfIngs"));

                                featuredMatchData.setHeader(featuredMatchData.header);
                            }

                            // All twelve miniscore keys are required once the object is present,
                            // and so are all five keys of a team object.
                            if (jsonObject.has("miniscore")) {
                                JSONObject miniscoreObject = jsonObject.getJSONObject("miniscore");

                                featuredMatchData.CreateMiniscore();

                                featuredMatchData.miniscoreObject.setBatteamid(miniscoreObject.getString("batteamid"));
                                featuredMatchData.miniscoreObject.setBatteamscore(miniscoreObject.getString("batteamscore"));
                                featuredMatchData.miniscoreObject.setBowlteamid(miniscoreObject.getString("bowlteamid"));
                                featuredMatchData.miniscoreObject.setBowlteamscore(miniscoreObject.getString("bowlteamscore"));
                                featuredMatchData.miniscoreObject.setOvers(miniscoreObject.getString("overs"));
                                featuredMatchData.miniscoreObject.setBowlteamovers(miniscoreObject.getString("bowlteamovers"));
                                featuredMatchData.miniscoreObject.setRrr(miniscoreObject.getString("rrr"));
                                featuredMatchData.miniscoreObject.setCrr(miniscoreObject.getString("crr"));
                                featuredMatchData.miniscoreObject.setCprtshp(miniscoreObject.getString("cprtshp"));
                                featuredMatchData.miniscoreObject.setPrevOvers(miniscoreObject.getString("prevOvers"));
                                featuredMatchData.miniscoreObject.setlWkt(miniscoreObject.getString("lWkt"));
                                featuredMatchData.miniscoreObject.setOversleft(miniscoreObject.getString("oversleft"));

                                featuredMatchData.setMiniscoreObject(featuredMatchData.miniscoreObject);
                            }

                            if (jsonObject.has("team1")) {
                                JSONObject jsonObjectTeam1 = jsonObject.getJSONObject("team1");

                                featuredMatchData.createTeam1();
                                featuredMatchData.team1Object.setId(jsonObjectTeam1.getString("id"));
                                featuredMatchData.team1Object.setName(jsonObjectTeam1.getString("name"));
                                featuredMatchData.team1Object.setfName(jsonObjectTeam1.getString("fName"));
                                featuredMatchData.team1Object.setsName(jsonObjectTeam1.getString("sName"));
                                featuredMatchData.team1Object.setFlag(jsonObjectTeam1.getString("flag"));

                                featuredMatchData.setTeam1Object(featuredMatchData.team1Object);
                            }
                            if (jsonObject.has("team2")) {
                                JSONObject jsonObjectTeam2 = jsonObject.getJSONObject("team2");

                                featuredMatchData.createTeam2();
                                featuredMatchData.team2Object.setId(jsonObjectTeam2.getString("id"));
                                featuredMatchData.team2Object.setName(jsonObjectTeam2.getString("name"));
                                featuredMatchData.team2Object.setfName(jsonObjectTeam2.getString("fName"));
                                featuredMatchData.team2Object.setsName(jsonObjectTeam2.getString("sName"));
                                featuredMatchData.team2Object.setFlag(jsonObjectTeam2.getString("flag"));

                                featuredMatchData.setTeam2Object(featuredMatchData.team2Object);
                            }

                            // Matches are added in array order, and that order becomes the page
                            // order.
                            featuredMatchDatas.add(featuredMatchData);
                        }

                        // fragManager is the child fragment manager taken in init, so it belongs
                        // to this fragment rather than the activity.
                        mCustomPagerAdapter = new CustomPagerAdapter(fragManager, mContext, featuredMatchDatas);
                        pager.setAdapter(mCustomPagerAdapter);
                        // With 4 or more matches the pager opens on the second page, index 1. With
                        // 3 or fewer it stays on index 0.
                        if (featuredMatchDatas.size() > 3)
                            pager.setCurrentItem(1);

                        // Called after the adapter is set and the start page is chosen, so the
                        // indicator is given the pager in its final state.
                        extensiblePageIndicator.initViewPager(pager);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    lout_main.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lout_main.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getActivity().getResources().getString(R.string.no_data_available));
            }
        }
    }

    /**
     * Hands out increasing ids from a process-wide counter: the first call returns 1, the next 2,
     * and so on. incrementAndGet keeps the ids distinct when several threads call at once.
     */
    public static class NotificationID {
        public static AtomicInteger counter = new AtomicInteger(0);

        public static int getID() {
            return counter.incrementAndGet();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling with true interrupts the worker thread, and a cancelled AsyncTask skips
        // onPostExecute, so no views are touched after the pause. onResume starts the load again.
        if (getMatchData != null && getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
            getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only a task that was cancelled. A task that finished before the pause is not
        // cancelled, so it is not reloaded. When init ran offline, getMatchData is null, so
        // nothing happens here either.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
}
