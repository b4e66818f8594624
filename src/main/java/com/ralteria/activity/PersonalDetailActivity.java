/*
 * Shows one person's details, received as a serialized PersonalInfo extra named "personalInfo" in
 * the launching Intent, and offers buttons to call, call a landline, send an SMS or send an email.
 * onCreate must look up the views and attach the listeners before setResult fills those views.
 * setResult also keeps the record in the personalInfo field, which every click handler reads for
 * the number or email address. The custom action bar shows a back image and the city name read
 * from shared preferences under "selectedCity".
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.ralteria.PersonalInfo;
import com.ralteria.R;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchUtils;

public class PersonalDetailActivity extends MySearchBaseActivity {
	private String TAG = "PersonalDetailActivity";
	private PersonalInfo personalInfo;
	private TextView nameTextView, cityTextView, bloodGroupTextView, bloodDonorTextView;
	private ImageView personPicture;
	private ImageButton callImageButton, smsimageButton, emailImageButton, landlineImageButton;
	private Button actionBarCityButton;
	private ImageView leftActionBarImageView;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeView, because findViewById searches this content
		// view.
		setContentView(R.layout.trial_layout);
		// The order matters: initializeView assigns the view fields that initializeListeners and
		// setResult use.
		initializeView();
		initializeListeners();
		initializeActionBar();
		// The extra is null when the Intent did not carry it; the views then keep their layout
		// defaults.
		personalInfo = (PersonalInfo) getIntent().getSerializableExtra("personalInfo");
		if (personalInfo != null) {
			AppSettings.printLogs(TAG, "personal Info == " + personalInfo);
			setResult(personalInfo);
		}
	}

	@SuppressLint("NewApi")
	private void initializeActionBar() {
		// Inflated without a parent; setCustomView attaches it to the action bar.
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.action_bar_custom_view, null);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setCustomView(mCustomView);
		leftActionBarImageView = (ImageView) mCustomView.findViewById(R.id.actionbar_left_imageView);
		leftActionBarImageView.setImageResource(R.drawable.back);
		actionBarCityButton = (Button) mCustomView.findViewById(R.id.actionBarButton);
		leftActionBarImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		cityName = MySearchUtils.getStringFromSharedPref("selectedCity", PersonalDetailActivity.this);
		// setDisplayOptions replaces all display flags, so only the custom view is shown and the
		// default title and home items are hidden.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBarCityButton.setText(cityName);
		// Removing the compound drawables leaves the button showing only the city text.
		actionBarCityButton.setCompoundDrawables(null, null, null, null);

	}

	/**
	 * Callback contract for handing a PersonalInfo to a listener.
	 */
	public interface OnMyProfileFragmentSelectedListeners {
		public void onMyProfileFragmentSelected(PersonalInfo personalInfo);
	}

	private void initializeView() {
		nameTextView = (TextView) findViewById(R.id.txt_name);
		cityTextView = (TextView) findViewById(R.id.txt_city);
		bloodGroupTextView = (TextView) findViewById(R.id.personbloodGroup);
		bloodDonorTextView = (TextView) findViewById(R.id.personbloodDonor);
		callImageButton = (ImageButton) findViewById(R.id.callImageButton);
		smsimageButton = (ImageButton) findViewById(R.id.smsImageButton);
		landlineImageButton = (ImageButton) findViewById(R.id.landlineImagebutton);
		emailImageButton = (ImageButton) findViewById(R.id.emailImageButton);
		personPicture = (ImageView) findViewById(R.id.image_mypic);
	}

	private void initializeListeners() {
		callImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oncallButtonClick();
			}
		});

		smsimageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onsmsButtonClick();
			}
		});
		landlineImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onLandlineButtonClick();
			}
		});
		emailImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onEmailButtonClick();
			}
		});

	}

	private void oncallButtonClick() {
		Intent phoneIntent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL places the call directly rather than opening the dialer. The activity
		// finishes only after the call activity starts; if no app handles the Intent, the
		// exception is swallowed and this screen stays open.
		phoneIntent.setData(Uri.parse("tel:+91" + personalInfo.getPersonalInfoNumber()));
		try {
			startActivity(phoneIntent);
			finish();
		} catch (ActivityNotFoundException activityException) {
			//action call failed from activity
		}
	}

	private void onLandlineButtonClick() {
		Intent phoneIntent = new Intent(Intent.ACTION_CALL);
		// A leading "0" is prepended to the stored landline number, so "1234567" is dialled as
		// tel:01234567.
		phoneIntent.setData(Uri.parse("tel:0" + personalInfo.getPersonalInfoLandline()));
		try {
			startActivity(phoneIntent);
			finish();
		} catch (android.content.ActivityNotFoundException activityException) {
		}
	}

	private void onEmailButtonClick() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of recipients; only the recipient is filled in. Unlike the
		// call handlers, this screen stays open after the email app starts.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { personalInfo.getPersonalInfoEmailId() });
		emailIntent.setType("text/plain");
		try {
			startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void onsmsButtonClick() {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// The sms: URI opens a messaging app addressed to the stored number, without the
			// prefix the call handler adds.
			sendIntent.setData(Uri.parse("sms:" + personalInfo.getPersonalInfoNumber()));
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This overloads Activity.setResult by parameter type; it fills the views and does not set an
	 * activity result.
	 */
	public void setResult(PersonalInfo personalInfo) {
		if (personalInfo != null) {
			this.personalInfo = personalInfo;
			nameTextView.setText(personalInfo.getPersonalInfofName());
			cityTextView.setText(personalInfo.getPersonalInfoCity());
			bloodGroupTextView.setText(personalInfo.getPersonalInfoBloodGroup());
			// Only "0", compared case-insensitively, shows "No"; any other value, including an
			// empty one, shows "Yes".
			if (personalInfo.getPersonalInfoBloodDonor().equalsIgnoreCase("0")) {
				bloodDonorTextView.setText("No");
			} else {
				bloodDonorTextView.setText("Yes");
			}
			// The call and SMS buttons both use the mobile number, so they are shown or hidden
			// together.
			if (personalInfo.getPersonalInfoNumber() != null && !personalInfo.getPersonalInfoNumber().equalsIgnoreCase("")) {
				callImageButton.setVisibility(View.VISIBLE);
				smsimageButton.setVisibility(View.VISIBLE);
			} else {
				callImageButton.setVisibility(View.GONE);
				smsimageButton.setVisibility(View.GONE);
			}
			if (personalInfo.getPersonalInfoLandline() != null && !personalInfo.getPersonalInfoLandline().equalsIgnoreCase("")) {
				landlineImageButton.setVisibility(View.VISIBLE);
			} else {
				landlineImageButton.setVisibility(View.GONE);
			}
			// A visibility flag of "0" hides the email button; any other value shows it.
			if (personalInfo.getPersonalInfoEmailVisibility().equalsIgnoreCase("0")) {
				emailImageButton.setVisibility(View.GONE);
			} else {
				emailImageButton.setVisibility(View.VISIBLE);
			}
			// With an empty image string, the layout's default picture stays. If decoding fails, a
			// null bitmap is set, which clears the picture.
			if (personalInfo.getPersonalInfoImage() != null && !personalInfo.getPersonalInfoImage().equalsIgnoreCase("")) {
				personPicture.setImageBitmap(StringToBitMap(personalInfo.getPersonalInfoImage()));
			}
		} else {
			AppSettings.printLogs(TAG, "personal info not found ");
		}
	}

	// Decodes a Base64 image string; returns null if decoding fails
	public Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap = null;
		try {
			// Malformed Base64 throws IllegalArgumentException, which is caught and returns null.
			// Bytes that are not a decodable image make decodeByteArray return null without
			// throwing.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}

		return bitmap;

	}

}
