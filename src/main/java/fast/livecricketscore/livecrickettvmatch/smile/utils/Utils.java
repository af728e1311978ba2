package fast.livecricketscore.livecrickettvmatch.smile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the Constant.SHARED_PREFS preferences file.
 */
public class Utils {

    /**
     * Stores the value under the key.
     */
    public static void saveToUserDefaults(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Returns the value stored under the key, or an empty string when nothing is stored.
     */
    public static String getFromUserDefaults(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }
}
