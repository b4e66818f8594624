/*
 * Runs at launch: clears the saved city choice, sends a launch analytics event, starts the
 * GPSTracker service, and if the device is online runs GetSearchHintsAsyncTask before moving on.
 * The task fetches one combined server payload with search hints, city names, blood groups and a
 * timestamp, and stores each part. It then looks up a location name for the latitude and longitude
 * saved in shared preferences. If that name matches a stored city, it becomes the selected and
 * current city. When offline the task is skipped, and both paths end in goToNextScreen, which
 * opens the menu drawer activity and finishes this one.
 */
package com.ralteria.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralteria.BloodGroupInfo;
import com.ralteria.CityNames;
import com.ralteria.CurrentLocationDetails;
import com.ralteria.GPSTracker;
import com.ralteria.R;
import com.ralteria.SearchCategory;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.util.ArrayList;

/**
 * 
 * Class name : SplashScreenActivity. Description : This class is used to get 
 * 			the search hints, city names, blood groups and category time stamp
 * 			from server and to detect the current city.
 *
 */
public class SplashScreenActivity extends MySearchBaseActivity{

	private String TAG ="SplashScreenActivity";
	/**
	 * Sent as intent extras by goToNextScreen, together with isSimResultNotFound.
	 */
	private boolean isGPSEnabled = false;
	private boolean isNetworkEnabled = false;

