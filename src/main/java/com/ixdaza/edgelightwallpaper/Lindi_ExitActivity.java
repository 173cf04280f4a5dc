/*
 * Full-screen exit confirmation opened by back on the launcher. Yes closes it; no or back reopens
 * the launcher and closes this screen. A banner ad is loaded into its container on creation and
 * destroyed with the activity.
 */
package com.ixdaza.edgelightwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class Lindi_ExitActivity extends Activity
{
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit_activity);
        initBannerAd();
        // Keeps the display awake only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 5, getResources().getDisplayMetrics().widthPixels / 5);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView yes = findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Only this screen finishes; the launcher finished itself before starting it.
                finish();
            }
        });
        ImageView no = findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Lindi_ExitActivity.this, Lindi_AppLauncher.class));
                finish();
            }
        });



        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Opens the asset at folder + "/" + name, so ("a", "b.png") reads "a/b.png". If open throws,
     * the trace is printed and the still-null stream goes to decodeStream.
     */
    private Bitmap getBitmapFromAsset(String folder, String name)
            throws IOException
    {
        AssetManager assets = getAssets();
        InputStream input = null;
        try
        {
            input = assets.open(folder + "/" + name);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(input);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Lindi_ExitActivity.this, Lindi_AppLauncher.class));
        finish();
    }

    private void initBannerAd() {
        Banner(findViewById(R.id.banner_container), this);
    }
    public void Banner(LinearLayout container, Context context)
    {
        // Same banner setup as the launcher: a 50 dp banner with the ads_bnr placement, added to
        // the container before its load starts, and released in onDestroy.
        adView = new AdView(this, getString(R.string.ads_bnr), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
