/*
 * Runs the app's main screen: a three-page pager for search, emergency and favourites, a side menu
 * drawer with sign-in and info links, and an action-bar button that toggles a city picker. On each
 * resume it starts a location service and polls the shared static isLocationUpdated state, which
 * either resolves stored coordinates to a supported city through a geocoding request or falls back
 * to a default city with a dialog. A signed-in profile stored as JSON in shared preferences
 * triggers favourite uploads on a thread pool and a favourite download on a plain thread.
 * Category, city and blood group data are downloaded whenever the local category table is empty on
 * resume, and then the city list and search page are refreshed. Child screens are opened with
 * intents after setting a flag that makes the next resume skip the location check.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.newrelic.com.google.gson.Gson;
import com.ralteria.BloodGroupInfo;
import com.ralteria.CityNames;
import com.ralteria.CurrentLocationDetails;
import com.ralteria.Fragments.CitySelectionFragment;
import com.ralteria.Fragments.FavoriteFragment;
import com.ralteria.Fragments.NewEmergencyFragment;
import com.ralteria.Fragments.PersonalSearchFragment;
import com.ralteria.Fragments.SearchFragment;
import com.ralteria.Fragments.adapters.ActivityPagerAdapter;
import com.ralteria.GPSTracker;
import com.ralteria.PersonalInfo;
import com.ralteria.R;
import com.ralteria.SearchCategory;
import com.ralteria.SearchInfo;
import com.ralteria.UserInfo;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.CustomTextView;
import com.ralteria.util.CustomViewPager;
import com.ralteria.util.FavoriteUpdateThread;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

/**
 * Acts as the callback target for the search, city list, favourite and personal search fragments,
 * which call back into it to open detail screens or change the selected city.
 */
