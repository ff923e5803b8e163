package com.zalravik.MIMITMALOUT;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app here as a phone would (README): not part of the test suite, run with -Dtest=RunApp. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StubServer.start("6");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            StubServer.waitFor(() -> !RuntimeEnvironment.getApplication()
                    .getSharedPreferences(MainActivity.PREFS_NAME, 0).getBoolean("my_first_time", true));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println(activity.getSupportActionBar().getTitle());
            ListView list = (ListView) activity.findViewById(R.id.listView);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                int[] ids = {R.id.id1, R.id.Title_Of_Post, R.id.content, R.id.date_of_post};
                String line = "";
                for (int id : ids) {
                    line += ((TextView) row.findViewById(id)).getText() + " | ";
                }
                System.out.println(line);
            }
        } finally {
            StubServer.stop();
        }
    }
}
