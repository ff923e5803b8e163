/*
 * Screen that inflates the tpo layout through setFrameView and sets the action bar title to white
 * "MIMIT TPO" text.
 */
package com.zalravik.MIMITMALOUT;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;

public class Offline extends SetupActivity {

    Toolbar tool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameView(R.layout.tpo);

        android.support.v7.app.ActionBar mActionBar = getSupportActionBar();

        mActionBar.setTitle(
                Html.fromHtml("<font color='#ffffff'>MIMIT TPO </font>"));


    }
}
