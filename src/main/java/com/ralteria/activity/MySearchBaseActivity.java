/*
 * Gives every subclass one analytics helper, created with the activity instance and returned by
 * getAnalyticsInstance.
 */
package com.ralteria.activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ralteria.util.MySearchGoogleAnalytics;

/**
 * Base of every activity: ActionBarSherlock's action bar, the support fragment manager and the
 * analytics helper.
 */
public class MySearchBaseActivity extends SherlockFragmentActivity {

	private MySearchGoogleAnalytics analytics = new MySearchGoogleAnalytics();

	public MySearchGoogleAnalytics getAnalyticsInstance() {
		return analytics;
	}
}
