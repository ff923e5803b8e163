package com.zalravik.MIMITMALOUT;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.List;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Settings screen, shown inside the SetupActivity frame. It switches the stored notification flag,
 * opens the companion app and runs a manual update check.
 */
public class Settings extends SetupActivity
{
	// declare variables
	Context context;
	// used for saving preferences
	SharedPreferences settings;
	ProgressBar pb3;
       Button b1,b2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setFrameView(R.layout.activity_settings);
		getSupportActionBar().setTitle(Html.fromHtml("<font color=#ffffff> Settings </font>"));

		context = getApplicationContext();
		// The app's one preference file, which MainActivity and both services also open.
		// MODE_PRIVATE keeps the file private to this app.
		settings = getSharedPreferences( MainActivity.PREFS_NAME, MODE_PRIVATE);
               
              
                b1=(Button)findViewById(R.id.Button1Noti);
                b2=(Button)findViewById(R.id.Button2Noti);
		pb3 = (ProgressBar) findViewById(R.id.progressBar3);

 }

	public void NotiFicationOff(View v)
	{
		// The key text must match exactly wherever the flag is read. apply() returns at once and
		// writes to disk in the background.
		settings.edit().putBoolean("Notifications are on", false).apply();
		Toast.makeText(getApplicationContext(), "Notifications Turned Off",
				Toast.LENGTH_SHORT).show();
                        // Only the button for the opposite action stays visible: b1 turns
                        // notifications off, b2 turns them on.
                        b1.setVisibility(View.GONE);
                b2.setVisibility(View.VISIBLE);
	}

	public void NotiFicationOn(View v)
	{
		settings.edit().putBoolean("Notifications are on", true).apply();
		Toast.makeText(getApplicationContext(), "Notifications Turned on",
				Toast.LENGTH_SHORT).show();
                        b2.setVisibility(View.GONE);
                b1.setVisibility(View.VISIBLE);
	}

    // this function uses to redirects user to another mimit APP
	public void openMimitConnect(View v)
	{
		String mimitPackage = "mimitmalout.mimit";

		try
		{
			
			Intent i = getPackageManager().getLaunchIntentForPackage(
					mimitPackage);
			// A null launch intent means the package is missing or has no launcher entry. Throwing
			// sends both cases to the store-page fallback below.
			if (i == null)
			{
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(i);
		} catch (PackageManager.NameNotFoundException e)
		{
			
			// The store page is opened by whatever app handles https links, so this works without
			// a store app.
			Intent market = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ mimitPackage));
			startActivity(market);
			e.printStackTrace();
		}

	}

	
	// checks for current version number fetched from server if it is lower then update the APP
	public void CheckUpdates(View v)
	{
		pb3.setVisibility(View.VISIBLE);
		Toast.makeText(getBaseContext(),
				"Please Wait While We Check for Updates", Toast.LENGTH_SHORT)
				.show();
		// installedVersion is a static field. It reads 0 until Update_Service.onCreate has run in
		// this process.
		Log.d("Version Code : ", String.valueOf(Update_Service.installedVersion));

		// checkin network connection and if it is connected then do the network activity 
                
               if (ConnectedToInternet())
		{
			// create an async object to make a http  network call
                         AsyncHttpClient client=new AsyncHttpClient();
                         // The body must be a bare integer such as "7". Surrounding whitespace or
                         // any other text makes parseInt throw, which lands in the catch below.
                         client.get("http://updates-server.example/mimit/tpo/getversion.php",new AsyncHttpResponseHandler(){
			 @Override
                        public void onSuccess(int statusCode,Header[] headers,byte[] responseBody)
                        {
                      try
				{

					// got the current version code form server
					Update_Service.currentVersion = Integer.parseInt(new String(responseBody, "utf-8"));
					Log.d("Current version ",
							new String(responseBody, "utf-8"));

					// if the server's version code is not higher we then know that APP is up to date
					if (Update_Service.installedVersion >= Update_Service.currentVersion)
					{
                                            
						// making progressbar dissapear
						pb3.setVisibility(View.GONE);

						// tell user app is up to date
						Toast.makeText(getBaseContext(),
								"Your App Is Up To Date :) :)",
								Toast.LENGTH_SHORT).show();

					} else if (Update_Service.installedVersion < Update_Service.currentVersion) 
					{
						// new version is available  start the activity
						// to get to the play store.
						
                                 // checks for available market application on user's device
							Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
							PackageManager manager = getPackageManager();
							List<ResolveInfo> apps = manager.queryIntentActivities(market, 0);
							
					                ComponentName comp = null;
							
							for (final ResolveInfo app : apps)
							{
								final ActivityInfo activity = app.activityInfo;
								final String pname = activity.applicationInfo.packageName;
                                       //if any available market is refering to android market application
								if (pname.contains("android"))
								{
									 comp = new ComponentName(pname, activity.name);
									break;
								}
							}
							
                                //if market exists then redirect the market to our APP page
							if (comp != null)
							{
								Intent i = new Intent();
								i.setComponent(comp);
								i.setData(Uri.parse("market://details?id=com.zalravik.MIMITMALOUT"));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NO_ANIMATION);
								
								// The progress bar is hidden before leaving so it is gone when the
								// user returns.
								pb3.setVisibility(View.GONE);
								startActivity(i);
								
							} 
							// if market doesnt exists then open the store page in a browser
                        else
							{
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalravik.MIMITMALOUT"));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NO_ANIMATION);
							
								pb3.setVisibility(View.GONE);
								startActivity(i);
								
							}
					}

				} catch (Exception e)
				{
					// This catch also covers a failure thrown by startActivity, not only a bad
					// version string.
					pb3.setVisibility(View.GONE);
					Toast.makeText(Settings.this,
							"Some Error Occured Please Try Again Later",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();

				}
			}

			                 @Override
			public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error)
			{
				
                // Reached when the request itself does not succeed, as opposed to a bad reply
                // body.
                pb3.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						"Plaese Check Your Network Connection and Try Again ",
						Toast.LENGTH_SHORT).show();
				

			}

			});

		} 
        // if network connection is not available
        else
		{
			//making progress bar dissapear
                        pb3.setVisibility(View.GONE);
			Toast.makeText(getBaseContext(),
					"Make Sure You Have A working Internet Connection",
					Toast.LENGTH_SHORT).show();

		}

	}

	
	//Opens about us page   
    public void AboutUS(View u)
	{
		Intent i = new Intent(getApplicationContext(), AboutUs.class);
		startActivity(i);		
	}

	
	//---changes the theme for app---
	// not available yet, only tells the user so
    public void ChangeTheme(View v)
	{
		Toast.makeText(getBaseContext(), "Coming In Next version",
				Toast.LENGTH_SHORT).show();
	}
	

	// checks for network connection availibilty
	public boolean ConnectedToInternet()
	{
		//assume connection is not available
		boolean connected = false;
		// using connectivity manager 
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
		// Returns true if any network reports CONNECTED. A null service or a null list gives
		// false.
		if (connectivity != null)
		{
			//creates array of total available networks
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			//if networks available we check if any network connection is available or not
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						//found we have a working network connection
						connected = true;
					}
				}
			}
		}
		
		//returns the value of boolean indicating network connection
		return connected;
	}


}
