package com.ixdaza.edgelightwallpaper;

/**
 * The settings screen opened by the magic button and by the system's live-wallpaper settings.
 */
public class Rabada_VideoLiveWallpaperSettings extends Lindi_SettingActivity
{
}
