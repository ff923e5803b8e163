/*
 * Turns one staff record, a serialized string map sent by the list screen, into plain "key: value"
 * lines in a single text view.
 */
package com.zalravik.MIMITMALOUT;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shows the staff entry that TpoDepartment passes as the "data" extra.
 */
public class FacultyContacts extends SetupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameView(R.layout.activity_faculty_contacts);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Faculty Contacts</font>"));

        // This is an unchecked cast, so the extra must be a HashMap of strings.
        HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        String[] keys = {"name", "designation", "qualification", "department", "type", "contact", "email", "profile_link"};
        String details = "";
        // Lines follow the array's fixed order. A key the map lacks prints as "null", for example
        // "email: null".
        for (String key : keys) {
            details += key + ": " + data.get(key) + "\n";
        }
        ((TextView) findViewById(R.id.facultyDetails)).setText(details);
    }
}
