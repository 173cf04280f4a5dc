package com.ixdaza.edgelightwallpaper;

/**
 * The settings screen opened by the notch button; the notch flag it set tells the mode.
 */
public class Rabada_SettingActivity_notch extends Lindi_SettingActivity
{
}
