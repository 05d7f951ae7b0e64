/*
 * Each call opens the named file in MODE_PRIVATE and touches one key. Writes go through apply, so
 * they reach memory at once, are saved to disk later, and report no failure.
 */
package com.selravo.parathakingindia.utils;

import android.content.Context;

/**
 * Reads and writes one value in a named preferences file.
 */
public class SharedPrefsUtils {

    /**
     * defValue comes back when the key is absent from the file.
     */
    public static String getSharedPrefString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setSharedPrefString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setSharedPrefInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
