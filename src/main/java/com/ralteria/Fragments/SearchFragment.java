/*
 * Runs the search page: a query box with category suggestions from the local database, an area box
 * filled from the stored selected city's area table, a grid of category tiles, a voice search
 * button and a near-me button. Every search path works out coordinates and passes them, with city,
 * query and area, to the host activity through OnSearchFragmentSelectedListener. Coordinates come
 * from the chosen area's database row when it has both latitude and longitude; otherwise the
 * stored lat/long are used when the selected city equals the stored current city, and 0,0 is used
 * when it does not. When the city's area table is missing and a connection exists, ResultAsyncTask
 * downloads and stores the areas, reads a version value, then fills the area box and may offer an
 * update. onCreateView must run before onActivityCreated, which builds the views from the typed
 * arrays obtained there and creates openHelper for every later method.
 */
package com.ralteria.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralteria.CityData;
import com.ralteria.CurrentLocationDetails;
import com.ralteria.Fragments.adapters.GridViewImageAdapter;
import com.ralteria.Fragments.adapters.LocationListAdapter;
import com.ralteria.LocationInfo;
import com.ralteria.R;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements
		GridViewImageAdapter.GridViewImageAdapterButtonListener {

	/**
	 * Contract the host activity must implement; onAttach casts the activity to it and throws
	 * ClassCastException when it does not.
	 */
	public interface OnSearchFragmentSelectedListener {
		/**
		 * Receives the resolved coordinates (0,0 when none could be resolved), the selected city,
		 * the query or category text, and the area text, which may be empty.
		 */
		public void onSearchSelected(double mLatitude, double mLongitude,
				String mCityName, String categoryName, String subLocation);

		public void onFavouriteSelected();

		public void onEmergencySelected();
		public void onSearchbloodDonorSelected();
	}

	/**
	 * Log tag passed to every AppSettings.printLogs call.
	 */
	private String TAG = "SearchFragment";

	/**
	 * Host activity, set in onAttach; each search path reports through it.
	 */
	private OnSearchFragmentSelectedListener mListener;
	private AutoCompleteTextView searchAutoCompleteTextView;
	private AutoCompleteTextView locationAutoCompleteTextView;
	private ImageButton editTextSearchButton;
	private ImageButton speakSearchimageButton;
	private Button nearMebutton;
	private View parentView;
	private ArrayList<String> searchHintList;
	private MySearchOpenHelper openHelper;
	private GridView gridView;
	/**
	 * Buffer rewritten on each performSearch call with city, query text, device build version and
	 * tablet flag, then sent as the analytics action.
	 */
	private String[] analyticsStringArr = new String[4];
	/**
	 * Created in onCreateView and read only by fillAreaField.
	 */
	private CurrentLocationDetails currentLocation;
	/**
	 * Set to an empty string by the background task; the methods that compare cities read a local
	 * variable of the same name from shared preferences instead.
	 */
	private String currentCityName;
	private ArrayList<String> cityNames;
	/**
	 * Refreshed from the "selectedCity" preference on each performSearch call and passed as that
	 * search's city.
	 */
	private String sharedprefCityName;
	/**
	 * Holds only the newest task's loader; each onPreExecute replaces it, so onPause and
	 * onPostExecute can dismiss only the latest one.
	 */
	private MySearchLoader progressDilaog;
	/**
	 * Icon and colour arrays are obtained in onCreateView and recycled in initializeView, so they
	 * can be read once for each new view.
	 */
	private TypedArray imagesTypedArr;
	private TypedArray colorTypedArr;
	/**
	 * Captured from the "lat" and "long" preferences in onActivityCreated; the near-me button
	 * reads these fields, while the other paths read the preferences again at click time.
	 */
	private double currentLatitude;
	private double currentLongitude;

	/**
	 * Recognition is started on the activity, so the result returns to the activity with this code
	 * rather than to this fragment.
	 */
	private final static int VOICE_RECOGNITION_REQUEST_CODE = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment system adds the returned view to
		// the container.
		parentView = inflater
				.inflate(R.layout.search_fragment_copy, container, false);
		currentLocation = new CurrentLocationDetails();
		// Obtained here because initializeView, run later from onActivityCreated, reads them by
		// position.
		imagesTypedArr = getActivity().getResources().obtainTypedArray(
				R.array.category_icons);
		colorTypedArr = getActivity().getResources().obtainTypedArray(
				R.array.category_icons_color);
		return parentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails at attach time, so a wrong host is caught before any search callback
			// can be made.
			mListener = (OnSearchFragmentSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement PersonalSearchFragmentListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A running ResultAsyncTask may still hold its loader open; dismissing here stops it
		// outliving the visible page.
		if (progressDilaog != null) {
			progressDilaog.dismiss();
		}

	}

	/**
	 * Asks the user to reload the areas after the city changes; OK runs refreshLocationAdapter.
	 * The dialog is built only while attached, because the builder needs the activity.
	 */
	public void showDialogUpdateSublocation() {

		if (this.isAdded()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Update sublocation")
					.setMessage("Your city changed update sublocations")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									refreshLocationAdapter();
								}
							});
			AlertDialog d = builder.create();
			d.show();
		} else {
			AppSettings.printLogs(TAG,
					"showDialogUpdateSublocation is Added false");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The helper gets the application context, so it is not tied to this activity instance.
		openHelper = new MySearchOpenHelper(getActivity()
				.getApplicationContext());
		// The categories become the query box's suggestions inside initializeView.
		searchHintList = openHelper.getAllCategories();
		cityNames = openHelper.getCityNames();

		AppSettings.printLogs(TAG, "sharedprefCityName == " + sharedprefCityName);

		// The views must exist before the branch below, because fillAreaField writes to
		// locationAutoCompleteTextView. searchHintList is loaded first so the category adapter can
		// be attached inside initializeView.
		initializeView();

		// The selected city names the database table that holds its areas.
		String cityName = MySearchUtils.getStringFromSharedPref("selectedCity",
				getActivity());
		currentLatitude = MySearchUtils
				.getDoubleFromSharedPref("lat", getActivity());
		currentLongitude = MySearchUtils
				.getDoubleFromSharedPref("long", getActivity());

		// No table: the areas are downloaded only when online; offline, the area box keeps no
		// adapter and no text. With a table, the areas are read locally.
		if (!openHelper.isTableExists(cityName)) {
			if (((MySearchApplication) getActivity().getApplicationContext())
					.isInternetConnectionAvail(getActivity()
							.getApplicationContext())) {
				// The flag true is handed on to fillAreaField when the task finishes.
				new ResultAsyncTask(true).execute();
			}

		} else {

			ArrayList<LocationInfo> locationInfoArr = openHelper
					.getCurrentCityLocations(cityName);
			// fillAreaField reads the areas again from the database by the stored city, so the
			// adapter shows the table's current contents.
			fillAreaField(locationInfoArr, false);
		}

	}

	/**
	 * Reloads categories into the query suggestions and then refreshes the area box. The
	 * categories are read before the attachment check, but the views are touched only while
	 * attached.
	 */
	public void updateData() {

		searchHintList = openHelper.getAllCategories();

		if (this.isAdded()) {

			if (searchHintList != null && searchHintList.size() > 0) {

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), android.R.layout.simple_list_item_1, searchHintList);
				if (adapter != null && searchAutoCompleteTextView != null) {
					searchAutoCompleteTextView.setAdapter(adapter);
				}
			} else {
				AppSettings.printLogs(TAG, "search Hint list empty");
			}
			refreshLocationAdapter();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Binds the views, builds the category grid and sets every listener. It depends on the typed
	 * arrays from onCreateView and on searchHintList being loaded first.
	 */
	private void initializeView() {
		searchAutoCompleteTextView = (AutoCompleteTextView) parentView
				.findViewById(R.id.editText1);
		editTextSearchButton = (ImageButton) parentView
				.findViewById(R.id.imageButtonSearch);
		locationAutoCompleteTextView = (AutoCompleteTextView) parentView
				.findViewById(R.id.editText2);
		locationAutoCompleteTextView.setClickable(true);
		nearMebutton = (Button) parentView.findViewById(R.id.nearMeButton);
		searchAutoCompleteTextView
				.setTypeface(((MySearchApplication) getActivity()
						.getApplicationContext()).mysearchLight);
		locationAutoCompleteTextView
				.setTypeface(((MySearchApplication) getActivity()
						.getApplicationContext()).mysearchLight);
		speakSearchimageButton = (ImageButton) parentView
				.findViewById(R.id.speakSearch);

		speakSearchimageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkVoiceRecognition();
			}
		});

		gridView = (GridView) parentView.findViewById(R.id.gridView1);
		// Each grid string gets the icon and colour at the same position; getResourceId returns -1
		// where that position has no resource.
		final String[] gridcategoryArr = getResources().getStringArray(
				R.array.search_grid_items);
		int[] resIds = new int[gridcategoryArr.length];
		int i;
		for (i = 0; i < gridcategoryArr.length; i++) {
			resIds[i] = imagesTypedArr.getResourceId(i, -1);
		}
		int[] colorIds = new int[gridcategoryArr.length];
		for (i = 0; i < gridcategoryArr.length; i++) {
			colorIds[i] = colorTypedArr.getResourceId(i, -1);
		}
		// Both arrays are obtained again with each new view, so they are released once read.
		imagesTypedArr.recycle();
		colorTypedArr.recycle();

		// The fragment is passed as the adapter's button listener, so buttons inside tiles come
		// back through onGridViewButtonClick.
		gridView.setAdapter(new GridViewImageAdapter(getActivity()
				.getApplicationContext(), gridcategoryArr, colorIds, resIds,
				this, getActivity()));

		// Resolves coordinates for the tapped tile. Example: with an empty area box, selected city
		// "A" and stored current city "a" match ignoring case, so the stored lat/long are sent;
		// with current city "B", 0,0 is sent with city "A".
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				String areaName = "";
				if (locationAutoCompleteTextView.getText() != null) {
					areaName = locationAutoCompleteTextView.getText()
							.toString();
				}
				
				// Preferences are read at click time, so a city changed elsewhere applies at once.
				String selectedcityName = MySearchUtils.getStringFromSharedPref("selectedCity",
						getActivity());
				
				String currentCityName = MySearchUtils
						.getStringFromSharedPref(
								"currentCityName",
								getActivity());
				
				AppSettings.printLogs(TAG, "grid category poistion ="
						+ gridcategoryArr[position]);
				AppSettings.printLogs(TAG, "areaName =" + areaName);
				double tmepcurrentLatitude = MySearchUtils
						.getDoubleFromSharedPref("lat", getActivity());
				double tempcurrentLongitude = MySearchUtils
						.getDoubleFromSharedPref("long", getActivity());

				AppSettings
						.printLogs(TAG, "tmepcurrentLatitude ="
								+ tmepcurrentLatitude);
				AppSettings.printLogs(TAG,
						"tempcurrentLongitude =" + tempcurrentLongitude);

				if (areaName == null
						|| (areaName != null && areaName
								.equalsIgnoreCase(""))) {

					// Device coordinates are sent only when the selected city is the one the
					// device is in; otherwise 0,0 goes with the city name.
					if (selectedcityName
							.equalsIgnoreCase(currentCityName)) {
						mListener.onSearchSelected(tmepcurrentLatitude,
								tempcurrentLongitude,
								selectedcityName,
								gridcategoryArr[position], areaName);
					} else {
						mListener.onSearchSelected(0, 0, selectedcityName,
								gridcategoryArr[position], areaName);

					}
				} else {

					// The typed area is looked up in the selected city's table to get its own
					// coordinates.
					LocationInfo locInfo = openHelper.getLocationFromCityTable(
							areaName, selectedcityName);
					// Both coordinate strings must be present and non-empty before they are
					// parsed.
					if (locInfo != null
							&& locInfo.getLocationInfolatitude() != null
							&& locInfo.getLocationInfolongitude() != null
							&& !locInfo.getLocationInfolatitude()
									.equalsIgnoreCase("")
							&& !locInfo.getLocationInfolongitude()
									.equalsIgnoreCase("")) {

						double mLat = Double.parseDouble(locInfo
								.getLocationInfolatitude());
						double mlong = Double.parseDouble(locInfo
								.getLocationInfolongitude());
						AppSettings.printLogs(TAG, "mLat == " + mLat
								+ "  mlong === " + mlong);

						mListener.onSearchSelected(mLat, mlong,
								selectedcityName, gridcategoryArr[position],
								areaName);

					} else { 
						
							// The area has no usable row: same city rule as an empty area, but the
							// typed area text is still passed on.
							if(selectedcityName
									.equalsIgnoreCase(currentCityName)){
							
							mListener.onSearchSelected(tmepcurrentLatitude, tempcurrentLongitude,
									selectedcityName, gridcategoryArr[position],
									areaName);
							}else {
							mListener.onSearchSelected(0, 0,
									selectedcityName, gridcategoryArr[position],
									areaName);
						}

						

					}
				}
			}
		});

		// Same adapter that updateData builds; it is attached only when there is at least one
		// category.
		if (searchHintList != null && searchHintList.size() > 0) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_list_item_1, searchHintList);

			if (adapter != null && searchAutoCompleteTextView != null) {
				searchAutoCompleteTextView.setAdapter(adapter);
			}
		}

		// Threshold 1 shows suggestions after the first typed character.
		searchAutoCompleteTextView.setThreshold(1);

		editTextSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performSearch(false);
			}
		});

		// Only the keyboard's search action is consumed; other actions return false so the default
		// handling goes on.
		searchAutoCompleteTextView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean returnValue = false;
						// Search key on the soft keyboard: search and hide the keyboard
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							performSearch(false);
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									searchAutoCompleteTextView
											.getWindowToken(), 0);
							returnValue = true;
						}
						return returnValue;
					}
				});

		// Location counts as unavailable only when both captured values are exactly 0.0; latitude
		// 0.0 with longitude 72.8 still searches. Double.equals compares bit patterns, so -0.0 is
		// not taken as zero.
		nearMebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (new Double(0.0).equals(currentLongitude)
						&& new Double(0.0).equals(currentLatitude)) {
					Toast.makeText(getActivity(), "Location not available",
							Toast.LENGTH_LONG).show();
				} else {
					performSearch(true);
				}

			}
		});

	}

	/**
	 * Delegates straight to onSpeakButtonClicked.
	 */
	public void checkVoiceRecognition() {
		onSpeakButtonClicked();
	}

	public void onSpeakButtonClicked() {
		// Requests one result from a web-search language model, prompting with the text already in
		// the query box.
		Intent m_intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		m_intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass()
				.getPackage().getName());
		m_intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				searchAutoCompleteTextView.getText().toString());
		m_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		m_intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		try {
			getActivity().startActivityForResult(m_intent,
					VOICE_RECOGNITION_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// No speech recognizer is installed on this device.
			Toast.makeText(getActivity(), "Voice search not available",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Puts recognized text in the query box without running a search; null leaves the box
	 * unchanged.
	 */
	public void setSpeakResultText(String text) {

		if (null != text) {
			searchAutoCompleteTextView.setText(text);
		}
		
	}

	/**
	 * True sends the captured coordinates with an empty area and logs "search_nearme"; false
	 * resolves coordinates the same way the grid does and logs "search_all". An empty query shows
	 * an error and sends neither a search nor an event.
	 */
	private void performSearch(boolean nearMeflag) {
		String searchtext = searchAutoCompleteTextView.getText().toString();
		AppSettings.printLogs(TAG, "searchtext === " + searchtext);
		sharedprefCityName = MySearchUtils.getStringFromSharedPref(
				"selectedCity", getActivity());

		AppSettings.printLogs(TAG, "sharedprefCityName  === "
				+ sharedprefCityName);
		// The analytics buffer is filled before the query is checked, but it is sent only after a
		// search is dispatched.
		analyticsStringArr[0] = sharedprefCityName;
		analyticsStringArr[1] = searchtext;
		// Appending an empty string turns the numeric build version into text.
		analyticsStringArr[2] = ((MySearchApplication) getActivity()
				.getApplicationContext()).getDeviceBuildVersion() + "";
		analyticsStringArr[3] = ((MySearchApplication) getActivity()
				.getApplicationContext())
				.isTablet(getActivity().getApplicationContext());

		if (searchtext == null || searchtext.equalsIgnoreCase("")) {
			searchAutoCompleteTextView.setError(getResources().getString(
					R.string.empty_edit_text_error_message));
		} else {
			if (nearMeflag) {
				mListener.onSearchSelected(currentLatitude, currentLongitude,
						sharedprefCityName, searchtext, "");
				googleAnalyticsExecution("search_nearme", analyticsStringArr,
						"sub location");
			} else {

				String selectedcityName = MySearchUtils.getStringFromSharedPref("selectedCity",
						getActivity());
				
				String currentCityName = MySearchUtils
						.getStringFromSharedPref(
								"currentCityName",
								getActivity());
				
				double tmepcurrentLatitude = MySearchUtils
						.getDoubleFromSharedPref("lat", getActivity());
				double tempcurrentLongitude = MySearchUtils
						.getDoubleFromSharedPref("long", getActivity());
				String locationText = "";

				if (locationAutoCompleteTextView.getText() != null) {
					locationText = locationAutoCompleteTextView.getText()
							.toString();

				}
				// An empty area box uses the city rule with an empty area.
				if (locationText == null
						|| locationText.equalsIgnoreCase("")) {
					
					if (selectedcityName
							.equalsIgnoreCase(currentCityName)) {
						mListener.onSearchSelected(tmepcurrentLatitude,
								tempcurrentLongitude, selectedcityName,
								searchtext, "");
					} else {
						mListener
								.onSearchSelected(0, 0, selectedcityName,
										searchtext, "");

					}
				} else {

					LocationInfo locInfo = openHelper.getLocationFromCityTable(
							locationText, selectedcityName);

					if (locInfo != null
							&& locInfo.getLocationInfolatitude() != null
							&& locInfo.getLocationInfolongitude() != null
							&& !locInfo.getLocationInfolatitude()
									.equalsIgnoreCase("")
							&& !locInfo.getLocationInfolongitude()
									.equalsIgnoreCase("")) {

						double mLat = Double.parseDouble(locInfo
								.getLocationInfolatitude());
						double mlong = Double.parseDouble(locInfo
								.getLocationInfolongitude());
						AppSettings.printLogs(TAG, "mLat == " + mLat
								+ "  mlong === " + mlong);

						mListener.onSearchSelected(mLat, mlong,
								selectedcityName, searchtext, locationText);

					} else {

						// No usable row and the same city: stored coordinates are sent with an
						// empty area; a different city sends 0,0 and keeps the typed area text.
						if (selectedcityName
								.equalsIgnoreCase(currentCityName)){
						
					mListener.onSearchSelected(tmepcurrentLatitude, tempcurrentLongitude,
							selectedcityName, searchtext,
							"");
				}else {
					mListener
							.onSearchSelected(0, 0, selectedcityName,
									searchtext, locationText);
}

						

					}
					
				}
				// Both non-near-me branches log under the same category.
				googleAnalyticsExecution("search_all", analyticsStringArr,
						"sub location");
			}
		}
	}

	/**
	 * Sends one tracker event with the application context, so the call is not tied to this
	 * activity.
	 */
	private void googleAnalyticsExecution(String category, String[] action,
			String label) {
		MySearchGoogleAnalytics.sendEasyTrackerEvents(category, action, label,
				getActivity().getApplicationContext());
	}

	/**
	 * Sets the area box to "All", loads the stored city's areas from the database and attaches
	 * them as suggestions, with threshold 1 only when the list is not empty. It then installs the
	 * pick and click handlers.
	 */
	private void fillAreaField(ArrayList<LocationInfo> tempLocationAr,
			boolean updateAdapterFlag) {
		String cityName = MySearchUtils.getStringFromSharedPref("selectedCity",
				getActivity());

		locationAutoCompleteTextView.setText("All");

		if (updateAdapterFlag) {
			if (currentLocation != null
					&& currentLocation.getCurrentLocationSublocalityAddress() != null) {

				currentLocation.getCurrentLocationCityName();

			}
		}

		// The list is read by the stored city name, so what the task downloaded reaches the box
		// only through the database table.
		ArrayList<LocationInfo> subLocationList = openHelper
				.getCurrentCityLocations(cityName);
		if (subLocationList != null && subLocationList.size() > 0) {
			AppSettings.printLogs(TAG,
					"sublocations list size == " + subLocationList.size());
			LocationListAdapter adapter = new LocationListAdapter(
					getActivity().getApplicationContext(),
					android.R.layout.simple_list_item_1, subLocationList);

			if (adapter != null) {
				locationAutoCompleteTextView.setAdapter(adapter);
			}

			locationAutoCompleteTextView.setThreshold(1);

		} else {
			// An adapter is attached even for an empty or null list, so the box stays wired to the
			// current city's adapter.
			LocationListAdapter adapter = new LocationListAdapter(
					getActivity().getApplicationContext(),
					android.R.layout.simple_list_item_1, subLocationList);
			if (adapter != null) {
				locationAutoCompleteTextView.setAdapter(adapter);
			}
		}
		locationAutoCompleteTextView.setFocusableInTouchMode(true);

		locationAutoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parentView,
							View view, int position, long id) {

						// Relies on LocationListAdapter rows being a RelativeLayout whose first
						// child is a TextView; any other row layout throws ClassCastException
						// here.
						RelativeLayout rl = (RelativeLayout) view;
						TextView tv = (TextView) rl.getChildAt(0);

						locationAutoCompleteTextView.setText(tv.getText()
								.toString());

					}
				});

		// Each tap empties the box, including the default "All", so a new area can be typed.
		locationAutoCompleteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				locationAutoCompleteTextView.setText("");

			}
		});
	}

	/**
	 * Downloads the stored city's area list, stores it as a table and reads a version value. The
	 * result is null when there is no city, no response or an empty list. updateAdapterFlag is
	 * handed on to fillAreaField.
	 */
	private class ResultAsyncTask extends
			AsyncTask<String, Void, ArrayList<LocationInfo>> {

		private boolean updateAdapterFlag;
		/**
		 * Stays "1" when the version request returns nothing or the area response is null.
		 */
		String version = "1";
		/**
		 * Taken when the task is made on the UI thread, so the background work still reads the
		 * stored city after the fragment has left its activity.
		 */
		private Activity activity = getActivity();

		public ResultAsyncTask(boolean flag) {
			updateAdapterFlag = flag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task makes its own loader, replacing the shared reference.
			progressDilaog = null;
			progressDilaog = new MySearchLoader(getActivity());
			progressDilaog.setCancelable(false);
			progressDilaog.setMessage("Loading");
			progressDilaog.show();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected ArrayList<LocationInfo> doInBackground(String... params) {
			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
			MySearchJsonParser jsonParser = new MySearchJsonParser();
			// The page's helper closes its database after each call on the UI thread, so this
			// thread reads and writes through a helper of its own.
			MySearchOpenHelper taskOpenHelper = new MySearchOpenHelper(activity.getApplicationContext());
			currentCityName = "";
			// City ids come from the database's city list; the match uses CityData's equals
			// against the lowercased name, with the default locale as the lint suppression notes.
			ArrayList<CityData> cityNamelist = taskOpenHelper.getCityNamesList();
			String cityName = MySearchUtils.getStringFromSharedPref(
					"selectedCity", activity);
			String cityId = "";

			if (cityNamelist != null && (cityName != null)
					&& !cityName.equalsIgnoreCase("")) {
				CityData cityTempData = new CityData();
				cityTempData.setCityName(cityName.toLowerCase());
				AppSettings.printLogs(TAG, "cityTempData === " + cityTempData);
				AppSettings.printLogs(TAG, "cityNamelist.size === "
						+ cityNamelist.size());
				if (cityNamelist.contains(cityTempData)) {
					int index = cityNamelist.indexOf(cityTempData);
					// The index is checked again before use, so a failed match leaves cityId
					// empty.
					if (index != -1 && index < cityNamelist.size()) {
						cityId = cityNamelist.get(index).getCityId();
					} else {
						AppSettings.printLogs(TAG, "index else " + index);
					}

				} else {
					AppSettings.printLogs(TAG, "cityNamelist not found == null ");
				}
			}

				// With no matched id, the request goes to the base locations URL with nothing
				// appended.
				if (cityName != null && !cityName.equalsIgnoreCase("")) {
					String locationStr = URLS.CITY_LOCATIONS_URL
							+ cityId;
					AppSettings.printLogs(TAG, "locationStr === " + locationStr);
					MySearchResponse response = mySearchHttpConnection
							.getReponseFromServer(locationStr);

					// A null response returns before the version request, so the update check sees
					// version "1".
					if (response == null) {
						AppSettings
								.printLogs(TAG, "No content found");
						return null;
					} else {
						String locationListResponse = response
								.getMsearchResponseData();
						ArrayList<LocationInfo> locationInfoArr = jsonParser
								.parseLocationReults(locationListResponse);

						AppSettings.printLogs(TAG,
								"location Info size == " + locationInfoArr.size());

						for (int i = 0; i < locationInfoArr.size(); i++) {
							AppSettings.printLogs(TAG,
									"location Info size == "
											+ locationInfoArr.get(i)
													.getLocationInfoAddress());
							AppSettings.printLogs(TAG,
									"location Info size == "
											+ locationInfoArr.get(i)
													.getLocationInfolatitude());
							AppSettings.printLogs(TAG,
									"location Info size == "
											+ locationInfoArr.get(i)
													.getLocationInfolongitude());
						}

						// The table is written only for a non-empty list; an empty list falls
						// through to the version request below and returns null.
						if (locationInfoArr != null
								&& locationInfoArr.size() > 0) {

							// The table is stored under the selected city's name, which
							// isTableExists checks next time, so later visits skip the download.
							taskOpenHelper.createCitySubTable(cityName,
									locationInfoArr);
							MySearchResponse versionResponse = mySearchHttpConnection
									.getReponseFromServer(
											URLS.VERSION_API);
							if (versionResponse != null) {
								version = versionResponse.getMsearchResponseData();
							}

							return locationInfoArr;
						}
					}
				} else {
					AppSettings
							.printLogs(TAG, "unable to find city name ");
				}

			
			// Reached when the city name is empty or the list came back empty.
			MySearchResponse versionResponse = mySearchHttpConnection.getReponseFromServer(
					URLS.VERSION_API);
			if (versionResponse != null) {
				version = versionResponse.getMsearchResponseData();
			}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<LocationInfo> result) {
			super.onPostExecute(result);
			// Runs on the UI thread and closes the loader whether or not areas were found.
			if (progressDilaog != null) {
				progressDilaog.dismiss();
			}
			// Once the fragment has left its activity there is nothing to fill or offer; the
			// stored table is read when the search page is made again.
			if (getActivity() == null) {
				return;
			}
			// Runs even for a null result, because fillAreaField reads the table itself and
			// attaches an adapter either way.
			fillAreaField(result, updateAdapterFlag);
			try {

				// Offer a store update when the server reports a newer version code
				final PackageInfo pInfo = getActivity().getPackageManager()
						.getPackageInfo(getActivity().getPackageName(), 0);
				// Example: server "5" and installed code 4 shows the dialog; a non-numeric reply
				// throws NumberFormatException, which is caught, so no dialog appears.
				if (Integer.parseInt(version) > pInfo.versionCode) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Update");
					builder.setMessage(
							"Application update is avaiable. Do you want to update it?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Opens the store listing for this app's own package
											// through a market URI.
											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("market://details?id="
																	+ pInfo.packageName)));
										}
									});
					// No closes the dialog with no further action.
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					AlertDialog d = builder.create();
					d.show();
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Called when a button inside a grid tile is pressed; it uses the same coordinate rules as a
	 * tile tap, but the category comes from the button.
	 */
	@Override
	public void onGridViewButtonClick(String categoryString) {

		AppSettings.printLogs(TAG, "categoryString == " + categoryString);
		String areaName = "";
		if (locationAutoCompleteTextView.getText() != null) {
			areaName = locationAutoCompleteTextView.getText().toString();
		}
		
		String selectedcityName = MySearchUtils.getStringFromSharedPref("selectedCity",
				getActivity());
		
		String currentCityName = MySearchUtils
				.getStringFromSharedPref(
						"currentCityName",
						getActivity());

		AppSettings.printLogs(TAG, "categoryString =" + categoryString);
		AppSettings.printLogs(TAG, "areaName =" + areaName);

		double tmepcurrentLatitude = MySearchUtils.getDoubleFromSharedPref(
				"lat", getActivity());
		double tempcurrentLongitude = MySearchUtils.getDoubleFromSharedPref(
				"long", getActivity());

		AppSettings.printLogs(TAG, "tmepcurrentLatitude =" + tmepcurrentLatitude);
		AppSettings.printLogs(TAG,
				"tempcurrentLongitude =" + tempcurrentLongitude);

		// Example: with an empty area box and a selected city different from the current one, 0,0
		// is sent with the city and category.
		if (areaName == null || (areaName != null && areaName.equalsIgnoreCase(""))) {

				if (selectedcityName
						.equalsIgnoreCase(currentCityName)) {
				
			mListener.onSearchSelected(tmepcurrentLatitude, tempcurrentLongitude,
					selectedcityName, categoryString,
					areaName);
			}else {
			mListener.onSearchSelected(0, 0,
					selectedcityName, categoryString,
					areaName);
			}
			

		} else {

			LocationInfo locInfo = openHelper.getLocationFromCityTable(
					areaName, selectedcityName);
			// Stored coordinates are used only when both strings exist and are non-empty.
			if (locInfo != null && locInfo.getLocationInfolatitude() != null
					&& locInfo.getLocationInfolongitude() != null
					&& !locInfo.getLocationInfolatitude().equalsIgnoreCase("")
					&& !locInfo.getLocationInfolongitude().equalsIgnoreCase("")) {

				double mLat = Double.parseDouble(locInfo
						.getLocationInfolatitude());
				double mlong = Double.parseDouble(locInfo
						.getLocationInfolongitude());
				AppSettings.printLogs(TAG, "mLat == " + mLat + "  mlong === "
						+ mlong);

				mListener.onSearchSelected(mLat, mlong, selectedcityName,
						categoryString, areaName);

			} else {

				if (selectedcityName.equalsIgnoreCase(currentCityName)) {
					mListener.onSearchSelected(tmepcurrentLatitude,
							tempcurrentLongitude, selectedcityName,
							categoryString, areaName);
				} else {
					mListener.onSearchSelected(0, 0, selectedcityName,
							categoryString, areaName);

				}

			}

		}

	}

	/**
	 * Reloads the area box for the stored city: downloads when the table is missing and a
	 * connection exists, otherwise fills the adapter from the table. It does not set the box's
	 * listeners; those come from fillAreaField.
	 */
	public void refreshLocationAdapter() {
		String cityName = MySearchUtils.getStringFromSharedPref("selectedCity",
				getActivity());
		AppSettings.printLogs(TAG, "refreshLocationAdapter  ");
		if (!openHelper.isTableExists(cityName)) {
			if (((MySearchApplication) getActivity().getApplicationContext())
					.isInternetConnectionAvail(getActivity()
							.getApplicationContext())) {
				new ResultAsyncTask(true).execute();
				AppSettings.printLogs(TAG, "refreshLocationAdapter  inside if ");
			}

		} else {
			AppSettings.printLogs(TAG, "refreshLocationAdapter  inside else ");
			ArrayList<LocationInfo> locationInfoArr = openHelper
					.getCurrentCityLocations(cityName);
			// Resets the box to "All", just as fillAreaField does, so a stale area from the old
			// city is not kept.
			locationAutoCompleteTextView.setText("All");
			if (locationInfoArr != null && locationInfoArr.size() > 0) {
				AppSettings.printLogs(TAG,
						"locationInfoArr list size == " + locationInfoArr.size());
				LocationListAdapter adapter = new LocationListAdapter(
						getActivity().getApplicationContext(),
						android.R.layout.simple_list_item_1, locationInfoArr);

				if (adapter != null) {
					locationAutoCompleteTextView.setAdapter(adapter);
				}

				locationAutoCompleteTextView.setThreshold(1);

			} else {
				LocationListAdapter adapter = new LocationListAdapter(
						getActivity().getApplicationContext(),
						android.R.layout.simple_list_item_1, locationInfoArr);
				if (adapter != null) {
					locationAutoCompleteTextView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Returns the view inflated in onCreateView; it is null before that runs.
	 */
	public View getParentView() {
		return parentView;
	}

}
