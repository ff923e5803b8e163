/*
 * Shows the TPO department's staff as a list loaded from the bundled asset datatpo.txt. onCreate
 * fixes the JSON keys to read and starts load_data. Its background step reads the asset into a
 * string, cuts it down to the JSON array and turns each object into a map, and onPostExecute binds
 * each map's name and designation to a row. Tapping a row sends that whole map to FacultyContacts
 * under the "data" extra. The alhm field is written in the background step and read only after it,
 * in onPostExecute and the click handler.
 */
package com.zalravik.MIMITMALOUT;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TpoDepartment extends SetupActivity
{
	ListView lv;
	String names[];
	Intent intent;
	ArrayList<HashMap<String, String>> alhm;

	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setFrameView(R.layout.activity_department);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Tpo Department</font>"));
		
		lv = (ListView) findViewById(R.id.listView2);
		// The first two keys, name and designation, are the only ones shown in the list. The rest
		// reach FacultyContacts inside the row's map.
		names = new String[] {"name","designation","qualification","contact","email","type","department","profile_pic","profile_link"};
		new load_data().execute();
		
	}

	// reads the whole stream into one string, null on read error
	private static String InputStream_to_String(InputStream is)
	{
		String sb = "";
		
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String l;
			while ((l = br.readLine()) != null)
			{
				// Lines are joined with no separator, so the two lines "[{" and "}]" become
				// "[{}]".
				sb += l;
			}
			br.close();
		} catch (IOException e)
		{
			Log.e("datareader","InputStream_to_String: " + e.toString());
			return null;
		}
		return sb;
	}

	//converts JSONarray into arraylist data structure
	public ArrayList<HashMap<String, String>> json_to_alhm(String json_data,String[] names)
	{
		ArrayList<HashMap<String, String>> alhm = new ArrayList<HashMap<String, String>>();
		try
		{
			JSONArray jarray = new JSONArray(json_data);
			int length = jarray.length();
			for (int i = 0; i < length; i++)
			{
				
					JSONObject jobj = jarray.getJSONObject(i);
					HashMap<String, String> hash = new HashMap<String, String>();
					
					for (String name : names)
					{
						// Both the key and the value are trimmed, so a value of " Professor " is
						// stored as "Professor".
						hash.put(name.trim(),jobj.opt(name).toString().trim());
					}
				
					alhm.add(hash);
				

			}

		} catch (JSONException e)
		{
			// A parse error stops the loop, and the objects mapped before it are still returned.
			e.printStackTrace();
		}
		return alhm;
	}

	class load_data extends AsyncTask
	{
		@Override
		protected void onPreExecute()
		{
			findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			
			// Looper.prepare lets the Toast below be created on this worker thread. AsyncTask reuses
			// its threads, and a thread may hold only one Looper.
			if (Looper.myLooper() == null) Looper.prepare();
			try
			{
				String data = InputStream_to_String(getApplicationContext().getAssets().open("datatpo.txt"));
                        Log.d("data is equal to",data);
                        Toast.makeText(getBaseContext(),data,Toast.LENGTH_LONG).show();
                        
			  // Drops any text before the first "[", so "var d = [ ... ]" is reduced to "[ ... ]".
			  data = data.substring(data.indexOf("["),
						data.length());
			 alhm = json_to_alhm(data, names);
			 Log.d("alhm", "dat converted to alhm");
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o)
		{
			findViewById(R.id.progressBar2).setVisibility(View.GONE);
			lv.setAdapter(new SimpleAdapter(getBaseContext(), TpoDepartment.this.alhm,
					R.layout.list_tpo, new String[] { names[0],
							names[1] }, new int[] { R.id.textView2,
							R.id.textView3 }));

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							intent = new Intent(getApplicationContext(),
									FacultyContacts.class);

							intent.putExtra("data", TpoDepartment.this.alhm.get(position));
							startActivity(intent);
						}
					});
			
			super.onPostExecute(o);
		}
	}

}
