/*
 * Turns scheduled alarms for followed cricket matches into notifications, and schedules and
 * cancels those alarms. The followed matches are stored as one Gson-serialized NotificationData
 * list in PrefUtils. onReceive finds the entry named by an alarm's extras and either notifies at
 * once from the stored names or first fetches the entry's URL through GetMatchData. GetMatchData
 * then notifies or drops the entry depending on the match state. The stored list is both read and
 * rewritten here, and cancelAlarm reads it to decide whether BootReceiver stays enabled to restore
 * alarms after a reboot.
 */
package fast.livecricketscore.livecrickettvmatch.smile.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.NotificationData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.HttpUtility;
import fast.livecricketscore.livecrickettvmatch.smile.utils.PrefUtils;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android creates a fresh receiver instance for each broadcast, so the fields below only carry
 * state within one call or one scheduling helper. They are not kept between alarms.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;
    private int mYear, mDay, mMonth;
    private Calendar mCalendar;
    private String[] mDateSplit;

    int repeat;
    Gson gson = new Gson();
    String currentdate;
    String enddate;
    public static int count = 0;

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to 0, which then simply fails to match any stored entry.
        int Match_Id = intent.getIntExtra(Constant.MATCH_ID, 0);
        int Series_Id = intent.getIntExtra(Constant.SERIES_ID, 0);
        long TimeStamp = intent.getLongExtra(Constant.TIMESTAMP, 0);
        ArrayList<NotificationData> notificationDatas = null;
        Type type = new TypeToken<List<NotificationData>>() {
        }.getType();
        // With nothing stored, no entry can match, so the alarm has no effect.
        if (PrefUtils.getNotificationListInfo(context).equals("")) {
            notificationDatas = new ArrayList<>();
        } else {
            notificationDatas = new Gson().fromJson(PrefUtils.getNotificationListInfo(context), type);
            NotificationData notificationData = new NotificationData();
            notificationData.setMatchId(String.valueOf(Match_Id));
            notificationData.setSeriesId(String.valueOf(Series_Id));
            notificationData.setStarttm_stamp(String.valueOf(TimeStamp));
            // The lookup goes through NotificationData's equals with only match id, series id and
            // start stamp set, so which of these fields must agree is decided there. An alarm
            // whose entry was already removed does nothing.
            if (notificationDatas.contains(notificationData)) {

                if (notificationDatas.indexOf(notificationData) != -1) {

                    // Notifications go out only while the ALLOW_NOTIFICATION user default is
                    // empty. Otherwise the branch at the else removes the entry without notifying.
                    if (Utils.getFromUserDefaults(context, Constant.ALLOW_NOTIFICATION).equals("")) {
                        int pos = notificationDatas.indexOf(notificationData);

                        // An entry with no URL is announced straight away from its stored series
                        // and team names. An entry with a URL waits on the network fetch in
                        // GetMatchData.
                        if (notificationDatas.get(pos).getUrl().equals("")) {
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context)
                                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                                    R.drawable.iv_icon_notificartion))
                                            .setSmallIcon(R.drawable.iv_notification)
                                            .setContentTitle(notificationDatas.get(pos).getSeriesName())
                                            .setContentText(notificationDatas.get(pos).getTeamaName() + " vs " + notificationDatas.get(pos).getTeambName())
                                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                            .setContentIntent(PendingIntent.getActivity(
                                                    context,
                                                    Match_Id,
                                                    new Intent(context, MainActivity.class),
                                                    PendingIntent.FLAG_UPDATE_CURRENT
                                            )).setAutoCancel(true).setOnlyAlertOnce(true);
                            // Heads-up notification
                            mBuilder.setPriority(Notification.PRIORITY_HIGH);

                            Notification note = mBuilder.build();
                            // The sound and vibration defaults are OR-ed into the built
                            // notification. Each one is added only when its user default is empty.
                            if (Utils.getFromUserDefaults(context, Constant.ALLOW_SOUND).equals("")) {
                                note.defaults |= Notification.DEFAULT_SOUND;
                            }
                            if (Utils.getFromUserDefaults(context, Constant.ALLOW_VIBRATION).equals("")) {
                                note.defaults |= Notification.DEFAULT_VIBRATE;
                            }
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The entry's own notify id is used, so a later notification for the
                            // same entry replaces this one instead of stacking.
                            notificationManager.notify(notificationDatas.get(pos).getNotifyId(), note);
                            // cancelAlarm is called while the entry is still stored. Its scan
                            // skips entries with this match id, so this match alone never keeps
                            // BootReceiver enabled.
                            cancelAlarm(context, Match_Id);
                            notificationDatas.remove(pos);
                            PrefUtils.setNotificationListInfo(context, new Gson().toJson(notificationDatas));
                        } else {
                            // Fetch the live score before notifying
                            getData(notificationDatas.get(pos).getUrl(), String.valueOf(Match_Id), String.valueOf(Series_Id), notificationDatas.get(pos).getOriginal_Stamp(), pos, context, notificationDatas);
                        }


                    } else {
                        // When notifications are off, the entry is dropped and the list saved. Its
                        // alarm is left scheduled and will find no entry next time.
                        int index = notificationDatas.indexOf(notificationData);
                        notificationDatas.remove(index);
                        PrefUtils.setNotificationListInfo(context, new Gson().toJson(notificationDatas));
                    }
                }
            }
        }

    }

    @SuppressLint("WrongConstant")
    public void setAlarm(Context context, Calendar calendar, int ID, int seriesId, long timestamp, int priority) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(Constant.MATCH_ID, ID);
        intent.putExtra(Constant.SERIES_ID, seriesId);
        intent.putExtra(Constant.TIMESTAMP, timestamp);
        // The match id is the request code, so each match has one broadcast PendingIntent.
        // FLAG_CANCEL_CURRENT replaces any earlier one for that match with these extras.
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The wall-clock target becomes an offset on the elapsed-realtime clock. For example, a
        // calendar at 10:30 seen at 10:00 adds 1,800,000 ms. A target already in the past gives a
        // negative offset, and the alarm is due at once. ELAPSED_REALTIME does not wake a sleeping
        // device.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                + (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()), mPendingIntent);

        // Alarms are lost on reboot, so BootReceiver is enabled whenever an alarm is set. That
        // lets BOOT_COMPLETED restore the stored matches.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


    }

    @SuppressLint("WrongConstant")
    public void setRepeatAlarm(Context context, Calendar calendar, int ID, long RepeatTime, int seriesId, long timestamp, int priority) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(Constant.MATCH_ID, ID);
        intent.putExtra(Constant.SERIES_ID, seriesId);
        intent.putExtra(Constant.TIMESTAMP, timestamp);
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first trigger uses the same wall-clock-to-elapsed offset as setAlarm. After that, it
        // repeats every RepeatTime ms until cancelAlarm is called for this match id.
        Log.e("calender", calendar.getTimeInMillis() + "");
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                + (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()), RepeatTime, mPendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

    @SuppressLint("WrongConstant")
    public void cancelAlarm(Context context, int ID) {

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // PendingIntent matching ignores extras, so a plain intent with the same request code
        // finds the alarm set by setAlarm or setRepeatAlarm for this id. Flags 0 returns that
        // existing PendingIntent to cancel.
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, 0);
        mAlarmManager.cancel(mPendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // BootReceiver is disabled only when no other match is stored for it to set again after a
        // reboot; it then stays disabled until the next setAlarm or setRepeatAlarm enables it.
        boolean othersStored = false;
        if (!PrefUtils.getNotificationListInfo(context).equals("")) {
            ArrayList<NotificationData> stored = gson.fromJson(PrefUtils.getNotificationListInfo(context), new TypeToken<List<NotificationData>>() {
            }.getType());
            for (NotificationData data : stored) {
                // The flag ends up true if any stored entry has a match id other than ID. For
                // example, a list of ids 5 and 7 with ID 5 keeps BootReceiver enabled, while a
                // list of just 5 disables it.
                othersStored |= !data.getMatchId().equals(String.valueOf(ID));
            }
        }
        if (!othersStored) {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }


    }

    /**
     * The network call runs off the main thread. Results arrive later in onPostExecute, which
     * works on this same list instance and position.
     */
    private void getData(String url, String match_id, String Series_Id, String timestamp, int pos, Context context, ArrayList<NotificationData> notificationDatas) {
        GetMatchData getMatchData = new GetMatchData(match_id, Series_Id, timestamp, pos, context, notificationDatas);
        getMatchData.execute(url);
    }

    /**
     * Fetches a live-score JSON feed and acts on the entry at pos. onPostExecute uses the context,
     * the list and the position captured here, after onReceive has returned.
     */
    private class GetMatchData extends AsyncTask<String, Integer, String> {
        String match_id;
        String Series_Id;
        String timestamp;
        int pos;
        Context context;
        ArrayList<NotificationData> notificationDatas;

        public GetMatchData(String match_id, String series_Id, String timestamp, int pos, Context context, ArrayList<NotificationData> notificationDatas) {
            this.match_id = match_id;
            this.Series_Id = series_Id;
            this.timestamp = timestamp;
            this.pos = pos;
            this.context = context;
            this.notificationDatas = notificationDatas;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            try {
                // The read that follows depends on the request just sent through HttpUtility, so
                // the send, read and disconnect must keep this order.
                HttpUtility.sendGetRequest(params[0]);
                try {
                    String[] res = HttpUtility.readMultipleLinesRespone();
                    for (String line : res) {
                        response.append(line);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // If either call threw, the response stays empty. The empty string then fails JSON
            // parsing in onPostExecute, which returns without notifying.
            HttpUtility.disconnect();
            return response.toString();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String res) {
            JSONObject json_data;
            try {
                json_data = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                if (res.length() > 0) {
                    JSONArray matcheslist = json_data.getJSONArray("matches");
                    if (matcheslist != null && matcheslist.length() > 0) {
                        for (int k = 0; k < matcheslist.length(); k++) {
                            JSONObject matchObject = matcheslist.getJSONObject(k);
                            // A match must agree on match id, series id and start_time, all
                            // compared as strings, with the values carried in from onReceive.
                            if (matchObject.getString("match_id").equals(match_id) && matchObject.getString("series_id").equals(Series_Id) && matchObject.getString("start_time").equals(timestamp)) {
                                // A completed match ends the follow: the alarm is cancelled, and
                                // the entry is removed and saved, so later repeats find nothing.
                                if (matchObject.getString("state").equals("complete")) {
                                    cancelAlarm(context, Integer.parseInt(match_id));
                                    notificationDatas.remove(pos);
                                    PrefUtils.setNotificationListInfo(context, new Gson().toJson(notificationDatas));
                                } else if (matchObject.getString("state").equals("inprogress")) {
                                    String inning = "";
                                    String score = "";
                                    String teamName = "";
                                    JSONObject batteamObj = matchObject.getJSONObject("bat_team");
                                    if (batteamObj != null) {

                                        JSONArray jsonArray = batteamObj.getJSONArray("innings");
                                        String scorepre = "";

                                        if (jsonArray.length() > 0) {
                                            // The first innings sets the score and remembers its
                                            // runs. A later innings is shown after those runs. For
                                            // example, a first innings of 150 runs, 10 wickets in
                                            // 45.2 overs, then 80 runs for 3 in 20 overs, gives
                                            // "150/10 (45.2)" and then "150 & 80/3 (20)".
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject inningObject = jsonArray.getJSONObject(i);
                                                if (score.equals("")) {
                                                    scorepre = inningObject.getString("score");
                                                    score = inningObject.getString("score") + "/" + inningObject.getString("wkts") + " (" + inningObject.getString("overs") + ")";

                                                } else {

                                                    score = scorepre + " & " + inningObject.getString("score") + "/" + inningObject.getString("wkts") + " (" + inningObject.getString("overs") + ")";
                                                }


                                            }
                                        }
                                        JSONObject team1 = matchObject.getJSONObject("team1");
                                        JSONObject team2 = matchObject.getJSONObject("team2");
                                        // The batting team's name is the team whose id matches
                                        // bat_team's id, ignoring case. Otherwise it is team2.
                                        if (team1.getString("id").equalsIgnoreCase(batteamObj.getString("id"))) {
                                            teamName = team1.getString("name");

                                        } else {
                                            teamName = team2.getString("name");

                                        }
                                    }
                                    // A missing key anywhere above throws JSONException, caught at
                                    // the end, so no notification is built.
                                    Intent mainIntent = new Intent(context, MainActivity.class);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(context)
                                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                                            R.drawable.iv_icon_notificartion))
                                                    .setSmallIcon(R.drawable.iv_notification)
                                                    .setContentTitle(matchObject.getString("series_name"))
                                                    .setContentText(teamName + "-" + inning + " " + score)
                                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                                    .setContentIntent(PendingIntent.getActivity(
                                                            context,
                                                            Integer.parseInt(match_id),
                                                            mainIntent,
                                                            PendingIntent.FLAG_UPDATE_CURRENT
                                                    )).setAutoCancel(true).setOnlyAlertOnce(true);
                                    // Heads-up notification
                                    mBuilder.setPriority(Notification.PRIORITY_HIGH);

                                    Notification note = mBuilder.build();
                                    if (Utils.getFromUserDefaults(context, Constant.ALLOW_SOUND).equals("")) {
                                        note.defaults |= Notification.DEFAULT_SOUND;
                                    }
                                    if (Utils.getFromUserDefaults(context, Constant.ALLOW_VIBRATION).equals("")) {
                                        note.defaults |= Notification.DEFAULT_VIBRATE;
                                    }
                                    NotificationManager notificationManager =
                                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The notify id is read from the list at pos, so the position
                                    // must still point at the same entry as when the task started.
                                    notificationManager.notify(notificationDatas.get(pos).getNotifyId(), note);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {

            }

        }
    }

    /**
     * The counter is static and starts at 0, so the first id returned is 1. It restarts when the
     * process restarts, and incrementAndGet keeps ids distinct across threads.
     */
    public static class NotificationID {
        public static AtomicInteger counter = new AtomicInteger(0);

        /**
         * Returns the next notification id.
         */
        public static int getID() {
            return counter.incrementAndGet();

        }
    }

}
