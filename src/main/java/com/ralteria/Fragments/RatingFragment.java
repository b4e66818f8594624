/*
 * Shows a place's reviews in a list and lets a logged-in user post one star rating and written
 * review for it. The host sets the place and city with setSearchParameters. GetAllReviewsAsyncTask
 * then fetches the reviews on start and on every resume, and setAdapter fills the list, passes the
 * overall rating to the host activity, and enables or pre-fills the star bar depending on whether
 * the server still allows this user to review. Tapping a star opens a dialog whose submit runs
 * PostReviewAsyncTask, and a successful post triggers a fresh fetch. Every change to the star bar,
 * including ones made in code, goes through onRatingbarClick, so showRatingdialogFlag is set false
 * just before code-driven changes to keep them from reopening the dialog.
 */
package com.ralteria.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.newrelic.com.google.gson.Gson;
import com.ralteria.Fragments.adapters.ReviewInfoAdapter;
import com.ralteria.R;
import com.ralteria.ReviewDataCollection;
import com.ralteria.ReviewInfo;
import com.ralteria.UserInfo;
import com.ralteria.activity.UserInfoActivity;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppConstants;
import com.ralteria.util.AppSettings;
import com.ralteria.util.CustomButton;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class RatingFragment extends Fragment
{
	private String TAG=RatingFragment.class.getSimpleName();
	private View parentView;

	/**
	 * Widgets of the review dialog, reassigned each time showRatingDialog builds a new dialog;
	 * that dialog's listeners read them through these fields.
	 */
	private RatingBar dialogratingbar;
	private TextView ratingTextView;
	private EditText reviewEditText,titleEditText;
	private CustomButton loginButton;

	private MySearchOpenHelper openHelper;

	/**
	 * Host activity, cast in onAttach; setAdapter reports the overall review rating to it for
	 * every loaded collection.
	 */
	private OnRatingFragmentSelectedListener mListener;

	private RatingBar ratingBar;
	private ListView listView;

	private UserInfo userInfo;

	private ReviewInfoAdapter reviewAdapter;
	/**
	 * Place id and city index from setSearchParameters; both go into the fetch URL and the post
	 * body, and if unset StringBuilder.append writes the text "null" into the URL.
	 */
	private String searchFirmId,firmCityIndex;
	/**
	 * The label for a progress value p is ratingTextArr[p-1], so 3 stars maps to "It's ok";
	 * progress 0 falls back to the first entry.
	 */
	private String [] ratingTextArr={"Hated it","Disliked it","It's ok","Liked it","Loved it"};
	private final int NUM_STARS=5;
	/**
	 * Query pieces for the fetch URL: with place 12, city 3 and user 7 the URL is GET_ALL_REVIEWS
	 * followed by placeid=12&city=3&userid=7.
	 */
	private final String PLACE_ID_TAG="placeid=";
	private final String CITY_TAG="&city=";
	private final String USER_TAG="&userid=";

	/**
	 * showRatingdialogFlag works as a one-shot mute: code sets it false before changing the star
	 * bar so onRatingbarClick skips the dialog, and onRatingbarClick sets it back to true.
	 * giveReviewFlag turns true only when the server reports the user may add a review.
	 */
	private boolean showRatingdialogFlag=true,giveReviewFlag;
	private Gson gson;

	/**
	 * Implemented by the host activity; receives the overall rating string of the loaded reviews.
	 */
	public static interface OnRatingFragmentSelectedListener
	{
		void OnRatingFragmentRatingChanged(String mRating);
	}

	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState)
	{
		parentView=inflater.inflate(R.layout.rating_fragment, container, false);
		// Keeps this instance, with its search parameters and flags, across configuration changes;
		// the view is still inflated again each time.
		setRetainInstance(true);
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{

		super.onActivityCreated(savedInstanceState);
		// Views must be looked up before listeners are attached to them, and the fetch below reads
		// userInfo, so the profile is loaded before the fetch starts.
		initialiseView();
		initialiseListeners();
		gson=new Gson();
		openHelper=new MySearchOpenHelper(getActivity().getApplicationContext());

		String json= MySearchUtils.getStringFromSharedPref("facebook_user_profile", getActivity());  
		// With no stored profile Gson returns null, which the fetch treats as not logged in and
		// leaves out the user id.
		userInfo=gson.fromJson(json, UserInfo.class);
		giveReviewFlag=false;
		startAllReviewsAsyncTask();
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		try
		{
			// Throws if the host does not implement OnRatingFragmentSelectedListener, since
			// setAdapter calls it for every loaded collection.
			mListener = (OnRatingFragmentSelectedListener) activity;
		} 
		catch (ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement PersonalSearchFragmentListener");
		}

	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		AppSettings.printLogs(TAG, "on resume called");
		// Rereads the login state on each resume, so returning from UserInfoActivity after logging
		// in shows the star bar; together with onActivityCreated, a first start issues two
		// fetches.
		updateView();
	}

	private void startAllReviewsAsyncTask()
	{
		GetAllReviewsAsyncTask getAllReviewsAsyncTask=new GetAllReviewsAsyncTask();
		getAllReviewsAsyncTask.execute();
	}

	/**
	 * Relies on gson, which is set in onActivityCreated; the lifecycle runs that before onResume,
	 * but a call from outside before then would hit a null gson. The fetch starts whether or not
	 * the fragment is added, and only the visibility change needs isAdded.
	 */
	public void updateView()
	{
		String json= MySearchUtils.getStringFromSharedPref("facebook_user_profile", getActivity());  
		userInfo=gson.fromJson(json, UserInfo.class);
		startAllReviewsAsyncTask();
		if(isAdded())
		{	
			// Hide both, then show exactly one: the star bar for a user with a server id,
			// otherwise the login button.
			ratingBar.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);

			if(userInfo!=null && userInfo.getmUserServerId()!=null)
			{
				ratingBar.setVisibility(View.VISIBLE);
			}
			else
			{
				loginButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			AppSettings.printLogs(TAG, "isAdded false");
		}
	}

	private void initialiseView()
	{
		ratingBar=(RatingBar)parentView.findViewById(R.id.fragmentRatingBar);	

		// A max of NUM_STARS makes progress run from 0 to 5, which matches the label lookup into
		// ratingTextArr.
		ratingBar.setMax(NUM_STARS);
		listView=(ListView)parentView.findViewById(R.id.listView1);
		loginButton=(CustomButton)parentView.findViewById(R.id.loginButton);

		// Both stay hidden until updateView decides from the login state.
		ratingBar.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);

	}

	private void initialiseListeners()
	{
		// This fires for code-driven changes (setRating, setProgress) as well as taps, which is
		// why showRatingdialogFlag exists.
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) 
			{
				onRatingbarClick();
			}

		});

		loginButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				showLoginDialog("Please login for giving reviews and ratings ");
			}
		});
	}

	private void setAdapter(ReviewDataCollection reviewDataCollection)
	{
		// Called only from onPostExecute with a non-null collection, so this log line cannot fail
		// even though it runs before the null check.
		AppSettings.printLogs(TAG,"genericArrayList.size() ==== "+reviewDataCollection.getReviewInfoList().size());
		if(getActivity()!=null && reviewDataCollection!=null)
		{
		reviewAdapter =new ReviewInfoAdapter(getActivity().getApplicationContext(), reviewDataCollection.getReviewInfoList());
		reviewAdapter.notifyDataSetChanged();
		listView.setAdapter(reviewAdapter);
		mListener.OnRatingFragmentRatingChanged(reviewDataCollection.getReviewDataCollectionRating());
		if(reviewDataCollection.getUserAddreviewAvailability()!=null)
		{
			// "1" from the server means this user may add a review: the bar is enabled and a tap
			// opens the dialog.
			if(reviewDataCollection.getUserAddreviewAvailability().equalsIgnoreCase("1"))
			{
				giveReviewFlag=true;
				ratingBar.setEnabled(true);
			}
			else
			{
				ratingBar.setEnabled(false);

				// Probe object carrying only the user's server id; List.contains and indexOf match
				// it through ReviewInfo.equals to find this user's existing review.
				ReviewInfo reviewInfo=new ReviewInfo();
				if(userInfo!=null)
				{
					reviewInfo.setReviewMappedUserId(userInfo.getmUserServerId());
				}
				else
				{
					AppSettings.printLogs(TAG, "userInfo null");
				}
				if(reviewDataCollection.getReviewInfoList().contains(reviewInfo))
				{
					int index=reviewDataCollection.getReviewInfoList().indexOf(reviewInfo);
					AppSettings.printLogs(TAG, " object found index   "+index);
					if(index!=-1 || index<reviewDataCollection.getReviewInfoList().size())
					{
						// Mutes the change callback that setRating triggers, so showing the user's
						// own earlier rating doesn't open the dialog.
						showRatingdialogFlag=false;
						reviewInfo=reviewDataCollection.getReviewInfoList().get(index);
						ratingBar.setRating(reviewInfo.getReviewVal());
					}
				}
				else
				{
					AppSettings.printLogs(TAG, "unable to find object");
				}
				AppSettings.printLogs(TAG, "review already added unable to add");
			}
		}
		else
		{
			AppSettings.printLogs(TAG, " reviewDataCollection.getUserAddreviewAvailability() null ");
		}
		}
		else
		{
			AppSettings.printLogs(TAG, "getActivity null ");
		}
	}


	private class GetAllReviewsAsyncTask extends AsyncTask<String, String, ReviewDataCollection>
	{
		private String exceptionType;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			exceptionType="";
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected ReviewDataCollection doInBackground(String... params)
		{
			ReviewDataCollection reviewDataCollection=null;
			MySearchHttpConnection mySearchHttpConnection=new MySearchHttpConnection();
			MySearchJsonParser jsonParser=new MySearchJsonParser();
			// Query order is placeid, then city, then userid, and the user id is added only when a
			// logged-in user has a server id.
			StringBuilder url=new StringBuilder(URLS.GET_ALL_REVIEWS);

			url.append(PLACE_ID_TAG);
			url.append(searchFirmId);
			url.append(CITY_TAG);
			url.append(firmCityIndex);

			if(userInfo!=null && userInfo.getmUserServerId()!=null)
			{
				url.append(USER_TAG);
				url.append(userInfo.getmUserServerId());
			}
			else
			{
				AppSettings.printLogs(TAG, "userinfo server id not available");
			}

			AppSettings.printLogs(TAG, "GetAllReviewsAsyncTask url === "+url.toString());

			MySearchResponse searchResponse=mySearchHttpConnection.getReponseFromServer(url.toString());
			if(searchResponse!=null)
			{
				String response=searchResponse.getMsearchResponseData();
				int responseCode=searchResponse.getMsearchResponseCode();
				
				AppSettings.printLogs(TAG, "GetAllReviewsAsyncTask reponse == "+response);
				AppSettings.printLogs(TAG, "GetAllReviewsAsyncTask responseCode == "+responseCode);

				// Any non-null body is parsed, so the else branch is reached only when response is
				// null, and exceptionType then becomes "null".
				if(response!=null) 
				{
					reviewDataCollection=jsonParser.getAllReviewsList(response);
				}
				else if(response ==null || response.equalsIgnoreCase("null") || response.equalsIgnoreCase(AppConstants.UNSUPPORTED_CODING_EXCEPTION) || 
						response.equalsIgnoreCase(AppConstants.IO_EXCEPTION)  ||
						response.equalsIgnoreCase(AppConstants.CLIENT_PROTOCOL_EXCEPTION))
				{
					
					exceptionType=response;
					if(response ==null)
					{
						exceptionType="null";
					}
				}
			}
			return reviewDataCollection;
		}

		@Override
		protected void onPostExecute(ReviewDataCollection reviewDataCollection)
		{
			super.onPostExecute(reviewDataCollection);
			// A failed fetch leaves the list and the bar as they were.
			if(reviewDataCollection!=null)
			{
				setAdapter(reviewDataCollection);
			}
		}
	}

	private void onRatingbarClick()
	{
		// Both flags true: the dialog opens if logged in, else a login message. Muted: nothing but
		// logs. Not muted but reviewing not allowed: "Review already added".
		if(showRatingdialogFlag && giveReviewFlag)
		{
			if(userInfo!=null && userInfo.getmUserServerId()!=null)
			{
				showRatingDialog();
			}
			else
			{
				showDialog("Please login for giving reviews and ratings ");
			}
		}
		else
		{
			if(showRatingdialogFlag && !giveReviewFlag)
			{
				showDialog("Review already added");
			}
			AppSettings.printLogs(TAG, "showRatingdialogFlag == "+showRatingdialogFlag);
			AppSettings.printLogs(TAG, "giveReviewFlag == "+giveReviewFlag);
		}
		// Re-arms the dialog after every call, so each mute covers exactly one change.
		showRatingdialogFlag=true;
	}


	private void showDialog(final String message)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				// After a failed post, puts the main bar back to 0 while muted so the reset
				// doesn't reopen the dialog.
				if(message.equalsIgnoreCase("Error while adding review"))
				{
					showRatingdialogFlag=false;
					ratingBar.setProgress(0);
					showRatingdialogFlag=true;
				}
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog=builder.create();
		alertDialog.show();
	}

	private void showLoginDialog(final String message)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setPositiveButton("Login", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.dismiss();
				startRegistrationActivity();
			}
		}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog=builder.create();
		alertDialog.show();
	}

	private void startRegistrationActivity()
	{
		Intent i =new Intent(getActivity(),UserInfoActivity.class);
		// Request code 3000; on return, onResume runs updateView, which rereads the stored profile
		// and shows the star bar if a server id is now present.
		startActivityForResult(i, 3000);
	}

	public void setSearchParameters(String firmid,String cityIndex)
	{
		// Must be called before a fetch or post runs, since both background tasks read these
		// fields.
		searchFirmId=firmid;
		firmCityIndex=cityIndex;
		AppSettings.printLogs(TAG, "searchFirmId == "+searchFirmId);
		AppSettings.printLogs(TAG, "firmCityIndex == "+firmCityIndex);
	}

	/**
	 * Called only from onRatingbarClick after it checks userInfo and its server id, so userInfo is
	 * non-null here.
	 */
	private void showRatingDialog()
	{
		final Dialog dialog=new Dialog(getActivity());
		dialog.setContentView(R.layout.custom_review_dialog_layout);
		dialog.setTitle("Post reviews ");

		TextView nameTextView=(TextView)dialog.findViewById(R.id.nameTextView);
		
		// Uses the user name if set, else "Review by" plus the non-empty first and last names; a
		// first name "Ana" with no last name gives "Review by Ana".
		if(userInfo.getmUserName()!=null && !userInfo.getmUserName().equalsIgnoreCase(""))
		{
			nameTextView.setText(userInfo.getmUserName());
		}
		else
		{
			String temp="Review by ";
			if(userInfo.getmUserFirstName()!=null && !userInfo.getmUserFirstName().equalsIgnoreCase("")) 
			{ 
				temp=temp+userInfo.getmUserFirstName();
			}
			if(userInfo.getmUserLastName()!=null && !userInfo.getmUserLastName().equalsIgnoreCase(""))
			{ 
				temp=temp+" "+userInfo.getmUserLastName();
			}
			nameTextView.setText(temp);
		}

		ratingTextView=(TextView)dialog.findViewById(R.id.ratingTextView);

		if((ratingBar.getProgress()-1)>=0 && (ratingBar.getProgress()-1)<ratingTextArr.length)
		{
			ratingTextView.setText(ratingTextArr[ratingBar.getProgress()-1]);
		}
		else
		{
			ratingTextView.setText(ratingTextArr[0]);
		}

		dialogratingbar=(RatingBar)dialog.findViewById(R.id.dialogRatingBar);
		dialogratingbar.setMax(NUM_STARS);
		// The dialog starts at the star the user tapped on the main bar.
		dialogratingbar.setProgress(ratingBar.getProgress());
		AppSettings.printLogs(TAG, "ratingBar  == "+ratingBar.getProgress());

		reviewEditText=(EditText)dialog.findViewById(R.id.descriptionEt);
		titleEditText=(EditText)dialog.findViewById(R.id.titleEt);
		dialogratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) 
			{
				if((ratingBar.getProgress()-1)>=0 && (ratingBar.getProgress()-1)<ratingTextArr.length)
				{
					ratingTextView.setText(ratingTextArr[ratingBar.getProgress()-1]);
				}
				else
				{
					ratingTextView.setText(ratingTextArr[0]);
				}

			}
		});
		Button dialogButton=(Button)dialog.findViewById(R.id.submitButton);
		dialogButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				AppSettings.printLogs(TAG, "description text == "+reviewEditText.getText().toString());
				startAsyncTask(reviewEditText.getText().toString(), dialogratingbar.getProgress(),titleEditText.getText().toString());
				AppSettings.printLogs(TAG, "dialogratingbar ratings  == "+dialogratingbar.getProgress());
				// Mutes the callback from copying the chosen rating to the main bar.
				showRatingdialogFlag=false;
				ratingBar.setProgress(dialogratingbar.getProgress());
				dialog.dismiss();
			}
		});
		// Runs on every close, whether submit or cancel, and puts the main bar back to 0 while
		// muted; a successful post later sets it to the rating again through onProgressUpdate.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				showRatingdialogFlag=false;
				ratingBar.setProgress(0);
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	private class PostReviewAsyncTask extends AsyncTask<String, String, String>
	{
		/**
		 * Field initialisers run in the constructor, so this loader is created on the UI thread
		 * when startAsyncTask builds the task; it stays shown and non-cancelable until
		 * onPostExecute.
		 */
		MySearchLoader progressDilaog=new MySearchLoader(getActivity());
		private String exceptionType;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDilaog.setCancelable(false);
			progressDilaog.setMessage("Loading");
			progressDilaog.show();
			exceptionType="";
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected String doInBackground(String... params) 
		{
			// null means failure; onPostExecute then reads exceptionType, where "" gives "Error
			// while adding review" and any other value gives "Network error".
			String result=null;
			MySearchHttpConnection mySearchHttpConnection=new MySearchHttpConnection();
			// Body fields are placeid, userid, city, reviewtext, reviewtitle and rating; params
			// hold text, rating and title at 0, 1 and 2, as startAsyncTask passes them.
			HashMap<String, String> nameValuePairHashMap=new HashMap<String, String>();
			nameValuePairHashMap.put("placeid",searchFirmId);
			nameValuePairHashMap.put("userid",userInfo.getmUserServerId());
			nameValuePairHashMap.put("city",firmCityIndex);

			AppSettings.printLogs(TAG, "placeid  === "+searchFirmId);
			AppSettings.printLogs(TAG, "userid  === "+userInfo.getmUserServerId());
			AppSettings.printLogs(TAG, "city  === "+firmCityIndex);


			
			try
			{
				// Text and title are URL-encoded as UTF-8 before going into the map; an encoding
				// failure returns null with exceptionType "", which shows the adding-review error.
				String paramReviewText=URLEncoder.encode(params[0], "UTF-8");
				String paramReviewTitle=URLEncoder.encode(params[2], "UTF-8");
				AppSettings.printLogs(TAG, "paramReviewText  === "+paramReviewText);
				AppSettings.printLogs(TAG, "paramReviewTitle  === "+paramReviewTitle);
				nameValuePairHashMap.put("reviewtext", paramReviewText);
				nameValuePairHashMap.put("reviewtitle", paramReviewTitle);
			}
			catch(UnsupportedEncodingException e)
			{
				exceptionType="";
				e.printStackTrace();
				return result;
			}
			
			// The rating arrives as a decimal string built from an int, so the parseInt in
			// onProgressUpdate cannot fail for values from startAsyncTask.
			nameValuePairHashMap.put("rating", params[1]);
			AppSettings.printLogs(TAG, "rating  === "+params[1]);


			MySearchResponse searchResponse=mySearchHttpConnection.getReponseFromServer(URLS.POST_REVIEWS, nameValuePairHashMap);

			String response=searchResponse.getMsearchResponseData();
			int responseCode=searchResponse.getMsearchResponseCode();

			AppSettings.printLogs(TAG, "reponse == "+response);
			AppSettings.printLogs(TAG, "responseCode == "+responseCode);

			// Code 406 leaves result null and exceptionType "", so the user sees "Error while
			// adding review". Any other code with a real body counts as success, even without 201.
			// A body equal to one of the exception markers is stored in exceptionType and shown as
			// a network error, while null or the text "null" falls back to the adding-review
			// error.
			if(responseCode!=406)
			{
				if(responseCode==201 && ratingBar!=null)
				{
					// The bar and its mute flag belong to the UI thread: onProgressUpdate sets them.
					publishProgress(params[1]);
				}

				if(response!=null && !response.equalsIgnoreCase("null") && !response.equalsIgnoreCase(AppConstants.UNSUPPORTED_CODING_EXCEPTION) && 
						!response.equalsIgnoreCase(AppConstants.IO_EXCEPTION)  &&
						!response.equalsIgnoreCase(AppConstants.CLIENT_PROTOCOL_EXCEPTION))
				{
					result="";
				}
				else if(response!=null && !response.equalsIgnoreCase("null"))
				{
					exceptionType=response;
				}
			}


			return result;
		}

		@Override
		protected void onProgressUpdate(String... rating)
		{
			// Mutes the callback, then sets the main bar from the posted rating; a rating of "4"
			// shows 4 stars.
			showRatingdialogFlag=false;
			ratingBar.setProgress(Integer.parseInt(rating[0]));
		}

		@Override
		protected void onPostExecute(String response)
		{

			super.onPostExecute(response);
			// On success the loader is dismissed and the reviews are fetched again, which
			// refreshes the list and the review availability for this user.
			if(response!=null)
			{

				progressDilaog.dismiss();
				startAllReviewsAsyncTask();
			}
			else
			{
				progressDilaog.dismiss();
				if(exceptionType.equalsIgnoreCase(""))
				{
					showDialog("Error while adding review");
					showRatingdialogFlag=true;
				}
				else
				{
					showDialog("Network error ");
				}
			}
		}

	}

	/**
	 * Passes the rating as a decimal string to fit the task's String parameters; onProgressUpdate
	 * parses it back.
	 */
	private void startAsyncTask(String editText,int ratings,String title)
	{

		PostReviewAsyncTask postReviewAsyncTask=new PostReviewAsyncTask();
		postReviewAsyncTask.execute(editText,ratings+"",title);
	}

}
