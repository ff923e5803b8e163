/*
 * Polls for new notices in the background. A Handler runs a check one second after the service is
 * created and then every four seconds until the service is destroyed. Each check compares a server
 * post count with the number of rows in the local SQLite table; the server count is filled in
 * asynchronously by an earlier count request. When the server is ahead, the check requests the
 * posts after the local count, stores them, and posts one notification unless the user has turned
 * notifications off. The counts live in static fields written both by the check and by the network
 * callbacks.
 */
package com.zalravik.MIMITMALOUT;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1. to check for notices that have not been downloaded to the device, then
 * connect to the server through web service , download the post and put it in
 * the sqlite data base. 2. Creating and sending the notifications to the
 * device.
 */

public class CheckDataService extends Service {
    /**
     * Created in onCreate on the main thread, so the periodic check and every rescheduling run on
     * the main looper.
     */
    Handler handler;
    /**
     * Difference from the latest check, also shown in the notification text.
     */
    int newNotices;
    RequestParams rq;
    /**
     * Replaced with a new DataHandler for every post inserted by DownloadData.
     */
    DatabaseHelper.DataHandler db;
    /**
     * Same preferences file as MainActivity through its PREFS_NAME constant; read here only for
     * the notification switch.
     */
    SharedPreferences settings;
    NotificationManager nManager;
    /**
     * Reused builder; every CreateNotification call sets all of its fields again before building.
     */
    NotificationCompat.Builder notify;
    /**
     * Static, so the values persist between checks and across service instances in the process;
     * server_count stays 0 until the first count response arrives.
     */
    static int device_count, server_count;

    @Override
    public IBinder onBind(Intent intent) {
        // Not a bound service; it only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initilizing Shared Preferences for saving the settings.
        settings = getSharedPreferences(MainActivity.PREFS_NAME,
                Context.MODE_PRIVATE);
        // Calling the check for new data after 1 second
        handler = new Handler();
        // Started once here; the runnable then reposts itself, forming a single self-repeating
        // chain.
        handler.postDelayed(runable, 1000);

        // Initialising Notification In Service!
        nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notify = new NotificationCompat.Builder(this);
    }

    // Checks for new posts, then schedules itself again every 4 seconds
    Runnable runable = new Runnable() {
        public void run() {

            Log.d("Service Started ", "service is runing");
            checkNewPosts();
            // Rescheduled as soon as the check returns, and the check does not wait for the
            // network, so ticks stay about four seconds apart whatever the response time.
            handler.postDelayed(this, 4000);

        }
    };

