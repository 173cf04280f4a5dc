/*
 * Checks the edge light three ways: drawEdge on a canvas that records round rectangles instead of
 * drawing them, the wallpaper engine's redraw scheduling as seen on the main looper, and the
 * settings screen's layout and live-wallpaper intent. The notch flag is written straight into the
 * package-named preferences that drawEdge reads.
 */
package com.ixdaza.edgelightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The edge light: its drawing, the live wallpaper's engine and the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgeLightTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the rounded rectangles drawn on it. */
    private static class RecordingCanvas extends Canvas
    {
        final List<RectF> roundRects = new ArrayList<>();

        RecordingCanvas()
        {
            // A 1080 by 1920 bitmap fixes the canvas size, so drawEdge's sizes are known: stroke
            // 27, inset 13.5, corner radius 90.
            super(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint)
        {
            // Copies the rectangle and skips the drawing. Paints are not kept, so fill and stroke
            // calls look the same here.
            roundRects.add(new RectF(rect));
        }
    }

    private List<RectF> drawWithNotch(boolean notch)
    {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean(app.getPackageName() + ".enablenotch", notch).apply();
        RecordingCanvas canvas = new RecordingCanvas();
        // drawEdge returns the phase plus 4, modulo 360, so a phase of 10 must come back as 14.
        assertEquals(14f, Rabada_EdgeLightView.drawEdge(app, canvas, 10), 0f);
        return canvas.roundRects;
    }

    @Test
    public void drawsTheNotchOnlyWhenItsFlagIsOn()
    {
        List<RectF> plain = drawWithNotch(false);
        // Without the flag only the edge outline is drawn. After a 13.5 inset on each side it is
        // 1053 by 1893.
        assertEquals(1, plain.size());
        assertTrue(plain.get(0).width() > 1000 && plain.get(0).height() > 1800);

        List<RectF> notched = drawWithNotch(true);
        // With the flag, the notch is drawn twice after the edge, black fill then lit outline, so
        // index 2 is the outline.
        assertEquals(3, notched.size());
        RectF notch = notched.get(2);
        // The notch spans a third to two thirds of 1080, that is 360 to 720, centred on 540. Its
        // bottom is 1920 / 24 = 80.
        assertEquals(540f, notch.centerX(), 0.5f);
        assertTrue(notch.bottom > 0 && notch.bottom < 200);
    }

    @Test
    public void engineRedrawsOnlyWhileVisible()
    {
        WallpaperService.Engine engine = Robolectric.setupService(Rabada_BorderlightWallpaperService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        // A nonzero next-task time means drawFrame posted its 40 ms redraw. Hiding calls
        // removeCallbacks, which leaves nothing scheduled.
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        engine.onVisibilityChanged(false);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        engine.onVisibilityChanged(true);
        // onDestroy goes through onVisibilityChanged(false), so it too clears the pending redraw.
        engine.onDestroy();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The button offers the light as the live wallpaper, which the manifest declares. */
    @Test
    public void settingsScreenOffersTheLiveWallpaper()
    {
        Rabada_VideoLiveWallpaperSettings settings = Robolectric.setupActivity(Rabada_VideoLiveWallpaperSettings.class);
        // The content frame's first child is the vertical layout, with the button at index 0 and
        // the preview at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(1) instanceof Rabada_EdgeLightView);
        layout.getChildAt(0).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(Rabada_BorderlightWallpaperService.class.getName(), wallpaper.getClassName());

        // The first service in this package that answers the wallpaper service action must be the
        // class the chooser intent names.
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        assertEquals(wallpaper.getClassName(), app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name);
    }
}