public class MYSearchMenuDrawerActivity extends MySearchBaseActivity implements
		SearchFragment.OnSearchFragmentSelectedListener,
		CitySelectionFragment.OnCityListSelectedListener,
		FavoriteFragment.OnFavoriteFragmentSelectedListener,
		PersonalSearchFragment.PersonalSearchFragmentListener {

	private String TAG = "MYSearchMenuDrawerActivity";

	private MenuDrawer mDrawer;

	private ImageButton emergencyImageButton;

	private ImageButton searchImageButton;

	private ImageButton favouriteImageButton;

	private NewEmergencyFragment emergencyfragment;

	private SearchFragment searchFragment;

	private FavoriteFragment favouritefragment;

	private ProfilePictureView facebookProfileImage;

	private CustomViewPager viewPager;

	private ImageView leftActionBarImageView;

	private Button actionBarCityButton;

	private CustomTextView guestUserTextView;

	private CustomTextView signInTextView;

	/**
	 * One instance is kept for the activity's whole life, so isVisible on it tells whether the
	 * picker is showing; loadCityFragment adds and removes this same object.
	 */
	private Fragment citySelectionFragment = new CitySelectionFragment();

	/**
	 * Location state read by updateLocation: 0 starts a city lookup, 1 does nothing, 2 re-checks
	 * after one second, and any other value runs intializeCityNames. This class only reads it, and
	 * it starts at 2, so the first check keeps polling until the value changes.
	 */
	public static int isLocationUpdated = 2;

	/**
	 * Pool of five threads, created in onCreate, used for favourite sync runnables and shut down
	 * in onDestroy.
	 */
	private ExecutorService executor;

	private MySearchOpenHelper openHelper;

	/**
	 * The pager has three pages, so an offscreen limit of 3 keeps every page's fragment alive
	 * while it is off screen.
	 */
	private int PAGE_LIMIT_CONSTANT = 3;

	/**
	 * Set to true just before a child activity is started; the next onResume sees it, skips the
	 * location check once and clears it.
	 */
	public boolean locationUpdateDialog = false;

	/**
	 * Supported city names from the local database; lookups use contains and indexOf, so matches
	 * are exact and case-sensitive. Reloaded after the category download finishes.
	 */
	private ArrayList<String> cityNamesList;

	private String NO_CITY_SUPPORT_TAG = "Your city is not supported yet";

	private String CITY_NOT_FOUND_TAG = "Unable to find your current city please select your city";

	private ActivityPagerAdapter pagerAdapter;

	/**
	 * Request code checked in onActivityResult to recognise a speech recognition result.
	 */
	private final static int VOICE_RECOGNITION_REQUEST_CODE = 1001;

	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1002;

	/**
	 * Read permissions requested when facebookLogin opens a Facebook session.
	 */
	private String[] PERMISSIONS = { "user_birthday", "email", "user_location" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawer is attached first, and the content and menu layouts are set through it, so
		// the view lookups in initializeView and initializeMenuDrawerItems depend on this order.
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, net.simonvt.menudrawer.Position.START, MenuDrawer.MENU_DRAG_CONTENT);
		mDrawer.setContentView(R.layout.mysearch_main_activity);
		mDrawer.setMenuView(R.layout.menu_drawer_layout);
		initializeActionBar();
		initializeView();
		initializeMenuDrawerItems();

		openHelper = new MySearchOpenHelper(getApplicationContext());

		executor = Executors.newFixedThreadPool(5);

		AppSettings.printLogs(TAG, "values from == "
				+ getResources().getString(R.string.loading_string));

		// May be empty on a first run; CategoryAsyncTask's onPostExecute reloads it once the
		// download is stored.
		cityNamesList = openHelper.getCityNames();

		// When offline only a message is shown; setup carries on either way.
		if (!((MySearchApplication) getApplicationContext())
				.isInternetConnectionAvail(getApplicationContext())) {
			showDialog("Please check your connection");
		}

		locationUpdateDialog = false;

		printKeyHash();
	}

	private void startAsyncTask() {
		// Downloads the combined data only while the category table is empty; once categories are
		// stored, later resumes skip the request.
		if (openHelper.getAllCategories().size() == 0) {
			new CategoryAsyncTask().execute();
		} else {
			AppSettings.printLogs(TAG, "already downloadded");
		}
	}

	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MYSearchMenuDrawerActivity.this);
		builder.setMessage(message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.create().show();
	}

	public void startService() {
		// startService returns null when no matching service can be found and otherwise its
		// component; calling it on every resume sends another start request to a running service
		// instead of creating a second one.
		if (startService(new Intent(getBaseContext(),
				GPSTracker.class)) != null) {
			AppSettings.printLogs(TAG, "service running");
		} else {
			AppSettings.printLogs(TAG, "service not running");
		}
	}

	public void stopService() {
		stopService(new Intent(getBaseContext(),
				GPSTracker.class));
	}

	private Handler handler = new Handler();
	/**
	 * Re-enters updateLocation from the handler's queue, so the one-second retries in state 2 form
	 * a chain on the main thread.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			updateLocation();
		}
	};

	public void updateLocation() {
		AppSettings.printLogs(TAG, " updateLocation called ");
		AppSettings.printLogs(TAG,
				" updateLocation  MYSearchMenuDrawerActivity.isLocationUpdated  == "
						+ isLocationUpdated);
		// Example: while the value stays 2, each run posts another run one second later; once it
		// becomes 0, the next run starts GetCityNameAsyncTask and the chain ends.
		if (isLocationUpdated == 0) {
			new GetCityNameAsyncTask().execute();
		} else if (isLocationUpdated == 1) {
			// nothing to do for this state
		} else if (isLocationUpdated == 2) {
			// location not known yet, check again in a second
			handler.postDelayed(run, 1000L);
		} else {
			intializeCityNames();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSettings.printLogs(TAG, " OnResume called ");

		startService();

		// A delay of 0 still queues the check rather than running it inline, so it happens after
		// onResume returns. A check still queued from before is dropped, so only one chain polls.
		if (!locationUpdateDialog) {
			handler.removeCallbacks(run);
			handler.postDelayed(run, 0);
		} else {
			locationUpdateDialog = false;
		}
		// The profile is stored as JSON under facebook_user_profile; a missing or empty string
		// makes Gson return null, which takes the guest branch.
		Gson gson = new Gson();
		String json = MySearchUtils.getStringFromSharedPref(
				"facebook_user_profile",
				MYSearchMenuDrawerActivity.this);
		UserInfo userInfo = gson.fromJson(json, UserInfo.class);
		AppSettings.printLogs(TAG, "user not ");
		// On every resume, a stored successful sign-in refreshes the drawer labels, pushes local
		// favourite changes and pulls the server's favourites.
		if (userInfo != null && userInfo.ismUserSuccess()) {
			refreshSuceessLoginView(userInfo);
			startSyncYourFavorites(userInfo);
			getAllFavoritesData(userInfo);
		} else {
			AppSettings.printLogs(TAG, "user not ");
		}
		String verificationVal = MySearchUtils.getStringFromSharedPref(
				"verification_code",
				MYSearchMenuDrawerActivity.this);
		AppSettings.printLogs(TAG, " OnResume verificationVal set ==  "
				+ (verificationVal != null && !verificationVal.equalsIgnoreCase("")));

		// Runs after the location check has been queued on the handler.
		startAsyncTask();

	}

	/**
	 * Nothing is sent without a non-empty server user id and a connection. Each non-empty list
	 * becomes one FavoriteUpdateThread on the pool: true is passed for the list from
	 * getAllFavourites and false for the list from getSyncDeletedFavourites, so the two uploads
	 * may run in parallel.
	 */
	private void startSyncYourFavorites(UserInfo userInfo) {
		ArrayList<SearchInfo> adddedsearchInfoList = openHelper
				.getAllFavourites(true);
		ArrayList<SearchInfo> deletedsearchInfoList = openHelper
				.getSyncDeletedFavourites(true);
		final String userIdString = userInfo.getmUserServerId();
		if (userIdString != null && !userIdString.equalsIgnoreCase("")) {
			if (((MySearchApplication) getApplicationContext())
					.isInternetConnectionAvail(getApplicationContext())) {
				if (adddedsearchInfoList != null
						&& adddedsearchInfoList.size() > 0) {
					FavoriteUpdateThread favoriteRunnable = new FavoriteUpdateThread(
							adddedsearchInfoList, true, userIdString, this);
					executor.execute(favoriteRunnable);
				}
				if (deletedsearchInfoList != null
						&& deletedsearchInfoList.size() > 0) {
					FavoriteUpdateThread favoriteRunnable = new FavoriteUpdateThread(
							deletedsearchInfoList, false, userIdString, this);
					executor.execute(favoriteRunnable);
				}
			} else {
				AppSettings.printLogs(TAG, "unable to sync to server");
			}

		} else {
			AppSettings.printLogs(TAG, "data not sync to server");

		}
	}

	/**
	 * Runs on its own thread, not on the pool. The URL is GET_USER_FAVORITE followed by the user
	 * id and a city value of 0; for a server id of 42 the appended part is userid=42&city=0.
	 */
	private void getAllFavoritesData(UserInfo userInfo) {
		final String userIdString = userInfo.getmUserServerId();
		Thread background = new Thread(new Runnable() {
			public void run() {
				MySearchHttpConnection httpConnection = new MySearchHttpConnection();
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder
						.append(URLS.GET_USER_FAVORITE);
				urlBuilder.append("userid=");
				urlBuilder.append(userIdString);
				urlBuilder.append("&");
				urlBuilder.append("city=");
				urlBuilder.append("0");
				AppSettings.printLogs(TAG, " getAllFavoritesData url  == "
						+ urlBuilder.toString());
				MySearchResponse response = httpConnection
						.getReponseFromServer(urlBuilder.toString());

				AppSettings.printLogs(TAG, " getAllFavoritesData response  == "
						+ response);
				if (response != null) {
					MySearchJsonParser jsonParser = new MySearchJsonParser();
					ArrayList<SearchInfo> infoList = jsonParser
							.parseSearchData(response.getMsearchResponseData());
					if (infoList != null && infoList.size() > 0) {
						// A new helper is opened with the application context instead of the
						// activity's openHelper. A null or empty parse adds nothing, but the
						// favourites page is still refreshed.
						new MySearchOpenHelper(getApplicationContext()).addToFavourites(infoList);
					}
					refreshFavouriteFragment();
				} else {
					AppSettings.printLogs(TAG, "reponse getting null data");
				}
			}
		});
		background.start();
	}

	public MySearchGoogleAnalytics getAnalytics() {
		return getAnalyticsInstance();
	}

	private void initializeView() {
		searchImageButton = (ImageButton) findViewById(R.id.imageButton1);

		emergencyImageButton = (ImageButton) findViewById(R.id.imageButton2);

		favouriteImageButton = (ImageButton) findViewById(R.id.imageButton5);

		viewPager = (CustomViewPager) findViewById(R.id.mainpager);

		viewPager.setOffscreenPageLimit(PAGE_LIMIT_CONSTANT);
		// Pages are in the order search, emergency, favourites, and the indices 0, 1 and 2 used by
		// the buttons and setPageIndicator rely on that order.
		List<Fragment> fragments = getFragmentList();
		pagerAdapter = new ActivityPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0, true);
		viewPager.setPagingEnabled(true);
		setPageIndicator(0);

		// Swipes and button taps both end in setPageIndicator, so the highlighted tab follows the
		// page however it was reached.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int selectedPage) {
				AppSettings.printLogs(TAG, "onPageSelected == " + selectedPage);
				setPageIndicator(selectedPage);
			}
		});

		searchImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0, true);
				setPageIndicator(0);
			}
		});

		emergencyImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1, true);
				setPageIndicator(1);
			}
		});

		favouriteImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2, true);
				setPageIndicator(2);
			}
		});
	}

	@SuppressLint("NewApi")
	private void initializeActionBar() {
		View mCustomView = LayoutInflater.from(MYSearchMenuDrawerActivity.this)
				.inflate(R.layout.action_bar_custom_view, null);
		final ActionBar mActionBar = getSupportActionBar();

		mActionBar.setCustomView(mCustomView);

		leftActionBarImageView = (ImageView) mCustomView
				.findViewById(R.id.actionbar_left_imageView);
		actionBarCityButton = (Button) mCustomView
				.findViewById(R.id.actionBarButton);

		// Tapping the left icon toggles the drawer and, if the city picker is showing, removes it,
		// so the picker is closed whenever the drawer is toggled.
		leftActionBarImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDrawer.toggleMenu(true);
				if (citySelectionFragment != null
						&& citySelectionFragment.isVisible()) {
					AppSettings.printLogs(TAG, "fragment visible");
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
							.remove(citySelectionFragment).commit();
				}
			}
		});

		// setDisplayOptions replaces the whole option set, so only the custom view is displayed
		// and the title and home options are turned off.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBarCityButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadCityFragment();
			}
		});
		// Shows the last stored city at start-up; the location flow may change it later.
		actionBarCityButton
				.setText(MySearchUtils.getStringFromSharedPref("selectedCity",
						MYSearchMenuDrawerActivity.this));
	}

	private void initializeMenuDrawerItems() {
		facebookProfileImage = (ProfilePictureView) mDrawer
				.findViewById(R.id.profilePicture);

		guestUserTextView = (CustomTextView) mDrawer
				.findViewById(R.id.textView1);

		signInTextView = (CustomTextView) mDrawer.findViewById(R.id.textView2);

		signInTextView.setClickable(true);
		signInTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "signInText view onclick called ");
				onSignInClick();
			}
		});

		RelativeLayout aboutusDirectoryLayout = (RelativeLayout) mDrawer
				.findViewById(R.id.aboutUsLayout);
		aboutusDirectoryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "aboutusDirectoryLayout clicked");
				startMenuDrawerActivity(getResources().getString(
						R.string.about_us));
			}
		});

		RelativeLayout contactUsLayout = (RelativeLayout) mDrawer
				.findViewById(R.id.contactUslayout);
		contactUsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "contactUsLayout clicked");
				final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setType("plain/text");
				// Only that mail app's compose screen is targeted, with the contact address as the
				// recipient.
				sendIntent.setClassName("com.google.android.gm",
						"com.google.android.gm.ComposeActivityGmail");
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "contact@company.example" });
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException e) {
					// a device without that mail app
					e.printStackTrace();
				}
			}
		});

		RelativeLayout termsConditionLayout = (RelativeLayout) mDrawer
				.findViewById(R.id.termsConditionlayout);
		termsConditionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "termsConditionLayout clicked");
				Uri uri = Uri
						.parse("http://terms.example/terms-of-use.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				locationUpdateDialog = true;
				startActivity(intent);
			}
		});

		RelativeLayout sharelayout = (RelativeLayout) mDrawer
				.findViewById(R.id.shareLayout);
		sharelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "sharelayout clicked");
				shareApp();
			}
		});

		RelativeLayout tutoriallayout = (RelativeLayout) mDrawer
				.findViewById(R.id.tutorialLayout);
		tutoriallayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "tutoriallayout clicked");
				openTutorialActivity();
			}
		});

	}

	private void onSignInClick() {
		// The action is chosen from the label currently shown: the sign-in text opens
		// registration, and any other text, such as the sign-out label set by
		// refreshSuceessLoginView, signs out.
		String text = signInTextView.getText().toString();
		AppSettings.printLogs(TAG, "text === " + text);

		if (text.equalsIgnoreCase(getResources().getString(R.string.sign_in))) {
			startRegistrationActivity();
		} else {
			AppSettings.printLogs(TAG, "logout from facebook ");
			// Signing out overwrites the stored profile with an empty UserInfo, resets the drawer
			// labels, deletes local favourites and refreshes the favourites page.
			MySearchUtils
					.addToSharedPref(new UserInfo(), MYSearchMenuDrawerActivity.this);
			signInTextView.setText(getResources().getString(R.string.sign_in));
			guestUserTextView.setText(getResources().getString(
					R.string.guest_user));
			openHelper.deleteFavourites();

			refreshFavouriteFragment();
		}
	}

	private void onsignUpClick() {

	}

	private void showPhoneNumberDialog() {
		// Custom dialog whose submit button logs the entered text and dismisses the dialog.
		final Dialog dialog = new Dialog(MYSearchMenuDrawerActivity.this);
		dialog.setContentView(R.layout.custom_phone_number_dialog);
		dialog.setTitle("Enter phone number ");
		final EditText phoneNumberEditText = (EditText) dialog
				.findViewById(R.id.phoneEt);
		Button dialogButton = (Button) dialog.findViewById(R.id.submitButton);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.printLogs(TAG, "description text == "
						+ phoneNumberEditText.getText().toString());

				phoneNumberEditText.getText().toString();
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	private void refreshSignInViews() {

		String text = MySearchUtils.getStringFromSharedPref(
				"facebook_user_profile",
				MYSearchMenuDrawerActivity.this);
		AppSettings.printLogs(TAG, "text == " + text);
		Gson gson = new Gson();
		UserInfo userInfo = gson.fromJson(text, UserInfo.class);
		// A stored profile with a user name opens registration; otherwise the drawer falls back to
		// the guest labels and clears the profile picture.
		if (userInfo != null && userInfo.getmUserName() != null) {
			startRegistrationActivity();
		} else {
			signInTextView
					.setText(getResources().getString(R.string.sign_in));
			guestUserTextView.setText(getResources().getString(
					R.string.guest_user));
			facebookProfileImage.setProfileId(null);
		}

	}

	private void refreshSuceessLoginView(UserInfo userInfo) {
		AppSettings.printLogs(TAG, "UserInfo " + userInfo);
		signInTextView.setText(getResources().getString(R.string.sign_out));
		if (userInfo != null) {
			// The shown name joins the first and last names with a single space.
			String userName = userInfo.getmUserFirstName() + " "
					+ userInfo.getmUserLastName();
			if (!userName.equalsIgnoreCase(""))
				guestUserTextView.setText(userName);
			else
				guestUserTextView.setText(getResources().getString(
						R.string.guest_user));
		}

	}

	private void startRegistrationActivity() {
		Intent i = new Intent(MYSearchMenuDrawerActivity.this,
				UserInfoActivity.class);
		locationUpdateDialog = true;
		startActivity(i);
	}

	private void startMenuDrawerActivity(String text) {
		AppSettings.printLogs(TAG, "text  == " + text);
		Intent i = new Intent(MYSearchMenuDrawerActivity.this,
				MenuDrawerActivities.class);
		i.putExtra("condition", text);
		locationUpdateDialog = true;
		startActivity(i);
	}

	@Override
	public void onSearchSelected(double selectedLat, double selectedLong,
			String city, String condition, String areaName) {
		if (((MySearchApplication) getApplicationContext())
				.isInternetConnectionAvail(getApplicationContext())) {
			String currentCityName = MySearchUtils.getStringFromSharedPref(
					"currentCityName", MYSearchMenuDrawerActivity.this);
			AppSettings.printLogs(TAG, "currentCityName   ==   "
					+ currentCityName);
			String city1 = MySearchUtils.getStringFromSharedPref("selectedCity",
					MYSearchMenuDrawerActivity.this);
			AppSettings.printLogs(TAG, "city   ==   " + city1);

			Intent i = new Intent(MYSearchMenuDrawerActivity.this,
					SearchInfoListActivity.class);
			locationUpdateDialog = true;
			// The stored selectedCity takes priority; when it is null or empty, the button's text
			// is used. For example, a stored empty value with the button showing pune sends pune.
			i.putExtra(
					"city",
					city1 == null || city1.equalsIgnoreCase("") ? actionBarCityButton
							.getText().toString() : city1);
			i.putExtra("condition", condition);
			i.putExtra("selectedlat", selectedLat);
			i.putExtra("selectedlong", selectedLong);
			i.putExtra("areaName", areaName);
			i.putStringArrayListExtra("cityNames", cityNamesList);
			startActivity(i);
		} else {
			showDialog("Please check internet connection");
		}
	}

	@Override
	public void onEmergencySelected() {
	}

	private void loadCityFragment() {
		// Toggles the picker: the drawer is closed first, then the shared fragment is added to
		// fragment_container with a back-stack entry when hidden, or removed when visible.
		mDrawer.closeMenu(true);
		if (!citySelectionFragment.isVisible()) {
			AppSettings.printLogs(TAG, "fragment visible");
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, citySelectionFragment)
					.addToBackStack(null).commit();
		} else {
			AppSettings.printLogs(TAG, "fragment not visible");
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().remove(citySelectionFragment)
					.commit();
		}
	}

	/**
	 * Chooses the selected city from the stored currentCityName. A name found in the list is shown
	 * and stored as selectedCity. A name missing from the list, or no name at all, goes through
	 * showCurrentLocationNotFoundDialog, which falls back to pune and opens the picker. Nothing
	 * happens while the list is null.
	 */
	private void intializeCityNames() {
		if (cityNamesList != null) {
			// Lowercased before the list lookup, so a stored Pune matches a list entry pune.
			String currentCityName = MySearchUtils.getStringFromSharedPref(
					"currentCityName", MYSearchMenuDrawerActivity.this)
					.toLowerCase();
			AppSettings.printLogs(TAG, "current  cityName  == " + currentCityName);
			if (currentCityName != null
					&& !currentCityName.equalsIgnoreCase("")) {

				if (cityNamesList.contains(currentCityName)) {
					int index = cityNamesList.indexOf(currentCityName);
					AppSettings.printLogs(TAG,
							"currentCityName present in array list with index == "
									+ index);
					if (cityNamesList.indexOf(currentCityName) != -1) {
						AppSettings
								.printLogs(TAG,
										"currentCityName present in array list with number ");
						actionBarCityButton.setText(currentCityName);
						MySearchUtils.addToSharedPref("selectedCity",
								currentCityName, MYSearchMenuDrawerActivity.this);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("cityNames", cityNamesList);
						AppSettings.printLogs(TAG,
								"current city name present in list ");

					} else {

						if (cityNamesList != null
								&& cityNamesList.contains("pune")) {
							int tempindex = cityNamesList.indexOf("pune");
							if (tempindex != -1) {
								showLocationDialogs(NO_CITY_SUPPORT_TAG);
								actionBarCityButton.setText(cityNamesList
										.get(tempindex));
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("cityNames",
										cityNamesList);
								MySearchUtils
										.addToSharedPref(
												"selectedCity",
												cityNamesList.get(tempindex),
												MYSearchMenuDrawerActivity.this);
								AppSettings
										.printLogs(TAG,
												"current city name not found in list ");
							} else {
								showLocationDialogs(NO_CITY_SUPPORT_TAG);
								actionBarCityButton.setText("pune");
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("cityNames",
										cityNamesList);
								MySearchUtils.addToSharedPref("selectedCity",
										"pune",
										MYSearchMenuDrawerActivity.this);
								AppSettings
										.printLogs(TAG,
												"current city name not found in list ");
							}
						} else {
							showLocationDialogs(NO_CITY_SUPPORT_TAG);
							actionBarCityButton.setText("pune");
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("cityNames",
									cityNamesList);
							MySearchUtils.addToSharedPref("selectedCity",
									"pune", MYSearchMenuDrawerActivity.this);
							AppSettings
									.printLogs(TAG,
											"current city name not found in list ");
						}
					}
				} else {
					AppSettings.printLogs(TAG,
							"current city name not found in list ");
					// A name missing from the list gets the not-supported message; the empty-name
					// case below gets the not-found message instead.
					showCurrentLocationNotFoundDialog(NO_CITY_SUPPORT_TAG);
				}

			} else {
				showCurrentLocationNotFoundDialog(CITY_NOT_FOUND_TAG);
			}
		} else {
			AppSettings.printLogs(TAG, "no city found");
		}
	}

	private void showCurrentLocationNotFoundDialog(String message) {

		// Shows the message, then selects pune (the list's own entry when present, otherwise the
		// literal) and stores it. Finally it toggles the city picker so another city can be
		// chosen.
		showLocationDialogs(message);

		if (cityNamesList != null && cityNamesList.contains("pune")) {
			int index = cityNamesList.indexOf("pune");
			if (index != -1) {
				actionBarCityButton.setText(cityNamesList.get(index));
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("cityNames", cityNamesList);
				MySearchUtils.addToSharedPref("selectedCity",
						cityNamesList.get(index),
						MYSearchMenuDrawerActivity.this);
			} else {
				actionBarCityButton.setText("pune");
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("cityNames", cityNamesList);
				MySearchUtils.addToSharedPref("selectedCity", "pune",
						MYSearchMenuDrawerActivity.this);
			}
		} else {
			actionBarCityButton.setText("pune");
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("cityNames", cityNamesList);
			MySearchUtils.addToSharedPref("selectedCity", "pune",
					MYSearchMenuDrawerActivity.this);
		}
		loadCityFragment();
	}

	@Override
	public void onBackPressed() {
		// Back never reaches the default handling: it closes the city picker if visible, and
		// otherwise asks whether to quit.
		handleBackButton();
	}

	private void handleBackButton() {
		if (citySelectionFragment.isVisible()) {
			loadCityFragment();
		} else {
			showExitDialog();
		}
	}

	private void showLocationDialogs(String textMessage) {

		// Single-button dialog; Ok only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MYSearchMenuDrawerActivity.this);
		builder.setTitle("Exit");
		builder.setMessage(textMessage);

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MYSearchMenuDrawerActivity.this);
		builder.setTitle("Exit");
		builder.setMessage("Do you want to quit " + getString(R.string.app_name)
				+ "?");
		// Ok finishes the activity; Cancel only dismisses the dialog.
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MYSearchMenuDrawerActivity.this.finish();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onCityListItemSelected(String cityName) {

		// The picker is visible when an item is picked, so loadCityFragment here removes it; the
		// search page then rebuilds its location list for the new city.
		actionBarCityButton.setText(cityName);
		MySearchUtils.addToSharedPref("selectedCity", cityName,
				MYSearchMenuDrawerActivity.this);
		loadCityFragment();
		if ( searchFragment != null )
			searchFragment.refreshLocationAdapter();

	}

	private Fragment launchPersonalFragment(String viewType) {
		Fragment fragment;
		fragment = new PersonalSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("cityNames", cityNamesList);
		bundle.putInt("citySelection", 0);
		bundle.putInt("categorySelection", 0);
		// A viewType equal to Blood Donor, ignoring case, sets the blood donor loading view, and
		// any other value gives Normal View; both selection indexes start at 0.
		if (viewType.equalsIgnoreCase("Blood Donor")) {
			bundle.putString("lodingViewType", "Blood Donor");
		} else {
			bundle.putString("lodingViewType", "Normal View");
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Downloads categories, city names, blood groups and a timestamp in the background and stores
	 * each one, then reloads the city list and search data on the UI thread.
	 */
	private class CategoryAsyncTask extends
			AsyncTask<Void, Void, ArrayList<SearchCategory>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<SearchCategory> doInBackground(Void... params) {
			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
			String timeStamp = MySearchUtils.getStringFromSharedPref(
					"categorytimestamp", MYSearchMenuDrawerActivity.this);
			// The stored timestamp is sent as the URL suffix, and 0 is sent when none is stored.
			// For example, the first run requests ALL_DATA_URL followed by 0, and the timestamp
			// parsed from that reply becomes the suffix of the next request.
			if (timeStamp.equalsIgnoreCase("")) {
				timeStamp = "0";
			} else {
				AppSettings.printLogs(TAG, "");
			}
			String url;
			url = URLS.ALL_DATA_URL
					+ timeStamp;
			AppSettings.printLogs(TAG, "all data url == " + url);
			// One response body holds categories, city names, blood groups and the timestamp, and
			// each is parsed separately from the same string. An empty parsed list leaves its
			// stored copy untouched.
			// A reply without a body gives no response object; the parsers take null as no data.
			MySearchResponse searchResponse = mySearchHttpConnection.getReponseFromServer(url);
			String reponse = searchResponse != null ? searchResponse
					.getMsearchResponseData() : null;
			MySearchJsonParser mySearchParser = new MySearchJsonParser();
			ArrayList<SearchCategory> searchHintList = mySearchParser
					.parseSearchHintList(reponse);
			// Separate helper instance used on this background thread, apart from the activity's
			// openHelper.
			MySearchOpenHelper openHelper = new MySearchOpenHelper(
					getApplicationContext());
			if (searchHintList.size() > 0)
				openHelper.addToCategory(searchHintList);
			else
				AppSettings.printLogs(TAG, "category size less than 0 ");
			ArrayList<CityNames> cityNamesList = mySearchParser
					.parseCityNamesData(reponse);
			for (int i = 0; i < cityNamesList.size(); i++) {
				AppSettings.printLogs(TAG, "city name = i == " + i + "  "
						+ String.valueOf(cityNamesList.get(i)));
			}
			if (cityNamesList.size() > 0)
				openHelper.addToCityListTable(cityNamesList);
			else
				AppSettings.printLogs(TAG, "citynames list size 0");

			ArrayList<BloodGroupInfo> bloodGroupList = mySearchParser
					.parseBloodGroupData(reponse);

			if (bloodGroupList.size() > 0) {
				MySearchUtils.addToSharedPref(bloodGroupList,
						MYSearchMenuDrawerActivity.this);
			} else {
				AppSettings.printLogs(TAG, "blood group list size 0");
			}
			for (int k = 0; k < bloodGroupList.size(); k++) {
				AppSettings.printLogs(TAG, "bloodGroupList name = k == " + k
						+ "  " + String.valueOf(bloodGroupList.get(k)));
			}

			// Whatever parseTimeStamp returns is saved and sent by the next download.
			timeStamp = mySearchParser.parseTimeStamp(reponse);
			MySearchUtils.addToSharedPref("categorytimestamp", timeStamp,
					MYSearchMenuDrawerActivity.this);
			AppSettings.printLogs(TAG, "timeStamp == " + timeStamp);
			return searchHintList;
		}

		/**
		 * onPostExecute runs on the UI thread, so the city list and the search fragment can be
		 * refreshed here.
		 */
		@Override
		protected void onPostExecute(ArrayList<SearchCategory> result) {
			super.onPostExecute(result);
			cityNamesList = openHelper.getCityNames();
			refreshData();
		}

	}

	/**
	 * Reverse-geocodes the stored coordinates into a city on a background thread and stores the
	 * match; onPostExecute then updates the button on the UI thread.
	 */
	private class GetCityNameAsyncTask extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
			MySearchJsonParser mySearchParser = new MySearchJsonParser();
			double currentLatitude = MySearchUtils.getDoubleFromSharedPref("lat",
					MYSearchMenuDrawerActivity.this);
			double currentLongitude = MySearchUtils.getDoubleFromSharedPref(
					"long", MYSearchMenuDrawerActivity.this);
			// For a latitude of 18.5 and a longitude of 73.8, the URL is GOOGLE_LOCATION_URL, then
			// 18.5,73.8, then SENSORS_CONSTANT_URL.
			String str = URLS.GOOGLE_LOCATION_URL
					+ currentLatitude + ","
					+ currentLongitude + URLS.SENSORS_CONSTANT_URL;
			AppSettings.printLogs(TAG, "GetCityNameAsyncTask  str === " + str);
			MySearchResponse searchResponse = mySearchHttpConnection
					.getReponseFromServer(str);
			String locationResponse = searchResponse != null ? searchResponse
					.getMsearchResponseData() : null;

			CurrentLocationDetails tempCurrentLocationDetails = mySearchParser
					.parseLocationName(locationResponse);
			AppSettings.printLogs(
					TAG,
					"GetCityNameAsyncTask tempCurrentLocationDetails   ==  "
							+ tempCurrentLocationDetails);

			String currentCityName;
			String cityName = tempCurrentLocationDetails
					.getCurrentLocationCityName();
			currentCityName = cityName;
			AppSettings.printLogs(TAG, "GetCityNameAsyncTask cityName === "
					+ cityName);
			String sublocalityAdress = null;
			if (tempCurrentLocationDetails.getCurrentLocationSublocalityAddress() != null)
				sublocalityAdress = tempCurrentLocationDetails
						.getCurrentLocationSublocalityAddress().toLowerCase();
			else
				AppSettings.printLogs(TAG,
						"GetCityNameAsyncTask sub locality adddress not found");

			AppSettings.printLogs(TAG, "GetCityNameAsyncTask cityName === "
					+ cityName);
			// The lowercased city name is tried first, then the sublocality; the first match is
			// stored as both selectedCity and currentCityName. With no match, or an empty list,
			// nothing is stored and the earlier selection stays.
			if (cityNamesList != null && cityNamesList.size() > 0) {

				if (currentCityName != null
						&& cityNamesList.contains(currentCityName.toLowerCase())) {
					AppSettings.printLogs(TAG,"Current city name present");
					MySearchUtils.addToSharedPref("selectedCity",
							currentCityName.toLowerCase(), MYSearchMenuDrawerActivity.this);
					MySearchUtils.addToSharedPref("currentCityName",
							currentCityName.toLowerCase(), MYSearchMenuDrawerActivity.this);
				} else if (sublocalityAdress != null
						&& cityNamesList.contains(sublocalityAdress)) {
					AppSettings.printLogs(TAG,
							"sublocalityAdress city  present in city");
					MySearchUtils.addToSharedPref("currentCityName",
							sublocalityAdress, MYSearchMenuDrawerActivity.this);
					MySearchUtils.addToSharedPref("selectedCity",
							sublocalityAdress, MYSearchMenuDrawerActivity.this);
				} else {
					AppSettings.printLogs(TAG, "city name not found ");

				}

			} else {
				AppSettings.printLogs(TAG, "city names list empty");
			}
			// The result is not read; onPostExecute reads the stored city instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			String selectedCity = MySearchUtils
					.getStringFromSharedPref("selectedCity", MYSearchMenuDrawerActivity.this);
			AppSettings.printLogs(TAG, "selectedCity  === " + selectedCity);
			// Compared ignoring case, and only a change updates the button and asks the search
			// page to offer a sublocation update. A repeat lookup giving the same city therefore
			// shows nothing; a button showing mumbai with pune stored changes to pune.
			if (!actionBarCityButton.getText().toString()
					.equalsIgnoreCase(selectedCity.toLowerCase())) {
				actionBarCityButton.setText(selectedCity.toLowerCase());
				
				if ( searchFragment != null )
					searchFragment.showDialogUpdateSublocation();
			}

		}
	}

	@Override
	public void onFavouriteSelected() {
		Fragment fragment;
		// Replaces the container's content with a new FavoriteFragment, separate from the pager's
		// favourites page.
		fragment = new FavoriteFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	public void onFragmentDetailSelected(SearchInfo tempSearchInfo) {
		AppSettings.printLogs(TAG, "Search info == " + tempSearchInfo);

		// Opens the detail screen with the chosen item and the supported city list.
		Intent i = new Intent(MYSearchMenuDrawerActivity.this,
				InfoDetailActivity.class);
		i.putExtra("searchInfo", tempSearchInfo);
		i.putStringArrayListExtra("cityNames", cityNamesList);

		locationUpdateDialog = true;
		startActivity(i);
	}

	private void openTutorialActivity() {
		Intent i = new Intent(MYSearchMenuDrawerActivity.this,
				TestTutorialActivity.class);
		locationUpdateDialog = true;
		startActivity(i);
	}

	private void shareApp() {
		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");

		String text = "Hey, Pay Your Cash  is an amazing app to help you get local info at your fingure tips. To download all new Pay Your Cash on your Android device Click now: https://play.google.com/store/apps/details?id=com.ralteria";
		if (waIntent != null) {
			// The text is put in EXTRA_TEXT and also under the ALL_APPS action string used as an
			// extra key; the chooser lets the user pick the receiving app.
			waIntent.putExtra("android.intent.action.ALL_APPS", text);
			waIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			locationUpdateDialog = true;
			startActivity(Intent.createChooser(waIntent, "Share with"));
		} else {
			Toast.makeText(this, "Applications not Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPersonalSearchInfoSelected(PersonalInfo personalInfo) {
		Intent i = new Intent(MYSearchMenuDrawerActivity.this,
				PersonalDetailActivity.class);
		i.putExtra("personalInfo", personalInfo);
		startActivity(i);
	}

	/**
	 * Only the first recognition result is passed to the search fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppSettings.printLogs(TAG, "onActivityResult == ");
		int p_requestCode = requestCode;
		AppSettings.printLogs(TAG,
				"onActivityResult == inside if p_requestCode  == "
						+ p_requestCode);
		// Only the speech recognition request code is handled here, and each error result code
		// shows its own toast; every result is still passed to super at the end.
		if (p_requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> m_textMatchList = data
						.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
				if (!m_textMatchList.isEmpty()) {
					AppSettings.printLogs(TAG, "response == "
							+ m_textMatchList.get(0));
					if (searchFragment != null
							&& m_textMatchList != null && m_textMatchList.size() > 0) {
						searchFragment.setSpeakResultText(m_textMatchList.get(0));
					}
				}
			} else if (resultCode == android.speech.RecognizerIntent.RESULT_AUDIO_ERROR) {
				showToastMessage("Audio Error");
			} else if (resultCode == android.speech.RecognizerIntent.RESULT_CLIENT_ERROR) {
				showToastMessage("Client Error");
			} else if (resultCode == android.speech.RecognizerIntent.RESULT_NETWORK_ERROR) {
				showToastMessage("Network Error");
			} else if (resultCode == android.speech.RecognizerIntent.RESULT_NO_MATCH) {
				showToastMessage("No Match");
			} else if (resultCode == android.speech.RecognizerIntent.RESULT_SERVER_ERROR) {
				showToastMessage("Server Error");
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

	}

	private List<Fragment> getFragmentList() {
		// Builds the three pager fragments and keeps references, so other methods can call into
		// the search and favourites pages directly.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		searchFragment = new SearchFragment();
		Bundle bundle = new Bundle();
		searchFragment.setArguments(bundle);
		emergencyfragment = new NewEmergencyFragment();
		favouritefragment = new FavoriteFragment();
		fragmentList.add(searchFragment);
		fragmentList.add(emergencyfragment);
		fragmentList.add(favouritefragment);
		return fragmentList;
	}

	public void refreshFavouriteFragment() {
		AppSettings.printLogs(TAG, "refreshFavouriteFragment called ");
		// Only logs when the favourites page has not been created yet.
		if (favouritefragment != null) {
			favouritefragment.refreshList();
			AppSettings.printLogs(TAG, "refreshFavouriteFragment  refreshList called");
		}else
			AppSettings.printLogs(TAG, "favourite fragment null");

	}

	public void searchItemSelected(int position, boolean val,
			SearchInfo searchInfo) {
		SearchInfo tempSearchInfo = searchInfo;
		AppSettings.printLogs(TAG, "Search info == " + tempSearchInfo);
		// The city comes from the city preference, not selectedCity, and val is forwarded as the
		// condition extra.
		String cityName = MySearchUtils.getStringFromSharedPref("city",
				MYSearchMenuDrawerActivity.this);

		Intent i = new Intent(MYSearchMenuDrawerActivity.this,
				InfoDetailActivity.class);
		i.putExtra("searchInfo", tempSearchInfo);
		i.putExtra("city", cityName);
		i.putExtra("condition", val);
		i.putStringArrayListExtra("cityNames", cityNamesList);
		locationUpdateDialog = true;
		startActivity(i);
	}

	@Override
	public void onSearchbloodDonorSelected() {

	}

	private void setPageIndicator(int position) {
		// Resets all three tab icons, then highlights the one for position; a position outside 0
		// to 2 leaves all three unselected.
		searchImageButton.setImageResource(R.drawable.search);
		emergencyImageButton.setImageResource(R.drawable.emergency);
		favouriteImageButton.setImageResource(R.drawable.list_category_item);
		switch (position) {
		case 0:
			searchImageButton.setImageResource(R.drawable.search_selected);
			break;
		case 1:
			emergencyImageButton
					.setImageResource(R.drawable.emergency_selected);
			break;
		case 2:
			favouriteImageButton
					.setImageResource(R.drawable.list_category_item_selected);
			break;
		}

	}

	/**
	 * Clears a local table through deleteFromTable, stops the location polling, the thread pool
	 * and the location service when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		openHelper.deleteFromTable();
		handler.removeCallbacks(run);
		executor.shutdown();
		stopService();
	}

	private void facebookLogin() {
		// Opens a Facebook session, asking for the read permissions when needed. Once the session
		// is open, the user returned by the profile request is parsed and stored, and
		// refreshSignInViews runs whether or not a user came back.
		Session.openActiveSession(this, true, Arrays.asList(PERMISSIONS),
				new Session.StatusCallback() {

					// callback when session changes state
					@Override
					public void call(Session session, SessionState state,
							Exception exception) {
						if (session.isOpened()) {
							// make request to the /me API
							Request.newMeRequest(session,
									new Request.GraphUserCallback() {

										@Override
										public void onCompleted(GraphUser user,
												Response response) {
											if (user != null) {
												JSONObject graphResponse = response
														.getGraphObject()
														.getInnerJSONObject();

												AppSettings.printLogs(TAG,
														"graphResponse == "
																+ graphResponse);

												MySearchJsonParser jsonParser = new MySearchJsonParser();
												UserInfo userInfo = jsonParser
														.parseFacebookUserProfile(graphResponse
																.toString());
												MySearchUtils
														.addToSharedPref(
																userInfo,
																MYSearchMenuDrawerActivity.this);

											}
											refreshSignInViews();
										}
									}).executeAsync();
						}
					}
				});
	}

	public SearchFragment getSearchFragment() {
		return searchFragment;
	}

	/**
	 * Logs a Base64 SHA-1 digest of each signing certificate of the com.ralteria package under the
	 * KeyHash: tag; a failed package lookup or a missing algorithm is only logged.
	 */
	private void printKeyHash() {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(
					"com.ralteria",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("KeyHash:", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.d("KeyHash:", e.toString());
		}
	}

	private boolean isphoneNumberValid(String phoneNumber) {
		// Accepts exactly ten digits and nothing else: 1234567890 passes, while 12345 and
		// +11234567890 fail.
		String regexStr = "^[0-9]{10}$";
		boolean isvalid = phoneNumber.matches(regexStr);
		AppSettings.printLogs(TAG, "valid phoneNumber == " + isvalid);
		return isvalid;
	}

	public void refreshData() {
		AppSettings.printLogs(TAG, "refreshing searchfragmentdata");
		// A search page not yet added reads the stored hints itself once it is made.
		if ( searchFragment != null && searchFragment.isAdded() )
			searchFragment.updateData();

	}
}
