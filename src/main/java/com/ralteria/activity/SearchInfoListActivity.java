/*
 * Shows a list of search results for a condition string in the user's selected city. onCreate
 * reads the city from shared preferences, and reads the condition, area and chosen coordinates
 * from the launching Intent. It builds the list and action bar, then starts ResultAsyncTask if a
 * connection is available. The task turns the city name into an id through the local database and
 * queries the search URL. It parses the JSON, fills in missing row coordinates from the database,
 * measures each row's distance from the stored current position, and sorts the rows before
 * onPostExecute hands them to the adapter. Tapping a row opens InfoDetailActivity with request
 * code 2000, and onActivityResult patches that row's rating or bookmark in the shared result list.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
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
import com.ralteria.CityData;
import com.ralteria.Fragments.adapters.RestaurantListAdapter;
import com.ralteria.LocationInfo;
import com.ralteria.R;
import com.ralteria.SearchInfo;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppConstants;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This is List Activity for showing List Of Data
 */

@SuppressLint("InlinedApi")
public class SearchInfoListActivity extends MySearchBaseActivity {
	private TextView headerTextView;
	private ImageView leftActionBarImageView;
	private Button actionBarCityButton;
	private ListView listView;

	private View headerView;
	private RestaurantListAdapter searchListAdpater;
	/**
	 * The list the adapter displays. setAdapter swaps in each new result list, and
	 * onActivityResult edits its rows in place before notifying the adapter.
	 */
	private ArrayList<SearchInfo> searchInfoResultArrayList;
	private String conditionName = "";
	/**
	 * The ResultAsyncTask constructor creates this loader and onPreExecute shows it. Either
	 * onPause or onPostExecute dismisses it and sets it to null, so each of them null-checks it
	 * first.
	 */
	private MySearchLoader progressDilaog;
	private ArrayList<String> cityNamesList;
	private ArrayList<String> citySearchList;
	private String TAG = "SearchInfoListActivity";
	private String cityName;
	private MySearchOpenHelper openHelper;
	/**
	 * Read from the "lat" and "long" preferences. If both are exactly 0, doInBackground treats the
	 * current position as unknown and marks no row as having a distance.
	 */
	private double currentLatitude;
	private double currentLongitude; 
	private String CITY_TAG = "city=";
	/**
	 * Compared against distances in metres from Location.distanceBetween. A row without usable
	 * coordinates gets this value, so the ascending sort puts it after any row closer than 5,000
	 * km.
	 */
	private float LONG_DISTANCE_CONSTANT = (float) 5000000;
	/**
	 * These tags build the query. For example, condition "Pizza Hut", city id "12" and no selected
	 * point give "?searchstr=pizza+hut&city=12&arealat=0.0&arealong=0.0".
	 */
	private String SEARCH_STRING_TAG = "?searchstr=";
	private String areaName;
	private String LAT_TAG = "arealat=";
	private String LONG_TAG = "arealong=";
	private double selectedLat;
	private double selectedLong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_list_fragment);
		cityName=MySearchUtils.getStringFromSharedPref("selectedCity", this);
		openHelper = new MySearchOpenHelper(getApplicationContext());
		conditionName = getIntent().getStringExtra("condition");
		cityNamesList = getIntent().getStringArrayListExtra("cityNames");
		currentLatitude = MySearchUtils.getDoubleFromSharedPref("lat",this);
		currentLongitude = MySearchUtils.getDoubleFromSharedPref("long",this);
		

		if (getIntent().hasExtra("areaName")) {
			areaName = getIntent().getStringExtra("areaName");
		} else {
			areaName = "";
		}

		// When the Intent lacks these extras they default to 0 and are sent as "0.0" in the URL.
		selectedLat = getIntent().getDoubleExtra("selectedlat", 0);
		selectedLong = getIntent().getDoubleExtra("selectedlong", 0);

		AppSettings.printLogs(TAG, " selectedLat === " + selectedLat + "  selectedLong === " + selectedLong);
		if (cityNamesList != null) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("cityNames", cityNamesList);
		}

		citySearchList = new ArrayList<String>();
		if (cityNamesList != null && cityNamesList.size() > 0) {
			citySearchList.addAll(cityNamesList);
		}
		// initializeView must run before initializeListeners, which attaches to listView. The
		// action bar must exist before the task starts, because doInBackground may fall back to
		// the city button's text.
		initializeView();
		initializeListeners();
		initializeActionBar();
		
		// With no connection the task never runs, and the dialog's OK button finishes the
		// activity.
		if (((MySearchApplication) getApplicationContext()).isInternetConnectionAvail(getApplicationContext())) {
			startAsyncTask();
		} else {
			showDialog("Please check internet connection");
		}
	}

	@Override
	protected void onActivityResult(int p_requestCode, int p_resultCode, Intent p_intent) {
		super.onActivityResult(p_requestCode, p_resultCode, p_intent);
		AppSettings.printLogs(TAG, "p_requestCode === " + p_requestCode);
		AppSettings.printLogs(TAG, "p_resultCode === " + p_resultCode);
		AppSettings.printLogs(TAG, "RESULT_OK === " + RESULT_OK);

		// Only results from InfoDetailActivity started by searchItemSelected with code 2000 and
		// returning RESULT_OK are applied.
		if (p_requestCode == 2000) {
			if (p_resultCode == RESULT_OK) {

				String firmId = p_intent.getStringExtra("firmId");
				String firmRating = p_intent.getStringExtra("rating");
				AppSettings.printLogs(TAG, "firmId === " + firmId);
				AppSettings.printLogs(TAG, "rating === " + firmRating);
				boolean isBookmarked = p_intent.getBooleanExtra("isbookmarked", false);
				AppSettings.printLogs(TAG, "isBookmarked === " + isBookmarked);
				SearchInfo searchinfo = null;
				int index;
				
				// A non-empty rating takes precedence, so the bookmark flag is ignored whenever a
				// rating comes back. The row is found only if SearchInfo equality matches on the
				// id set here.
				if (firmRating != null && (!firmRating.equalsIgnoreCase(""))) {
					searchinfo = new SearchInfo();
					searchinfo.setSearchInfoId(firmId);
					if (searchInfoResultArrayList != null && searchInfoResultArrayList.size() > 0) {
						if (searchInfoResultArrayList.contains(searchinfo)) {
							index = searchInfoResultArrayList.indexOf(searchinfo);
							AppSettings.printLogs(TAG, " object found index   " + index);
							if (index != -1 && index < searchInfoResultArrayList.size()) {
								// The case-insensitive comparison skips the adapter refresh when
								// the rating has not changed.
								if (!firmRating.equalsIgnoreCase(searchInfoResultArrayList.get(index).getSearchInfoAvgRating())) {
									searchInfoResultArrayList.get(index).setSearchInfoAvgRating(firmRating);
									if (searchListAdpater != null) {
										searchListAdpater.notifyDataSetChanged();
									}
								} else {
									AppSettings.printLogs(TAG, "dont change");
								}
							} else {
								AppSettings.printLogs(TAG, "");
							}
						} else {
							AppSettings.printLogs(TAG, "no object found ");
						}
					}
				} else  {

					// This branch only ever sets the favourite flag to true. A false result leaves
					// the row as it was.
					if (isBookmarked) {
						searchinfo = new SearchInfo();
						searchinfo.setSearchInfoId(firmId);
						if (searchInfoResultArrayList != null && searchInfoResultArrayList.size() > 0
								&& searchInfoResultArrayList.contains(searchinfo)) {
							index = searchInfoResultArrayList.indexOf(searchinfo);
						
								if (index != -1 && index < searchInfoResultArrayList.size()) {
								searchInfoResultArrayList.get(index).setSearchInfofavorite(true);
								if(searchListAdpater!=null)
								{
									searchListAdpater.notifyDataSetChanged();
								}
							}
						}
						
					}
				}
			} else  {
				AppSettings.printLogs(TAG, "inside result code else");
			}
		} else  {
			AppSettings.printLogs(TAG, "inside requestCode  else");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDilaog != null && progressDilaog.isShowing()) {
			progressDilaog.dismiss();
			progressDilaog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts with an empty list and adapter, so clicks and onActivityResult see a non-null list
	 * before the task returns.
	 */
	private void initializeView() {
		listView = (ListView) findViewById(R.id.listView1);
		headerView = findViewById(R.id.header_view);
		listView.setHeaderDividersEnabled(true);
		headerTextView = (TextView) headerView.findViewById(R.id.textView1);
		headerTextView.setText(conditionName);
		headerTextView.setSelected(true);
		searchInfoResultArrayList = new ArrayList<SearchInfo>();
		listView.invalidateViews();
		searchListAdpater = new RestaurantListAdapter(getApplicationContext(), searchInfoResultArrayList
				,this);
		listView.setAdapter(searchListAdpater);
	}

	/**
	 * Initializing ActionBar And Setting Icons In It
	 */
	@SuppressLint("NewApi")
	private void initializeActionBar() {
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.action_bar_custom_view, null);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setCustomView(mCustomView);
		leftActionBarImageView = (ImageView) mCustomView.findViewById(R.id.actionbar_left_imageView);
		leftActionBarImageView.setImageResource(R.drawable.back);
		actionBarCityButton = (Button) mCustomView.findViewById(R.id.actionBarButton);

		leftActionBarImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			actionBarCityButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionBarCityButton.setFocusable(true);
				}
			});
		actionBarCityButton.setCompoundDrawables(null, null, null, null);
		actionBarCityButton.setText(MySearchUtils.getStringFromSharedPref("selectedCity", this));
		}

	/**
	 * params[0] is the city read in onCreate and params[1] is the condition. The id lookup in
	 * doInBackground reads the city preference again itself.
	 */
	private void startAsyncTask() {
		AppSettings.printLogs(TAG, "inside startAsyncTask  " + conditionName);
		final String currentcityName = MySearchUtils.getStringFromSharedPref("selectedCity", this);
		AppSettings.printLogs(TAG, "inside startAsyncTask currentcityName   " + currentcityName);
		new ResultAsyncTask()
				.execute(cityName, conditionName);
	}

	/**
	 * The old list is emptied and the field then points at p_listData. Later edits in
	 * onActivityResult therefore act on the rows being shown. Re-setting the adapter makes the
	 * ListView redraw from the new list.
	 */
	private void setAdapter(ArrayList<SearchInfo> p_listData) {
		searchInfoResultArrayList.clear();
		searchInfoResultArrayList = p_listData;
		searchListAdpater.setArrayList(searchInfoResultArrayList);
		listView.setAdapter(searchListAdpater);
	}

	/**
	 * Nothing is shown if the activity is already finishing. Pressing OK finishes the activity, so
	 * this is used only where the screen cannot continue.
	 */
	private void showDialog(String p_message) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(p_message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			builder.create().show();
		}
	}

	private void initializeListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				AppSettings.printLogs(TAG, "item click pos === " + pos);
				searchItemSelected(pos, false);
			}
		});

	}

	/**
	 * pos indexes the adapter directly. val is passed as the "condition" extra, and the row click
	 * listener passes false. When offline, the dialog's OK does nothing and the list stays open.
	 */
	public void searchItemSelected(int pos, boolean val) {
		if (((MySearchApplication) getApplicationContext()).isInternetConnectionAvail(getApplicationContext())) {
			SearchInfo tempSearchInfo = (SearchInfo) searchListAdpater.getItem(pos);

			AppSettings.printLogs(TAG, "Search info == " + tempSearchInfo);

			Intent i = new Intent(this, InfoDetailActivity.class);
			i.putExtra("searchInfo", tempSearchInfo);
			i.putExtra("city", cityName);
			i.putExtra("condition", val);
			i.putStringArrayListExtra("cityNames", cityNamesList);
			startActivityForResult(i, 2000);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check internet connection").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			builder.create().show();
		}

	}

	/**
	 * exceptionType stays "" unless the request failed. It then holds "No Content" or the failure
	 * marker string, and onPostExecute uses it to choose its message.
	 */
	private class ResultAsyncTask extends AsyncTask<String, Void, ArrayList<SearchInfo>> {
		String exceptionType="";
		public ResultAsyncTask() {
			// The constructor runs on the UI thread inside startAsyncTask, so the loader is
			// created there before onPreExecute shows it.
			progressDilaog = new MySearchLoader(SearchInfoListActivity.this);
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
		protected ArrayList<SearchInfo> doInBackground(String... params) {

			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
			AppSettings.printLogs(TAG, "params[0] == " + params[0].toLowerCase());
			AppSettings.printLogs(TAG, "params[1] == " + params[1].toLowerCase());

			params[0].toLowerCase();

			// The city is matched by lowercased name against the database list. If it is not
			// found, cityIdNumber stays "" and the URL carries an empty "city=" value.
			ArrayList<CityData> cityNamelist = openHelper.getCityNamesList();
			String cityIdNumber = "";
			String cityName = MySearchUtils.getStringFromSharedPref("selectedCity", SearchInfoListActivity.this);
			AppSettings.printLogs(TAG, " cityName  == " + cityName);
			// If the city preference is empty, the name shown on the action bar button is used
			// instead.
			if (cityName == null || cityName.equalsIgnoreCase("")) {
				cityName = actionBarCityButton.getText().toString().toLowerCase();
		
			}
			int index = 0;
			if (cityNamelist != null) {
				if (cityName != null && !cityName.equalsIgnoreCase("")) {
					CityData cityTempData = new CityData();
					cityTempData.setCityName(cityName.toLowerCase());
					AppSettings.printLogs(TAG, "cityTempData === " + cityTempData);
					AppSettings.printLogs(TAG, "cityNamelist.size === " + cityNamelist.size());
					if (cityNamelist.contains(cityTempData)) {
						index = cityNamelist.indexOf(cityTempData);
						if (index != -1 && index < cityNamelist.size()) {
							cityIdNumber = cityNamelist.get(index).getCityId();

						} else {
							AppSettings.printLogs(TAG, "index else " + index);
						}
					} else {
						AppSettings.printLogs(TAG, "cityNamelist not found == null ");
					}
				} else {
					AppSettings.printLogs(TAG, "cityName  null  ");
				}
			}

			AppSettings.printLogs(TAG, "index === " + index + " cityId  == " + cityIdNumber);
			// The condition is lowercased and then UTF-8 URL-encoded, so spaces become "+". If
			// encoding fails, null is returned with exceptionType "", which leads to "No data
			// found".
			String paramSearchName = params[1].toLowerCase();

			try {
				paramSearchName = URLEncoder.encode(paramSearchName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				exceptionType="";
				e.printStackTrace();
				return null;
			}
			AppSettings.printLogs(TAG, "paramSearchName === " + paramSearchName);

			AppSettings.printLogs(TAG, "areaName === " + areaName);

			String url = URLS.SEARCH_RESULT_URL + SEARCH_STRING_TAG + paramSearchName + "&" + CITY_TAG + cityIdNumber + "&" + LAT_TAG + selectedLat + "&" + LONG_TAG + selectedLong;

			AppSettings.printLogs(TAG, "url === " + url);
			MySearchResponse searchresponse = mySearchHttpConnection.getReponseFromServer(url);
			ArrayList<SearchInfo> searchInfoList;
			// A null response from the connection shows the "No Content" dialog.
			if (searchresponse == null) {
				exceptionType="No Content";
				searchInfoList=null;
			}
			else
			{
				
			String response = searchresponse.getMsearchResponseData();
			int responseCode = searchresponse.getMsearchResponseCode();

			AppSettings.printLogs(TAG, "reponse == " + response);
			AppSettings.printLogs(TAG, "responseCode == " + responseCode);

			MySearchJsonParser jsonParser = new MySearchJsonParser();

			// The literal "null" and the three exception marker strings count as failures. Only a
			// marker, not "null", is copied into exceptionType.
			if (response != null && !response.equalsIgnoreCase("null") && !response.equalsIgnoreCase(AppConstants.UNSUPPORTED_CODING_EXCEPTION) && !response.equalsIgnoreCase(AppConstants.IO_EXCEPTION)
					&& !response.equalsIgnoreCase(AppConstants.CLIENT_PROTOCOL_EXCEPTION)) {
				AppSettings.printLogs(TAG, "response == " + response);
				searchInfoList = jsonParser.parseSearchData(response);

				AppSettings.printLogs(TAG, "distance  currentLatitude  ==  " + currentLatitude);
				AppSettings.printLogs(TAG, "distance  currentLongitude  === " + currentLongitude);

			} else {
				if (response != null && !response.equalsIgnoreCase("null")) {
				exceptionType=	response;
			}
				searchInfoList = null;
			}
		}

			// If parsing gives an empty list, null is returned with exceptionType still "", so the
			// user sees "No data found".
			if (searchInfoList != null && searchInfoList.size() > 0) {
				AppSettings.printLogs(TAG, "searchInfoList.size()  === " + searchInfoList.size());
				for (int i = 0; i < searchInfoList.size(); i++) {
					String selectedCityName = MySearchUtils.getStringFromSharedPref("selectedCity", SearchInfoListActivity.this);
					selectedCityName = selectedCityName.toLowerCase();
					// Only the exact strings "0" and "0" count as missing coordinates. They are
					// then looked up by area name within the lowercased selected city, and
					// replaced only when both looked-up values are non-empty.
					if (searchInfoList.get(i).getSearchInfoLatitude().equalsIgnoreCase("0")
							&& searchInfoList.get(i).getSearchInfoLongitude().equalsIgnoreCase("0")) {
						AppSettings.printLogs(TAG, "location id searching in databse ");
						if (!searchInfoList.get(i).getSearchInfoAreaName().equalsIgnoreCase("")) {
							// search in database for area name
							LocationInfo locInfo1 = openHelper.getLocationFromCityTable(searchInfoList.get(i).getSearchInfoAreaName(),
									selectedCityName);
							if (locInfo1 != null && locInfo1.getLocationInfolatitude() != null && locInfo1.getLocationInfolongitude() != null
									&& !locInfo1.getLocationInfolatitude().equalsIgnoreCase("")
									&& !locInfo1.getLocationInfolongitude().equalsIgnoreCase("")) {
								AppSettings.printLogs(TAG, "search area name available locInfo1 == " + locInfo1);
								searchInfoList.get(i).setSearchInfoLatitude(locInfo1.getLocationInfolatitude());
								searchInfoList.get(i).setSearchInfoLongitude(locInfo1.getLocationInfolongitude());

							} else {
								AppSettings.printLogs(TAG, "search area name lat long not available");
							}
						} else {
							AppSettings.printLogs(TAG, "search area name not  available ");
						}
					} else {
						AppSettings.printLogs(TAG, "location lat long available ");
					}
					LocationInfo locInfo = new LocationInfo();
					locInfo.setLocationInfolatitude(searchInfoList.get(i).getSearchInfoLatitude());
					locInfo.setLocationInfolongitude(searchInfoList.get(i).getSearchInfoLongitude());

					// Boxing 0 and comparing with equals is true only when each coordinate is
					// exactly 0.0. In that case no distance is computed for this row.
					if (new Double(0).equals(currentLongitude) && new Double(0).equals(currentLatitude)) {
						searchInfoList.get(i).setSearchInfoDistanceAvailable(false);
						AppSettings.printLogs(TAG, "inside if for flag ");
					} else {
						// Coordinates still equal to "0" or "null" get the long-distance constant
						// instead of a measured distance.
						if (locInfo != null && locInfo.getLocationInfolatitude() != null && locInfo.getLocationInfolongitude() != null
								&& !locInfo.getLocationInfolatitude().equalsIgnoreCase("null")
								&& !locInfo.getLocationInfolongitude().equalsIgnoreCase("null")
								&& !locInfo.getLocationInfolongitude().equalsIgnoreCase("0")
								&& !locInfo.getLocationInfolatitude().equalsIgnoreCase("0")) {

							float tempDist = getDistanceFromCurrentlocation(locInfo);
							searchInfoList.get(i).setSearchInfoDistance(tempDist);
							searchInfoList.get(i).setSearchInfoDistanceAvailable(true);
						} else {
							AppSettings.printLogs(TAG, "inside else");
							searchInfoList.get(i).setSearchInfoDistanceAvailable(false);
							searchInfoList.get(i).setSearchInfoDistance(LONG_DISTANCE_CONSTANT);
						}
					}
				}

				// First pass: ascending distance in metres, for example 800 before 2,500 before
				// 5,000,000.
				Collections.sort(searchInfoList, new Comparator<SearchInfo>() {
					@Override
					public int compare(SearchInfo lhs, SearchInfo rhs) {
						int result = Float.compare(lhs.getSearchInfoDistance(), rhs.getSearchInfoDistance());
						AppSettings.printLogs(TAG, "??????? result === " + result);
						return result;
					}
				});

				// paid listings first; the stable sort keeps distance order within each group
				Collections.sort(searchInfoList, new Comparator<SearchInfo>() {
					@Override
					public int compare(SearchInfo lhs, SearchInfo rhs) {
						// rhs is compared to lhs, so this sorts in descending case-insensitive
						// order of the paid-listing string. For example, a row with "1" comes
						// before a row with "0".
						int sresult = rhs.getSearchInfoPaidListing().compareToIgnoreCase(lhs.getSearchInfoPaidListing());
						AppSettings.printLogs(TAG, "??????? result === " + sresult);
						return sresult;
					}
				});

				for (int i = 0; i < searchInfoList.size(); i++) {
					AppSettings.printLogs(TAG, "After sorting searchInfoList == " + searchInfoList.get(i));
				}
				return searchInfoList;
			} else {
				return null;
			}

		}

		/**
		 * The latitude and longitude strings are parsed with Double.parseDouble, and
		 * distanceBetween writes the distance in metres into result[0]. The second slot receives a
		 * bearing that is not used here.
		 */
		private float getDistanceFromCurrentlocation(LocationInfo p_tempLocationInfo) {
			float[] result = new float[2];
			Location.distanceBetween(Double.parseDouble(p_tempLocationInfo.getLocationInfolatitude()),
					Double.parseDouble(p_tempLocationInfo.getLocationInfolongitude()), currentLatitude, currentLongitude, result);
			p_tempLocationInfo.setLocationInfoDist(result[0]);
			AppSettings.printLogs(TAG, "tempLocationInfo  result[0]  == " + result[0]);

			return result[0];
		}

		@Override
		protected void onPostExecute(ArrayList<SearchInfo> result) {
			super.onPostExecute(result);
			
			AppSettings.printLogs(TAG, "exceptionType == " + exceptionType);
			if (progressDilaog != null) {
				progressDilaog.dismiss();
				progressDilaog = null;
			}
			if (result != null) {
				searchInfoResultArrayList.clear();
				setAdapter(result);
			} else {
				// An empty exceptionType means the request worked but gave no rows. Any other
				// value shows "No Content".
				if(exceptionType.equalsIgnoreCase(""))
				{
				showDialog("No data found");
				}
				else
				{
					showDialog("No Content");
				}
			}
		}
	}
}
