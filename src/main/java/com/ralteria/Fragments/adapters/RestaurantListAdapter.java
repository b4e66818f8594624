/*
 * Binds restaurant search results to list rows that show a logo, name, distance, rating, a
 * recommended label and call, map and favourite buttons. Favourite state lives in a local database
 * reached through MySearchOpenHelper. Each bind reads it to choose the star icon, and the
 * favourite button toggles it, shows a result dialog and, for a signed-in user with a connection,
 * queues a FavoriteUpdateThread on the executor to sync the change. The call button dials the
 * first available number after a Yes/No confirmation. The map button hands the row position to
 * whichever host activity type is showing the list.
 */
package com.ralteria.Fragments.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralteria.LazyImageLoader;
import com.ralteria.R;
import com.ralteria.SearchInfo;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.util.AppSettings;
import com.ralteria.util.FavoriteUpdateThread;
import com.ralteria.util.MySearchGoogleAnalytics;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RestaurantListAdapter extends BaseAdapter {

	private Activity mActivity;
	private Context context;
	private String TAG = RestaurantListAdapter.class.getSimpleName();
	private ArrayList<SearchInfo> searchNumberItems;
	/**
	 * Put in front of mobile numbers; landline numbers get a leading "0" instead.
	 */
	private final String CALL_PREFIX = "+91";
	private LazyImageLoader lazyImageLoader;
	private MySearchOpenHelper openHelper;
	private ArrayList<String> cityNames;
	private ExecutorService executor;
	/**
	 * Shared by every add event and overwritten each time with city, item id, device build version
	 * and tablet flag.
	 */
	private String[] analyticsStringArr = new String[4];
	private ImageLoader nostroImageLoader;
	private String userIdString;
	/**
	 * Always two decimals, so 1.5 shows as "1.50".
	 */
	private static DecimalFormat REAL_FORMATTER = new DecimalFormat("0.00");


	public RestaurantListAdapter(Context context, ArrayList<SearchInfo> searchInfoItems, Activity activity) {
		this.context = context;
		searchNumberItems = searchInfoItems;
		mActivity = activity;
		lazyImageLoader = new LazyImageLoader(mActivity.getApplicationContext(),R.drawable.listview_place_holder);
		openHelper = new MySearchOpenHelper(mActivity.getApplicationContext());
		cityNames = openHelper.getCityNames();
		// Server sync for favourites runs here, with at most five tasks at once. Idle threads end
		// after a minute, so the pools of past adapters do not keep threads alive.
		executor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
		
		// Row logos load through this shared singleton with the options built next, not through
		// lazyImageLoader.
		nostroImageLoader = ImageLoader.getInstance();

	
		// resetViewBeforeLoading clears a recycled row's old logo before the new one arrives, and
		// the placeholder covers loading, an empty URI and a failed load.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
			    .showImageForEmptyUri(R.drawable.listview_place_holder)
				.showImageOnFail(R.drawable.listview_place_holder)
				.showImageOnLoading(R.drawable.listview_place_holder).build();
		
		// An empty id marks a guest, whose favourites stay local and are never sent to the server.
		if(MySearchUtils.getUserInfo(mActivity)!=null){
			userIdString = MySearchUtils.getUserInfo(mActivity).getmUserServerId();
		}else{
			userIdString="";
		}
		
	}

	@Override
	public int getCount() {
		return searchNumberItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchNumberItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Built once in the constructor and shared by every row's image request.
	 */
	DisplayImageOptions options;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The holder caches the row's child views in its tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.restaurant_list_item, null);
			holder = new ViewHolder();
			holder.thumbNail = (ImageView) convertView.findViewById(R.id.myRectangleView);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.restaurantNameTextView);
			holder.callbtn = (ImageButton) convertView.findViewById(R.id.callImageButton);
			holder.mapButton = (ImageButton) convertView.findViewById(R.id.mapImageButton);
			holder.favbtn = (ImageButton) convertView.findViewById(R.id.favImageButton);
			holder.rateBar = (RatingBar) convertView.findViewById(R.id.hotelRatingBar);
			holder.distanceTextview = (TextView) convertView.findViewById(R.id.distanceTextView);
			holder.recommendedTextview = (TextView)convertView.findViewById(R.id.recommendedTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imagePath = searchNumberItems.get(position).getSearchInfoLogoImagePath();
		AppSettings.printLogs(TAG, "imagePath === "+imagePath);
		AppSettings.printLogs(TAG, "position === "+position);
		holder.recommendedTextview.setVisibility(View.GONE);
		// Only the text "1" marks a paid listing; null or any other value hides the label.
		if(searchNumberItems.get(position).getSearchInfoPaidListing()!=null && searchNumberItems.get(position).getSearchInfoPaidListing().equalsIgnoreCase("1")){
			holder.recommendedTextview.setVisibility(View.VISIBLE);
		}else{
			holder.recommendedTextview.setVisibility(View.GONE);
		}
		// The favourite icon comes from a database lookup on every bind, so it follows changes
		// made elsewhere once the list is redrawn.
		if (presentInDb(position)) {
			holder.favbtn.setImageResource(R.drawable.fav_category_item_selection);
		} else {
			holder.favbtn.setImageResource(R.drawable.fav_category_item);
		}
		holder.txtTitle.setText(searchNumberItems.get(position).getSearchInfoFirmName());
		
		// The stored distance goes through getKilometers and then the two-decimal formatter, so a
		// result of 1.5 shows as "1.50 km".
		if(searchNumberItems.get(position).isSearchInfoDistanceAvailable()){
			float val =searchNumberItems.get(position).getSearchInfoDistance();
			double dist =MySearchUtils.getKilometers(val);
			holder.distanceTextview.setText(REAL_FORMATTER.format(dist) +" km");	
		}else{
			holder.distanceTextview.setText("Not Available");
		}
		// A rating sent as null (read as the text "null") or other non-numeric text shows as no
		// stars.
		try {
			holder.rateBar.setRating(Float.parseFloat(searchNumberItems.get(position).getSearchInfoAvgRating()));
		} catch (NumberFormatException e) {
			holder.rateBar.setRating(0);
		}
		// Focusable buttons inside a list row stop the row from getting item clicks, so each is
		// made non-focusable. The rating bar is also disabled so that it only displays.
		holder.callbtn.setFocusable(false);
		holder.mapButton.setFocusable(false);
		holder.favbtn.setFocusable(false);
		holder.rateBar.setFocusable(false);
		holder.rateBar.setEnabled(false);
		
		// Listeners are set again on every bind so they capture this row's position, not that of
		// the row the view was recycled from.
		holder.callbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AppSettings.printLogs(TAG, "position=== " + position);
				AppSettings.printLogs(TAG, "Search info item == " + searchNumberItems.get(position));
				String phonenumber = searchNumberItems.get(position).getSearchInfoMobileNumber();
				AppSettings.printLogs(TAG, "phonenumber=== " + phonenumber);

				ArrayList<String> callDisplayArr = new ArrayList<String>();
				ArrayList<String> callArr = new ArrayList<String>();

				if (searchNumberItems.get(position).getSearchInfoMobileNumber() != null
						&& !searchNumberItems.get(position).getSearchInfoMobileNumber().equalsIgnoreCase("")) {
					String displayTitle = "Call mobile";
					String call = searchNumberItems.get(position).getSearchInfoMobileNumber();
					callDisplayArr.add(displayTitle);
					callArr.add(call);
				}
				if (searchNumberItems.get(position).getSearchInfoLandlineNumber() != null
						&& !searchNumberItems.get(position).getSearchInfoLandlineNumber().equalsIgnoreCase("")) {
					String displayTitle = "Call landline";
					String call = searchNumberItems.get(position).getSearchInfoLandlineNumber();
					callDisplayArr.add(displayTitle);
					callArr.add(call);
				}

				// Only the first entry is used: the mobile number when there is one, else the
				// landline. With mobile 9876543210 the dialog asks about +919876543210, and with
				// only landline 2212345 it asks about 02212345.
				if (callArr.size() > 0 && callDisplayArr.size() > 0) {
					if (callDisplayArr.size() > 0  && callArr.size() > 0) {
						if (callDisplayArr.get(0).equalsIgnoreCase("Call landline")) {
							showDialog("0" + callArr.get(0));
						} else {
							showDialog(CALL_PREFIX + callArr.get(0));
						}
					}
				} else {
					Toast.makeText(mActivity, "Phone number not available ",Toast.LENGTH_LONG).show();
				}

			}
		});

		holder.mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppSettings.printLogs(TAG, "position=== " + position);

				// When the host is any other activity type, the tap is ignored.
				if (mActivity instanceof SearchInfoListActivity) {
					((SearchInfoListActivity) mActivity).searchItemSelected(position, true);
				} else if (mActivity instanceof MYSearchMenuDrawerActivity) {
					((MYSearchMenuDrawerActivity) mActivity).searchItemSelected(position, true,searchNumberItems.get(position));
				}
			}
		});

		holder.favbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppSettings.printLogs(TAG, "position=== " + position);
				// The icon is set from a fresh database check after the toggle rather than
				// flipped, so a failed insert leaves the unselected icon.
				addToFavourites(position);
				ImageButton imgBtn = (ImageButton) v;
				if (presentInDb(position)) {
					imgBtn.setImageResource(R.drawable.fav_category_item_selection);
				} else {
					imgBtn.setImageResource(R.drawable.fav_category_item);
				}
				// The drawer activity's favourites screen is refreshed so that it matches the
				// change.
				if (mActivity instanceof MYSearchMenuDrawerActivity) {
					((MYSearchMenuDrawerActivity) mActivity).refreshFavouriteFragment();
				}
			}
		});

		// The logo request is issued last, and a null or empty path shows the placeholder set for
		// empty URIs.
		nostroImageLoader.displayImage(imagePath, holder.thumbNail, options);
		return convertView;
	}

	/**
	 * Looks up the row's item in the favourites table by its search-info id.
	 */
	private boolean presentInDb(int position) {

		boolean flag = false;

		SearchInfo searchinfo = searchNumberItems.get(position);

		if (openHelper.searchInfoPresentInDb(searchinfo.getSearchInfoId())) {
			flag = true;
		}
		AppSettings.printLogs(TAG, "flag vallue == " + flag);
		return flag;
	}

	/**
	 * Empties the current list before switching to the new one; the caller still has to notify the
	 * adapter so that rows are redrawn.
	 */
	public void setArrayList(ArrayList<SearchInfo> searchInfoList) {
		searchNumberItems.clear();
		this.searchNumberItems = searchInfoList;
	}

	/**
	 * Toggles the row's favourite: absent items are inserted and present ones removed. The
	 * analytics event is sent only after a successful insert, and removal sends none.
	 */
	private void addToFavourites(int position) {

		AppSettings.printLogs(TAG, "addToFavourites");
		SearchInfo searchinfo = searchNumberItems.get(position);
		AppSettings.printLogs(TAG, "userIdString   ===  " + userIdString);
		if (!openHelper.searchInfoPresentInDb(searchinfo.getSearchInfoId())) {
			long rowId = openHelper.addToFavourites(searchinfo);
			AppSettings.printLogs(TAG, "rowId == " + rowId);
			// A row id of -1 is treated as a failed insert, and then nothing is sent to analytics
			// or the server.
			if (rowId == -1) {
				showFavouriteDialog("Unable to add as favourite ");
			} else {

				showFavouriteDialog("Successfully added  ");

				analyticsStringArr[0] = searchinfo.getSearchInfoCity();
				analyticsStringArr[1] = searchinfo.getSearchInfoId();
				// The constructor's context is cast to MySearchApplication here, so it must be the
				// application instance, not an activity.
				analyticsStringArr[2] = "" + ((MySearchApplication) context).getDeviceBuildVersion();
				analyticsStringArr[3] = ((MySearchApplication) context).isTablet(context);

				googleAnalyticsExecution("favourite_added", analyticsStringArr, "");

				// Server sync needs both a user id and a connection. When either is missing, the
				// change is only logged and stays local, with no later retry from this class.
				if (userIdString != null && !userIdString.equalsIgnoreCase("")) {
					if (((MySearchApplication) context.getApplicationContext()).isInternetConnectionAvail(context.getApplicationContext())) {
						Runnable favoriteRunnable = new FavoriteUpdateThread(searchinfo, true, userIdString, mActivity);
						executor.execute(favoriteRunnable);
					} else {
						AppSettings.printLogs(TAG, "unable to sync to server");
					}
				} else {
					AppSettings.printLogs(TAG, "data  not sync to server due to user id not found ");
				}

			}
		} else {
			// A signed-in user's row goes through updateDeleteFavourite, while a guest's row is
			// removed with deleteFavourite.
			if (userIdString != null && !userIdString.equalsIgnoreCase("")) {
				openHelper.updateDeleteFavourite(searchinfo.getSearchInfoId());
			} else {
				openHelper.deleteFavourite(searchinfo.getSearchInfoId());
			}

			if (userIdString != null && !userIdString.equalsIgnoreCase("")) {
				if (((MySearchApplication) context.getApplicationContext()).isInternetConnectionAvail(context.getApplicationContext())) {
					Runnable favoriteRunnable = new FavoriteUpdateThread(searchinfo, false, userIdString, mActivity);
					executor.execute(favoriteRunnable);
				} else {
					AppSettings.printLogs(TAG, "unable to sync to server");
				}
			} else {
				AppSettings.printLogs(TAG, "data  not sync to server due to user id not found ");
			}

			// The removal dialog appears whatever happened with the server sync.
			showFavouriteDialog("Removed from favourites ");

		}
	}

	private void googleAnalyticsExecution(String category, String[] actionArr, String label) {
		MySearchGoogleAnalytics.sendEasyTrackerEvents(category, actionArr, label, context);
	}

	/**
	 * Shows a message with an Ok button that only closes it.
	 */
	private void showFavouriteDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Asks for confirmation with the number in the message; only Yes dials, and No just closes the
	 * dialog.
	 */
	private void showDialog(final String phoneNumber) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Calling..");
		builder.setMessage("Are you sure you want to \n call: " + phoneNumber + "?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (null != phoneNumber)
					startCall(phoneNumber);
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Dials at once through ACTION_CALL with a tel: URI; if no activity handles it, the failure is
	 * only logged.
	 */
	private void startCall(String phoneNumber) {
		Intent callIntent = null;
		try {
			callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNumber));
			mActivity.startActivity(callIntent);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, "Call failed", anfe);
		}
	}

	/**
	 * Child views of one row, kept in the row's tag so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView thumbNail;
		TextView txtTitle;
		ImageButton callbtn;
		ImageButton mapButton;
		ImageButton favbtn;
		RatingBar rateBar;
		TextView distanceTextview;
		TextView recommendedTextview;

	}

}
