/*
 * Robolectric checks of the settings screen: the notification switch pair, the links to other apps
 * and screens, and the update check against the local server for up-to-date, newer, malformed and
 * failed replies. Each expected toast text must match the app's string character for character.
 */
package com.zalravik.MIMITMALOUT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Settings settings;

    // taps the button that shows this text, as a user would
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Finds views under the decor view whose text contains the label, ignoring case, and
        // clicks the first. If none matches, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Before
    public void open() {
        // MainActivity starts Update_Service, which sets the installed version
        Robolectric.buildService(Update_Service.class).create();
        settings = Robolectric.buildActivity(Settings.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server even when a test failed, and does nothing when none was started.
        StubServer.stop();
    }

    String checkUpdates() throws Exception {
        tap(settings, "Check For Updates");
        // pb3 is hidden once the request has finished, whatever its result, so it marks that the
        // reply was handled.
        StubServer.waitFor(() -> settings.pb3.getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    String checkUpdatesAgainst(String version) throws Exception {
        StubServer.start(version);
        return checkUpdates();
    }

    @Test
    public void notificationButtonsSwitchTheFlagThatCheckDataServiceReads() {
        // b1 turns notifications off and swaps itself for b2; b2 turns them back on and brings b1
        // back.
        settings.b1.performClick();
        assertFalse(settings.getSharedPreferences(MainActivity.PREFS_NAME, 0).getBoolean("Notifications are on", true));
        assertEquals(View.GONE, settings.b1.getVisibility());
        assertEquals(View.VISIBLE, settings.b2.getVisibility());
        settings.b2.performClick();
        assertTrue(settings.getSharedPreferences(MainActivity.PREFS_NAME, 0).getBoolean("Notifications are on", false));
        assertEquals(View.VISIBLE, settings.b1.getVisibility());
    }

    @Test
    public void openMimitAppFallsBackToItsStorePage() {
        tap(settings, "Open MIMIT App");
        // Robolectric has no other app installed, so the store page is opened.
        assertEquals("https://play.google.com/store/apps/details?id=mimitmalout.mimit",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        // Server version 6 equals the installed version set in open(), so only the toast shows and
        // nothing is started.
        assertEquals("Your App Is Up To Date :) :)", checkUpdatesAgainst("6"));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void higherVersionOpensTheStorePage() throws Exception {
        // A higher version sends the user to this app's own store page.
        checkUpdatesAgainst("7");
        assertEquals("https://play.google.com/store/apps/details?id=com.zalravik.MIMITMALOUT",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void badVersionBodyGivesTheErrorToast() throws Exception {
        // A body that is not a number gives the generic error toast.
        assertEquals("Some Error Occured Please Try Again Later", checkUpdatesAgainst("seven"));
    }

    @Test
    public void failedRequestGivesTheNetworkToast() throws Exception {
        // No server is started here, so the request fails and the network toast shows.
        assertEquals("Plaese Check Your Network Connection and Try Again ", checkUpdates());
    }

    @Test
    public void noNetworkGivesItsToast() {
        // With the default network inactive, the toast is read right after the tap, with no wait
        // for a request.
        shadowOf((ConnectivityManager) settings.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        tap(settings, "Check For Updates");
        assertEquals("Make Sure You Have A working Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsOpensAndThemeIsComing() {
        tap(settings, "About Us");
        assertEquals(AboutUs.class.getName(), ScreensTest.started(settings));
        // Change Theme only shows a toast.
        tap(settings, "Change Theme");
        assertEquals("Coming In Next version", ShadowToast.getTextOfLatestToast());
    }
}
