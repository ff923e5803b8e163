/*
 * Shows the about page in SetupActivity's shared frame, with a white action bar title made from an
 * HTML font tag.
 */
package com.zalravik.MIMITMALOUT;

import android.os.Bundle;
import android.text.Html;

/**
 * What the app is and who runs it.
 */
public class AboutUs extends SetupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameView(R.layout.activity_about_us);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>About Us</font>"));
    }
}
