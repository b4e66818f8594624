/*
 * Searches for people matching the blood group received from BloodDonorActivity in the city stored
 * in shared preferences, lists them, and opens a detail screen when a row is tapped. onCreate
 * reads the "bloodGroup" extra, sets up the views, listeners and action bar, then startAsyncTask
 * either starts the search or shows a dialog that closes the screen when there is no connection.
 * SearchDetailsAsyncTask sends the request and parses the reply on a background thread, then on
 * the UI thread either fills the list or clears it and shows "No data found" or "Network error".
 * personalInfoList keeps the results on screen so that row taps can look them up by position.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.ralteria.Fragments.adapters.PersonalListAdapter;
import com.ralteria.PersonalInfo;
import com.ralteria.R;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppConstants;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BloodDonorResultActivity extends MySearchBaseActivity{
	
	private String TAG = "BloodDonorActivity";
	/**
	 * The three keys of the request parameters sent to the search URL.
	 */
	private String CITY_TAG = "city";
	private String FIRST_TAG = "First";
	private String CONDITION_TAG = "condition";

	private ListView listView;
	private PersonalListAdapter adapter;

	private ImageView leftActionBarImageView;
	private Button actionBarCityButton;
	private String cityName;
	private TextView searchresulttxtView;
	
	private String bloodGroup;
	/**
	 * Set only by setAdapterArrayList, so it stays null until a search returns a list.
	 */
	ArrayList<PersonalInfo> personalInfoList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_donor_result_activity);
		
		// The String put in by BloodDonorActivity is Serializable, so this cast matches that
		// value.
		bloodGroup = (String) getIntent().getSerializableExtra("bloodGroup");
		initializeView();
		initializeListeners();
		initializeActionBar();
		// The search starts last because its callbacks use listView and searchresulttxtView, which
		// initializeView sets.
		startAsyncTask();
	}
	private void initializeView() {
		listView = (ListView) findViewById(R.id.listView1);
		
		searchresulttxtView = (TextView)findViewById(R.id.textView1);
	}
	
	private void initializeActionBar()
	{
		View mCustomView = LayoutInflater.from(this).inflate(
	            R.layout.action_bar_custom_view, null);
		
		ActionBar mActionBar = getSupportActionBar();
    
		mActionBar.setCustomView(mCustomView);
    
		leftActionBarImageView = (ImageView) mCustomView.findViewById(
	       R.id.actionbar_left_imageView);
    
		leftActionBarImageView.setImageResource(R.drawable.back);
		
		actionBarCityButton = (Button) mCustomView
	       .findViewById(R.id.actionBarButton);
   
		leftActionBarImageView.setOnClickListener(new View.OnClickListener() {

	       @Override
	       public void onClick(View v) {

		         onBackPressed();
		       }
	      });
		
		cityName = 	MySearchUtils.getStringFromSharedPref("selectedCity", BloodDonorResultActivity.this);
		
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		
		actionBarCityButton.setText(cityName);
		
		actionBarCityButton.setCompoundDrawables(null, null, null, null);
		
	}
		
	/**
	 * Keeps the list for launchDetailActivity and builds a new adapter on every call rather than
	 * updating the old one.
	 */
	private void setAdapterArrayList(ArrayList<PersonalInfo> personalInfoArr) {
		personalInfoList = personalInfoArr;
		adapter = new PersonalListAdapter(getApplicationContext(), personalInfoArr, BloodDonorResultActivity.this);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		
		searchresulttxtView.setVisibility(View.VISIBLE);
		// For example, the group "A Positive" gives the header "Search results for A Positive".
		searchresulttxtView.setText("Search results for "+bloodGroup);
	}
	
	/**
	 * Used for the no-connection, no-data and network-error cases, so each of these ends the
	 * screen once the user taps Ok.
	 */
	private void showDialog(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BloodDonorResultActivity.this);
		// Pressing "Ok" closes this activity
		builder.setMessage(errorMessage).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						BloodDonorResultActivity.this.finish();
					}
				});

		builder.create().show();
	}
	
	private void initializeListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

					AppSettings.printLogs(TAG, "pos === " + pos);
					launchDetailActivity(pos);

				
			}
		});
	}

	
	/**
	 * Removes earlier rows and hides the header, so a failed search does not leave stale results
	 * on screen.
	 */
	private void resetListAdapter(){
		
		listView.setAdapter(null);
	
		searchresulttxtView.setVisibility(View.GONE);
	}
	
	private void startAsyncTask()
	{
		// The cast requires the app's Application class to be MySearchApplication.
		boolean isInternetOn = ((MySearchApplication) getApplicationContext()).isInternetConnectionAvail(getApplicationContext());

		if (isInternetOn) {
			searchOtherItems();
		} else {

			showDialog("Please check internet connection");
		}
	}
	
	private void launchDetailActivity(int pos) {
		
		// Only a position inside the stored list opens the detail screen; any other position is
		// only logged.
		if((personalInfoList != null) && (personalInfoList.size()>pos))
		{
			final PersonalInfo personalInfo = personalInfoList.get(pos);
			
			Intent i = new Intent(
					BloodDonorResultActivity.this, PersonalDetailActivity.class);
			
			// The chosen PersonalInfo goes to PersonalDetailActivity under the key "personalInfo".
			i.putExtra("personalInfo", personalInfo);
			
			startActivity(i);
		}
		else
		{
			AppSettings.printLogs(TAG, "wrong reponse");
		}

	}

	@SuppressLint("DefaultLocale")
	private void searchOtherItems() {

		// City and blood group are lowercased before sending; for example "A Positive" is sent as
		// "a positive" under the key "First".
		String cityName = MySearchUtils.getStringFromSharedPref("selectedCity", BloodDonorResultActivity.this);
		HashMap<String, String> bloodGroupHashMap = new HashMap<String, String>();
		bloodGroupHashMap.put(CITY_TAG, cityName.toLowerCase());
		bloodGroupHashMap.put(FIRST_TAG, bloodGroup.toLowerCase());
		bloodGroupHashMap.put(CONDITION_TAG, getResources().getString(R.string.bloodGroup));

		AppSettings.printLogs(TAG, "starting asyc task ");

		SearchDetailsAsyncTask searchDetailsAsyncTask = new SearchDetailsAsyncTask(bloodGroupHashMap);
		searchDetailsAsyncTask.execute();

	}
	
	private class SearchDetailsAsyncTask extends
	AsyncTask<String, Void, ArrayList<PersonalInfo>> {

		/**
		 * The loader is shown as non-cancelable in onPreExecute and dismissed at the end of
		 * onPostExecute, which blocks the screen while the request runs.
		 */
		private MySearchLoader progressDilaog = new MySearchLoader(BloodDonorResultActivity.this);
		private HashMap<String, String> nameValuePairHashMap;
		/**
		 * Stays "" unless the reply is one of the exception markers, which lets onPostExecute tell
		 * "No data found" apart from "Network error".
		 */
		private String exceptionType;

		public SearchDetailsAsyncTask(
				HashMap<String, String> nameValuePairHashMap) {

			this.nameValuePairHashMap = nameValuePairHashMap;

			exceptionType = "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDilaog.setCancelable(false);
			progressDilaog.setMessage("Loading");
			progressDilaog.show();

		}

		@SuppressLint("DefaultLocale")
		@Override
		protected ArrayList<PersonalInfo> doInBackground(String... params) {
				
			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
			// The request runs on the background thread, and only the response data string is
			// taken from the returned object.
			String reponse = mySearchHttpConnection.getReponseFromServer(URLS.SEARCH_URL, nameValuePairHashMap).getMsearchResponseData();

			AppSettings.printLogs(TAG, "reponse == " + reponse);

			MySearchJsonParser jsonParser = new MySearchJsonParser();
			ArrayList<PersonalInfo> temp = null;

			// "101", "102" and "103" are server error codes
			if ((reponse != null)
					&& (!reponse.equalsIgnoreCase("null"))
					&& (!reponse.equalsIgnoreCase(""))
					&& (!reponse.equalsIgnoreCase(AppConstants.UNSUPPORTED_CODING_EXCEPTION))
					&& (!reponse.equalsIgnoreCase(AppConstants.IO_EXCEPTION))
					&& (!reponse.equalsIgnoreCase(AppConstants.CLIENT_PROTOCOL_EXCEPTION))) {

				// The reply is parsed only when it is non-null, not the text "null", not empty and
				// not one of the three exception markers; the parsed list may still be null or
				// empty.
				temp = jsonParser.parsePersonalInfoList(reponse);

				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {

						AppSettings.printLogs(TAG, "personalInfoList == " + temp.get(i));
					}

				}
			} else {

				// Only a reply that failed the check above because it was an exception marker is
				// stored, so null, "null" and empty replies keep exceptionType "" and lead to "No
				// data found".
				if ((reponse != null) && (!reponse.equalsIgnoreCase("null"))
						&& (!reponse.equalsIgnoreCase(""))) {
					exceptionType = reponse;
				}
				temp = null;

			}

			return temp;
		}

		@Override
		protected void onPostExecute(ArrayList<PersonalInfo> result) {
			super.onPostExecute(result);

			// A non-null but empty list still goes to setAdapterArrayList, which shows the header
			// with no rows.
			if (result != null) {
				setAdapterArrayList(result);
			} else {

				resetListAdapter();
				
				if (exceptionType.equalsIgnoreCase("")) {
					showDialog("No data found");
				}
				else
				{
					AppSettings.printLogs(TAG, "exceptionType  === "
							+ exceptionType);
					showDialog("Network error ");
				}
			}
			// The loader is dismissed last, after the list or the dialog has been set up.
			progressDilaog.dismiss();
		}
	}
	
	
}
