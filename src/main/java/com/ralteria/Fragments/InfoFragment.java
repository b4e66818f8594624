/*
 * Shows a business's address, categories, owner, email, website, phone numbers and service badges,
 * and turns the email, phone and website rows into actions. onCreateView may take text,
 * searchDetailInfo and searchInfo from the arguments bundle, and onActivityCreated binds the views
 * and click handlers, but nothing is displayed until setDownloadedData stores both objects and
 * renders them. Every missing or empty value is shown as "Not Available", and the click handlers
 * compare the displayed text with that marker to decide whether to act, so the displayed text and
 * the handlers must stay in step.
 */
package com.ralteria.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralteria.R;
import com.ralteria.SearchDetailInfo;
import com.ralteria.SearchInfo;
import com.ralteria.util.AppSettings;
import com.ralteria.util.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@SuppressLint("NewApi")
public class InfoFragment extends Fragment {
    private View parentView;
    /**
     * Set from "condition" and then replaced by the address when a detail object is present;
     * initializeData only logs it.
     */
    private String text ;
    private SearchDetailInfo searchDetailInfo;
    private CustomTextView addressTextView, categoryTextView ,ownerTextView,mobileNumberTextView,LandlineNumberTextView,emailTextView , websiteTextView;
    private LinearLayout emailLayout ,homeDeliveryLayout ,hoursServiceLayout , websiteLayout,mobileNumberLayout,landlineNumberLayout;
    private SearchInfo searchInfo;
    private String TAG = "InfoFragment";
    /**
     * Placeholder for missing values, and also the marker the click handlers test for before they
     * act.
     */
    private String NA_TAG = "Not Available";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	parentView = inflater.inflate(R.layout.info_fragment, container, false);
        Bundle args = getArguments();
        if (args != null) {
            if(args.containsKey("condition")){
            	text = args.getString("condition");
            }else{
            	AppSettings.printLogs(TAG, "CONNDITION_NAME key not found");
            }
            if(args.containsKey("searchInfo")){
            	// When both keys are present, the address replaces the "condition" text read
            	// above.
            	searchDetailInfo = (SearchDetailInfo)args.getSerializable("searchInfo");
            	if(searchDetailInfo != null)
            		text = searchDetailInfo.getSearchDetailInfoAddress();
            }else{
            	AppSettings.printLogs(TAG, "SEARCH_INFO_SELECTION key not found");
            }
            if(args.containsKey("menuCondition")){
            	searchInfo = (SearchInfo)args.getSerializable("menuCondition");
            }else{
            	AppSettings.printLogs(TAG, "SEARCH_INFO_SELECTION key not found");
            }
        }
        return parentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and so its stored SearchInfo and SearchDetailInfo, across
        // configuration changes; the views are still rebuilt each time.
        setRetainInstance(true);
        initializeView();
        initializeListeners();
    }

    /**
     * Must be called after onActivityCreated, because initializeData writes to views that
     * initializeView looks up and that are null before then.
     */
    public void setDownloadedData(SearchInfo searchInfo ,SearchDetailInfo searchDetailInfo){
    	this.searchInfo = searchInfo;
    	this.searchDetailInfo = searchDetailInfo;
    	AppSettings.printLogs(TAG, "setDownloadedData searchInfo  === " + searchInfo);
    	AppSettings.printLogs(TAG, "setDownloadedData searchDetailInfo  === " + searchDetailInfo);
    	initializeData();
	}

    private void initializeView(){
    	categoryTextView = (CustomTextView)parentView.findViewById(R.id.categoryTitle);
    	addressTextView = (CustomTextView)parentView.findViewById(R.id.addressTitle);
    	mobileNumberTextView = (CustomTextView)parentView.findViewById(R.id.detail_mobile_title);
    	LandlineNumberTextView = (CustomTextView)parentView.findViewById(R.id.detail_landline_title);
    	ownerTextView = (CustomTextView)parentView.findViewById(R.id.ownerTitle);
    	emailTextView = (CustomTextView)parentView.findViewById(R.id.detail_email_id);
    	websiteTextView = (CustomTextView)parentView.findViewById(R.id.detail_website);
    	mobileNumberLayout = (LinearLayout)parentView.findViewById(R.id.info_call_layout);
    	landlineNumberLayout = (LinearLayout)parentView.findViewById(R.id.infoLandlinelayout);
    	emailLayout = (LinearLayout)parentView.findViewById(R.id.info_email_address);
    	websiteLayout = (LinearLayout)parentView.findViewById(R.id.info_website_layout);
    	homeDeliveryLayout = (LinearLayout)parentView.findViewById(R.id.info_home_delivery_layout);
    	hoursServiceLayout = (LinearLayout)parentView.findViewById(R.id.info_24hours_layout);
    }

    private void initializeData(){
    	AppSettings.printLogs(TAG, "text == " + text); 
    	if(searchDetailInfo != null && searchDetailInfo.getSearchDetailInfoAddress()!= null && !searchDetailInfo.getSearchDetailInfoAddress().equalsIgnoreCase("") ){
    		addressTextView.setText(searchDetailInfo.getSearchDetailInfoAddress());
    	}else{
    		addressTextView.setText(NA_TAG);
    	}
    	// Business and tag strings are merged into one comma list. For example, "Cafe, Bakery"
    	// plus "Bakery,Snacks" gives "Cafe, Bakery,Bakery,Snacks", then
    	// "Cafe,Bakery,Bakery,Snacks" after the single space after each comma is removed.
    	String detailBusinessString = "";
    	if(searchDetailInfo != null && searchDetailInfo.getSearchDetailInfoBusiness()!= null && !searchDetailInfo.getSearchDetailInfoBusiness().equalsIgnoreCase("") ){
    		detailBusinessString = searchDetailInfo.getSearchDetailInfoBusiness();
    	}
    	if(searchDetailInfo != null && searchDetailInfo.getSearchDetailTags()!= null && !searchDetailInfo.getSearchDetailTags().equalsIgnoreCase("") ){
    		detailBusinessString = detailBusinessString.equals("") ? searchDetailInfo.getSearchDetailTags()
    				: detailBusinessString + "," + searchDetailInfo.getSearchDetailTags();
    	}
    	detailBusinessString = detailBusinessString.replace(", ",",");
    	AppSettings.printLogs(TAG, "detailBusinessString === " + detailBusinessString);
    	  if(!detailBusinessString.equalsIgnoreCase("")){
    		  // de-duplicate categories and show them as a bulleted list
    		  String[] arr = detailBusinessString.split(",");
    		  ArrayList<String> detailArr = new ArrayList<String>(Arrays.asList(arr));
    		  AppSettings.printLogs(TAG, "detailArr.size === " + detailArr.size());
    		  // The HashSet removes repeated entries, e.g. the list above becomes Cafe, Bakery and
    		  // Snacks, but it does not keep their order, so the displayed order can differ from
    		  // the input.
    		  HashSet<String> setObject = new HashSet<String>(detailArr);
    		   detailArr = new ArrayList<String>(setObject);
    		   AppSettings.printLogs(TAG, "detailArr.size === " + detailArr.size());
    		   // Joining with a newline and bullet and then adding a leading "* " gives one bullet
    		   // per line, e.g. "* Cafe\n* Bakery\n* Snacks".
    		   String joined = TextUtils.join("\n* ", detailArr);
    		   String tempString = "* ";
    		   tempString = tempString + joined;
    		   AppSettings.printLogs(TAG, "tempString === " + tempString);
    		   categoryTextView.setText(tempString);
    		   
    	   }else{
    		   categoryTextView.setText(NA_TAG);
    	   }
    	  
    	if(searchDetailInfo != null && searchDetailInfo.getSearchDetailInfoEmail()!= null && !searchDetailInfo.getSearchDetailInfoEmail().equalsIgnoreCase("") ){
    		emailTextView.setText(searchDetailInfo.getSearchDetailInfoEmail());
    	}else{
    		emailTextView.setText(NA_TAG);
    	}
    	if(searchDetailInfo != null && searchDetailInfo.getSearchDetailInfoWebSite()!= null && !searchDetailInfo.getSearchDetailInfoWebSite().equalsIgnoreCase("") ){
    		websiteTextView.setText(searchDetailInfo.getSearchDetailInfoWebSite());
    	}else{
    		websiteTextView.setText(NA_TAG);
    	}
    	if(searchDetailInfo != null && searchDetailInfo.getSearchDetailInfoContactName()!= null && !searchDetailInfo.getSearchDetailInfoContactName().equalsIgnoreCase("") ){
    		ownerTextView.setText(searchDetailInfo.getSearchDetailInfoContactName());
    	}else{
    		ownerTextView.setText(NA_TAG);
    	}
    	if(searchInfo != null && searchInfo.getSearchInfoMobileNumber()!= null && !searchInfo.getSearchInfoMobileNumber().equalsIgnoreCase("") ){
    		mobileNumberTextView.setText(searchInfo.getSearchInfoMobileNumber());
    	}else{
    		mobileNumberTextView.setText(NA_TAG);
    	}
    	if(searchInfo != null && searchInfo.getSearchInfoLandlineNumber()!= null && !searchInfo.getSearchInfoLandlineNumber().equalsIgnoreCase("") ){
    		// The landline is shown with a leading "0", and the landline click handler dials it
    		// with the same prefix.
    		LandlineNumberTextView.setText("0"+searchInfo.getSearchInfoLandlineNumber());
    	}else{
    		LandlineNumberTextView.setText(NA_TAG);
    	}
    	// Only the exact flag "1", in any letter case, shows the badge; null or any other value
    	// hides it.
    	if(searchInfo != null && searchInfo.getSearchInfoService()!= null && searchInfo.getSearchInfoService().equalsIgnoreCase("1")){
    		hoursServiceLayout.setVisibility(View.VISIBLE);
    	}else{
    		hoursServiceLayout.setVisibility(View.GONE);
    	}
    	if(searchInfo != null && searchInfo.getSearchInfoHomeDeliveryService()!= null && searchInfo.getSearchInfoHomeDeliveryService().equalsIgnoreCase("1")){
    		homeDeliveryLayout.setVisibility(View.VISIBLE);
    	}else{
    		homeDeliveryLayout.setVisibility(View.GONE);
    	}
    	parentView.requestLayout();
	}

	private void initializeListeners(){
		emailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only when a real address is displayed, not the placeholder.
				if(!emailTextView.getText().toString().equalsIgnoreCase(NA_TAG))
				onEmaillayoutClicked();
			}
		});
		mobileNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a confirmation dialog with the raw mobile number.
				if(!mobileNumberTextView.getText().toString().equalsIgnoreCase(NA_TAG))
					showDialog(searchInfo.getSearchInfoMobileNumber());
			}
		});
		landlineNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LandlineNumberTextView.getText().toString().equalsIgnoreCase(NA_TAG))
					showDialog("0"+searchInfo.getSearchInfoLandlineNumber());
			}
		});
		websiteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!websiteTextView.getText().toString().equalsIgnoreCase(NA_TAG))
					onWebsiteClicked();
			}
		});
    }

	 /**
	  * Sends an ACTION_SEND intent with the stored address as recipient and type text/plain; if no
	  * app can handle it, the ActivityNotFoundException is logged and nothing else happens.
	  */
	 private void onEmaillayoutClicked(){
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		 String[] aEmailList = { searchDetailInfo.getSearchDetailInfoEmail()};

		 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		 emailIntent.setType("text/plain");
		 try {
			 getActivity().startActivity(emailIntent);
		 } catch (ActivityNotFoundException activityException) {
			 Log.e(TAG, "Email failed", activityException);
		 }
	 }

	 /**
	  * ACTION_DIAL opens the dialler with the number filled in; it does not place the call, so no
	  * call permission is needed.
	  */
	 private void onCallButton(String number) {
	        try {
	            Intent callIntent = new Intent(Intent.ACTION_DIAL);
	            callIntent.setData(Uri.parse("tel:" + number));
	            getActivity().startActivity(callIntent);
	        } catch (ActivityNotFoundException activityException) {
	            Log.e(TAG, "Call failed", activityException);
	        }
	    }

	/**
	 * Asks for confirmation before dialling; "Yes" passes a non-null number to onCallButton and
	 * "NO" only closes the dialog.
	 */
	private void showDialog(final String phoneNumber){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Are you sure you want to \n call: " + phoneNumber +"?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(phoneNumber != null)
				onCallButton(phoneNumber);
			}
		});
		
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { }
		});
		builder.create();
		builder.show();
	}

	private void onWebsiteClicked() {
		// A bare host name gets the scheme; an address that has one already is opened as given.
		String website = searchDetailInfo.getSearchDetailInfoWebSite();
		Uri uri = Uri.parse(website.contains("://") ? website : "http://"+ website);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getActivity().startActivity(intent);
	}
}
