/*
 * Shows the privacy policy string in a padded text view inside a scroll view, so text longer than
 * the screen can scroll.
 */
package com.ixdaza.edgelightwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the privacy policy text.
 */
public class Lindi_Priv_policy extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy);
        // The text view goes inside a scroll view because an activity's content does not scroll by
        // itself.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(policy);
        setContentView(scroll);
    }
}
