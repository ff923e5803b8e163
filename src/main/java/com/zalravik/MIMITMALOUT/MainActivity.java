/*
 * Main screen: lists the stored notices from the local database, newest first, and opens a tapped
 * notice's link in NewViewPost. On first launch it downloads every notice from the server into the
 * database. It also shows a store button when a particular other app is not installed. Each
 * creation starts Update_Service and CheckDataService, which keep running after the screen is
 * gone. The list is read once in onCreate, so rows stored later appear only when the activity is
 * created again.
 */
package com.zalravik.MIMITMALOUT;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends SetupActivity {


	ListView listView;
	TextView t;
	SharedPreferences settings;
	/**
	 * CheckDataService uses this constant too, so both read the same preferences file.
	 */
	static final String PREFS_NAME = "MyPrefFile";
	Button ConnectMimit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrameView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.listView);


		// Initilizing Shared Preferences for saving the settings.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ConnectMimit = (Button) findViewById(R.id.MimitConnect);
	

		// The flag defaults to true and is cleared only after the first download has been parsed
		// and stored, so a failed download is retried on the next launch.
		if (settings.getBoolean("my_first_time", true)) {

			// the app is being launched for first time, so do the required
			// tasks like downloading data and inserting it in the database for
			// offline access without internet.
			Log.d("FIRST RUN", "First time Data Downloaded");

			// Downloading Function.
			DownloadFirstTime();
			// Button to Connect MIMIT in playstore !

			try {
				// Returns null when no launchable app with that package is installed; in that case
				// the store button is shown.
				Intent i = getPackageManager().getLaunchIntentForPackage(
						"mimitmalout.mimit");
				if (i == null) {
					ConnectMimit.setVisibility(View.VISIBLE);
					// Thrown only to be caught a few lines below, where it is just logged.
					throw new PackageManager.NameNotFoundException();

				} else {
					ConnectMimit.setVisibility(View.GONE);
				}
			}

			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();

			}

		} // fiest time segment!

		// Starting the background services
		startService(new Intent(this, Update_Service.class));
		// Calling startService on a service that is already running does not create it again, so
		// repeated launches keep a single polling loop.
		startService(new Intent(this, CheckDataService.class));


		//creating database handler object!
		t = (TextView) findViewById(R.id.textView);
		DatabaseHelper.DataHandler db = new DatabaseHelper.DataHandler(
				getBaseContext());
		db.getReadableDatabase();

		// final so the click listener can use it
		final ArrayList<HashMap<String, String>> arrayList = db.getalhm();

		// An empty ArrayList prints as [], so the adapter is set only when rows exist; otherwise
		// the text view keeps its layout text.
		if (!arrayList.toString().equals("[]")) {

			ListAdapter adapter = new SimpleAdapter(getApplicationContext(), arrayList,
					R.layout.list_tpo1,  new String[]{"id", "title", "content","date" }, new
					int[]{R.id.id1, R.id.Title_Of_Post,R.id.content,R.id.date_of_post});

            listView.setAdapter(adapter);
			t.setText("");
		}

		//on cliking list item send intent with link to be displayed on web view!
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// position indexes arrayList directly because the adapter was built from this same
				// list in the same order.
				String link = arrayList.get(position).get("link");
				Toast.makeText(getApplicationContext(),
						"please wait loading \n" + link, Toast.LENGTH_LONG)
						.show();
				Intent openview = new Intent(MainActivity.this,
						NewViewPost.class);
				openview.putExtra("link", link);
				startActivity(openview);

			}
		}); // end onItem click listener


        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle(Html.fromHtml("<font color='#ffffff'>MIMIT TPO </font>"));

    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Click handler for the store button, wired from the layout; it hides the button after opening
	 * the store page.
	 */
	public void GoToPlayStore(View v) {

		// opening play strore
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id=mimitmalout.mimit")));
		ConnectMimit.setVisibility(View.GONE);

	}

	/**
	 * Asks for posts after index 0, meaning every post, and stores each one as it is parsed. This
	 * runs alongside CheckDataService, which may request the same posts; the primary key on the
	 * index keeps only one copy of each.
	 */
	public void DownloadFirstTime() {

		RequestParams rq = new RequestParams();
		rq.put("user", "<USER>");
		rq.put("pass", "<PASSWORD>");
		rq.put("index", 0);

		// Making an async web request to the server to get all the posts.
		AsyncHttpClient httpx = new AsyncHttpClient();
		httpx.post("http://tpo-notices.example/tpo/get.php", rq,
				new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							try {
								// Putting the string received from server into
								// string.
								String received_data = new String(responseBody,
										"utf-8");

								// generating json from the string
								JSONArray jsonPostsData = new JSONArray(
										received_data);

								// generating datebase on the first launch and
								// inserting posts to database
								for (int i = 0; i < jsonPostsData.length(); i++) {

									// Getting data into the variables.
									JSONObject jsonObject = jsonPostsData
											.getJSONObject(i);

									String id = jsonObject
											.getString("Notification");
									String title = jsonObject
											.getString("title");
									String content = jsonObject
											.getString("content");
									String link = jsonObject.getString("link");
									String date = jsonObject.getString("date");

									Log.d("Insert: ", "Inserting ..");
									// A new helper for each post; addPost opens and closes the
									// database itself.
									DatabaseHelper.DataHandler db = new DatabaseHelper.DataHandler(
											getBaseContext());
									// posting the values to the database !
									db.addPost(new Post(id, title, content,
											link, date));

									Log.d(" fist value value"+i,
											"value inserted in db");

								}// For End!

								// Reached only if every object parsed and was passed to addPost;
								// apply writes the flag asynchronously.
								settings.edit()
										.putBoolean("my_first_time", false)
										.apply();

								Log.d("first erun", "first run successfull");

							} catch (Exception e) {
								e.printStackTrace();
							}

						}// if end
						else {

							// Response callbacks run on the main thread, so a Toast can be shown
							// directly.
							Toast.makeText(
									getBaseContext(),
									"Some Error Occured \n Please Check Your Network & \n Restart the APP",
									Toast.LENGTH_LONG).show();

						}

					} // end onsuccess

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.d("failure",
								"Please Check Your Network Cnnection");
					}
				});
	} // end download

}
