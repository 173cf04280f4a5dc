/*
 * Main menu screen. On creation it adds a banner ad, starts loading one interstitial ad, asks for
 * runtime and overlay permissions, and may show a dialog leading to a manufacturer's auto start
 * settings, gated by the session manager's auto start flag. Its buttons open the settings, video
 * wallpaper, lighting and notch screens; the first three show the interstitial first when it has
 * loaded and move on only once it is dismissed. A popup from the more button links to a store
 * page, sharing, an apps listing and the privacy policy screen. Back opens the exit screen and
 * closes this one.
 */
package com.ixdaza.edgelightwallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixdaza.lockscreen.Rabada_LockscreenService;
import com.ixdaza.lockscreen.Rabada_LockscreenUtil;
import com.ixdaza.lockscreen.Rabada_SessionManager;
import com.ixdaza.lockscreen.Rabada_SharedPreferencesUtil;

public class Lindi_AppLauncher extends Activity
{
    public static final int NUMBER_OF_ADS = 1;
    /**
     * Passed all at once to the runtime request in loadAdAndRequestPermissions. Below API 23
     * hasPermissions treats every entry as granted.
     */
    String[] PERMISSIONS = { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.SET_WALLPAPER", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.VIBRATE", "android.permission.DISABLE_KEYGUARD", "android.permission.READ_PHONE_STATE", "android.permission.GET_TASKS", "android.permission.WAKE_LOCK", "android.permission.SYSTEM_OVERLAY_WINDOW", "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.WRITE_SETTINGS" };
    /**
     * Created and loaded once by loadInterstitial from onCreate. The three ad-gated buttons share
     * it and each replaces its listener before calling show, so the listener from the latest click
     * decides where dismissal leads.
     */
    InterstitialAd interstitialAd;
    /**
     * PACKAGE_ACITIVITY and PACKAGE_NAME name the component that the auto start dialog's Allow
     * button opens. deviceCheck sets them after building the button but before showing the dialog,
     * and the button reads them only when clicked.
     */
    String PACKAGE_ACITIVITY;
    String PACKAGE_NAME;
    Rabada_SessionManager PASSessionManager;
    String TITLE;
    /**
     * Screen size in pixels, written by readScreenSize on every onCreate.
     */
    static int heights;
    static int widths;
    @Nullable
    private AdView adView;
    LinearLayout adChoicesContainer;
    SharedPreferences prefs;
    private FrameLayout flNativeAds;
    private ImageView mVideoButton,magicbtn,magiclock,btn_more,notch_edge,removewallpaper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applauncher);
        readScreenSize();
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        PASSessionManager = new Rabada_SessionManager(this);
        // Every branch of deviceCheck calls setAutoStart(true), so the dialog is offered only
        // while the session manager still reports false.
        if (!PASSessionManager.getAutoStart())
        {
            deviceCheck();
        }
        // The found view is passed as a RelativeLayout, so the adView id in the applauncher layout
        // must be one, or the cast fails here.
        Banner(findViewById(R.id.adView), this);
        // Runs before any button exists, so interstitialAd is non-null by the time a click calls
        // isAdLoaded on it.
        loadAdAndRequestPermissions();
        LinearLayout llMain = findViewById(R.id.rrr);
        ConnectivityManager cm =(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // && binds tighter than ||, so this is true when either Wi-Fi or mobile data is connected.
        // Any other network type counts as offline here and only triggers the toast.
        if (wifi != null && wifi.isConnected() || mobile != null && mobile.isConnected())
        {
            llMain.setBackground(getResources().getDrawable(R.drawable.hide_bg));
        }
        else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // btn_more and notch_edge are looked up here, before initView, because initView sets their
        // layout params.
        btn_more = findViewById(R.id.btnmore);
        notch_edge = findViewById(R.id.notch_edge);
        notch_edge.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // apply() updates the in-memory preferences at once, so the screen opened next
                // reads the new value even before the disk write finishes. openSettings clears
                // the same key.
                prefs.edit().putBoolean(getPackageName() + ".enablenotch", true).apply();
                startActivity(new Intent(Lindi_AppLauncher.this, Rabada_SettingActivity_notch.class));
            }
        });
        // Overlay access is granted on its own settings screen from API 23 on, not through the
        // runtime permission request. Request code 123 ties the result to onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 123);
            }
        }
        initView();
        // A new popup and its content view are built on every tap of the more button.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) Lindi_AppLauncher.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                final PopupWindow popupWindow = new PopupWindow();
                // A background drawable is set so the outside-touch setting below can dismiss the
                // popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                View popupView = layoutInflater.inflate(R.layout.more_layout, null);
                popupWindow.setContentView(popupView);
                LinearLayout moreApps = popupView.findViewById(R.id.llSetting);
                LinearLayout rate = popupView.findViewById(R.id.llRate);
                LinearLayout share = popupView.findViewById(R.id.llMore);
                LinearLayout lnprivacy = popupView.findViewById(R.id.lyPrivacyPolicy);
                moreApps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
                        Lindi_AppLauncher.this.startActivity(intent);
                    }
                });
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        String packageName = Lindi_AppLauncher.this.getPackageName();
                        // The details URI is built from this app's own package name.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

                        Lindi_AppLauncher.this.startActivity(intent);
                    }
                });
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + Lindi_AppLauncher.this.getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + Lindi_AppLauncher.this.getPackageName());
                        Lindi_AppLauncher.this.startActivity(Intent.createChooser(intent, "Share using"));
                        popupWindow.dismiss();
                    }
                });
                lnprivacy.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(getApplicationContext(), Lindi_Priv_policy.class);
                        startActivity(intent);
                    }
                });
                popupWindow.setFocusable(true);
                // Both dimensions wrap the inflated content, so the popup takes the size of
                // more_layout.
                popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Anchored below the more button, offset 20 px right and 10 px down.
                popupWindow.showAsDropDown(v, 20, 10);
            }
        });

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // Acts only on the overlay request from onCreate and only if access is now granted; it
        // then emits true on the lockscreen util's permission check subject. Any other result is
        // ignored.
        if (requestCode == 123 && Settings.canDrawOverlays(this)) {
            Rabada_LockscreenUtil.getInstance(this).getPermissionCheckSubject().onNext(true);
            return;
        }
    }

    private void initView()
    {
        mVideoButton = findViewById(R.id.videoBtn);
        magicbtn = findViewById(R.id.magicbtn);
        magiclock = findViewById(R.id.magiclock);
        removewallpaper = findViewById(R.id.removewallpaper);

        // Scales a 734 x 157 design on a 1080 x 1920 base to the real screen with integer
        // division. On a 720 x 1280 screen: 720 * 734 / 1080 = 489 and 1280 * 157 / 1920 = 104.
        // The four main buttons share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 734) / 1080, (getResources().getDisplayMetrics().heightPixels * 157) / 1920);
        params.gravity = Gravity.CENTER;
        magiclock.setLayoutParams(params);
        magicbtn.setLayoutParams(params);
        mVideoButton.setLayoutParams(params);
        notch_edge.setLayoutParams(params);
        // Same scaling for the more button. On 720 x 1280: 720 * 144 / 1080 = 96 and 1280 * 172 /
        // 1920 = 114.
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 144) / 1080, (getResources().getDisplayMetrics().heightPixels * 172) / 1920);
        moreParams.gravity = Gravity.RIGHT;
        btn_more.setLayoutParams(moreParams);

        removewallpaper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Runs the wallpaper service's removeWallPaper on a new instance, with
                        // this activity as context.
                        new Rabada_BorderlightWallpaperService().removeWallPaper(Lindi_AppLauncher.this);
                        // ISLOCK is cleared before the lockscreen service is stopped, so the
                        // stored lock state matches a stopped service. The toast below shows
                        // whether or not the service was running.
                        if (isMyServiceRunning(Rabada_LockscreenService.class))
                        {
                            Rabada_SharedPreferencesUtil.setBoolean("ISLOCK", false);
                            Intent intent = new Intent(Lindi_AppLauncher.this, Rabada_LockscreenService.class);
                            stopService(intent);
                        }
                        Toast.makeText(Lindi_AppLauncher.this, "Wallpaper changed to default",
                                Toast.LENGTH_LONG).show();

                    }
                }
        );

        mVideoButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
            // When the ad has loaded, navigation moves into onInterstitialDismissed, so the next
            // screen opens only after the user closes the ad. The other callbacks do nothing.
            if (interstitialAd.isAdLoaded()){
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) { }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        openSettings();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) { }

                    @Override
                    public void onAdLoaded(Ad ad) { }

                    @Override
                    public void onAdClicked(Ad ad) { }

                    @Override
                    public void onLoggingImpression(Ad ad) { }
                });
                interstitialAd.show();
                // Returning here keeps openSettings below from running while the ad is on screen.
                return;
            }

            openSettings();
            }
        });
         magicbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same ad-then-navigate pattern as the video button, leading to the video
                // wallpaper settings.
                if (interstitialAd.isAdLoaded()){
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) { }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(Lindi_AppLauncher.this, Rabada_VideoLiveWallpaperSettings.class));

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) { }

                        @Override
                        public void onAdLoaded(Ad ad) { }

                        @Override
                        public void onAdClicked(Ad ad) { }

                        @Override
                        public void onLoggingImpression(Ad ad) { }
                    });
                    interstitialAd.show();
                }else {
                    startActivity(new Intent(Lindi_AppLauncher.this, Rabada_VideoLiveWallpaperSettings.class));
                }
            }
        });
        magiclock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same pattern again, leading to the lighting screen.
                if (interstitialAd.isAdLoaded()){
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) { }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(Lindi_AppLauncher.this, Lindi_LightingActivity.class));

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) { }

                        @Override
                        public void onAdLoaded(Ad ad) { }

                        @Override
                        public void onAdClicked(Ad ad) { }

                        @Override
                        public void onLoggingImpression(Ad ad) { }
                    });
                    interstitialAd.show();
                }else {
                    startActivity(new Intent(Lindi_AppLauncher.this, Lindi_LightingActivity.class));
                }
            }
        });
    }
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit leaves no running service out. A match is by fully
        // qualified class name, so only this app's own service class counts.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the dialog first, then picks the target settings component from the device. The first
     * test reads Build.MANUFACTURER and the other three read Build.BRAND. Each of the four matches
     * fills TITLE and the component fields and shows the dialog. Any other device only records
     * auto start as handled, with no dialog.
     */
    public void deviceCheck() {
        String deviceName = Build.MANUFACTURER;
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(TITLE);
        alert.setMessage("This devices require additional auto start permission to work properly.");
        alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // startActivity throws when the named component is not installed. The catch then
                // skips the toast and the dialog just closes.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACITIVITY));
                    startActivity(intent);
                    Toast.makeText(Lindi_AppLauncher.this, "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                }
            }
        });

        if (deviceName.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            PASSessionManager.setAutoStart(true);
            alert.setTitle(TITLE);
            alert.show();
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACITIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            PASSessionManager.setAutoStart(true);
            alert.setTitle(TITLE);
            alert.show();
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACITIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            PASSessionManager.setAutoStart(true);
            alert.setTitle(TITLE);
            alert.show();
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE = "oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACITIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            PASSessionManager.setAutoStart(true);
            alert.setTitle(TITLE);
            alert.show();
        } else {
            PASSessionManager.setAutoStart(true);
        }
    }

    /**
     * Reached from the video button, either directly or once its interstitial is dismissed.
     */
    public void openSettings()
    {
        Intent intent = new Intent(this, Lindi_SettingActivity.class);
        prefs.edit().putBoolean(getPackageName() + ".enablenotch", false).apply();
        startActivity(intent);
    }

    public void onResume()
    {
        super.onResume();
    }
    public void onPause(){
        super.onPause();
    }
    /**
     * Returns false at the first permission not granted. It returns true below API 23, when
     * context or permissions is null, and for an empty list.
     */
    public static boolean hasPermissions(final Context context, final String... permissions)
    {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context != null) && (permissions != null)) {
            for (int i = 0; i < permissions.length; ++i)
            {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * super.onBackPressed already finishes this activity; the exit screen is started after it, and
     * it can reopen the launcher.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Lindi_AppLauncher.this, Lindi_ExitActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The placement id comes from the ads_inter string resource. loadAd only starts the load, so
     * isAdLoaded stays false until it completes.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this, getString(R.string.ads_inter));
        interstitialAd.loadAd();
    }

    private void loadAdAndRequestPermissions() {
        loadInterstitial();
        // Any missing entry triggers one request for the whole list, with request code 1.
        if(!hasPermissions(this, this.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, this.PERMISSIONS, 1);
        }
    }
    /**
     * setPref and isConsentDone share the consentpreff file and its isDone key. isDone reads false
     * until setPref has run once.
     */
    public void setPref(){
        SharedPreferences locked_pref = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = locked_pref.edit();
        edit.putBoolean("isDone",true);
        edit.apply();
    }
    public boolean isConsentDone(){

        SharedPreferences locked_pref =  getSharedPreferences( "consentpreff", Context.MODE_PRIVATE);
        boolean isDone = locked_pref.getBoolean("isDone", false);
        return isDone;
    }

    /**
     * Checks only the active network, unlike onCreate, which queries Wi-Fi and mobile separately.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onDestroy() {
        // adView was set by Banner during onCreate.
        adView.destroy();
        super.onDestroy();
    }
    private void readScreenSize() {
        widths = getResources().getDisplayMetrics().widthPixels;
        heights = getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Builds a 50 dp tall banner with the placement id from ads_bnr, adds it to the container,
     * then starts its load.
     */
    public void Banner(RelativeLayout container, Context context)
    {
        adView = new AdView(this, getString(R.string.ads_bnr), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
