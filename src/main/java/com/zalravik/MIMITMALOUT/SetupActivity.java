/*
 * Provides the shared frame for the app's screens: it sets up the toolbar, the navigation drawer
 * and its item list, and the options menu, and leaves an empty content frame. Subclasses call
 * super.onCreate first and then setFrameView with their own layout, because the frame field is
 * assigned only here. Drawer rows start other activities or open NewViewPost with a "link" extra.
 * Menu items start Settings, Feedback or AboutUs.
 */
package com.zalravik.MIMITMALOUT;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

public class SetupActivity extends ActionBarActivity {

	Toolbar toolbar;
	ActionBarDrawerToggle mDrawerToggle;
	ListView listViewDrawer;
	FrameLayout frame;
       DrawerLayout Drawer;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);

		toolbar = (Toolbar) findViewById(R.id.mainAppBar);
		setSupportActionBar(toolbar);
                 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		listViewDrawer = (ListView) findViewById(R.id.listViewDrawer);
		frame = (FrameLayout) findViewById(R.id.mainFrame);
		Drawer=(DrawerLayout)findViewById(R.id.drawer_layout);
                //initilaizing the toggle value
		mDrawerToggle = new ActionBarDrawerToggle( this, Drawer,toolbar,R.string.drawer_open, R.string.drawer_close)
		{
@Override public void onDrawerOpened(View view)
{
			super.onDrawerOpened(view);
		
		}

@Override
public void
onDrawerClosed(View drawerView)
{
		 super.onDrawerClosed(drawerView);
 // nothing else to do when the drawer is closed
} };

// register the toggle as the drawer listener
Drawer.setDrawerListener(mDrawerToggle);

// Finally we set the drawer toggle sync State
mDrawerToggle.syncState();
		
	     // The fragment is found by id in activity_setup and gets the same drawer and toolbar as
	     // the toggle above.
	     NavigationDrawer drawerFragment = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp( R.id.fragment_navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),toolbar);

               //setting data to listview
                listViewDrawer.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.listitem_drawer, getResources().getStringArray(R.array.DrawerVIEW)));

		// Positions follow the order of the DrawerVIEW string array. A position with no case, such
		// as 8 if the array had nine entries, does nothing.
		listViewDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Built on every click but started only for positions 3, 4, 5 and 7, each with its
				// own "link" extra.
				Intent intent2 = new Intent( getApplicationContext(),NewViewPost.class);
				switch (position)
				{
					case ( 0):
						
						startActivity(new Intent(getApplicationContext(), MainActivity.class));
						break;

					case (1):
						startActivity(new Intent(getApplicationContext(), Offline.class));
						break;

					case (2):
						startActivity(new Intent(getApplicationContext(),TpoDepartment.class));
						break;

					case (3):
						intent2.putExtra("link", "http://tpo-blog.example/?m=1");
						startActivity(intent2);
						break;

					case (4):
						intent2.putExtra("link", "http://cse-tpo-blog.example/?m=1");
						startActivity(intent2);
						break;

					case (5):
						intent2.putExtra("link", "http://tpo-blog.example/p/browse-our-students-data.html?m=1");
						startActivity(intent2);
						break;

					case (6):
						Toast.makeText(getApplicationContext(), "Coming soon",Toast.LENGTH_LONG).show();
						break;

					case (7):
						intent2.putExtra("link", "http://pdp-blog.example/?m=1");
						startActivity(intent2);
						break;
				}

			}
		});

	}

	// cretae a view for frame container
	public void setFrameView( int id)
	{
		// Appends to whatever the frame already holds, so a second call stacks a second layout
		// instead of replacing the first.
		frame.addView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the settings item sets this, so the feedback and about items still reach the
		// superclass after their activity starts.
		boolean result = false;
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//---setting menu for action bar---
		if (id == R.id.action_settings)
		{
			Intent i2 = new Intent(getApplicationContext(), Settings.class);
			startActivity(i2);
			result = true;
		}

		
		if (id == R.id.feedbackForm)
		{
			Intent h = new Intent(getApplicationContext(), Feedback.class);
			startActivity(h);
		}

		if(id == R.id.AboutUs)
		{
			startActivity(new Intent(getApplicationContext(),AboutUs.class));
		}

		// Returns true for the settings item. Otherwise the superclass decides, which covers the
		// toolbar's up button enabled in onCreate.
		return result ? result : super.onOptionsItemSelected(item) ;
	}

}
