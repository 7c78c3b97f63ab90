/*
 * Keeps strings in one private SharedPreferences file. getString returns null for an absent key,
 * and putString's apply makes the value readable at once while the disk write happens later.
 */
package util;

import android.content.Context;

/**
 * Strings kept in the app's SharedPreferences.
 */
public class LocalStore {
    private static final String PREFS = "game_sdk";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
