package com.ixdaza.edgelightwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Previews the edge light and offers it as the live wallpaper. The notch flag, set by the home
 * screen, tells the preview and the wallpaper whether to cut the notch.
 */
public class Lindi_SettingActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button setWallpaper = new Button(this);
        setWallpaper.setText(R.string.set_wallpaper);
        setWallpaper.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(Lindi_SettingActivity.this, Rabada_BorderlightWallpaperService.class));
                startActivity(intent);
            }
        });
        layout.addView(setWallpaper);
        layout.addView(new Rabada_EdgeLightView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
