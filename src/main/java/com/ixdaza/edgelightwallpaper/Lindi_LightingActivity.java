package com.ixdaza.edgelightwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixdaza.lockscreen.Rabada_LockscreenService;
import com.ixdaza.lockscreen.Rabada_SharedPreferencesUtil;

/**
 * Lock lighting: turns it on (ISLOCK, and the service that reopens this screen each time the
 * screen goes off) and shows the edge light full screen, over the lock screen too. A tap closes it.
 */
public class Lindi_LightingActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Rabada_SharedPreferencesUtil.setBoolean("ISLOCK", true);
        startService(new Intent(this, Rabada_LockscreenService.class));
        Rabada_EdgeLightView light = new Rabada_EdgeLightView(this);
        light.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        setContentView(light);
    }
}
