/*
 * Robolectric checks of the notice screen: how stored notices are listed, what a first launch
 * downloads and starts, and what tapping a notice or the connect button does. launchFirstTime is
 * shared with RunApp. It runs the local server with version 6 around a first launch and returns
 * once the download is stored, so a later launch in the same test reads a filled database.
 */
package com.zalravik.MIMITMALOUT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsStoredNoticesNewestFirstWithShortDates() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the first-time flag keeps the activity from downloading, so only the two posts
        // added here are listed.
        app.getSharedPreferences(MainActivity.PREFS_NAME, 0).edit().putBoolean("my_first_time", false).commit();
        DatabaseHelper.DataHandler db = new DatabaseHelper.DataHandler(app);
        db.addPost(new Post("1", "Old", "first", "http://a.example/1", "2026-11-02 10:00:00"));
        db.addPost(new Post("2", "New", "second", "http://a.example/2", "2026-11-10 09:30:00"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are maps. "New" was added second but has the later timestamp, so it is at index 0.
        HashMap<?, ?> first = (HashMap<?, ?>) list.getAdapter().getItem(0);
        assertEquals("New", first.get("title"));
        // Only the date part of the stored timestamp is shown; the time of day is dropped.
        assertEquals("2026-11-10", first.get("date"));
        // While notices are listed, the empty-list message stays blank.
        assertEquals("", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }

    // the first launch, against the stub server, until its download is stored
    static MainActivity launchFirstTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.start("6");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The flag turning false marks that the first download was stored. If it never does,
            // waitFor gives up after 20 s and the caller's asserts fail. The finally block frees
            // the port either way.
            StubServer.waitFor(() -> !app.getSharedPreferences(MainActivity.PREFS_NAME, 0).getBoolean("my_first_time", true));
            return activity;
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void firstLaunchStoresTheServersNoticesAndListsThemOnTheNextLaunch() throws Exception {
        MainActivity activity = launchFirstTime();
        // Three posts are stored by now, yet this first screen still shows the empty message; the
        // posts appear on the next launch.
        assertEquals("No notices yet", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        // Started services are popped in order: Update_Service first, then CheckDataService.
        assertEquals(Update_Service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(CheckDataService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(3, new DatabaseHelper.DataHandler(activity).getPostCount());
        assertFalse(activity.settings.getBoolean("my_first_time", true));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("Results: Example Systems", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("title"));

        // Tapping row 0 shows its link in a wait toast and opens NewViewPost with that link as the
        // "link" extra.
        shadowOf(list).performItemClick(0);
        assertEquals("please wait loading \nhttp://tpo-blog.example/example-systems-results", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewViewPost.class.getName(), open.getComponent().getClassName());
        assertEquals("http://tpo-blog.example/example-systems-results", open.getStringExtra("link"));
    }

    @Test
    public void connectMimitButtonOpensTheStorePageAndHides() throws Exception {
        MainActivity activity = launchFirstTime();
        View button = activity.findViewById(R.id.MimitConnect);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=mimitmalout.mimit",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // After one tap the button is gone.
        assertEquals(View.GONE, button.getVisibility());
    }
}
