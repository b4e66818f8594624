/*
 * Shows one of three pages in a WebView, chosen by the "condition" extra: an about-us page, a
 * contact page bundled in the app's assets, or the terms and conditions page. A custom action bar
 * provides a back arrow. onCreate reads the extra before initializeView runs, because the choice
 * of page depends on it.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.ralteria.R;
import com.ralteria.util.AppSettings;

public class MenuDrawerActivities extends MySearchBaseActivity {

	private String TAG = "MenuDrawerActivities";
	private String menuText;
	private String MYSEARCH_ABOUT_US = "http://payment-site.example/#aboutus";
	private String MYSEARCH_TERMS_CONDITIONS = "http://search-server.example/terms.html";

	private WebView webView;

	private ImageView leftActionBarImageView;
	private Button actionBarCityButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_drawer_activity);
		// The value is compared case-insensitively against string resources in initializeView.
		menuText = getIntent().getExtras().getString("condition");

		AppSettings.printLogs(TAG, "menuText" + menuText);
		initializeView();
		initializeActionBar();
	}

	private void initializeView() {
		webView = (WebView) findViewById(R.id.webView1);
		// For example, a condition equal to the about_us string loads the about-us page, any other
		// non-null value except contact loads the terms page, and null falls back to about-us.
		if (menuText != null) {
			if (menuText
					.equalsIgnoreCase(getResources().getString(R.string.about_us))) {
				webView.loadUrl(MYSEARCH_ABOUT_US);
			}else if (menuText
					.equalsIgnoreCase(getResources().getString(R.string.contact_ust))) {
				webView.loadUrl("file:///android_asset/contactus.html");
			}
			else {
				webView.loadUrl(MYSEARCH_TERMS_CONDITIONS);
			}
		} else {
			webView.loadUrl(MYSEARCH_ABOUT_US);
		}
	}

	@SuppressLint("NewApi")
	private void initializeActionBar() {
		// This screen inflates a different action bar layout from the other screens and sets no
		// city text.
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.action_bar_aboutus_view, null);

		ActionBar mActionBar = getSupportActionBar();

		mActionBar.setCustomView(mCustomView);

		leftActionBarImageView = (ImageView) mCustomView
				.findViewById(R.id.actionbar_left_imageView);

		leftActionBarImageView.setImageResource(R.drawable.back);

		leftActionBarImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		// Showing only the custom view hides the default title, leaving just the back arrow
		// layout.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

	}

}
