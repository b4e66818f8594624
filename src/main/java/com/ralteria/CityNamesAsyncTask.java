/*
 * Downloads the list of city names on a background thread, removes "Mumbai" entries (ignoring
 * case) and passes the list to the listener given to the constructor. A loading dialog is built
 * from the application context, but it is never shown. onPostExecute only clears the dialog
 * reference and then notifies the listener.
 */
package com.ralteria;

import android.os.AsyncTask;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;

import java.util.ArrayList;

public class CityNamesAsyncTask extends AsyncTask<String, Integer, ArrayList<String>> {
	private MySearchLoader MySearchLoader;
	private OnTaskCompletionActivityListener listener;
	private MYSearchMenuDrawerActivity activity;
	private String TAG = "CityNamesAsyncTask";
	public CityNamesAsyncTask(MYSearchMenuDrawerActivity activity, OnTaskCompletionActivityListener listener) {
		this.activity = activity;
		this.listener = listener;
		MySearchLoader = new MySearchLoader(this.activity.getApplicationContext());
		MySearchLoader.setMessage("Loading");
		MySearchLoader.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {
		MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
		MySearchJsonParser jsonParser = new MySearchJsonParser();
		// The request takes no parameters; the reply body is handed as is to the parser and is
		// logged first.
		String reponse = mySearchHttpConnection.getReponseFromServer(
				"http://directory.example/search/cities.php").getMsearchResponseData();
		
		AppSettings.printLogs(TAG, "reponse == " + reponse);
		
		// parseCityName may give null, which the check below allows for; in that case null is
		// passed on to the listener unchanged.
		ArrayList<String> cityNames = jsonParser.parseCityName(reponse);
			if (cityNames != null && cityNames.size() > 0) {
				for (int j =0; j < cityNames.size(); j++) {
					AppSettings.printLogs(TAG, "CityName == "+cityNames.get(j));
					if (cityNames.get(j).equalsIgnoreCase("Mumbai")) {
						cityNames.remove(j);
					}
				}
				// Both return statements give back the same list, so the result is null, an empty
				// list or the filtered list.
				return cityNames;
			}
		return cityNames;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		
		if(MySearchLoader != null) {
			// Only the reference is cleared; since the dialog was never shown, there is nothing to
			// dismiss.
			MySearchLoader = null;
		}
		// A null listener means the callback is skipped and the result is discarded.
		if (listener!=null) {
			listener.onTaskComplete(result);
		}
	
	}
}
