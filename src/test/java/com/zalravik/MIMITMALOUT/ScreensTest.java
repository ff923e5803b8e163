/*
 * Robolectric checks of the other screens: the drawer and options menu reached from Offline, the
 * office text on Offline and AboutUs, the web screen, the staff list with its contact page, and
 * the feedback form. The started and text helpers read back what an activity launched or shows.
 * SettingsTest.tap clicks buttons by their label.
 */
package com.zalravik.MIMITMALOUT;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Pops the next started activity's class name. If nothing was started, the call throws a
     * NullPointerException and the test fails.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerOpensFromTheToolbarAndLeadsToEachPage() {
        Offline activity = Robolectric.buildActivity(Offline.class).setup().get();
        ArrayList<View> toggle = new ArrayList<View>();
        // The drawer toggle is found by its content description, not by an id.
        activity.toolbar.findViewsWithText(toggle, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        // the drawer slides in as the screen draws; Robolectric draws nothing, so step it here
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // A second of looper time runs the slide animation's posted steps. computeScroll then
        // settles the drawer at its open position, and a last idle runs the callbacks that mark it
        // open.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView list = activity.listViewDrawer;
        assertEquals(8, list.getAdapter().getCount());
        // There is one entry per drawer position. A class name means that activity starts. An http
        // address means a web screen starts with it as the "link" extra. Null means nothing starts
        // and a "Coming soon" toast shows.
        String[] pages = {MainActivity.class.getName(), Offline.class.getName(), TpoDepartment.class.getName(),
                "http://tpo-blog.example/?m=1", "http://cse-tpo-blog.example/?m=1",
                "http://tpo-blog.example/p/browse-our-students-data.html?m=1", null, "http://pdp-blog.example/?m=1"};
        for (int i = 0; i < pages.length; i++) {
            // Each started intent is popped right away, so every position is checked against only
            // its own launch.
            shadowOf(list).performItemClick(i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (pages[i] == null) {
                assertNull(intent);
                assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(pages[i], pages[i].startsWith("http") ? intent.getStringExtra("link") : intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void optionsMenuOpensSettingsFeedbackAndAboutUs() {
        Offline activity = Robolectric.buildActivity(Offline.class).setup().get();
        // clickMenuItem goes through onOptionsItemSelected, and each started call consumes the
        // launch it caused.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Settings.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.feedbackForm);
        assertEquals(Feedback.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.AboutUs);
        assertEquals(AboutUs.class.getName(), started(activity));
    }

    static String text(android.app.Activity activity) {
        ArrayList<View> found = new ArrayList<View>();
        // Matching is by substring and ignores case, so the first text view under mainFrame that
        // contains the phrase is returned. If none matches, get(0) throws
        // IndexOutOfBoundsException.
        activity.findViewById(R.id.mainFrame).findViewsWithText(found, "Training and Placement Office", View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getText().toString();
    }

    @Test
    public void offlineAndAboutUsShowTheOfficesText() {
        assertTrue(text(Robolectric.buildActivity(Offline.class).setup().get()).startsWith("Training and Placement Office, MIMIT"));
        assertTrue(text(Robolectric.buildActivity(AboutUs.class).setup().get()).contains("run by the college"));
    }

    @Test
    public void newViewPostLoadsTheLinkAndGoesBackOrToTheMenusScreens() {
        Intent intent = new Intent().putExtra("link", "http://tpo-blog.example/notice");
        NewViewPost activity = Robolectric.buildActivity(NewViewPost.class, intent).setup().get();
        // The "link" extra is the URL handed to the WebView, and the progress bar is still visible
        // right after loading begins.
        assertEquals("http://tpo-blog.example/notice", shadowOf(activity.Webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        SettingsTest.tap(activity, "Back");
        assertEquals(MainActivity.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.feedbackForm);
        assertEquals(Feedback.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.AboutUs);
        assertEquals(AboutUs.class.getName(), started(activity));
    }

    TpoDepartment openTpoDepartment() throws Exception {
        TpoDepartment activity = Robolectric.buildActivity(TpoDepartment.class).setup().get();
        // Runs the main looper until the staff list has an adapter, then checks that progressBar2
        // was hidden.
        StubServer.waitFor(() -> activity.lv.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
        return activity;
    }

    @Test
    public void tpoDepartmentListsTheStaffEachTimeAndOpensAContact() throws Exception {
        // The screen is opened twice, and the second visit must list all three staff again.
        openTpoDepartment();
        TpoDepartment activity = openTpoDepartment();
        assertEquals(3, activity.lv.getAdapter().getCount());
        // getView with a null convert view inflates row 1 directly, so its two text views can be
        // read without laying out the list.
        View row = activity.lv.getAdapter().getView(1, null, activity.lv);
        assertEquals("CSE Placement Coordinator", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        assertEquals("Assistant Professor", ((TextView) row.findViewById(R.id.textView3)).getText().toString());

        shadowOf(activity.lv).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent from the tap goes straight into FacultyContacts, which tests the data handed
        // between the two screens. The email line uses its "key: value" format.
        FacultyContacts contacts = Robolectric.buildActivity(FacultyContacts.class, intent).setup().get();
        TextView details = (TextView) contacts.findViewById(R.id.facultyDetails);
        assertTrue(details.getText().toString().contains("email: cse.placement@mimit.example"));
        // At least three parts of the details text are expected to be links.
        assertTrue(details.getUrls().length >= 3);
    }

    @Test
    public void feedbackHandsTheMessageToAMailAppAndRefusesAnEmptyOne() {
        Feedback activity = Robolectric.buildActivity(Feedback.class).setup().get();
        // An empty form starts nothing and shows a toast instead.
        SettingsTest.tap(activity, "Send");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedbackMessage)).setText("More drives, please");
        SettingsTest.tap(activity, "Send");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address comes from the feedback_email string resource.
        assertEquals("mailto:tpo@mimit.example", mail.getDataString());
        assertEquals("More drives, please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
