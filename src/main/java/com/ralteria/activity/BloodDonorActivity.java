/*
 * Shows eight blood-group buttons and, when one is tapped, opens the result screen with that
 * group's label passed as an extra. onCreate sets the layout, makes this activity the click
 * listener of every button, then builds a custom action bar with a back arrow and the city name
 * read from shared preferences under "selectedCity". onClick maps the tapped button's id to a
 * label such as "AB Negative" and hands it to goToNextScreen.
 */
package com.ralteria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.ralteria.R;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchUtils;

/**
 * Implementing the listener here lets one onClick serve all eight buttons, which it tells apart by
 * view id.
 */
public class BloodDonorActivity extends MySearchBaseActivity implements View.OnClickListener {
	
	private String TAG = "BloodDonorActivity";
	//View 
		private ImageButton aPositiveImageButton;
		private ImageButton aNegativeImageButton;
		private ImageButton bPositiveImageButton;
		private ImageButton bNegativeImageButton;
		private ImageButton abPositiveImageButton;
		private ImageButton abNegativeImageButton;
		private ImageButton oPositiveImageButton;
		private ImageButton oNegativeImageButton;
		
		/**
		 * The back arrow in the custom action bar.
		 */
		private ImageView leftActionBarImageView;
		private Button actionBarCityButton;
		
	//values
		private String cityName;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_donor_activity);
		// initializeView must run after setContentView, because findViewById searches the layout
		// set there.
		initializeView();
		initializeListeners();
		initializeActionBar();
	}
		
	private void initializeView()
	{
		aPositiveImageButton = (ImageButton) findViewById(R.id.apositiveImageButton);
		aNegativeImageButton = (ImageButton) findViewById(R.id.anegativeImageButton);
		bPositiveImageButton = (ImageButton) findViewById(R.id.bpositiveImageButton);
		bNegativeImageButton = (ImageButton) findViewById(R.id.bnegativeImageButton);
		abPositiveImageButton = (ImageButton) findViewById(R.id.abpositiveImageButton);
		abNegativeImageButton = (ImageButton) findViewById(R.id.abnegativeImageButton);
		oPositiveImageButton = (ImageButton) findViewById(R.id.opositiveImageButton);
		oNegativeImageButton = (ImageButton) findViewById(R.id.onegativeImageButton);
		
		// Every button shares this activity as its listener.
		aPositiveImageButton.setOnClickListener(this);
		aNegativeImageButton.setOnClickListener(this);
		bPositiveImageButton.setOnClickListener(this);
		bNegativeImageButton.setOnClickListener(this);
		abPositiveImageButton.setOnClickListener(this);
		abNegativeImageButton.setOnClickListener(this);
		oPositiveImageButton.setOnClickListener(this);
		oNegativeImageButton.setOnClickListener(this);
		
	}
	
	
	private void initializeActionBar()
	{
		// The custom view comes from its own layout, so its children are looked up through
		// mCustomView, not through the activity.
		View mCustomView = LayoutInflater.from(this).inflate(
	            R.layout.action_bar_custom_view, null);
		
		ActionBar mActionBar = getSupportActionBar();
    
		mActionBar.setCustomView(mCustomView);
    
		leftActionBarImageView = (ImageView) mCustomView.findViewById(
	       R.id.actionbar_left_imageView);
    
		leftActionBarImageView.setImageResource(R.drawable.back);
		
		actionBarCityButton = (Button) mCustomView
	       .findViewById(R.id.actionBarButton);
   
		leftActionBarImageView.setOnClickListener(new View.OnClickListener() {

	       @Override
	       public void onClick(View v) {

		         onBackPressed();
		       }
	      });
		
		cityName = 	MySearchUtils.getStringFromSharedPref("selectedCity", BloodDonorActivity.this);
		
		// DISPLAY_SHOW_CUSTOM makes the action bar show the custom view in place of the default
		// title and home items.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		
		actionBarCityButton.setText(cityName);
		
		// Clears any drawables the layout puts on the city button, so it shows only the city text.
		actionBarCityButton.setCompoundDrawables(null, null, null, null);
		
	}
	
	/**
	 * Empty; the button listeners are already attached in initializeView.
	 */
	private void initializeListeners(){
		
	}
	
	
	private void goToNextScreen(String selectedBloodGroup){
		AppSettings.printLogs(TAG, "selectedBloodGroup == "+selectedBloodGroup);
		
		Intent i = new Intent(BloodDonorActivity.this, BloodDonorResultActivity.class);
		// BloodDonorResultActivity reads this under "bloodGroup" and sends it, lowercased, as a
		// search parameter.
		i.putExtra("bloodGroup", selectedBloodGroup);
		startActivity(i);
	}
	
	@Override
	public void onClick(View v) {
			
		AppSettings.printLogs(TAG, "onclick called ");

		// If the id matches no case, temp stays "" and the next screen is still launched with that
		// empty value.
		String temp = "";
		switch(v.getId()){
		
		// For example, tapping the button with id abnegativeImageButton sets temp to "AB Negative"
		// further down.
		case R.id.apositiveImageButton:
		{
			temp = "A Positive";
		}
			break;
			
		case R.id.bpositiveImageButton:
		{
			temp = "B Positive";
		}
			break;
			
		case R.id.abpositiveImageButton:
		{
			temp = "AB Positive";
		}
			break;
			
		case R.id.opositiveImageButton:
		{
			temp = "O Positive";
		}
			break;
			
		case R.id.anegativeImageButton:
		{
			temp = "A Negative";
		}
			break;
			
		case R.id.bnegativeImageButton:
		{
			temp = "B Negative";
		}
			break;
			
		case R.id.abnegativeImageButton:
		{
			temp = "AB Negative";
		}
			break;
			
		case R.id.onegativeImageButton:
		{
			temp = "O Negative";
		}
			break;
			
		
		}
		
		goToNextScreen(temp);
	}

}
