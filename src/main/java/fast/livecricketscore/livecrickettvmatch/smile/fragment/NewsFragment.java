/*
 * Shows a paged news list. init requests page 1 when online or shows a no-data panel when offline,
 * and a scroll listener requests the next page when the end of the list is reached. Each request
 * runs in GetMatchData, which fetches the body and parses "news_list" into NewsObjData items of
 * type 1. On page 1 it inserts a type-2 item at index 1 and creates the adapter; later pages only
 * notify it. page_no_search is the page counter shared by request building, the task's progress
 * handling and the resume path, and it advances only after a non-empty page.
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
import fast.livecricketscore.livecrickettvmatch.smile.adapter.NewsListAdapter;
import fast.livecricketscore.livecrickettvmatch.smile.objects.NewsObjData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    /**
     * These are static, so newInstance sets them for every instance. Values from the arguments
     * replace them in onCreate; newInstance puts them in the arguments too, so a fragment that
     * the system recreates still has them.
     */
    static String seriesNum, type;
    RecyclerView listNews;
    LinearLayoutManager mLayoutManager;
    NewsListAdapter newsListAdapter;
    GetMatchData getMatchData = null;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ProgressBar progressBar;
    TextView tvNoData;
    View view;
    LinearLayout lout_main, loutNoData;
    /**
     * True while another page may be requested. It is cleared when a scroll request starts and set
     * again after a non-empty page is parsed, or at once when offline. An empty or failed page
     * therefore stops further loading; a cancelled one is requested again on resume.
     */
    private boolean loading = true;
    /**
     * Filled from the layout manager on each downward scroll and compared in the listener to
     * decide when the end is reached.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<NewsObjData> newsDataArrayList = new ArrayList<NewsObjData>();
    /**
     * The next page to request, starting at 1; it moves forward only after a page with at least
     * one item.
     */
    int page_no_search = 1;
    String lastid;


    public static NewsFragment newInstance(String type1, String id) {
        type = type1;
        seriesNum = id;
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesNum = getArguments().getString("id");
            type = getArguments().getString("type");

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after view is assigned, because it looks up all child views in this
        // layout.
        view = inflater.inflate(R.layout.fragment_news, container, false);
        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listNews = (RecyclerView) view.findViewById(R.id.listLiveMatch);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listNews.setLayoutManager(mLayoutManager);
        // Each view creation starts with an empty list, while page_no_search keeps its value.
        newsDataArrayList = new ArrayList<NewsObjData>();
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        lout_main = (LinearLayout) view.findViewById(R.id.lout_main);
        loutNoData = (LinearLayout) view.findViewById(R.id.loutNoData);

        // Offline at creation means no request is made, and the no-data panel replaces the list.
        if (isInternetPresent) {

            getData(page_no_search);
        } else {
            lout_main.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getActivity().getResources().getString(R.string.no_data));
        }
        listNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger a load.
                if (dy > 0) {          // check for scroll down
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the visible rows reach the last item. For example, first
                        // visible 17 plus 3 visible rows is at least 20 items.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before requesting, so later scroll events don't start
                            // duplicate requests while this one runs.
                            loading = false;
                            if (page_no_search != -1) {
                                // Connectivity is checked again at each trigger. When offline,
                                // loading is restored so a later scroll can retry, and a toast is
                                // shown.
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {

                                    getData(page_no_search);
                                } else {
                                    loading = true;
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                }
            }

        });
    }


    /**
     * type must be non-null because equals is called on it. Every branch builds the same URL from
     * page_no_search, not from page.
     */
    private void getData(int page) {
        if (page == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String url = "";
        if (page == 1) {

            if (type.equals("schedule")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else if (type.equals("main")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else if (type.equals("cat")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else if (type.equals("topic")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            }
        } else {
            if (type.equals("schedule")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else if (type.equals("main")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else if (type.equals("cat")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else if (type.equals("topic")) {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            } else {
                url = "http://mapps.cricbuzz.com/cbzios/news/index/page/" + page_no_search;
            }

        }
        Log.d("TAG", "getData: " + url);
        // A new task is made on each call because an AsyncTask can execute only once; the
        // reference is kept for onPause and onResume.
        getMatchData = new GetMatchData();
        getMatchData.execute(url);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels a request that hasn't finished, so its onPostExecute won't run; onResume then
        // sees the cancelled task.
        if (getMatchData != null) {
            AsyncTask.Status status = getMatchData.getStatus();
            if (status != AsyncTask.Status.FINISHED) getMatchData.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the current page again only when the last task was cancelled. A completed task
        // isn't repeated. Because page_no_search advances only after success, the retry asks for
        // the same page, and the new task replaces getMatchData.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData(page_no_search);
        }
    }

    private class GetMatchData extends AsyncTask<String, Integer, String> {


        @Override
        public void onPreExecute() {
            // The progress bar is shown only for the first page; later pages load without it.
            if (page_no_search == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public String doInBackground(String... parm) {


            StringBuilder response = new StringBuilder();

            // If sending fails, the read is skipped. Either failure leaves the builder empty, so
            // the task returns "".
            try {
                String url = parm[0].toString();
                HttpUtility.sendGetRequest(url);

                try {
                    String[] responses = HttpUtility.readMultipleLinesRespone();

                    for (String line : responses) {
                        response.append(line);
                    }

                    Log.d("TAG", "doInBackground: " + response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after both the success and the failure paths.
            HttpUtility.disconnect();


            return response.toString();

        }


        @Override
        public void onPostExecute(String res) {

            if (page_no_search == 1) {
                progressBar.setVisibility(View.GONE);
            }
            JSONObject json_data;

            try {
                // A body that isn't a JSON object, including "", ends here with no change to the
                // list or the adapter.
                json_data = new JSONObject(res);
                try {
                    if (json_data.has("news_list")) {
                        JSONArray jsonArray = json_data.getJSONArray("news_list");
                        // On later pages, a null last item is removed and its removal is reported
                        // at its old index, which equals the new size. For example, with 21 items
                        // the null at index 20 is removed and index 20 is notified. This needs a
                        // non-empty list.
                        if (page_no_search != 1) {
                            if (newsDataArrayList.get(newsDataArrayList.size() - 1) == null) {
                                newsDataArrayList.remove(newsDataArrayList.size() - 1);
                                newsListAdapter.notifyItemRemoved(newsDataArrayList.size());
                            }
                        }

                        // An empty array adds nothing and advances neither loading nor the page
                        // number.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                NewsObjData newsObjData = new NewsObjData();
                                // Any missing field makes getString throw and abort the rest of
                                // the page. Items added before that stay in the list, but the
                                // adapter isn't created or notified and the page doesn't advance.
                                newsObjData.setId(jsonObject.getString("id"));
                                // Type 1 marks a news row; the extra item inserted on page 1 uses
                                // type 2.
                                newsObjData.setType(1);
                                lastid = jsonObject.getString("id");
                                newsObjData.setHeadline(jsonObject.getString("headline"));
                                newsObjData.setIntro(jsonObject.getString("summary"));

                                newsObjData.setPublishTime(jsonObject.getString("timestamp"));
                                newsObjData.setStoryType(jsonObject.getString("story_type"));
                                newsObjData.setSource(jsonObject.getString("source"));
                                newsObjData.setImageUrl(jsonObject.getString("image"));
                                newsDataArrayList.add(newsObjData);

                            }


                            // On page 1 the type-2 item goes at index 1, after the first story: A,
                            // B, C become A, item, B, C. The length check ensures a story exists
                            // at index 0.
                            if (page_no_search == 1) {
                                NewsObjData newsObjData = new NewsObjData();
                                newsObjData.setType(2);
                                newsDataArrayList.add(1, newsObjData);


                                // The adapter is created only here and holds this list, so later
                                // pages only need to notify it.
                                newsListAdapter = new NewsListAdapter(getActivity(), newsDataArrayList);
                                listNews.setAdapter(newsListAdapter);
                            } else {
                                newsListAdapter.notifyDataSetChanged();

                            }
                            loading = true;
                            // Together with restoring loading, this lets the next scroll to the
                            // end request the following page.
                            page_no_search++;
                        }


                    }


                } catch (JSONException e1) {
                    e1.getMessage();
                }


            } catch (JSONException e) {
                e.getMessage();
            }

        }
    }
}
