/*
 * Prints what a user would see on the notice screen. A first launch fills the database; then a
 * second launch prints its action bar title and, for each row, the id, title, content and date
 * text views joined by " | ".
 */
package com.zalravik.MIMITMALOUT;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app here as a phone would (README): not part of the test suite, run with -Dtest=RunApp. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        MainActivityTest.launchFirstTime();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter inflate a fresh row for each
            // position.
            View row = list.getAdapter().getView(i, null, list);
            String line = "";
            for (int id : new int[] {R.id.id1, R.id.Title_Of_Post, R.id.content, R.id.date_of_post}) {
                line += ((TextView) row.findViewById(id)).getText() + " | ";
            }
            System.out.println(line);
        }
    }
}
