package com.ixdaza.edgelightwallpaper;

import android.app.Application;

import com.ixdaza.lockscreen.Rabada_SharedPreferencesUtil;

/**
 * Where the process starts: hands Rabada_SharedPreferencesUtil its Context.
 */
public class Lindi_Application extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        Rabada_SharedPreferencesUtil.init(this);
    }
}
