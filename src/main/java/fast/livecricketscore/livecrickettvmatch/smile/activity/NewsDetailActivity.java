/*
 * Shows one news story full screen. init reads the story id and banner file name from the
 * launching intent and loads the banner through Glide. When a connection is reported, getData
 * starts GetMatchData behind a progress dialog. The task fetches the story as text on a background
 * thread through HttpUtility's static calls. onPostExecute, back on the main thread, parses it as
 * a JSON object and fills the title, the location and one table row per story paragraph. The
 * fields getMatchData and pd are shared by getData, the task and the pause and resume callbacks,
 * which cancel an unfinished load and start a new one.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    String newsId;
    ImageView ivBannerImage;
    TextView tvTitle, tvAuthorName, tvPublishDate;
    TableLayout tabInfo;
    ProgressDialog pd;
    /**
     * Stays null until getData first runs. onResume reloads only when this task exists and was
     * cancelled, so a screen that never started a load because it had no connection never loads on
     * resume either.
     */
    GetMatchData getMatchData = null;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Handler second;
    /**
     * These are indexed from zero. Calendar.MONTH runs 0–11, so it is used as Month - 1.
     * DAY_OF_WEEK runs 1–7 with Sunday = 1, so it is used as dayOfWeek - 1.
     */
    String[] month = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    String[] weekOfDay = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Hides the status bar so the story uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once, here, and the result decides whether the first load starts
        // at all.
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title view by comparing each TextView child's text with the activity
        // title, restyles only that view and stops at the first match. The font asset is created
        // again for every TextView child visited.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    break;
                }
            }
        }

        // The title is cleared only after the font loop, because the loop finds the title view by
        // matching its text against the activity title.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns RESULT_OK to the caller with no data intent.
                setResult(RESULT_OK);
                finish();
            }
        });
        // The story id comes from the extra named Imageid, and getData appends it to the details
        // path.
        newsId = getIntent().getStringExtra("Imageid");
        ivBannerImage = (ImageView) findViewById(R.id.ivBannerImage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAuthorName = (TextView) findViewById(R.id.tvAuthorName);
        tvPublishDate = (TextView) findViewById(R.id.tvPublishDate);
        tabInfo = (TableLayout) findViewById(R.id.tabInfo);
        Log.e("url", "http://img.cricketcb.com/i/news/fth/" + getIntent().getStringExtra("ImageUrl"));
        // The ImageUrl extra is appended to a fixed image path. DiskCacheStrategy.ALL lets Glide
        // keep both the original and the resized image on disk.
        Glide.with(getApplicationContext()).load("http://img.cricketcb.com/i/news/fth/" + getIntent().getStringExtra("ImageUrl"))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBannerImage);

        // Without a connection only a toast is shown and getMatchData stays null.
        if (isInternetPresent) {
            getData();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        // ProgressDialog.show already displays the dialog, indeterminate and not cancelable, and
        // stores it in pd for onPostExecute and onPause to dismiss. onPreExecute then calls show
        // on the same dialog.
        pd = ProgressDialog.show(NewsDetailActivity.this, "", "Loading...", true, false);
        getMatchData = new GetMatchData();
        Log.d("TAG", "getData: " + newsId);
        String url = "http://mapps.cricbuzz.com/cricbuzz-android/news/details-html/" + newsId;
        getMatchData.execute(url);
    }

    /**
     * Turns seconds since the epoch into text in the device time zone. For example, a Tuesday 5
     * March at 14:07 gives Tues,5 March . 14 :7 :0, with the hour from HOUR_OF_DAY and no zero
     * padding. The value is multiplied by 1000 to get milliseconds.
     */
    private String getDate1(long Createddate) {
        String createddate = "";
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        sdf.setTimeZone(tz);
        String localTime = sdf.format(new Date(Createddate * 1000));
        Date date = new Date();
        try {
            // The value is formatted with a pattern that has no seconds and then parsed back, so
            // mSecond below is always 0. On a ParseException the empty string is returned.
            date = sdf.parse(localTime);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            int mYear = cal1.get(Calendar.YEAR);
            int Month = cal1.get(Calendar.MONTH) + 1;
            int Day = cal1.get(Calendar.DAY_OF_MONTH);

            int mHour = cal1.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal1.get(Calendar.MINUTE);
            int mSecond = cal1.get(Calendar.SECOND);
            int dayOfWeek = cal1.get(Calendar.DAY_OF_WEEK);
            createddate = weekOfDay[dayOfWeek - 1] + "," + Day + " " + month[Month - 1] + " . " + mHour + " :" + mMinute + " :" + mSecond;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createddate;
    }

    /**
     * Runs one GET request for the first URL passed to execute.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            pd.show();
        }

        @Override
        public String doInBackground(String... strings) {
            StringBuilder response = new StringBuilder();
            try {
                // HttpUtility is used only through static calls, so the connection it holds is
                // shared state. disconnect runs even when sending failed.
                HttpUtility.sendGetRequest(strings[0].toString());
                try {
                    String[] res = HttpUtility.readMultipleLinesRespone();
                    for (String line : res) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            HttpUtility.disconnect();
            // Lines are joined without separators. After an IOException, whatever was read,
            // possibly nothing, is returned, so an empty string can reach onPostExecute.
            return response.toString();
        }

        public void onPostExecute(String res) {
            // The dialog is dismissed before parsing, so it closes even when the parsing below
            // fails.
            pd.dismiss();
            JSONObject json_data = null;
            try {
                // An empty or non-object response throws here, and the screen shows only the
                // banner. Every JSONException in this method is swallowed without a message to the
                // user.
                json_data = new JSONObject(res);

                try {
                    JSONArray contentArray;
                    if (json_data.length() > 0) {
                        // hline must be present. If it is missing, getString throws and the inner
                        // handler skips the location and the story as well.
                        tvTitle.setText(json_data.getString("hline"));
                        if (json_data.has("header")) {
                            // The header's location is shown in the publish-date view. The
                            // empty-string prefix makes the value text.
                            tvPublishDate.setText("" + json_data.getJSONObject("header").getString("location"));
                        }
                        //content array
                        try {
                            // Each story element may hold HTML and becomes its own row inflated
                            // from list_item_news_desc. Each row's id is set to its index, so the
                            // ids run 0, 1, 2 in story order.
                            contentArray = json_data.getJSONArray("story");
                            if (contentArray != null && contentArray.length() > 0) {
                                for (int i = 0; i < contentArray.length(); i++) {
                                    TableRow row1 = (TableRow) LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_news_desc, null);
                                    TextView tvDesc = (TextView) row1.findViewById(R.id.tvDesc);
                                    tvDesc.setText(Html.fromHtml(contentArray.get(i).toString()));
                                    row1.setId(i);
                                    tabInfo.addView(row1);
                                }
                            }
                        } catch (org.json.JSONException e1) {
                            e1.getMessage();
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }

            } catch (JSONException e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // A task that has not finished is cancelled with interruption when the screen is paused.
        // Its onPostExecute never runs, so its dialog is dismissed here; onResume loads again.
        if (getMatchData != null) {
            if (getMatchData.getStatus() != AsyncTask.Status.FINISHED) {
                getMatchData.cancel(true);
                pd.dismiss();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a task that onPause cancelled triggers a reload. A finished task is left alone, so
        // the content already shown is kept.
        if (getMatchData != null && getMatchData.isCancelled()) {
            getData();
        }
    }
}
