/*
 * Shows the detail screen for one listing, which arrives in the "searchInfo" intent extra.
 * onCreate finds the views, wires the handlers and, when a connection exists, starts
 * SearchDetailInfoAsyncTask. That task fetches and parses the details into searchDetailInfo on a
 * background thread, then calls setInfo on the UI thread to fill the info, map, rating and photo
 * panes. The four page titles switch between those panes. The call, map, share and favourite
 * actions read searchinfo, and the share and info actions also read searchDetailInfo. Favourite
 * toggles change a local table and may queue a server sync on a small thread pool. Pressing back
 * returns the latest rating, the listing id and whether a favourite was added.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.ralteria.Fragments.InfoFragment;
import com.ralteria.Fragments.PhotosFragment;
import com.ralteria.Fragments.RatingFragment;
import com.ralteria.Fragments.RatingFragment.OnRatingFragmentSelectedListener;
import com.ralteria.Fragments.SearchMapFragment;
import com.ralteria.R;
import com.ralteria.SearchDetailInfo;
import com.ralteria.SearchInfo;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppConstants;
import com.ralteria.util.AppSettings;
import com.ralteria.util.FavoriteUpdateThread;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listing detail activity; it is the click listener for the four page titles and receives
 * average-rating updates from the rating fragment.
 */
