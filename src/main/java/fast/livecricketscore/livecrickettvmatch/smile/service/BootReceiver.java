/*
 * Restores the match alarms after the device boots, because alarms set through AlarmManager do not
 * survive a reboot. On BOOT_COMPLETED it reads the stored NotificationData list that AlarmReceiver
 * uses. For each entry it converts the stored start stamp, in seconds, to a local calendar time at
 * that minute. It calls AlarmReceiver.setAlarm again only for times not yet past. AlarmReceiver
 * enables and disables this receiver, so it runs only while matches are stored.
 */
package fast.livecricketscore.livecrickettvmatch.smile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fast.livecricketscore.livecrickettvmatch.smile.objects.NotificationData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BootReceiver extends BroadcastReceiver {
    private Calendar mCalendar;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            ArrayList<NotificationData> notificationDatas = null;
            Type type = new TypeToken<List<NotificationData>>() {
            }.getType();
            if (!PrefUtils.getNotificationListInfo(context).equals("")) {
                notificationDatas = new Gson().fromJson(PrefUtils.getNotificationListInfo(context), type);
                for (int i = 0; i < notificationDatas.size(); i++) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                    // The stored stamp is in seconds, so it is multiplied by 1000 to get
                    // milliseconds for Date.
                    Date startDate = new Date(Long.parseLong(notificationDatas.get(i).getStarttm_stamp()) * 1000);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);

                    int mHour = cal.get(Calendar.HOUR_OF_DAY);
                    int mMinute = cal.get(Calendar.MINUTE);
                    int Year = cal.get(Calendar.YEAR);
                    int Month = cal.get(Calendar.MONTH);
                    int Day = cal.get(Calendar.DATE);
                    // The alarm time is rebuilt from the start's local year, month, day, hour and
                    // minute, with seconds set to 0. So an alarm due partway through a minute is
                    // scheduled at the start of that minute.
                    mCalendar = Calendar.getInstance();
                    mCalendar.set(Calendar.MONTH, Month);
                    mCalendar.set(Calendar.YEAR, Year);
                    mCalendar.set(Calendar.DATE, Day);
                    mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                    mCalendar.set(Calendar.MINUTE, mMinute);
                    mCalendar.set(Calendar.SECOND, 0);
                    // Re-schedule only alarms that are still in the future
                    if (mCalendar.getTimeInMillis() >= System.currentTimeMillis()) {
                        AlarmReceiver alarmReceiver = new AlarmReceiver();
                        // The series id and the stored start stamp are passed as the alarm's
                        // series and stamp extras, by which AlarmReceiver finds the entry.
                        alarmReceiver.setAlarm(context, mCalendar, Integer.parseInt(notificationDatas.get(i).getMatchId()), Integer.parseInt(notificationDatas.get(i).getSeriesId()), Long.parseLong(notificationDatas.get(i).getStarttm_stamp()), 1);
                    }

                }
            }
        }
    }

}
