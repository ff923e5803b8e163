/*
 * Runs in the background and checks a server for a newer version code: one second after creation
 * and then once a day, it fetches the code, compares it with installedVersion and posts a
 * notification when the server's code is higher. installedVersion and currentVersion are static,
 * so Settings reads the same values when the user checks by hand. The repeating check runs on one
 * Handler and stops when onDestroy removes the runnable.
 */
package com.zalravik.MIMITMALOUT;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class Update_Service extends Service
{
	static int installedVersion;
	NotificationManager nManager;
	NotificationCompat.Builder notify;
	SharedPreferences settings;
	static int currentVersion;
	Handler handler;

	@Override
	public IBinder onBind( Intent intent)
	{

		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		settings = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
		handler = new Handler();
		installedVersion = 6;
		
		nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notify = new NotificationCompat.Builder(this);
		
		handler.postDelayed(runable, 1000);

	}


	public void CreateNotification()
	{
			notify.setSmallIcon(R.drawable.mimit56);
			notify.setContentTitle("TPO MIMIT");
			notify.setContentText("New Update Available ...");
			notify.setAutoCancel(true);
			notify.setVibrate(new long[] { 100, 1000, 100, 1000 });
			notify.setTicker("Update Your MIMIT TPO APP");
			// FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent, and tapping the
			// notification opens Settings.
			notify.setContentIntent(PendingIntent.getActivity(getApplicationContext(),0, new Intent(getApplicationContext(),Settings.class), PendingIntent.FLAG_UPDATE_CURRENT));
			
			// The fixed id 0 makes each new update notice replace the previous one instead of
			// adding another.
			nManager.notify(0, notify.build());
			
			
			Log.d("Noification update", "Created Notification");

	}
	
	public void CheckForUpdate()
	{
                      AsyncHttpClient client=new AsyncHttpClient();
                      client.get("http://updates-server.example/mimit/tpo/getversion.php", new AsyncHttpResponseHandler()
				{
                 @Override
			public void onSuccess(int statusCode,Header[] headers,byte[] responseBody)
			{
		  try
				{

					currentVersion = Integer.parseInt(new String(responseBody, "utf-8"));
					Log.d("Installed version ", String.valueOf(installedVersion));
					Log.d("Current version ",
							new String(responseBody, "utf-8"));
					// Equal codes, or a server code lower than the installed one, post nothing.
					// Only a higher code, for example 7 against 6, notifies.
					if (installedVersion == currentVersion)
					{

					} 
                        else if (installedVersion < currentVersion)
					{
						CreateNotification();
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		 // A failed request is dropped, and the next daily run tries again.
		 @Override
			public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error)
			{

			}

			});

	}
	
	
	
	// checks for updates once a day
	Runnable runable=new Runnable()
	{

		@Override
		public void run()
		{
			Log.d(" Update Service " ," Update service is runing");
			CheckForUpdate();
			// The runnable reposts itself on the same handler, one day later.
			handler.postDelayed(this, DateUtils.DAY_IN_MILLIS);
		}
	};

	@Override
	public void onDestroy()
	{
		handler.removeCallbacks(runable);
		super.onDestroy();
	}



}
