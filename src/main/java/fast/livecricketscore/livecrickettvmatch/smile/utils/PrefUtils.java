/*
 * Saves and reads one string under PREF_CRICKET_NOTIFICATION in the default shared preferences.
 * The setter writes synchronously with commit(), and the getter returns an empty string until a
 * value is saved.
 */
package fast.livecricketscore.livecrickettvmatch.smile.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static final String PREF_CRICKET_NOTIFICATION = "pref_cricket_notification";

    public static void setNotificationListInfo(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_CRICKET_NOTIFICATION, value)
                .commit();
    }

    public static String getNotificationListInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_CRICKET_NOTIFICATION, "");
    }

}