    @Override
    public void onDestroy() {
        // Removing the pending runnable ends the chain; otherwise the Handler would keep calling
        // checkNewPosts after the service is gone.
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

    /**
     * Returns right after queuing network calls. Example: if the last count response said 12 and
     * the table holds 9 rows, newNotices is 3, posts after index 9 are requested, and a
     * notification for 3 notices is shown. The count used comes from an earlier response, so a
     * freshly started service sees 0 for the server on its first tick; the difference is then zero
     * or negative and nothing happens.
     */
    public void checkNewPosts() {
        // get count from server
        server_count = getServerCount();
        // get count from device
        device_count = getDeviceCount();

        // find out the new notices
        newNotices = server_count - device_count;
        // When positive, the notification is shown unless the preference "Notifications are on" is
        // false. That preference defaults to true, so a missing setting means notifications are
        // shown. The notification goes out as soon as the download is queued, before any post is
        // stored.
        Log.d("newNotices", String.valueOf(newNotices));
        // check if there are no new notices
        if (newNotices == 0) {
            // do nothing if there are no new notices!
            Log.d("no new notices", "number of new notices is null");
        }// check if new notices are more than 0
        else if (newNotices > 0) {
            // call the function to download the data thtoughout the index
            DownloadData();

            // check if the noti is enabled by the user. if yes show
            // notification
            if (settings.getBoolean("Notifications are on", true)) {
                // function to create and send the notification
                CreateNotification(newNotices);
            } else {
                // if notifications are no then do nothing
                Log.d("Notifications",
                        "Notifications are turned off by the user");
            }
        }// check if new notices are a -ve number
        else if (newNotices < 0) {
        }

    }

    /**
     * Re-reads the row count so the request asks for everything after the current local total. The
     * response is parsed as a JSON array of objects with Notification, title, content, link and
     * date fields. Posts are inserted in the callback, which runs after this method has returned.
     */
    public void DownloadData() {
        device_count = getDeviceCount();

        rq = new RequestParams();
        rq.put("user", "<USER>");
        rq.put("pass", "<PASSWORD>");
        // The row count is sent as the starting index; for example, 9 stored rows ask for posts
        // after index 9.
        rq.put("index", device_count);

        // Making an async web request to the server to get the posts after the local index.
        AsyncHttpClient httpx = new AsyncHttpClient();
        httpx.post("http://tpo-notices.example/tpo/get.php", rq,
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Other success codes are only logged, and nothing is stored.
                        if (statusCode == 200) {
                            try {
                                String received_data = new String(responseBody,
                                        "utf-8");

                                // A body that is not a JSON array throws here and is caught below,
                                // so nothing from this response is stored.
                                JSONArray jsonPostsData = new JSONArray(
                                        received_data);

                                // inserting posts into db
                                for (int i = 0; i < jsonPostsData.length(); i++) {

                                    // Getting data into the variables.
                                    JSONObject jsonObject = jsonPostsData
                                            .getJSONObject(i);

                                    // The Notification value becomes the post's index, stored in
                                    // the table's integer primary key.
                                    String id = jsonObject
                                            .getString("Notification");
                                    String title = jsonObject.getString("title");
                                    String content = jsonObject
                                            .getString("content");
                                    String link = jsonObject.getString("link");
                                    String date = jsonObject.getString("date");

                                    // connect with db handler
                                    Log.d("Insert: ", "Inserting ..");
                                    // A fresh helper is opened for each post, and addPost closes
                                    // its database after each insert. A row whose index is already
                                    // stored is rejected by SQLiteDatabase.insert, which returns
                                    // -1 without throwing. So an overlapping response, such as two
                                    // ticks asking for the same index before either finishes, does
                                    // not duplicate rows.
                                    db = new DatabaseHelper.DataHandler(
                                            getBaseContext());

                                    // inserting post in database!
                                    db.addPost(new Post(id, title, content,
                                            link, date));

                                    Log.d("value" + i, "value inserted in db");

                                }// end of for loop

                            } catch (Exception e) {
                                // A missing field in any object stops the loop at that object;
                                // posts inserted before it stay stored.
                                e.printStackTrace();
                            }

                        } else {
                            Log.d("eror",
                                    "Some Error Occured \n Please Check Your Network & \n Restart the APP");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Failures are only logged; since nothing was stored, the next tick
                        // requests the same index again.
                        Log.d("failre", "Not Connected to internet");
                    }
                });

    }

    /**
     * Opens the database, counts the rows and closes it. On any exception it returns the previous
     * static device_count instead of failing.
     */
    public int getDeviceCount() {
        try {
            DatabaseHelper.DataHandler data = new DatabaseHelper.DataHandler(
                    getBaseContext());
            // Opening the database runs DataHandler.onCreate if the file does not exist yet, so
            // counting works on a fresh install.
            data.getReadableDatabase();
            device_count = data.getPostCount();
            data.close();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
        return device_count;

    }

    // Starts an async count request; returns the last count received so far.
    public int getServerCount() {

        // making an async web request to the server to get the count of posts.
        AsyncHttpClient httpx = new AsyncHttpClient();
        // The response body is read as UTF-8 text holding a bare integer.
        httpx.get("http://tpo-notices.example/tpo/count.php",
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {
                            // A body that does not parse as an integer leaves server_count at its
                            // previous value.
                            String res = new String(responseBody, "utf-8");
                            // converting the response to a integer to store in
                            // server count.
                            server_count = Integer.parseInt(res);

                        } catch (UnsupportedEncodingException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Log.e("servercount", "error in connection " + statusCode);
                        System.out.print(server_count);
                    }
                });

        return server_count;
    }

    private void DeleteData() {
        db = new DatabaseHelper.DataHandler(getBaseContext());
        db.DeleteAllPosts();
    }

    /**
     * Uses notification id 0, so each call replaces the previous notification instead of stacking.
     * Tapping it opens MainActivity, and auto-cancel then removes it. The vibration pattern waits
     * 100 ms, vibrates 1000 ms, pauses 100 ms, then vibrates 1000 ms.
     */
    public void CreateNotification(int newNotices) {

        notify.setSmallIcon(R.drawable.mimit56);
        notify.setContentTitle("TPO MIMIT");
        notify.setContentText(newNotices + " New TPO notices recieved");
        notify.setAutoCancel(true);
        notify.setVibrate(new long[]{100, 1000, 100, 1000});
        notify.setTicker(newNotices + " New TPO notices recieved");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
        // each call.
        notify.setContentIntent(PendingIntent.getActivity(
                getApplicationContext(), 0,
                new Intent(getApplicationContext(), MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));

        nManager.notify(0, notify.build());
    }
}
