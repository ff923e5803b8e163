/*
 * Refuses a blank message with a toast. Otherwise it builds a send-to mail intent with a fixed
 * subject and the typed text as body, and hands it to whatever mail app the device offers.
 */
package com.zalravik.MIMITMALOUT;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback form: hands the message to a mail app addressed to the TPO.
 */
public class Feedback extends SetupActivity {

    /**
     * Bound once in onCreate and read by sendFeedback on every tap.
     */
    EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameView(R.layout.activity_feedback);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Feedback</font>"));
        message = (EditText) findViewById(R.id.feedbackMessage);
    }

    public void sendFeedback(View v) {
        // Because of the trim, a message of only spaces or newlines counts as empty.
        String text = message.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please write your feedback first",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps. The address comes from a
        // string resource.
        Intent mail = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.feedback_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, "MIMIT TPO App Feedback");
        mail.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(mail);
    }
}
