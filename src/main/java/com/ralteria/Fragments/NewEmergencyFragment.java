/*
 * Shows a grid of emergency categories and turns a tap on a cell's button into a new screen. Three
 * parallel resource arrays build the grid: labels, icons and colors. The icon and color arrays are
 * obtained in onCreateView and then read and recycled in setEmergencyAdapter, which runs from
 * onActivityCreated after the stored coordinates are loaded. The adapter calls back
 * onGridViewButtonClick. "Blood Donors" opens BloodDonorActivity directly. Any other label goes
 * through startActivity(String), which checks connectivity, sends an analytics event and opens
 * SearchInfoListActivity with the category and coordinates.
 */
package com.ralteria.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralteria.Fragments.adapters.GridViewImageAdapter;
import com.ralteria.R;
import com.ralteria.activity.BloodDonorActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchUtils;

public class NewEmergencyFragment extends Fragment implements
		GridViewImageAdapter.GridViewImageAdapterButtonListener {

	/**
	 * Icon resource ids by grid position; valid only between onCreateView, which obtains it, and
	 * setEmergencyAdapter, which recycles it.
	 */
	private TypedArray imagesTypedArr;
	private GridView gridView;
	private String TAG = "NewEmergencyFragment";
	/**
	 * Read once from shared preferences under "lat" and "long" in onActivityCreated and copied
	 * into every search Intent; they are not refreshed while the fragment lives.
	 */
	private double currentLatitude, currentLongitude;
	private TypedArray colorTypedArr;
	/**
	 * Refilled for each analytics event in a fixed order: stored city, display category name,
	 * device build version, tablet flag.
	 */
	private String[] analyticsStringArr = new String[4];
	private View headerView;
	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.new_emergency_layout, container,
				false);
		imagesTypedArr = getActivity().getResources().obtainTypedArray(
				R.array.emergency_icons);
		colorTypedArr = getActivity().getResources().obtainTypedArray(
				R.array.color_arr);
		return parentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loaded before initializeViews so the coordinates are in place before any grid button can
		// start a search.
		currentLatitude = MySearchUtils.getDoubleFromSharedPref("lat",
				getActivity());
		currentLongitude = MySearchUtils.getDoubleFromSharedPref("long",
				getActivity());
		initializeViews();
	}

	private void initializeViews() {
		gridView = (GridView) parentView.findViewById(R.id.gridView1);
		headerView = parentView.findViewById(R.id.header_view);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Grid item clicks only log; navigation arrives through the adapter's button
				// callback instead.
				AppSettings.printLogs(TAG, "grid category poistion =");
			}
		});
		gridView.setVisibility(View.VISIBLE);
		setEmergencyAdapter();
	}

	private void setEmergencyAdapter() {
		gridView = (GridView) parentView.findViewById(R.id.gridView1);
		String[] gridcategoryArr = getResources().getStringArray(
				R.array.emergency_grid_items);
		// The label array sets the length, and icon and color ids are read at the same index, so
		// index 2 of all three arrays describes the third cell.
		int[] resIds = new int[gridcategoryArr.length];
		int[] colorIds = new int[gridcategoryArr.length];

		AppSettings.printLogs(TAG, "gridcategoryArr length == "
				+ gridcategoryArr.length);

		for (int i = 0; i < gridcategoryArr.length; i++) {
			// -1 is kept where the entry holds no resource id.
			resIds[i] = imagesTypedArr.getResourceId(i, -1);
		}
		for (int i = 0; i < gridcategoryArr.length; i++) {
			colorIds[i] = colorTypedArr.getResourceId(i, -1);
		}
		// Both arrays are obtained again with each new view, so they are released once read.
		imagesTypedArr.recycle();
		colorTypedArr.recycle();
		// Passing this fragment as the listener is what routes cell button taps to
		// onGridViewButtonClick.
		gridView.setAdapter(new GridViewImageAdapter(getActivity()
				.getApplicationContext(), gridcategoryArr, colorIds, resIds,
				this, getActivity()));
	}

	/**
	 * Overload taking a category name; the calls with an Intent go to Fragment.startActivity.
	 */
	private void startActivity(String categoryName) {
		AppSettings.printLogs(TAG, "statres new activity categoryName  == "
				+ categoryName);
		MySearchApplication myApplication = (MySearchApplication) getActivity()
				.getApplicationContext();
		boolean isInternetConnected = myApplication
				.isInternetConnectionAvail(getActivity()
						.getApplicationContext());
		if (isInternetConnected) {
			Intent i = new Intent(getActivity(), SearchInfoListActivity.class);
			// temp is only the display name sent to analytics, while the Intent carries the raw
			// categoryName; a label matching none of the branches leaves temp empty.
			String temp = "";
			if (categoryName.equalsIgnoreCase("Chemist")) {
				temp = "24 Hour Chemists";
			} else if (categoryName.equalsIgnoreCase("Petrol Pump")) {
				temp = "Petrol Pumps";
			} else if (categoryName.equalsIgnoreCase("Ambulance")) {
				temp = "Ambulance Services";
			} else if (categoryName.equalsIgnoreCase("Blood Banks")) {
				temp = "Blood Banks";
			} else if (categoryName.equalsIgnoreCase("Fire Station")) {
				temp = "Fire Stations";
			} else if (categoryName.equalsIgnoreCase("Police")) {
				temp = "Police Stations";
			} else if (categoryName.equalsIgnoreCase("Hospital")) {
				temp = "Hospitals";
			} else if (categoryName.equalsIgnoreCase("Railway")) {
				temp = "Railway Enquiries";
			}

			analyticsStringArr[0] = MySearchUtils.getStringFromSharedPref(
					"selectedCity", getActivity());
			analyticsStringArr[1] = temp;
			analyticsStringArr[2] = ""
					+ myApplication.getDeviceBuildVersion();
			analyticsStringArr[3] = myApplication.isTablet(getActivity()
					.getApplicationContext());
			googleAnalyticsExecution("emergency",
					analyticsStringArr, "");

			AppSettings.printLogs(TAG, "temp == " + temp);
			// The same category string goes out as both "categorySelection" and "condition", with
			// an empty "areaName".
			i.putExtra("categorySelection", categoryName);
			i.putExtra("condition", categoryName);
			i.putExtra("selectedlat", currentLatitude);
			i.putExtra("selectedlong", currentLongitude);
			i.putExtra("areaName", "");
			startActivity(i);
		} else {
			// When offline, no activity is started and no analytics event is sent.
			showDialog("Please check internet connection");
		}
	}

	private void googleAnalyticsExecution(String category, String[] action,
			String label) {
		MySearchGoogleAnalytics.sendEasyTrackerEvents(category, action, label,
				getActivity().getApplicationContext());
	}

	@Override
	public void onGridViewButtonClick(String categoryString) {
		// This branch skips the connectivity check and the analytics event that other categories
		// go through.
		if (categoryString.equalsIgnoreCase("Blood Donors")) {
			Intent i = new Intent(getActivity(), BloodDonorActivity.class);
			startActivity(i);
			AppSettings.printLogs(TAG, "inside if");
		} else {
			AppSettings.printLogs(TAG, "inside else");
			startActivity(categoryString);
		}
	}

	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					// The listener does nothing, so "Ok" only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
