/*
 * Reads and writes int values in the default SharedPreferences; apply updates the in-memory values
 * at once and saves to disk in the background.
 */
package belratra.greetingcards.invitation.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int settings kept in the app's shared preferences.
 */
public class PrefUtils {

    public static int getIntPref(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
