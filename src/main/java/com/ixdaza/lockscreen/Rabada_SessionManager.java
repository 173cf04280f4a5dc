package com.ixdaza.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the auto-start check has run, in the app's own preferences, across launches.
 */
public class Rabada_SessionManager
{
    private static final String KEY_AUTO_START = "autostart";
    private final SharedPreferences prefs;

    public Rabada_SessionManager(Context context)
    {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getAutoStart()
    {
        return prefs.getBoolean(KEY_AUTO_START, false);
    }

    public void setAutoStart(boolean autoStart)
    {
        prefs.edit().putBoolean(KEY_AUTO_START, autoStart).apply();
    }
}
