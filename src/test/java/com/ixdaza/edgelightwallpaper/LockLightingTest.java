/*
 * Covers lock lighting across components: the home screen's buttons and activity result, the
 * lighting activity, the lockscreen service's run-time receiver and the permission subject in
 * Rabada_LockscreenUtil. ISLOCK is read and written through Rabada_SharedPreferencesUtil, whose
 * static preferences are set up when the application starts, so tests set it directly before the
 * step that reads it. nextStartedService pops one started service per call and returns its class
 * name, or null when none is queued.
 */
package com.ixdaza.edgelightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixdaza.lockscreen.Rabada_LockscreenService;
import com.ixdaza.lockscreen.Rabada_LockscreenUtil;
import com.ixdaza.lockscreen.Rabada_SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Lock lighting: the lighting screen, the lockscreen service, the overlay-permission result and
 * the remove-wallpaper button.
 */
@RunWith(RobolectricTestRunner.class)
public class LockLightingTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private Lindi_AppLauncher launch()
    {
        return Robolectric.buildActivity(Lindi_AppLauncher.class).setup().get();
    }

    private String nextStartedService()
    {
        Intent started = shadowOf(app).getNextStartedService();
        // A null here means no service was started since the last pop.
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The magiclock button opens the lighting screen, which turns lock lighting on. */
    @Test
    public void lightingScreenTurnsLockLightingOn()
    {
        Lindi_AppLauncher home = launch();
        home.findViewById(R.id.magiclock).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();

        // Builds the lighting activity from the intent the button started, as the system would.
        Lindi_LightingActivity lighting = Robolectric.buildActivity(Lindi_LightingActivity.class, opened).setup().get();
        assertTrue(Rabada_SharedPreferencesUtil.getBoolean("ISLOCK"));
        // Creating the lighting screen must also have started the lockscreen service.
        assertEquals(Rabada_LockscreenService.class.getName(), nextStartedService());
        assertTrue((lighting.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        ((ViewGroup) lighting.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the light, the content frame's only child, must finish the activity.
        assertTrue(lighting.isFinishing());
    }

    /** While it runs, the service opens the lighting screen at screen-off when ISLOCK is on. */
    @Test
    public void serviceOpensLightingAtScreenOff()
    {
        // create() runs onCreate, which registers the receiver; without it the broadcasts below
        // would reach nothing.
        ServiceController<Rabada_LockscreenService> service = Robolectric.buildService(Rabada_LockscreenService.class).create();
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        Rabada_SharedPreferencesUtil.setBoolean("ISLOCK", true);
        app.sendBroadcast(screenOff);
        // The broadcast is delivered on the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lighting = shadowOf(app).getNextStartedActivity();
        assertEquals(Lindi_LightingActivity.class.getName(), lighting.getComponent().getClassName());
        // NEW_TASK is required because the receiver starts the activity from the service.
        assertTrue((lighting.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Rabada_SharedPreferencesUtil.setBoolean("ISLOCK", false);
        app.sendBroadcast(screenOff);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is read at each broadcast, so clearing it stops the lighting while the service
        // keeps running.
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        // destroy() runs onDestroy, which must leave no receiver registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    /** A granted overlay permission starts the service when ISLOCK is on; a denial does not. */
    @Test
    public void grantedOverlayPermissionStartsTheService()
    {
        // Clears the process-wide instance so that the next getInstance builds it again for this
        // test.
        ReflectionHelpers.setStaticField(Rabada_LockscreenUtil.class, "instance", null);
        Lindi_AppLauncher home = launch();
        Rabada_SharedPreferencesUtil.setBoolean("ISLOCK", true);
        // Result code 0 is RESULT_CANCELED, and overlays are not allowed, so no service may start.
        home.onActivityResult(123, 0, null);
        assertNull(nextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed and RESULT_OK (-1), and ISLOCK on, the service must start.
        home.onActivityResult(123, -1, null);
        assertEquals(Rabada_LockscreenService.class.getName(), nextStartedService());
    }

    /** The wallpaper goes back to the default; a running service is stopped and ISLOCK cleared. */
    @Test
    public void removeWallpaper()
    {
        Lindi_AppLauncher home = launch();
        Rabada_SharedPreferencesUtil.setBoolean("ISLOCK", true);
        // With no running services reported, the click clears the wallpaper and shows the toast
        // but leaves ISLOCK set.
        home.findViewById(R.id.removewallpaper).performClick();
        // The extracted shadow records whether clear was called.
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(app));
        assertTrue(wallpaper.cleared);
        assertEquals("Wallpaper changed to default", ShadowToast.getTextOfLatestToast());
        assertTrue(Rabada_SharedPreferencesUtil.getBoolean("ISLOCK"));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Rabada_LockscreenService.class);
        // Once the activity manager reports the lockscreen service as running, the next click must
        // clear ISLOCK and stop the service.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        home.findViewById(R.id.removewallpaper).performClick();
        assertFalse(Rabada_SharedPreferencesUtil.getBoolean("ISLOCK"));
        assertEquals(Rabada_LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