@SuppressLint("NewApi")
public class InfoDetailActivity extends MySearchBaseActivity implements
		OnClickListener, OnRatingFragmentSelectedListener {

	/**
	 * Formats kilometres with exactly two decimals and the default half-even rounding, so 1.23456
	 * becomes "1.23" and 2.5 becomes "2.50".
	 */
	private static DecimalFormat REAL_FORMATTER = new DecimalFormat("0.00");

	private String TAG = "InfoDetailActivity";
	private TextView searchFirmName, distancetext, infoPageTitle,
			mapPageTitle, reviewPageTitle, photosPagetitle;
	private RatingBar ratingBar;
	private ImageButton callImageButton, mapImageButton, shareImageButton,
			infoImageButton;
	private ImageView favImageView,leftActionBarImageView;

	private LinearLayout infofragmentlayout, mapfragmentlayout,
			ratingfragmentlayout, photosfragmentlayout;

	/**
	 * Listing read from the intent in onCreate; its id and city feed the download, the favourites
	 * table, the rating fragment and the back result.
	 */
	private SearchInfo searchinfo;

	/**
	 * Null until SearchDetailInfoAsyncTask parses a reply; the share and info handlers test it, so
	 * they still respond before the download ends or after it fails.
	 */
	private SearchDetailInfo searchDetailInfo;

	private Button actionBarCityButton;

	/**
	 * avgRating is the last value from the rating fragment callback and is null until one arrives;
	 * userIdString is the logged-in user's server id, or empty, and an empty value keeps favourite
	 * changes local.
	 */
	private String avgRating,userIdString;
	/**
	 * Only the add path of addToFavourites sets this to true; the remove path leaves it unchanged.
	 * It is returned to the caller as "isbookmarked".
	 */
	private boolean suceesfullyBookamrked;

	private InfoFragment infoFragment;
	private SearchMapFragment mapFragment;
	private RatingFragment ratingFragment;
	private PhotosFragment photosFragment;

	private MySearchOpenHelper openHelper;
	private String  cityName;
	private ArrayList<String> cityNamesArrayList;
	/**
	 * Runs FavoriteUpdateThread syncs off the UI thread with up to five threads; created in
	 * onCreate and shut down in onDestroy.
	 */
	private ExecutorService executor;

	/**
	 * City names from the "cityNames" extra; the action bar city button only checks whether this
	 * is null or empty.
	 */
	private ArrayList<String> cityNamesList;

	private String CITY_TAG = "city=";

	private String CONDITION_TAG = "condition";

	/**
	 * Taken from the "condition" extra; when true, setInfo opens the map page first instead of the
	 * info page.
	 */
	private boolean showMapFlag = false;
	/**
	 * Parallel lists filled in onCreate, mobile first and then landline: the label at index i
	 * describes the number at index i. oncallButtonClick reads only index 0.
	 */
	ArrayList<String> callDisplayArr = new ArrayList<String>();
	ArrayList<String> callArr = new ArrayList<String>();
	
	/**
	 * Put before a mobile number when dialling; a landline number gets "0" instead.
	 */
	private final String CALL_PREFIX = "+91";
	/**
	 * Placeholder for missing values in the share text, the info dialog and the distance label.
	 */
	private String NA_TAG="Not Available";
	
	/**
	 * Reused buffer of four analytics values: city, an id, the device build version and the tablet
	 * flag. It is overwritten before each event is sent.
	 */
	private String[] analyticsStringArr = new String[4];

	/**
	 * Opens the query string of the detail URL; CITY_TAG follows after an "&".
	 */
	private String PLACE_ID_TAG = "?placeid=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_info_activity);
		// Read before initializeView, which passes its id and city to the rating fragment and
		// looks it up in the favourites table.
		searchinfo = (SearchInfo) getIntent().getSerializableExtra("searchInfo");
	
		// City stored in shared preferences; it is shown on the action bar button and handed to
		// the task as its first parameter.
		cityName = MySearchUtils.getStringFromSharedPref("selectedCity",InfoDetailActivity.this);
		
		cityNamesList = getIntent().getStringArrayListExtra("cityNames");
		openHelper = new MySearchOpenHelper(getApplicationContext());
		// The open helper created above also serves the favourite lookups, inserts and deletes
		// later in this class.
		cityNamesArrayList = openHelper.getCityNames();
		suceesfullyBookamrked = false;

		// With no logged-in user the id becomes empty, which turns every favourite toggle into a
		// local-only change.
		if (MySearchUtils.getUserInfo(this) != null) {
			userIdString = MySearchUtils.getUserInfo(this).getmUserServerId();
		}else{
			userIdString = "";
		}
		
		executor = Executors.newFixedThreadPool(5);
		// If the extra is absent, showMapFlag keeps its default false and the info page opens
		// first.
		if (getIntent().hasExtra("condition")) {
			showMapFlag = getIntent().getBooleanExtra("condition", false);
			AppSettings.printLogs(TAG, "showMapFlag   ===   "+ showMapFlag);
		}

		// Order matters: the listeners attach to the view fields that initializeView assigns, so
		// the views must be found first.
		initializeView();
		initializeListeners();
		initializeActionBar();
		// Without a connection no download starts, so searchDetailInfo stays null, setInfo never
		// runs and the user sees only the dialog.
		if (((MySearchApplication) getApplicationContext())
				.isInternetConnectionAvail(getApplicationContext())) {

			startAsyncTask();
		} else {
			showDialog("Please check internet connection");
		}
		if (searchinfo != null) {
			// Null or empty numbers are skipped. With only a landline, for example, callArr holds
			// just that number, labelled "Call landline".
			if(searchinfo.getSearchInfoMobileNumber()!=null && !searchinfo.getSearchInfoMobileNumber().equalsIgnoreCase("")){
				callDisplayArr.add("Call mobile");
				callArr.add(searchinfo.getSearchInfoMobileNumber());
			}
			if(searchinfo.getSearchInfoLandlineNumber()!=null && !searchinfo.getSearchInfoLandlineNumber().equalsIgnoreCase("")){
				callDisplayArr.add("Call landline");
				callArr.add(searchinfo.getSearchInfoLandlineNumber());
			}
			
		}
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppSettings.printLogs(TAG, "requestCode  === "+requestCode);
		AppSettings.printLogs(TAG, "resultCode  == "+resultCode);
        // Only request code 3000 is handled: the rating fragment redraws its view. Any other
        // result is only logged.
        if (requestCode == 3000) {
        	if(ratingFragment!=null){
        		ratingFragment.updateView();
        	}else{
        		AppSettings.printLogs(TAG, "ratingFragment null");
        	}
        }
	}

	/**
	 * Favourite syncs already handed to the pool still run; its threads end with them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdown();
	}
	
	/**
	 * responsible for start async task call
	 */
	private void startAsyncTask() {

		// google analytics code
		this.analyticsStringArr[0] = searchinfo.getSearchInfoCity();
		this.analyticsStringArr[1] = searchinfo.getSearchInfoLocationId();
		this.analyticsStringArr[2] = ""
				+ ((MySearchApplication) getApplicationContext())
						.getDeviceBuildVersion();
		this.analyticsStringArr[3] = ((MySearchApplication) getApplicationContext())
						.isTablet(getApplicationContext());

		// The analytics event is sent before the download starts. The task then receives cityName
		// as params[0] and the listing id as params[1].
		googleAnalyticsExecution("favourite_added",
				analyticsStringArr, "");
		// ends
		
		new SearchDetailInfoAsyncTask().execute(cityName,
				searchinfo.getSearchInfoId());

	}

	/**
	 * find views and fragments of the layout
	 */
	private void initializeView() {
		searchFirmName = (TextView) findViewById(R.id.textView2);
		distancetext = (TextView) findViewById(R.id.textView1);
		infoPageTitle = (TextView) findViewById(R.id.infoTextView);
		mapPageTitle = (TextView) findViewById(R.id.mapTextView);
		reviewPageTitle = (TextView) findViewById(R.id.reviewTextView);
		photosPagetitle = (TextView) findViewById(R.id.photosTextView);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		callImageButton = (ImageButton) findViewById(R.id.imageButton3);
		mapImageButton = (ImageButton) findViewById(R.id.imageButton4);
		shareImageButton = (ImageButton) findViewById(R.id.imageButton2);
		infoImageButton = (ImageButton) findViewById(R.id.infoimageButton);
		favImageView = (ImageView) findViewById(R.id.imageView2);

		// These fragments are declared in the layout and found by id. passDataToFragments dereferences
		// the info and map fragments without a null check.
		infoFragment = (InfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.pagerInfoFragment);
		mapFragment = (SearchMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.pagerMapFragment);
		ratingFragment = (RatingFragment) getSupportFragmentManager()
				.findFragmentById(R.id.pagerRatingFragment);
		photosFragment = (PhotosFragment) getSupportFragmentManager()
				.findFragmentById(R.id.pagerPhotosFragment);

		infofragmentlayout = (LinearLayout) findViewById(R.id.infoFragmentLayout);
		mapfragmentlayout = (LinearLayout) findViewById(R.id.mapFragmentLayout);
		ratingfragmentlayout = (LinearLayout) findViewById(R.id.ratingFragmentLayout);
		photosfragmentlayout = (LinearLayout) findViewById(R.id.photosFragmentLayout);

		// Passes the listing id and city to the rating fragment declared in the layout.
		ratingFragment.setSearchParameters(searchinfo.getSearchInfoId(),
				searchinfo.getSearchInfoCity());

		if (searchinfo != null) {

			// Sets the heart icon from the local favourites table so the first view matches the
			// stored state. The favourite click handler refreshes the icon the same way after each
			// toggle.
			if (openHelper.searchInfoPresentInDb(searchinfo.getSearchInfoId())) {
				favImageView
						.setImageResource(R.drawable.fav_category_item_selection);
			} else {
				favImageView.setImageResource(R.drawable.fav_category_item);
			}

		}
		// Display only: taps are ignored. Its value comes from setInfo or from
		// OnRatingFragmentRatingChanged.
		ratingBar.setEnabled(false);
	}

	/**
	 * intialize listeners
	 */
	private void initializeListeners() {
		// All four titles go to onClick(View) of this activity, which picks the pane by view id.
		infoPageTitle.setOnClickListener(this);
		mapPageTitle.setOnClickListener(this);
		reviewPageTitle.setOnClickListener(this);
		photosPagetitle.setOnClickListener(this);

		infoImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onInfoButtonCall();
			}
		});

		callImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast covers only a missing listing; missing phone numbers are handled
				// inside oncallButtonClick.
				if (searchinfo != null) {
					oncallButtonClick();
				} else {
					Toast.makeText(InfoDetailActivity.this,
							"Phone number not available ", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		mapImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMapButtonCall();
			}
		});

		shareImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onShareButtonCalled();
			}
		});

		favImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the favourite, then reads the table again so the icon reflects the real
				// outcome, including a failed insert.
				addToFavourites();

				if (presentInDb()) {
					favImageView
							.setImageResource(R.drawable.fav_category_item_selection);
				} else {
					favImageView
							.setImageResource(R.drawable.fav_category_item);
				}
			}
		});
	}

	@SuppressLint("NewApi") 
	private void initializeActionBar() {

		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.action_bar_custom_view, null);
		ActionBar mActionBar =getSupportActionBar();

		mActionBar.setCustomView(mCustomView);

		leftActionBarImageView = (ImageView) mCustomView
				.findViewById(R.id.actionbar_left_imageView);
		leftActionBarImageView.setImageResource(R.drawable.back);

		actionBarCityButton = (Button) mCustomView
				.findViewById(R.id.actionBarButton);

		leftActionBarImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InfoDetailActivity.this.onBackPressed();

			}
		});

		// Setting DISPLAY_SHOW_CUSTOM alone replaces the other display options, so the bar shows
		// only the custom view with the back image and the city button.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBarCityButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Apart from making the button focusable, the tap only warns when no city list
				// came with the intent; when a list is present it does nothing more.
				actionBarCityButton.setFocusable(true);

				if (cityNamesList == null || cityNamesList.size() <= 0) {
					Toast.makeText(getApplicationContext(),
							"City names not available", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		actionBarCityButton.setText(cityName);
		// Removes all compound drawables, so the button shows only the city name.
		actionBarCityButton.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * response for map button call event
	 */
	private void onMapButtonCall() {
		if (searchinfo != null) {
			// Builds a geo URI from the two coordinate values with %s; latitude 10.5 and longitude
			// 20.25, for example, give "geo:10.5,20.25".
			String uri = String.format(Locale.ENGLISH, "geo:%s,%s",
					searchinfo.getSearchInfoLatitude(),
					searchinfo.getSearchInfoLongitude());
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(uri));
			startActivity(intent);
		} else {
			Toast.makeText(InfoDetailActivity.this,
					"Location information not available ", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * respond to info button call
	 */
	private void onInfoButtonCall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(
				R.layout.custom_info_dialog, null);
		builder.setView(dialogView);
		builder.setTitle("Information");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		TextView idText = (TextView) dialogView.findViewById(R.id.IdTitle);
		TextView dateText = (TextView) dialogView.findViewById(R.id.dateTitle);
		TextView countText = (TextView) dialogView.findViewById(R.id.countTitle);

		// Each field falls back on its own, so a partial download still shows what it has; a
		// missing count shows "0" rather than NA_TAG.
		if (searchDetailInfo != null
				&& searchDetailInfo.getSearchDetailInfoAppId() != null
				&& !searchDetailInfo.getSearchDetailInfoAppId()
						.equalsIgnoreCase("")) {
			idText.setText(searchDetailInfo.getSearchDetailInfoAppId());
		} else {
			idText.setText(NA_TAG);
		}

		if (searchDetailInfo != null
				&& searchDetailInfo.getSearchDetailInfoDate() != null
				&& !searchDetailInfo.getSearchDetailInfoDate()
						.equalsIgnoreCase("")) {
			dateText.setText(searchDetailInfo.getSearchDetailInfoDate());
		} else {
			dateText.setText(NA_TAG);
		}
		if (searchDetailInfo != null
				&& searchDetailInfo.getSearchDetailInfoCounts() != null
				&& !searchDetailInfo.getSearchDetailInfoCounts()
						.equalsIgnoreCase("")) {
			countText.setText(searchDetailInfo.getSearchDetailInfoCounts());
		} else {
			countText.setText("0");
		}

		builder.create().show();
	}

	/**
	 * respond to share button call
	 */
	private void onShareButtonCalled() {
		// Both objects are required because the share text mixes listing fields with downloaded
		// detail fields.
		if (searchinfo != null && searchDetailInfo != null) {

			String Share_string = createShareString();

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			if (sharingIntent != null) {
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						Share_string);

				// The chooser lets the user pick the target app each time.
				startActivity(Intent.createChooser(sharingIntent, "Share with"));

			} else {
				Toast.makeText(this, "Applications not Installed",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(InfoDetailActivity.this,
					"Information not available ", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {

		// "rating" may be null if the rating fragment never reported, "firmId" is the listing id,
		// and "isbookmarked" tells the caller whether a favourite was added here. finish() follows
		// directly, so the result is always RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("rating", avgRating);
		intent.putExtra("firmId", searchinfo.getSearchInfoId());
		intent.putExtra("isbookmarked", suceesfullyBookamrked);
		setResult(RESULT_OK, intent);

		finish();
		
	}

	/**
	 * create share string
	 * 
	 * @return
	 */
	private String createShareString() {

	
		// Builds labelled lines in a fixed order. A present value is followed by the next label; a
		// missing one gives NA_TAG, the next label and a trailing space. With no firm name, for
		// example, the text continues "Name:Not Available\nAddress: ".
		String Share_string = "Hi, I found this business on Pay Your Cash:\n";
		Share_string = Share_string + "Name:";
		if (searchinfo.getSearchInfoFirmName() != null
				&& !searchinfo.getSearchInfoFirmName().equalsIgnoreCase("")) {
			Share_string = Share_string + searchinfo.getSearchInfoFirmName()
					+ "\nAddress:";
		} else {
			Share_string = Share_string + NA_TAG+"\nAddress: ";
		}
		if (searchDetailInfo.getSearchDetailInfoAddress() != null
				&& !searchDetailInfo.getSearchDetailInfoAddress()
						.equalsIgnoreCase("")) {
			Share_string = Share_string
					+ searchDetailInfo.getSearchDetailInfoAddress()
					+ "\nBusiness:";
		} else {
			Share_string = Share_string + NA_TAG+"\nBusiness: ";
		}

		if (searchDetailInfo.getSearchDetailInfoBusiness() != null
				&& !searchDetailInfo.getSearchDetailInfoBusiness()
						.equalsIgnoreCase("")) {
			Share_string = Share_string
					+ searchDetailInfo.getSearchDetailInfoBusiness()
					+ "\nContact1:";
		} else {
			Share_string = Share_string + NA_TAG+"\nContact1: ";
		}

		if (searchinfo.getSearchInfoMobileNumber() != null
				&& !searchinfo.getSearchInfoMobileNumber().equalsIgnoreCase("")) {
			Share_string = Share_string
					+ searchinfo.getSearchInfoMobileNumber() + "\nContact2:";
		} else {
			Share_string = Share_string + NA_TAG+"\nContact2: ";
		}

		if (searchinfo.getSearchInfoLandlineNumber() != null
				&& !searchinfo.getSearchInfoLandlineNumber().equalsIgnoreCase(
						"")) {
			// Landlines are written with a leading "0", the same form oncallButtonClick dials.
			// Mobile numbers are written without CALL_PREFIX.
			Share_string = Share_string + "0"
					+ searchinfo.getSearchInfoLandlineNumber()
					+ "\nEmail-Id:";
		} else {
			Share_string = Share_string + NA_TAG+"\nEmail-Id: ";
		}

		if (searchDetailInfo.getSearchDetailInfoEmail() != null
				&& !searchDetailInfo.getSearchDetailInfoEmail()
						.equalsIgnoreCase("")) {
			Share_string = Share_string
					+ searchDetailInfo.getSearchDetailInfoEmail()
					+ "\nWebsite: ";
		} else {
			Share_string = Share_string + NA_TAG+"\nWebsite: ";
		}
		if (searchDetailInfo.getSearchDetailInfoWebSite() != null
				&& !searchDetailInfo.getSearchDetailInfoWebSite()
						.equalsIgnoreCase("")) {
			Share_string = Share_string
					+ searchDetailInfo.getSearchDetailInfoWebSite();
		} else {
			Share_string = Share_string + NA_TAG;
		}
		// Ends the text with a blank line and a fixed download line.
		Share_string = Share_string+"\n\nTo download all new Pay Your cash on your Android device Click now: https://play.google.com/store/apps/details?id=com.ralteria";
		return Share_string;
	}

	/**
	 * set page indicator
	 * 
	 * @param page
	 */
	private void setPageIndicator(int page) {
		// All four titles turn black first, so only the chosen one ends blue; a page outside 0 to
		// 3 leaves all four black.
		infoPageTitle.setTextColor(Color.BLACK);
		mapPageTitle.setTextColor(Color.BLACK);
		reviewPageTitle.setTextColor(Color.BLACK);
		photosPagetitle.setTextColor(Color.BLACK);
		switch (page) {
		case 0:
			infoPageTitle.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 1:
			mapPageTitle.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 2:
			reviewPageTitle.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 3:
			photosPagetitle.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
	}

	/**
	 * set various info which are related to the search data
	 */
	private void setInfo() {

		// Runs only from onPostExecute after a successful parse, so the fragments receive a
		// non-null searchDetailInfo.
		passDataToFragments();

		
		// Page 1 is the map and page 0 the info pane, the same numbering that setPageIndicator and
		// onClick use.
		if (showMapFlag) {
			infofragmentlayout.setVisibility(View.GONE);
			mapfragmentlayout.setVisibility(View.VISIBLE);
			ratingfragmentlayout.setVisibility(View.GONE);
			photosfragmentlayout.setVisibility(View.GONE);
			setPageIndicator(1);
		} else {
			infofragmentlayout.setVisibility(View.VISIBLE);
			mapfragmentlayout.setVisibility(View.GONE);
			ratingfragmentlayout.setVisibility(View.GONE);
			photosfragmentlayout.setVisibility(View.GONE);
			setPageIndicator(0);
		}

		if (searchinfo != null) {
			searchFirmName.setText(searchinfo.getSearchInfoFirmName());
			if(searchinfo.isSearchInfoDistanceAvailable()){
				float val = searchinfo.getSearchInfoDistance();
				// getKilometers converts the stored distance; the result is shown with two
				// decimals, so 1.23456 is displayed as "1.23 km".
				double dist = MySearchUtils.getKilometers(val);
				distancetext.setText(REAL_FORMATTER.format(dist)+ " km");
			}else{
				  distancetext.setText(NA_TAG);
			}
		}

		if (photosFragment != null) {
			if (searchDetailInfo != null) {
				photosFragment.setUrlList(searchDetailInfo
						.getSearchDetailUrlList());
			} else {
				AppSettings.printLogs(TAG, "searchDetailInfo null ");
			}
		}

		// The ratings text must parse as a float, since Float.parseFloat throws
		// NumberFormatException otherwise; "4.5", for example, shows four and a half stars.
		if (searchDetailInfo != null
				&& searchDetailInfo.getSearchDetailInfoRatings() != null
				&& !searchDetailInfo.getSearchDetailInfoRatings()
						.equalsIgnoreCase("")) {
			ratingBar.setRating(Float.parseFloat(searchDetailInfo
					.getSearchDetailInfoRatings()));
		}

	}

	/**
	 * check for information is already present or not
	 */
	private boolean presentInDb() {
		// Same table lookup as in initializeView; the favourite click handler calls it after each
		// toggle to choose the icon.
		boolean flag = false;
		if (openHelper.searchInfoPresentInDb(searchinfo.getSearchInfoId())) {
			flag = true;
		}
		AppSettings.printLogs(TAG, "flag vallue == " + flag);
		return flag;
	}

	/**
	 * add to favourites method
	 */
	private void addToFavourites() {
		AppSettings.printLogs(TAG, "addToFavourites");
		// Works as a toggle: an absent row is inserted and a present one removed. A rowId of -1
		// counts as a failed insert, which skips analytics, the bookmark flag and the sync.
		if (!openHelper.searchInfoPresentInDb(searchinfo.getSearchInfoId())) {
			long rowId = openHelper.addToFavourites(searchinfo);
			AppSettings.printLogs(TAG, "rowId == " + rowId);
			if (rowId == -1) {
				showFavouriteDialog("Unable to add as favourite ");
			} else {
				
				//google analytics
				this.analyticsStringArr[0] = searchinfo.getSearchInfoCity();
				this.analyticsStringArr[1] = searchinfo.getSearchInfoId();
				this.analyticsStringArr[2] = ""
						+ ((MySearchApplication) getApplicationContext())
								.getDeviceBuildVersion();
				this.analyticsStringArr[3] = ((MySearchApplication) getApplicationContext())
								.isTablet(getApplicationContext());

				googleAnalyticsExecution("favourite_added",
						this.analyticsStringArr, "");
				//ends
				
				showFavouriteDialog("Successfully added  ");
				suceesfullyBookamrked = true;
				// A server sync needs both a user id and a connection. Otherwise the change stays
				// local and is only logged; nothing in this class retries it.
				if (userIdString != null
						&& !userIdString.equalsIgnoreCase("")) {
					if (((MySearchApplication) getApplicationContext())
							.isInternetConnectionAvail(getApplicationContext())) {
						Runnable favoriteRunnable = new FavoriteUpdateThread(
								searchinfo, true, userIdString,this);
						executor.execute(favoriteRunnable);
					} else {
						AppSettings.printLogs(TAG,
								"unable to sync to server");
					}
				} else {
					AppSettings.printLogs(TAG, "data not sync to server");
				}
			}
		} else {

			// Logged-in users go through updateDeleteFavourite and guests through deleteFavourite;
			// the removal message is shown in both cases.
			if (userIdString != null
					&& !userIdString.equalsIgnoreCase("")) {
				openHelper.updateDeleteFavourite(searchinfo.getSearchInfoId());
			} else {
				openHelper.deleteFavourite(searchinfo.getSearchInfoId());
			}

			if (userIdString != null
					&& !userIdString.equalsIgnoreCase("")) {

				if (((MySearchApplication) getApplicationContext())
						.isInternetConnectionAvail(getApplicationContext())) {
					// The same sync as on the add path, but built with false instead of true.
					Runnable favoriteRunnable = new FavoriteUpdateThread(
							searchinfo, false, userIdString,this);
					executor.execute(favoriteRunnable);
				} else {
					AppSettings.printLogs(TAG,
							"unable to sync to server");
				}
			} else {
				AppSettings.printLogs(TAG, "data not sync to server");
			}
			showFavouriteDialog("Removed from favourites ");
		}
	}

	/**
	 * responsible for calling google analytics.
	 * @param category
	 * @param action
	 * @param label
	 */
	private void googleAnalyticsExecution(String category, String[] action,
			String label) {
		// Hands the category, action array and label to the shared analytics helper along with the
		// application context.
		MySearchGoogleAnalytics.sendEasyTrackerEvents(category, action, label,
				getApplicationContext());
	}

	/**
	 * show favourite dialog
	 * 
	 * @param message
	 */
	private void showFavouriteDialog(String message) {
		// Plain message dialog with an Ok button that just closes it; used for every favourite
		// outcome.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * pass the downloaded data to the info and map fragments
	 */
	private void passDataToFragments() {
		AppSettings.printLogs(TAG, "searchinfo === "+ searchinfo);
		AppSettings.printLogs(TAG, "searchDetailInfo === "+ searchDetailInfo);
		
		// The info fragment gets both objects, while the map fragment needs only the listing.
		infoFragment.setDownloadedData(searchinfo, searchDetailInfo);
		mapFragment.setData(searchinfo);

	}

	@Override
	public void onClick(View view) {
		AppSettings.printLogs(TAG, "onclick view.getId()  == " + view.getId());
		AppSettings.printLogs(TAG,
				"onclick   == " + photosFragment.isVisible());		
		// Each title shows its own pane and hides the other three; any other id falls through and
		// changes nothing.
		switch (view.getId()) {
		case R.id.infoTextView:
			AppSettings.printLogs(TAG, "onclick infoTextView");
			setPageIndicator(0);
			infofragmentlayout.setVisibility(View.VISIBLE);
			mapfragmentlayout.setVisibility(View.GONE);
			ratingfragmentlayout.setVisibility(View.GONE);
			photosfragmentlayout.setVisibility(View.GONE);
			break;
		case R.id.mapTextView:
			AppSettings.printLogs(TAG, "onclick mapTextView");
			setPageIndicator(1);
			infofragmentlayout.setVisibility(View.GONE);
			mapfragmentlayout.setVisibility(View.VISIBLE);
			ratingfragmentlayout.setVisibility(View.GONE);
			photosfragmentlayout.setVisibility(View.GONE);
			break;
		case R.id.reviewTextView:
			AppSettings.printLogs(TAG, "onclick reviewTextView");
			setPageIndicator(2);
			infofragmentlayout.setVisibility(View.GONE);
			mapfragmentlayout.setVisibility(View.GONE);
			ratingfragmentlayout.setVisibility(View.VISIBLE);
			photosfragmentlayout.setVisibility(View.GONE);
			break;
		case R.id.photosTextView:
			AppSettings.printLogs(TAG, "onclick photosTextView");
			setPageIndicator(3);
			infofragmentlayout.setVisibility(View.GONE);
			mapfragmentlayout.setVisibility(View.GONE);
			ratingfragmentlayout.setVisibility(View.GONE);
			photosfragmentlayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * respond to call button click
	 */
	private void oncallButtonClick() {
		
		AppSettings.printLogs(TAG, "Search info item == " + searchinfo);
		String phonenumber = searchinfo.getSearchInfoMobileNumber();

		AppSettings.printLogs(TAG, "phonenumber=== " + phonenumber);

		
		// Only the first entry is dialled. If a mobile number exists, it becomes CALL_PREFIX plus
		// that number; if only landline "12345" exists, the dialog shows "012345".
		if(callDisplayArr.size()>0 && callArr.size()>0){
			if(callDisplayArr.get(0).equalsIgnoreCase("Call landline")){
				showCallDialog("0"+callArr.get(0));
				
			}else{
				showCallDialog(CALL_PREFIX+callArr.get(0));
			}
		}else{
			Toast.makeText(InfoDetailActivity.this, 
					"Phone numbers not available ",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * shows call dialog against a phone number
	 * 
	 * @param phoneNumber
	 */
	private void showCallDialog(final String phoneNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Calling..");
		// This is the only prompt: Yes passes the number to startCall, while NO just closes the
		// dialog.
		builder.setMessage("Are you sure you want to \n call: " + phoneNumber
				+ "?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (phoneNumber != null) {
					startCall(phoneNumber);
				}
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * start call
	 * 
	 * @param phoneNumber
	 */
	private void startCall(String phoneNumber) {
		try {
			// ACTION_CALL places the call directly without the dialer's own confirmation; a
			// missing handler is caught and logged.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNumber));
			startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "Call failed", e);
		}
	}

	/**
	 * shows a simple message dialog
	 * 
	 * @param message
	 */
	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.create().show();
	}

	@Override
	public void OnRatingFragmentRatingChanged(String aRating) {
		// Stored even when empty, so onBackPressed returns the last value received. Only non-empty
		// values update the bar, and "3.5", for example, shows three and a half stars.
		avgRating = aRating;
		if (avgRating != null && !avgRating.equalsIgnoreCase("")) {
			ratingBar.setRating(Float.parseFloat(avgRating));
		} else {
			AppSettings.printLogs(TAG, "avg rating null ");
		}
	}

	/**
	 * 
	 * AsyncTask which is responsibe for downloading data
	 * 
	 */
	private class SearchDetailInfoAsyncTask extends
			AsyncTask<String, Void, SearchDetailInfo> {

		/**
		 * Non-cancelable loader shown for the whole download and dismissed on both outcomes in
		 * onPostExecute.
		 */
		MySearchLoader progressDilaog = new MySearchLoader(
				InfoDetailActivity.this);
		private String exceptionType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDilaog.setCancelable(false);
			progressDilaog.setMessage("Loading");
			progressDilaog.show();
			
			// Reset on each run; it stays empty unless the reply is one of the failure markers.
			exceptionType = "";
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected SearchDetailInfo doInBackground(String... params) {

			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();

			HashMap<String, String> nameValuePairHashMap = new HashMap<String, String>();

			// The URL uses the listing's own city, not params[0]; params[1] is the listing id.
			String searchInfoCityName =  searchinfo.getSearchInfoCity();
			AppSettings.printLogs(TAG, "params[0] == " + searchInfoCityName);
			AppSettings.printLogs(TAG, "params[1] == "
					+ params[1].toLowerCase());
			nameValuePairHashMap.put(CITY_TAG, searchInfoCityName.toLowerCase());
			nameValuePairHashMap.put(CONDITION_TAG, params[1].toLowerCase());
			
			// Id "AB12" and city "Town", for example, give SEARCH_PLACE_DETAIL_URL +
			// "?placeid=ab12&city=Town"; only the id is lowercased.
			String url = URLS.SEARCH_PLACE_DETAIL_URL
					+PLACE_ID_TAG+params[1].toLowerCase()+"&"+CITY_TAG+searchInfoCityName;
			
			AppSettings.printLogs(TAG, "url === "+url);

			MySearchResponse searchResponse = mySearchHttpConnection.getReponseFromServer(url);

			// A reply without a body gives no response object, handled below as a null response.
			String response = searchResponse != null ? searchResponse.getMsearchResponseData() : null;
			int responseCode = searchResponse != null ? searchResponse.getMsearchResponseCode() : 0;

			AppSettings.printLogs(TAG, "reponse == " + response);
			AppSettings.printLogs(TAG, "responseCode == " + responseCode);

			MySearchJsonParser jsonParser = new MySearchJsonParser();

			// A reply counts as data unless it is null, the text "null" or one of the three
			// AppConstants failure markers, all compared ignoring case.
			if (response != null
					&& !response.equalsIgnoreCase("null")
					&& !response.equalsIgnoreCase(AppConstants.UNSUPPORTED_CODING_EXCEPTION)
					&& !response.equalsIgnoreCase(AppConstants.IO_EXCEPTION)
					&& !response.equalsIgnoreCase(AppConstants.CLIENT_PROTOCOL_EXCEPTION)) {
				// The field is written here and read by setInfo after onPostExecute; the business
				// value comes from the listing's category, not from the reply.
				searchDetailInfo = jsonParser.parseSearchDetail(response);
				
				searchDetailInfo.setSearchDetailInfoBusiness(searchinfo.getSearchInfoCategory());
				return searchDetailInfo;
			} else {
				// A failure marker is kept in exceptionType, while a missing or "null" reply
				// leaves it empty.
				if(response != null
					&& !response.equalsIgnoreCase("null")){
					exceptionType = response;
				}
				return null;
			}
		}

		@Override
		protected void onPostExecute(SearchDetailInfo result) {
			super.onPostExecute(result);
			// On success the screen is filled. With no result, an empty exceptionType shows "No
			// data found" and a marker shows "Network error ".
			if (result != null) {
				progressDilaog.dismiss();
				setInfo();
			} else {
				progressDilaog.dismiss();
				if(exceptionType.equalsIgnoreCase("")){
					showDialog("No data found");
				}else{
					showDialog("Network error ");
				}
			}
		}

	}
}
