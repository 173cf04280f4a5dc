package com.ixdaza.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's own preferences. init is called once, where the process starts.
 */
public class Rabada_SharedPreferencesUtil
{
    private static SharedPreferences prefs;

    public static void init(Context context)
    {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value)
    {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key was never set.
     */
    public static boolean getBoolean(String key)
    {
        return prefs.getBoolean(key, false);
    }
}
