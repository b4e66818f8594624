/*
 * Shows the user's stored favourites as a list, reloaded from the local database each time the
 * fragment resumes or refreshList is called. onCreateView reads the saved position, selected city
 * and stored user profile from shared preferences and opens the database helper; onActivityCreated
 * then binds the views and the row click handler. Each reload runs in an AsyncTask whose
 * background step reads the favourites, gives each a distance from the saved position and sorts
 * them; its UI-thread step hands the result to the list adapter or shows the empty-list text.
 * Tapping a row passes that row's SearchInfo to the host activity, but only while a network
 * connection is available.
 */
package com.ralteria.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.newrelic.com.google.gson.Gson;
import com.ralteria.Fragments.adapters.RestaurantListAdapter;
import com.ralteria.LocationInfo;
import com.ralteria.R;
import com.ralteria.SearchInfo;
import com.ralteria.UserInfo;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.CustomTextView;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoriteFragment extends Fragment {

	private String TAG = "FavoriteFragment";
	private ListView listView ;
	private  View headerView;
	private CustomTextView customTextView,headerTextView ;
	private MySearchOpenHelper searchopenHelper;
	private ArrayList<String> cityNames ;
	private String cityName ;
	private double currentLatitude,currentLongitude ;
	/**
	 * Distance in metres given to entries whose coordinates are missing or "0", so they sort after
	 * every entry with a real distance below 50,000 metres.
	 */
	private float LONG_DISTANCE_CONSTANT = 50000.000000f;
	private View parentView;
    private RestaurantListAdapter  favListAdapter;
    private final String USER_ID_TAG = "userid=";
    private UserInfo userInfo ;
	private final String CITY_ID_TAG = "&city=";
	/**
	 * One-based position of the selected city in cityNames, so the first city gives 1.
	 */
	private int cityIndex = 0;
    /**
     * The host activity, set in onAttach; row taps are forwarded to it.
     */
    private OnFavoriteFragmentSelectedListener mListener;

    // Container Activity must implement this interface
    public interface OnFavoriteFragmentSelectedListener {
        /**
         * Receives the SearchInfo of the tapped row.
         */
        public void onFragmentDetailSelected(SearchInfo location);
    }

    /**
     * The saved latitude and longitude are read once here and used by every later reload; a pair
     * of 0.0 values makes the background step mark all distances unavailable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	parentView = inflater.inflate(R.layout.favourite_fragment, container, false);

        currentLatitude = MySearchUtils.getDoubleFromSharedPref("lat",getActivity());
        currentLongitude = MySearchUtils.getDoubleFromSharedPref("long",getActivity());
        cityName = MySearchUtils.getStringFromSharedPref("selectedCity",getActivity());

        searchopenHelper = new MySearchOpenHelper(getActivity().getApplicationContext());
        cityNames = searchopenHelper.getCityNames();

        Gson gson= new Gson();
		String json = MySearchUtils.getStringFromSharedPref("facebook_user_profile",getActivity());
		userInfo = gson.fromJson(json, UserInfo.class);

        AppSettings.printLogs(TAG, "onCreateView");
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intializeView();
        intializeListeners();
        AppSettings.printLogs(TAG, "onActivityCreated ");
        // Guards against a missing city list and a null or empty selected city before the
        // lowercased name is looked up.
        if (cityNames != null && cityName != null && !cityName.equalsIgnoreCase("") && cityNames.contains(cityName.toLowerCase())) {
            // The check and the lookup both use the lowercased name, as the other city lookups do;
            // with no match cityIndex keeps 0, the "no match" value.
            cityIndex = cityNames.indexOf(cityName.toLowerCase());
            // Shifts the zero-based list index up by one, e.g. a match at index 2 gives cityIndex
            // 3.
            cityIndex += 1;
        }
    }

    /**
     * Casts the activity to the listener interface and rethrows a ClassCastException naming that
     * interface, so a host that does not implement it fails when the fragment attaches rather than
     * on the first tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	AppSettings.printLogs(TAG, "onAttach ");
            mListener = (OnFavoriteFragmentSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFavoriteFragmentSelectedListener");
        }
    }

    /**
     * A new task starts on every resume, so favourites added or removed while the fragment was
     * paused appear when it returns.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	AppSettings.printLogs(TAG, "onResume ");
    	startAsyncTask();
    }

    /**
     * customTextView holds the empty-list message; it stays hidden until a load returns no rows.
     */
    private void intializeView(){
		listView = (ListView)parentView.findViewById(R.id.listView1);
		customTextView = (CustomTextView)parentView.findViewById(R.id.textview);
		customTextView.setVisibility(View.GONE);
        headerView = parentView.findViewById(R.id.header_view);
        headerTextView = (CustomTextView)headerView.findViewById(R.id.headertextView1);
        headerTextView.setText("Favourites");
    }

    private  void intializeListeners(){
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) { 
				AppSettings.printLogs(TAG, "pos = "+ pos);
				// Without a connection the tap is not forwarded; an alert is shown instead, and
				// its Ok button only closes it.
				if(((MySearchApplication)getActivity().getApplicationContext()).isInternetConnectionAvail(getActivity().getApplicationContext())){
					mListener.onFragmentDetailSelected((SearchInfo)listView.getItemAtPosition(pos));
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Please check internet connection")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) { }
					});
					builder.create().show();
				}
			}
		});
    }

    private void startAsyncTask(){
		FavouriteAsyncTask asyncTask = new FavouriteAsyncTask();
		asyncTask.execute();
	}

    /**
     * Takes no parameters; doInBackground builds and sorts the list off the UI thread and
     * onPostExecute hands it to setListViewAdapter.
     */
    private class FavouriteAsyncTask extends AsyncTask<String, Void, ArrayList<SearchInfo>> {
		/**
		 * Taken when the task is made on the UI thread, so the background work still reads the
		 * stored city after the fragment has left its activity.
		 */
		private Activity activity = getActivity();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("DefaultLocale")
        @Override
		protected ArrayList<SearchInfo> doInBackground(String... params) {
			ArrayList<SearchInfo> searchInfoList = null ;
			if(searchopenHelper != null){
				searchInfoList = searchopenHelper.getAllFavourites(false);
				if(searchInfoList != null && searchInfoList.size() > 0){
					String   currentCityName = MySearchUtils.getStringFromSharedPref("selectedCity",activity);
		  			currentCityName = currentCityName.toLowerCase();
					for(int i=0;i< searchInfoList.size() ; i++){
						AppSettings.printLogs(TAG, "location id searching in databse " + searchInfoList.get(i).getSearchInfoLocationId());
						// Copies the entry's coordinate strings into a LocationInfo so
						// getDistanceFromCurrentlocation can parse them.
						LocationInfo locInfo = new LocationInfo();
						locInfo.setLocationInfolatitude(searchInfoList.get(i).getSearchInfoLatitude());
						locInfo.setLocationInfolongitude(searchInfoList.get(i).getSearchInfoLongitude());
						AppSettings.printLogs(TAG,"locInfo " + locInfo + locInfo.getLocationInfolatitude() + locInfo.getLocationInfolongitude());
						// no stored current position: distances cannot be computed
						if(new Double(0.0).equals(currentLongitude) && new Double(0.0).equals(currentLatitude)){
							searchInfoList.get(i).setSearchInfoDistanceAvailable(false);
							AppSettings.printLogs(TAG, "inside if for flag ");
						}else if(locInfo != null && locInfo.getLocationInfolatitude() != null && locInfo.getLocationInfolongitude() != null && !locInfo.getLocationInfolatitude().equalsIgnoreCase("null") && !locInfo.getLocationInfolongitude().equalsIgnoreCase("null") && !locInfo.getLocationInfolongitude().equalsIgnoreCase("0") && !locInfo.getLocationInfolatitude().equalsIgnoreCase("0")){
	                		float tempDist = getDistanceFromCurrentlocation(locInfo);
	                		searchInfoList.get(i).setSearchInfoDistance(tempDist);
	                		searchInfoList.get(i).setSearchInfoDistanceAvailable(true);
	                	 }else{
	                		 AppSettings.printLogs(TAG, "inside else");
	                		 searchInfoList.get(i).setSearchInfoDistanceAvailable(false);
	                		 searchInfoList.get(i).setSearchInfoDistance(LONG_DISTANCE_CONSTANT);
	                	 }
					}
					// sort by distance, then paid listings first (stable sort keeps distance order)
					Collections.sort(searchInfoList, new Comparator<SearchInfo>() {
						@Override
						public int compare(SearchInfo searchInfo1, SearchInfo searchInfo2) {
							float dist1=searchInfo1.getSearchInfoDistance();
		                	float dist2= searchInfo2.getSearchInfoDistance();
		                	int result = Float.compare(dist1, dist2);
		                	AppSettings.printLogs(TAG, "??????? result === "+ result);
		                    return result;
						}
					});
					// Arguments are reversed, so paid-listing values sort in descending,
					// case-insensitive order, e.g. "1" before "0"; rows with equal values keep the
					// distance order from the first sort.
					Collections.sort(searchInfoList, new Comparator<SearchInfo>() {
						@Override
						public int compare(SearchInfo searchInfo1, SearchInfo searchInfo2) {
		                	int sresult = searchInfo2.getSearchInfoPaidListing().compareToIgnoreCase(searchInfo1.getSearchInfoPaidListing());
		                	AppSettings.printLogs(TAG, "??????? result === "+ sresult);
		                    return sresult;
						}
					});
				}
			}
			return searchInfoList;
		}

       /**
        * Both coordinate strings go through Double.parseDouble, so non-numeric text throws
        * NumberFormatException; distanceBetween writes the distance in metres to result[0] and the
        * initial bearing to result[1].
        */
       private float getDistanceFromCurrentlocation(LocationInfo tempLocationInfo) {
	    	float[] result = new float[2];
			Location.distanceBetween(Double.parseDouble(tempLocationInfo.getLocationInfolatitude()),Double.parseDouble(tempLocationInfo.getLocationInfolongitude()),currentLatitude, currentLongitude,result);

			// The distance is also stored on the LocationInfo as well as returned.
			tempLocationInfo.setLocationInfoDist(result[0]);
			AppSettings.printLogs(TAG, "tempLocationInfo == " + result[0]);
			return result[0] ;

		}

		/**
		 * Runs on the UI thread, so the result can be bound to the ListView here.
		 */
		@Override
		protected void onPostExecute(ArrayList<SearchInfo> result) {
			super.onPostExecute(result);
			setListViewAdapter(result);
		}
    	
    }

    private void setListViewAdapter(ArrayList<SearchInfo> tempSearchInfoArr){
        // The task can finish after the fragment has left its activity, when getActivity would
        // return null; the result is then dropped.
        if(isAdded()) {
            customTextView.setVisibility(View.GONE);
            // A null or empty result clears the adapter and shows the empty-list message instead.
            if(tempSearchInfoArr != null && tempSearchInfoArr.size() > 0){
                favListAdapter = new RestaurantListAdapter(getActivity().getApplicationContext(), tempSearchInfoArr,getActivity());
                favListAdapter.notifyDataSetChanged();
                listView.setAdapter(favListAdapter);
            }else{
                customTextView.setVisibility(View.VISIBLE);
                listView.setAdapter(null);
                AppSettings.printLogs(TAG, "no favourites added");
            }
        }else{
            AppSettings.printLogs(TAG, "isAdded false");
        }
	}

	/**
	 * Lets other code trigger the same reload that onResume runs.
	 */
	public void refreshList(){
		startAsyncTask();
	}

	/**
	 * Fetches the user's favourites from the server on a plain thread and writes them into the
	 * local database; the list is not redrawn here, so a later reload shows them. The URL is
	 * GET_USER_FAVORITE followed by "userid=<id>&city=0"; a null or empty server id sends no
	 * request.
	 */
	private void getAllFavoritesData(){
		final String userIdString = userInfo.getmUserServerId();
		Thread background = new Thread(new Runnable() {
			public void run() {
				if(userIdString!=null && !userIdString.equalsIgnoreCase("")){
					final MySearchHttpConnection httpConnection = new MySearchHttpConnection();
					StringBuilder builder = new StringBuilder();
					builder.append(URLS.GET_USER_FAVORITE)
					.append(USER_ID_TAG).append(userIdString).append(CITY_ID_TAG).append(0);
					String url = builder.toString();
					// Runs on the background thread because Android does not allow network calls
					// on the main thread.
					MySearchResponse response=httpConnection.getReponseFromServer(url);
			        if(response != null){
			        	MySearchJsonParser jsonParser = new MySearchJsonParser();
			        	ArrayList<SearchInfo> infoList= jsonParser.parseSearchData(response.getMsearchResponseData());
			        	if(infoList != null && infoList.size() >0 ){
			        		// Only a non-empty parsed list is written; an empty or unparsable
			        		// response changes nothing.
			        		searchopenHelper.addToFavourites(infoList);
			        	}
			        }else{
			        	AppSettings.printLogs(TAG, "reponse getting null data");
			        }
				}
			}
		});
		background.start();
	}
}
