package com.ixdaza.edgelightwallpaper;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host's repair: Robolectric's own WallpaperManager shadow cannot load on SDK 35, so this
 * one stands in for the call the app makes and records it.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager
{
    boolean cleared;

    @Implementation
    protected void clear()
    {
        cleared = true;
    }
}
