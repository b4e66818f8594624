/*
 * Fetches a list of category names from a server URL on a background thread while a loading dialog
 * that can't be cancelled is shown, then gives the list to the starting activity. The constructor
 * casts the activity to OnTaskCompletionActivityListener, so the activity must implement it.
 * doInBackground sends the stored city to the URL. Depending on which URL was given, it parses the
 * reply either as help categories or as emergency categories reduced to their names. onPostExecute
 * passes the result, which may be null, to the listener and then dismisses the dialog.
 */
package com.ralteria;

import android.app.Activity;
import android.os.AsyncTask;

import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListAsyncTask extends
		AsyncTask<String, Integer, ArrayList<String>> {
	private MySearchLoader MySearchLoader;
	private OnTaskCompletionActivityListener listener;
	private Activity activity;
	private String TAG="CategoryListAsyncTask";
	private String executionUrl;
	public CategoryListAsyncTask(Activity activity,String url) {
		this.activity=activity;
		// The cast throws ClassCastException if the activity does not implement the listener
		// interface.
		listener=(OnTaskCompletionActivityListener)activity;
		MySearchLoader=new 	MySearchLoader(this.activity);
		MySearchLoader.setMessage("Loading");
		MySearchLoader.setCancelable(false);
		executionUrl=url;
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MySearchLoader.show();
	}
	@Override
	protected ArrayList<String> doInBackground(String... params) {
		MySearchHttpConnection mySearchHttpConnection=new MySearchHttpConnection();
		MySearchJsonParser jsonParser=new MySearchJsonParser();
		HashMap<String, String> nameValuePairHashMap=new HashMap<String, String>();
		if (params!=null&&params.length>0) {
			nameValuePairHashMap.put("city",params[0].toLowerCase());
		}
		else {
			nameValuePairHashMap.put("city", "pune");
		}
		String selectedcity=MySearchUtils.getStringFromSharedPref("selectedCity", activity);
		// This put replaces the "city" entry set just above, so the request always carries the
		// stored "selectedCity" value, whatever was passed to execute.
		nameValuePairHashMap.put("city",selectedcity);
		String reponse=mySearchHttpConnection.getReponseFromServer(executionUrl,nameValuePairHashMap).getMsearchResponseData();
		AppSettings.printLogs(TAG, "reponse == "+reponse);
		ArrayList<String> categoryNames=new ArrayList<String>();
		if (reponse!=null) {
			// The URL is matched ignoring case, and any other URL is treated as the
			// emergency-category endpoint.
			if (executionUrl.equalsIgnoreCase("http://directory.example/search/helpcategory.php?")) {
				// A body that is the literal text "null" is treated as no data, and the method
				// falls through to return null.
				if (reponse!=null&&!reponse.equalsIgnoreCase("null")) {
					 return jsonParser.parseHelpCategory(reponse);
				}
			}
			else {
				// Only the name of each parsed category is kept, in the order the parser returned
				// them.
				ArrayList<EmergencyCategory> emergencyCategoryList=jsonParser.parseEmergencyCategory(reponse);
				if (emergencyCategoryList!=null&&emergencyCategoryList.size()>0) {
					for (int j = 0; j < emergencyCategoryList.size(); j++) {
						AppSettings.printLogs(TAG, "categoryNames == "+emergencyCategoryList.get(j));
						categoryNames.add(emergencyCategoryList.get(j).getEmergencyCategoryName());
					}
					return categoryNames;
				}
			}
		}
		// Null means there was no response, the body was "null", or the parse gave no emergency
		// categories.
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		// The listener is called before the dialog is dismissed, and gets null when nothing was
		// found.
		listener.onCategoryTaskComplete(result);
		if (MySearchLoader!=null) {
			MySearchLoader.dismiss();
		}

	}
}
