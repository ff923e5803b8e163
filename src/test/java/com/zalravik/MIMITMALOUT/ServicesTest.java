/*
 * Robolectric checks of the two background services and the boot receiver against the local server
 * on port 80. CheckDataService compares the server's notice count with the device's, then
 * downloads and notifies the difference. Update_Service compares the server's version with the
 * installed one. Static state is zeroed before each test, and the server is stopped after it so
 * the port is free.
 */
package com.zalravik.MIMITMALOUT;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * JUnit builds a new instance for each test, so these fields are created again every time.
     */
    Application app = RuntimeEnvironment.getApplication();
    DatabaseHelper.DataHandler db = new DatabaseHelper.DataHandler(app);

    @Before
    public void nothingReceivedYet() {
        CheckDataService.server_count = 0;
        Update_Service.currentVersion = 0;
    }

    @After
    public void stopServer() throws Exception {
        StubServer.stop();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // runs CheckDataService's checks: the first asks the server's count, the next ones act on it
    void runCheckDataService() throws Exception {
        StubServer.start("6");
        Robolectric.buildService(CheckDataService.class).create();
        // One second of looper time lets the first scheduled check run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 3 is the count the server reports for its notices file.
        StubServer.waitFor(() -> CheckDataService.server_count == 3);
        // Four more seconds of looper time let the following checks run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void newNoticesOnTheServerAreStoredFromTheDeviceCountAndNotified() throws Exception {
        // One post on the device against three on the server means two are downloaded.
        db.addPost(new Post("10", "Kept on the device", "c", "http://a.example/10", "2026-10-01 08:00:00"));
        runCheckDataService();
        StubServer.waitFor(() -> db.getPostCount() == 3);
        // index 1 was sent: notices 2 and 3 came, notice 1 did not
        assertEquals("[10, 3, 2]", ids());
        // The 2 is the server's 3 minus the device's 1.
        assertNotified("2 New TPO notices recieved", MainActivity.class);
    }

    @Test
    public void noDownloadNorNotificationWhileTheCountsAreEqual() throws Exception {
        // Three device posts match the server's count of 3.
        for (int i = 11; i <= 13; i++) {
            db.addPost(new Post("" + i, "t", "c", "http://a.example/" + i, "2026-10-01 08:00:00"));
        }
        runCheckDataService();
        assertEquals("[13, 12, 11]", ids());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void noNotificationWhileNotificationsAreOff() throws Exception {
        // Turning the flag off stops only the notification; the download still happens.
        app.getSharedPreferences(MainActivity.PREFS_NAME, 0).edit().putBoolean("Notifications are on", false).commit();
        runCheckDataService();
        StubServer.waitFor(() -> db.getPostCount() == 3);
        assertEquals(3, db.getPostCount());
        assertTrue(notifications().isEmpty());
    }

    // a count reply with a trailing newline is no number: the service keeps polling, the app doesn't crash
    @Test
    public void aCountReplyThatIsNoBareNumberIsSkipped() throws Exception {
        // This test uses its own server instead of StubServer. It answers the count path with a
        // two-byte body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/tpo/count.php", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("3\n".getBytes());
            exchange.close();
        });
        server.start();
        try {
            Robolectric.buildService(CheckDataService.class).create();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The reply arrives on a loopj background thread, so the test sleeps first and then
            // idles the looper that delivers it.
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idle();
            assertEquals(0, CheckDataService.server_count);
        } finally {
            server.stop(0);
        }
    }

    String ids() {
        // Lists the stored ids in getalhm's order, for example "[10, 3, 2]".
        return db.getalhm().stream().map(post -> post.get("id")).collect(Collectors.toList()).toString();
    }

    // the one notification posted: its text, and the screen that tapping it opens
    void assertNotified(String text, Class<?> opens) throws Exception {
        assertEquals(1, notifications().size());
        assertEquals(text, notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // Firing the PendingIntent and idling records the activity it starts on the application.
        notifications().get(0).contentIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(opens.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    void runUpdateService(String serverVersion) throws Exception {
        StubServer.start(serverVersion);
        Robolectric.buildService(Update_Service.class).create();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the service has read the server's version. parseInt needs a numeric
        // argument.
        StubServer.waitFor(() -> Update_Service.currentVersion == Integer.parseInt(serverVersion));
        // One more idle runs what the service posts after reading the version, such as its
        // notification.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void updateServiceNotifiesAHigherVersionOpeningSettings() throws Exception {
        // 7 is above the installed 6.
        runUpdateService("7");
        assertNotified("New Update Available ...", Settings.class);
    }

    @Test
    public void updateServiceStaysQuietForTheInstalledVersion() throws Exception {
        runUpdateService("6");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void bootStartsBothServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to the boot receiver. Its two starts are popped in order:
        // CheckDataService, then Update_Service.
        shadowOf(getMainLooper()).idle();
        assertEquals(CheckDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Update_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