	/**
	 * The four fields below are written on the AsyncTask's background thread inside
	 * doInBackground.
	 */
	private double currentLatitude;
	private double currentLongitude;
	private String currentCityName;//current city name
	private String cityName;
	private boolean isSimResultNotFound = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_activity);

		/*resetting saved city names to empty */
		MySearchUtils.addToSharedPref("selectedCity", "", SplashScreenActivity.this);
		// These blanks stay in place unless doInBackground finds a matching city, so a city from
		// an earlier launch never carries over.
		MySearchUtils.addToSharedPref("currentCityName", "", SplashScreenActivity.this);

		// A one-element array holding the device build version as text; it is reused for the
		// offline event.
		String[] param = {""+((MySearchApplication) getApplicationContext())
				.getDeviceBuildVersion()};
		googleAnalyticsExecution("app_launch", param, "application_version");
		// The service is started before the connectivity check, so it runs on both the online and
		// offline paths.
		startService();
		if(((MySearchApplication) getApplicationContext()).isInternetConnectionAvail(getApplicationContext())){
			new GetSearchHintsAsyncTask().execute();
		}
		else{
			googleAnalyticsExecution("app_opened_offline", param, "");
			goToNextScreen();
		}
	}
	/**
	 * 
	 *	Function used to start service.
	 */
	public void startService(){
		// Context.startService returns the service's ComponentName, or null when no matching
		// service exists; only that result is logged.
		if(startService(new Intent(getBaseContext(), GPSTracker.class))!=null){
			AppSettings.printLogs(TAG, "service running");
		}
		else{
			AppSettings.printLogs(TAG, "service not running");
		}
	}
	/**
	 * 
	 *	Function used to stop service.
	 */
	public void stopService(){
		// Stops the GPSTracker service started by startService.
		Intent serviceIntent = new Intent(getBaseContext(), GPSTracker.class);
		stopService(serviceIntent);
	}

	/**
	 * 
	 * Class name : GetSearchHintsAsyncTask. Description : This class is used
	 * fetch the categories and Number of results for Auto Complete TextView.
	 *
	 */
	private class GetSearchHintsAsyncTask extends AsyncTask<Void, Void, ArrayList<SearchCategory>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<SearchCategory> doInBackground(Void... params){
			MySearchHttpConnection searchHttpConnection = new MySearchHttpConnection();
			// An empty stored timestamp means no earlier successful parse, so "0" is sent; for
			// example, the URL becomes ALL_DATA_URL + "0".
			String timeStamp = MySearchUtils.getStringFromSharedPref("categorytimestamp", SplashScreenActivity.this);
			if(timeStamp.equalsIgnoreCase(""))
			{
				timeStamp = "0";
			}
			else {
				AppSettings.printLogs(TAG, "");
			}

			String url = URLS.ALL_DATA_URL+timeStamp;
			AppSettings.printLogs(TAG, "all data url == "+url);
			// One response feeds all four parsers: hints, cities, blood groups and the timestamp.
			// A reply without a body gives no response object; the parsers take null as no data.
			MySearchResponse searchResponse = searchHttpConnection.getReponseFromServer(url);
			// reponse stays null when the server gave no response object, and the same value is
			// handed to all four parsers.
			String reponse = searchResponse != null ? searchResponse.getMsearchResponseData() : null;

			MySearchJsonParser searchParser = new MySearchJsonParser();

			//parsing Search Hint List data
			ArrayList<SearchCategory> searchHintList = searchParser.parseSearchHintList(reponse);

			MySearchOpenHelper mySearchOpenHelper = new MySearchOpenHelper(getApplicationContext());
			// An empty hint list skips the database write.
			if(searchHintList.size() > 0){
				mySearchOpenHelper.addToCategory(searchHintList);
			}
			else{
				AppSettings.printLogs(TAG, "category size less than 0 ");
			}

			//parsing City Names data
			ArrayList<CityNames> cityNamesList = searchParser.parseCityNamesData(reponse);

			for(int i=0; i<cityNamesList.size(); i++){
				AppSettings.printLogs(TAG, "city name = i == "+i+"  "+cityNamesList.get(i));
			}

			if(cityNamesList.size() > 0){
				mySearchOpenHelper.addToCityListTable(cityNamesList);
			}
			else{
				AppSettings.printLogs(TAG, "citynames list size 0");
			}

			//parsing Blood Group data
			ArrayList<BloodGroupInfo> bloodGroupList = searchParser.parseBloodGroupData(reponse);

			if(bloodGroupList.size() > 0){
				MySearchUtils.addToSharedPref(bloodGroupList, SplashScreenActivity.this);
			}
			else{
				AppSettings.printLogs(TAG, "blood group list size 0");
			}

			for(int k=0; k<bloodGroupList.size(); k++){
				AppSettings.printLogs(TAG, "bloodGroupList name = k == "+k+"  "+bloodGroupList.get(k));
			}

			//parsing Time stamp data
			timeStamp = searchParser.parseTimeStamp(reponse);
			// The parsed timestamp is saved without a check and is read again at the start of the
			// next launch's request.
			MySearchUtils.addToSharedPref("categorytimestamp", timeStamp, SplashScreenActivity.this);

			AppSettings.printLogs(TAG, "timeStamp == "+timeStamp);

			// Coordinates come from shared preferences, not from this activity, so they are
			// whatever was last stored under "lat" and "long".
			currentLatitude = MySearchUtils.getDoubleFromSharedPref("lat", SplashScreenActivity.this);
			currentLongitude = MySearchUtils.getDoubleFromSharedPref("long", SplashScreenActivity.this);

			// With lat 12.97 and long 77.59, this builds GOOGLE_LOCATION_URL + "12.97,77.59" +
			// SENSORS_CONSTANT_URL.
			String str = URLS.GOOGLE_LOCATION_URL+currentLatitude+","+currentLongitude+URLS.SENSORS_CONSTANT_URL;
			AppSettings.printLogs(TAG, "str === "+str);
			searchResponse = searchHttpConnection.getReponseFromServer(str);
			String locationResponse = searchResponse != null ? searchResponse.getMsearchResponseData() : null;

			CurrentLocationDetails tempCurrentLocationDetails = searchParser.parseLocationName(locationResponse);
			AppSettings.printLogs(TAG, "tempCurrentLocationDetails  == "+tempCurrentLocationDetails);
			// tempCurrentLocationDetails is used without a null check, so parseLocationName must
			// return an object even when locationResponse is null.
			cityName = tempCurrentLocationDetails.getCurrentLocationCityName();

			// The name is lower-cased so it can be compared with the stored city names; without a
			// name, currentCityName keeps its earlier value.
			if(cityName != null){
				currentCityName = cityName.toLowerCase();
			}
			else{
				AppSettings.printLogs(TAG, "city name not found its null ");
			}
			String sublocalityAdress = null;//assigning it to null
			if(tempCurrentLocationDetails.getCurrentLocationSublocalityAddress() != null){
				sublocalityAdress = tempCurrentLocationDetails.getCurrentLocationSublocalityAddress().toLowerCase();
			}
			else{
				AppSettings.printLogs(TAG, "sub locality adddress not found");
			}

			AppSettings.printLogs(TAG, "cityName === "+cityName);
			AppSettings.printLogs(TAG, "currentCityName === "+currentCityName);
			ArrayList<String> cityNamesArr = mySearchOpenHelper.getCityNames();

			// The city name is tried first and the sublocality second, and both preference keys
			// get the same matched value; with no match, the keys keep the blanks set in onCreate.
			if(cityNamesArr!=null && cityNamesArr.size()>0){
				for(int k=0; k<cityNamesArr.size(); k++){
					AppSettings.printLogs(TAG, "cityNamesList == "+cityNamesArr.get(k));
				}
				// ArrayList.contains uses equals, so the match is case-sensitive and works only if
				// the stored names are lower case.
				if(currentCityName != null && cityNamesArr.contains(currentCityName.toLowerCase()) ){
					AppSettings.printLogs(TAG, "Current city name present");
					MySearchUtils.addToSharedPref("selectedCity", currentCityName.toLowerCase(), SplashScreenActivity.this);
					MySearchUtils.addToSharedPref("currentCityName", currentCityName.toLowerCase(), SplashScreenActivity.this);
				}
				else if((sublocalityAdress!=null)&& (cityNamesArr.contains(sublocalityAdress))){
					AppSettings.printLogs(TAG, "sublocalityAdress city  present in city");
					MySearchUtils.addToSharedPref("currentCityName", sublocalityAdress, SplashScreenActivity.this);
					MySearchUtils.addToSharedPref("selectedCity", sublocalityAdress, SplashScreenActivity.this);
				}
				else{
					AppSettings.printLogs(TAG, "city name not found ");
				}
			}
			else{
				AppSettings.printLogs(TAG, "city names list empty");
			}

			// onPostExecute passes the list to super and otherwise ignores it.
			return searchHintList;
		}

		@Override
		protected void onPostExecute(ArrayList<SearchCategory> result) {
			super.onPostExecute(result);

			// onPostExecute runs on the UI thread once all downloads and database writes in
			// doInBackground have finished.
			goToNextScreen();
		}

	}

	/**
	 * 
	 * Description : To initiate google analytics
	 * @param category
	 * @param action
	 * @param label
	 */
	private void googleAnalyticsExecution(String category, String[] action, 
			String label){
		// Forwards the event to MySearchGoogleAnalytics with the application context.
		MySearchGoogleAnalytics.sendEasyTrackerEvents(category, action, label, getApplicationContext());

	}


	/**
	 * 
	 * Description : To navigate to MYSearchMenuDrawerActivity and close this screen.
	 */
	private void goToNextScreen(){

		//Navigate to MYSearchMenuDrawerActivity
		Intent backToMainActivityIntent = new Intent(SplashScreenActivity.this, MYSearchMenuDrawerActivity.class);
		backToMainActivityIntent.putExtra("GPSENABLE",isGPSEnabled);
		backToMainActivityIntent.putExtra("NETWORKENABLE", isNetworkEnabled);
		backToMainActivityIntent.putExtra("SIMRESULT",isSimResultNotFound);
		startActivity(backToMainActivityIntent);
		// finish removes the splash screen from the back stack, so pressing back on the next
		// screen does not return here.
		finish();

	}

}
