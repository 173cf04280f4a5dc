/*
 * Drives the home screen activity under Robolectric and reads, through shadows, which activities,
 * dialogs, toasts and popups each user action produces. launch builds and sets up the home screen,
 * then empties the started-activity queue, so a later getNextStartedActivity sees only what the
 * test's own clicks started. clickAndGetStarted clicks, runs pending main-looper work and pops the
 * next started intent. Within one test, preferences written by one launch carry into the next; the
 * auto-start and consent checks rely on that.
 */
package com.ixdaza.edgelightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The home screen, its more menu, the exit prompt and the privacy policy, as a user starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private Lindi_AppLauncher launch()
    {
        Lindi_AppLauncher home = Robolectric.buildActivity(Lindi_AppLauncher.class).setup().get();
        // getNextStartedActivity pops one intent per call, so looping until null empties the
        // queue; the empty body is meant.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops the overlay-permission request that every launch makes here
        }
        return home;
    }

    private Intent clickAndGetStarted(View view)
    {
        view.performClick();
        // Click handlers may post their work, so the main looper is idled to run it before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the click started nothing, which the exit test's Yes check relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The README's start command: the launcher intent opens the home screen and sets it up. */
    @Test
    public void startsFromLauncherIntent() throws Exception
    {
        // Resolves the launcher entry from the manifest instead of naming a class. The casts below
        // then fail if that entry is not the home screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();

        int width = home.getResources().getDisplayMetrics().widthPixels;
        // Both widths scale with the screen width. On a 1080-pixel display they are 734 and 144.
        // On a 720-pixel display, integer division gives 489 and 96.
        assertEquals(width * 734 / 1080, home.findViewById(R.id.magiclock).getLayoutParams().width);
        assertEquals(width * 144 / 1080, home.findViewById(R.id.btnmore).getLayoutParams().width);
        assertTrue(((RelativeLayout) home.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertTrue(((Lindi_AppLauncher) home).interstitialAd.isAdLoaded());
        // Arrays.asList equality is order-sensitive, so the requested permissions must match
        // PERMISSIONS in the same order.
        assertEquals(Arrays.asList(((Lindi_AppLauncher) home).PERMISSIONS), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // This test builds the activity itself instead of calling launch, so the overlay request
        // is still queued here.
        ShadowActivity.IntentForResult overlay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(123, overlay.requestCode);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.intent.getAction());
    }

    /** The background when Wi-Fi or mobile is connected, also with no mobile radio, else the toast. */
    @Test
    public void backgroundFollowsConnectivity()
    {
        // With the network state left unchanged, the home screen sets the hide_bg background.
        assertEquals(R.drawable.hide_bg, shadowOf(launch().findViewById(R.id.rrr).getBackground()).getCreatedFromResId());

        ShadowConnectivityManager networks = shadowOf(app.getSystemService(ConnectivityManager.class));
        // A null mobile entry stands for a device with no mobile network. A connected Wi-Fi must
        // still count as online.
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(R.drawable.hide_bg, shadowOf(launch().findViewById(R.id.rrr).getBackground()).getCreatedFromResId());

        // With both entries null, the background stays unset and the offline toast shows instead.
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertNull(launch().findViewById(R.id.rrr).getBackground());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** A Xiaomi gets the titled prompt whose Allow opens its auto-start screen, once. */
    @Test
    public void autoStartPromptOnFirstLaunchOnly()
    {
        // The manufacturer is read when the home screen starts, so it is set before launch.
        ShadowBuild.setManufacturer("Xiaomi");
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xiaomi device detected", shadowOf(dialog).getTitle());
        // Allow must start that manufacturer's auto-start settings activity, matched by class
        // name.
        Intent autoStart = clickAndGetStarted(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", autoStart.getComponent().getClassName());

        // Clearing the recorded dialogs makes the null check below see only what the second launch
        // shows. State saved during the first launch must suppress the prompt.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Each button opens its screen after the loaded interstitial, then straight away. */
    @Test
    public void featureButtonsOpenTheirScreens()
    {
        // One home screen serves all four buttons, so the notch flag set by one button carries
        // into the next iteration.
        Lindi_AppLauncher home = launch();
        String notchKey = app.getPackageName() + ".enablenotch";
        int[] buttons = { R.id.notch_edge, R.id.videoBtn, R.id.magicbtn, R.id.magiclock };
        Class<?>[] screens = { Rabada_SettingActivity_notch.class, Lindi_SettingActivity.class, Rabada_VideoLiveWallpaperSettings.class, Lindi_LightingActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            // A fresh load per button makes the first of the two clicks meet a loaded interstitial
            // and the second go straight through. Both must start the same screen.
            home.interstitialAd.loadAd();
            for (int click = 0; click < 2; click++) {
                Intent opened = clickAndGetStarted(home.findViewById(buttons[i]));
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
                // Only the notch button, at index 0, leaves the flag true. The flag is still true
                // when the second button is clicked, so the other buttons must set it back to
                // false.
                assertEquals(i == 0, home.prefs.getBoolean(notchKey, false));
            }
        }
    }

    /** The more menu's four entries. */
    @Test
    public void moreMenuEntries()
    {
        Lindi_AppLauncher home = launch();
        home.findViewById(R.id.btnmore).performClick();
        // The menu is a popup window, so its entries are found through its content view, not the
        // activity.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();

        // The settings entry must open a URI equal to the more string resource.
        assertEquals(app.getString(R.string.more), clickAndGetStarted(menu.findViewById(R.id.llSetting)).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), clickAndGetStarted(menu.findViewById(R.id.llRate)).getDataString());
        Intent share = clickAndGetStarted(menu.findViewById(R.id.llMore));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, whose text must contain the package name.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        Intent privacy = clickAndGetStarted(menu.findViewById(R.id.lyPrivacyPolicy));
        assertEquals(Lindi_Priv_policy.class.getName(), privacy.getComponent().getClassName());

        // The policy screen shows the policy text.
        Lindi_Priv_policy policy = Robolectric.buildActivity(Lindi_Priv_policy.class, privacy).setup().get();
        // android.R.id.content holds what setContentView set, here the scroll view, whose first
        // child is the text view.
        ScrollView scroll = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    /** Back opens the exit prompt; No and Back open a fresh home screen, Yes closes. */
    @Test
    public void exitPrompt()
    {
        Lindi_AppLauncher home = launch();
        // Back must finish the home screen and start the exit prompt in its place.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(Lindi_ExitActivity.class.getName(), exit.getComponent().getClassName());

        // Each prompt below is built from the same intent, so each begins in the same state.
        Lindi_ExitActivity prompt = Robolectric.buildActivity(Lindi_ExitActivity.class, exit).setup().get();
        assertTrue(((ViewGroup) prompt.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // No must start a new home screen and finish the prompt.
        assertEquals(Lindi_AppLauncher.class.getName(), clickAndGetStarted(prompt.findViewById(R.id.no)).getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        // A new prompt is built here because the previous one is already finishing.
        prompt = Robolectric.buildActivity(Lindi_ExitActivity.class, exit).setup().get();
        prompt.onBackPressed();
        assertEquals(Lindi_AppLauncher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        prompt = Robolectric.buildActivity(Lindi_ExitActivity.class, exit).setup().get();
        // Yes starts nothing, so the popped intent is null, and the prompt finishes.
        assertNull(clickAndGetStarted(prompt.findViewById(R.id.yes)));
        assertTrue(prompt.isFinishing());
    }

    /** The public permission and consent calls. */
    @Test
    public void permissionAndConsentCalls()
    {
        Lindi_AppLauncher home = launch();
        // With both permissions missing the check gives false; once both are granted it gives
        // true.
        assertFalse(Lindi_AppLauncher.hasPermissions(app, "android.permission.INTERNET", "android.permission.VIBRATE"));
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.VIBRATE");
        assertTrue(Lindi_AppLauncher.hasPermissions(app, "android.permission.INTERNET", "android.permission.VIBRATE"));

        assertFalse(home.isConsentDone());
        // setPref stores consent in preferences, so a home screen launched afterwards reports it
        // as done.
        home.setPref();
        assertTrue(launch().isConsentDone());
    }
}
