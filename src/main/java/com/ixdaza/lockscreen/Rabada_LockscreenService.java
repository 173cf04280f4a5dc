/*
 * The screen-off receiver is registered in onCreate and unregistered in onDestroy, so it only
 * works while the service lives. ISLOCK is read again at each broadcast, so turning it off stops
 * the lighting without stopping the service.
 */
package com.ixdaza.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ixdaza.edgelightwallpaper.Lindi_LightingActivity;

/**
 * While running, opens the lighting screen each time the screen goes off and ISLOCK is on.
 * ACTION_SCREEN_OFF reaches only receivers registered at run time.
 */
public class Rabada_LockscreenService extends Service
{
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // getBoolean gives false for a key never set, so nothing opens until ISLOCK has been
            // stored as true.
            if (Rabada_SharedPreferencesUtil.getBoolean("ISLOCK")) {
                Intent lighting = new Intent(context, Lindi_LightingActivity.class);
                // The start comes from a service context, which has no task of its own, so the
                // activity needs a new one.
                lighting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lighting);
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy()
    {
        // This undoes the registration from onCreate, which must have happened or this call
        // throws.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound.
        return null;
    }
}
