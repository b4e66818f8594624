/*
 * Creates shared resources once per process in onCreate, before any activity runs: the light
 * typeface read by CustomTextView and the global image loader's default configuration. Its other
 * methods keep no state and only read the connectivity service, the SDK level and the screen-size
 * bits of the configuration.
 */
package com.ralteria.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application class: the app's light typeface, the image loader set-up, and the device checks the
 * screens use.
 */
public class MySearchApplication extends Application {

	public Typeface mysearchLight;

	@Override
	public void onCreate() {
		super.onCreate();
		mysearchLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
		// The loader is a singleton that has to be initialised before first use, and this call
		// does that at process start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public boolean isInternetConnectionAvail(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and counts as offline, as does a network that exists but is
		// not connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	public int getDeviceBuildVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * "tablet" for large and extra-large screens, else "phone"; it goes out in analytics actions.
	 */
	public String isTablet(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Masking keeps only the size bits; SCREENLAYOUT_SIZE_NORMAL is below LARGE and gives
		// "phone", while LARGE and XLARGE give "tablet".
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
	}
}
