/*
 * Reads and writes string values in the app's default SharedPreferences, switching to the
 * application context first so any Context can be passed. incrementCounter builds on both by
 * storing integers as decimal strings.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPrefsHelper {
    public static String getPref(Context context, String key, String defaultValue) {
        Context appContext = context.getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, defaultValue);
    }

    public static void putPref(Context context, String key, String value) {
        Context appContext = context.getApplicationContext();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static void incrementCounter(Context context, String key) {
        try {
            Context appContext = context.getApplicationContext();
            // A missing key reads as "0", so the first increment stores "1". A non-numeric value
            // throws NumberFormatException, which is caught and leaves the stored value unchanged.
            String current = getPref(appContext, key, "0");
            Integer currentValue = Integer.valueOf(current);
            int nextValue = Integer.valueOf(currentValue.intValue() + 1).intValue();
            String next = String.valueOf(nextValue);
            putPref(appContext, key, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
