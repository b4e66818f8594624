/*
 * Searches a personal directory by name. The search button checks connectivity and non-empty
 * input, records analytics values, then runs SearchDetailsAsyncTask to fetch results off the UI
 * thread. The task builds the request from the typed text and the stored city's position in the
 * city_items array, then parses the response into PersonalInfo records that fill the ListView.
 * Tapping a row hands that record to the host activity, which must implement
 * PersonalSearchFragmentListener. Failures and empty results clear the list and show a dialog; its
 * Ok button also pops the back stack.
 */
package com.ralteria.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ralteria.Fragments.adapters.PersonalListAdapter;
import com.ralteria.PersonalInfo;
import com.ralteria.R;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppConstants;
import com.ralteria.util.AppSettings;
import com.ralteria.util.CustomTextView;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class PersonalSearchFragment extends Fragment {
	private String TAG = "PersonalSearchFragment";
	private CustomTextView headerTextView, customTextview;
	private ListView listView;
	private PersonalListAdapter adapter;
	/**
	 * Query-string pieces joined into the request URL in doInBackground; CITY_TAG is also used as
	 * a key in the search map.
	 */
	private String CITY_TAG = "city=";
	private String FIRST_TAG = "First";
	private String LAST_TAG = "Last";
	private String SEARCH_STRING_TAG = "?searchstr=";
	private String FIRST_LAST_NAME_TAG = "First Name Last Name";
	private String CONDITION_TAG = "condition";
	/**
	 * Taken from the "lodingViewType" argument and only logged.
	 */
	private String viewType;
	private Button searchButton;
	private EditText searchEditText;
	private String[] analyticsStringArr = new String[4];
	/**
	 * indexOf is called with the lowercased stored city, so an entry matches only if it is
	 * lowercase in city_items.
	 */
	private ArrayList<String> cityNamesArrayList;
	private View headerView;
	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.personal_list_fragment,
				container, false);
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		viewType = getArguments().getString("lodingViewType");
		cityNamesArrayList = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.city_items)));
		AppSettings.printLogs(TAG, "onCreateView called ");
		initializeView();
		initializeListeners();
	}

	/**
	 * Callback the host activity implements to receive the tapped row's record.
	 */
	public interface PersonalSearchFragmentListener {
		void onPersonalSearchInfoSelected(PersonalInfo personalInfo);
	}

	private PersonalSearchFragmentListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting at attach time makes a host without the interface fail at once, with its
			// name in the message, rather than on the first row tap.
			mListener = (PersonalSearchFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement PersonalSearchFragmentListener");
		}
	}

	private void initializeView() {
		listView = (ListView) parentView.findViewById(R.id.listView1);
		customTextview = (CustomTextView) parentView
				.findViewById(R.id.textView1);
		customTextview.setVisibility(View.GONE);
		headerView = parentView.findViewById(R.id.header_view);
		headerTextView = (CustomTextView) headerView
				.findViewById(R.id.headertextView1);

		headerTextView.setText("Personal Directory");
		// Starts the list with an empty adapter, which also keeps customTextview hidden until
		// results arrive.
		ArrayList<PersonalInfo> temp = new ArrayList<PersonalInfo>();
		setAdapterArrayList(temp);

		searchEditText = (EditText) parentView
				.findViewById(R.id.searchEditText);

		searchButton = (Button) parentView.findViewById(R.id.button1);
		setEditTextVisibility();
	}

	private void setEditTextVisibility() {
		AppSettings.printLogs(TAG, "viewType === " + viewType);
	}

	private void googleAnalyticsExecution(String category, String[] action,
			String label) {
		MySearchGoogleAnalytics.sendEasyTrackerEvents(category, action, label,
				getActivity().getApplicationContext());
	}

	/**
	 * Builds a fresh adapter for every result set; customTextview is shown only when the list has
	 * at least one entry.
	 */
	private void setAdapterArrayList(ArrayList<PersonalInfo> personalInfoArr) {

		adapter = new PersonalListAdapter(
				getActivity().getApplicationContext(), personalInfoArr,
				getActivity());
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		if (personalInfoArr != null && personalInfoArr.size() > 0) {
			customTextview.setVisibility(View.VISIBLE);
		} else {
			customTextview.setVisibility(View.GONE);
		}
	}

	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Every dialog here uses this button, so after "No data found", a network
						// error or no connection, pressing Ok also leaves this screen.
						getFragmentManager().popBackStack();

					}
				});
		builder.create().show();
	}

	private void initializeListeners() {
		listView.setClickable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				AppSettings.printLogs(TAG, "pos === " + pos);
				// The adapter item at the tapped position is cast to PersonalInfo and passed
				// straight to the host.
				mListener
						.onPersonalSearchInfoSelected((PersonalInfo) listView
								.getItemAtPosition(pos));
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSearchButtonClicked();
			}
		});

	}

	private void resetListAdapter() {
		// Removing the adapter empties the list after a failed search.
		listView.setAdapter(null);
		customTextview.setVisibility(View.GONE);
	}

	private void onSearchButtonClicked() {
		hideKeyboard();
		String searchValue = searchEditText.getText().toString();
		MySearchApplication myApp = (MySearchApplication) getActivity()
				.getApplicationContext();
		boolean isNetworkAvail = myApp
				.isInternetConnectionAvail(getActivity()
						.getApplicationContext());
		if (isNetworkAvail) {
			// Only the empty string is rejected; text of just spaces passes and is searched.
			if (searchValue != null && !searchValue.equalsIgnoreCase("")) {
				AppSettings.printLogs(TAG, "searchValue === " + searchValue);
				searchOtherItems();
			} else {
				showToast(getResources().getString(
						R.string.empty_edit_text_error_message));
			}
		} else {
			showDialog("Please check internet connection");
		}
	}

	@SuppressLint("DefaultLocale")
	private void searchOtherItems() {

		HashMap<String, String> relatedItemsHashMap = new HashMap<String, String>();

		String text = searchEditText.getText().toString();
		String cityName = MySearchUtils.getStringFromSharedPref("selectedCity",
				getActivity());

		// Analytics values in order: stored city, the typed text, device build version, tablet
		// flag.
		analyticsStringArr[0] = cityName;
		analyticsStringArr[1] = text;
		analyticsStringArr[2] = ""
				+ ((MySearchApplication) getActivity()
						.getApplicationContext()).getDeviceBuildVersion();
		analyticsStringArr[3] = ((MySearchApplication) getActivity()
				.getApplicationContext())
				.isTablet(getActivity().getApplicationContext());
		if (text == null) {
			hideKeyboard();
			showToast(getResources().getString(
					R.string.invalid_input_error_message));
		} else {
			// split(" ") drops trailing empty strings, so "john smith" gives First "john" and Last
			// "smith", but "john " gives one element and falls to the first-name branch.
			if (text.contains(" ")) {
				String[] nameArr = searchEditText.getText().toString()
						.split(" ");
				if (nameArr != null && nameArr.length > 1) {
					relatedItemsHashMap
							.put(CITY_TAG, cityName.toLowerCase());
					relatedItemsHashMap
							.put(FIRST_TAG, nameArr[0].toLowerCase());
					relatedItemsHashMap
							.put(LAST_TAG, nameArr[1].toLowerCase());
					relatedItemsHashMap.put(CONDITION_TAG,
							FIRST_LAST_NAME_TAG);
				} else {
					relatedItemsHashMap
							.put(CITY_TAG, cityName.toLowerCase());
					relatedItemsHashMap.put(FIRST_TAG, searchEditText.getText()
							.toString().toLowerCase());
					relatedItemsHashMap.put(CONDITION_TAG, getResources().getString(R.string.firstName));
				}
			} else {
				relatedItemsHashMap.put(CITY_TAG,
						cityName.toLowerCase());
				relatedItemsHashMap.put(FIRST_TAG, searchEditText.getText().toString()
						.toLowerCase());
				relatedItemsHashMap.put(CONDITION_TAG, getResources().getString(R.string.firstName));
			}
			googleAnalyticsExecution("directory",
					analyticsStringArr, "");
			AppSettings.printLogs(TAG, "starting asyc task ");
			// execute() passes no parameters; doInBackground reads the search text straight from
			// the EditText.
			new SearchDetailsAsyncTask(relatedItemsHashMap).execute();
		}

	}

	private class SearchDetailsAsyncTask extends
			AsyncTask<String, Void, ArrayList<PersonalInfo>> {
		private String exceptionType = "";

		public SearchDetailsAsyncTask(
				HashMap<String, String> nameValuePairHashMap) {
		}

		/**
		 * Both fields are set when the task is constructed on the UI thread, before it starts.
		 */
		private MySearchLoader progressDilaog = new MySearchLoader(
				getActivity());
		/**
		 * Taken at the same time, so the background work still reads the stored city after the
		 * fragment has left its activity.
		 */
		private Activity activity = getActivity();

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
			MySearchJsonParser jsonParser;
			String cityName = MySearchUtils.getStringFromSharedPref(
					"selectedCity", activity);
			// the server numbers cities from 1, falling back to 0 when unknown
			int index = cityNamesArrayList.indexOf(cityName.toLowerCase());
			if (index == -1) {
				index = 0;
			} else {
				index = index + 1;
			}
			// Uri.encode percent-encodes the typed text, so "john smith" with the third city
			// becomes ?searchstr=john%20smith&city=3.
			String url = URLS.SEARCH_PERSON_NAME_URL
					+ SEARCH_STRING_TAG + Uri.encode(searchEditText.getText().toString())
					+ "&" + CITY_TAG + index;
			AppSettings.printLogs(TAG, "url == " + url);
			String reponse = mySearchHttpConnection
					.getReponseFromServer(url).getMsearchResponseData();
			AppSettings.printLogs(TAG, "reponse == " + reponse);
			jsonParser = new MySearchJsonParser();
			ArrayList<PersonalInfo> personalInfoList = null;
			// A literal "null", an empty body or one of the AppConstants exception markers counts
			// as failure and is not parsed.
			if (reponse != null
					&& !reponse.equalsIgnoreCase("null")
					&& !reponse.equalsIgnoreCase("")
					&& !reponse.equalsIgnoreCase(AppConstants.UNSUPPORTED_CODING_EXCEPTION)
					&& !reponse.equalsIgnoreCase(AppConstants.IO_EXCEPTION)
					&& !reponse.equalsIgnoreCase(AppConstants.CLIENT_PROTOCOL_EXCEPTION)) {
				personalInfoList = jsonParser.parsePersonalInfoList(reponse);
				if (personalInfoList != null && personalInfoList.size() > 0) {
					for (int i = 0; i < personalInfoList.size(); i++) {
						AppSettings.printLogs(TAG, "personalInfoList == "
								+ personalInfoList.get(i));
					}
				}
			} else {
				// Only a marker string is stored, so null, "null" or an empty response leaves
				// exceptionType empty and later shows "No data found" rather than a network error.
				if (reponse != null
						&& (!reponse.equalsIgnoreCase("null") && !reponse
								.equalsIgnoreCase(""))) {
					exceptionType = reponse;
				}
			}
			return personalInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<PersonalInfo> result) {
			super.onPostExecute(result);
			// Once the fragment has left its activity (the device was rotated, say), the loader
			// went with that activity's window and there is no list to fill.
			if (getActivity() == null) {
				return;
			}
			// A non-null but empty list still goes to setAdapterArrayList, which shows an empty
			// list with no dialog.
			if (result != null) {
				setAdapterArrayList(result);
			} else {
				resetListAdapter();
				if (exceptionType.equalsIgnoreCase("")) {
					showDialog("No data found");
				} else {
					AppSettings.printLogs(TAG, "exceptionType  === "
							+ exceptionType);
					showDialog("Network error ");
				}
			}
			progressDilaog.dismiss();
		}
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isAcceptingText decides whether the soft keyboard is hidden via the search field's
		// window token.
		if (imm.isAcceptingText()) { // verify if the
			// soft keyboard is open
			AppSettings.printLogs(TAG, "Software Keyboard was shown");
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		} else {
			AppSettings.printLogs(TAG, "Software Keyboard was not shown");
		}
	}
}
