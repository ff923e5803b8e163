package com.zalravik.MIMITMALOUT;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsStoredNoticesNewestFirstWithShortDates() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(MainActivity.PREFS_NAME, 0).edit().putBoolean("my_first_time", false).commit();
        DatabaseHelper.DataHandler db = new DatabaseHelper.DataHandler(app);
        db.addPost(new Post("1", "Old", "first", "http://a.example/1", "2026-11-02 10:00:00"));
        db.addPost(new Post("2", "New", "second", "http://a.example/2", "2026-11-10 09:30:00"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        HashMap<?, ?> first = (HashMap<?, ?>) list.getAdapter().getItem(0);
        assertEquals("New", first.get("title"));
        assertEquals("2026-11-10", first.get("date"));
        assertEquals("", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }
}
