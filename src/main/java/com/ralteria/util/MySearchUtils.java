/*
 * Static helpers, most of which read and write one private SharedPreferences file named by
 * PREFS_NAME. Strings are stored as they are, doubles as their raw long bits, and UserInfo objects
 * and BloodGroupInfo lists as Gson JSON under fixed keys. A value must therefore be read back with
 * the getter that matches how it was written. The class also has a random-number helper, a
 * conversion from meters to kilometres, keyboard hiding and a stream copier.
 */
package com.ralteria.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.newrelic.com.google.gson.Gson;
import com.newrelic.com.google.gson.reflect.TypeToken;
import com.ralteria.BloodGroupInfo;
import com.ralteria.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MySearchUtils {

	public static final String PREFS_NAME = "MyProfile";
	private static final String TAG = "MySearchUtils";

	public static void addToSharedPref(String key, String val, Activity mActivity) {
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		AppSettings.printLogs(TAG, "val == " + val + "  key == " + key);
		editor.putString(key, val);
		// commit writes synchronously and blocks until the file is saved.
		editor.commit();
	}
	
	public static String getStringFromSharedPref(String key, Activity mActivity) {
	
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key gives the empty string, not null.
		String val = settings.getString(key, "");

		AppSettings.printLogs(TAG, "val == " + val);
		
		return val;
	}
	
	/**
	 * Returns a value from 0 to range-1, using a new Random on each call; nextInt throws
	 * IllegalArgumentException when range is 0 or negative.
	 */
	public static int getRandomNumber(int range) {
		
		Random randomGenerator = new Random();
				
		return randomGenerator.nextInt(range);
		
	}
	
	public static double getDoubleFromSharedPref(String key, Context mActivity) {
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Reads the long written by the double overload of addToSharedPref and turns its bits back
		// into the same double; a missing key gives 0.0.
		double val = Double.longBitsToDouble(settings.getLong(key, 0));

		AppSettings.printLogs(TAG, "val == " + val);
		
		return val;
	}
	
	public static void addToSharedPref(String key, double val, Context mActivity) {
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		AppSettings.printLogs(TAG, "val == " + val + "  key == " + key);
		// SharedPreferences has no double type, so the exact bit pattern is kept in a long; for
		// example, 1.5 goes in as its IEEE 754 bits and comes back unchanged.
		editor.putLong(key, Double.doubleToLongBits(val));
		editor.commit();
	}
	

	public static void addToSharedPref(UserInfo userInfo, Activity mActivity) {
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		AppSettings.printLogs(TAG, "val == " + userInfo + "  key == facebook_user_profile" );
		Gson gson = new Gson();
	    String json = gson.toJson(userInfo); 
		// This fixed key is the one that both getUserInfo overloads read.
		editor.putString("facebook_user_profile", json);
		editor.commit();
	     editor.commit();
	}
	
	/**
	 * Turns the stored JSON back into an object. When nothing has been stored, the empty string
	 * makes Gson return null, so callers can get null.
	 */
	public static UserInfo getUserInfo(Activity mActivity) {
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	     Gson gson = new Gson();
	     String json = settings.getString("facebook_user_profile", "");
		return gson.fromJson(json, UserInfo.class);
	}

	/**
	 * Works like the Activity overload, for callers that hold only a Context, such as
	 * SMSBroadcastReceiver.
	 */
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	     Gson gson = new Gson();
	     String json = settings.getString("facebook_user_profile", "");
		return gson.fromJson(json, UserInfo.class);
	}
	
	public static void addToSharedPref(ArrayList<BloodGroupInfo> bloodGroupList, Activity mActivity) {
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		 Gson gson = new Gson();
				String jsonBloodGroup = gson.toJson(bloodGroupList);
				AppSettings.printLogs("TAG", "jsonBloodGroup = " + jsonBloodGroup);
				editor.putString("blood_Group_list", jsonBloodGroup);
				editor.commit();
					     editor.commit();
	}
	
	public static ArrayList<BloodGroupInfo>  getBloodGroupInfoList(Activity mActivity) {
		
		SharedPreferences settings = mActivity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	     Gson gson = new Gson();
	     String json = settings.getString("blood_Group_list", "");
	     // The TypeToken keeps the element type, so Gson builds BloodGroupInfo objects rather than
	     // generic maps.
	     Type type = new TypeToken<List<BloodGroupInfo>>(){}.getType();
	     List<BloodGroupInfo> bloodGroupList = gson.fromJson(json, type);
	     // Gson gives null when no list was saved yet, which reads as an empty list.
	     if (bloodGroupList == null) {
	    	 return new ArrayList<BloodGroupInfo>();
	     }
		
	     // A fresh copy is returned on each call, so changing it does not alter what is stored
	     // until the list is saved again.
	     return new ArrayList<BloodGroupInfo>(bloodGroupList);
	}
	
	public static double getKilometers(float meters) {
		// For example, 1500 meters gives 1.5, because the float is widened to double before it is
		// multiplied.
		double kmVal = meters * 0.001;
		AppSettings.printLogs(TAG, "kmVal == " + kmVal);
		return kmVal;
	}
	
	public static void addVerificationToSharedPref(String verificationCode , Context context) {
		SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		AppSettings.printLogs(TAG, "key == verification_code" );
		// SMSBroadcastReceiver calls this with the text that follows its phrase, and that text is
		// stored here exactly as it arrived.
		editor.putString("verification_code",verificationCode);
		editor.commit();
		
	}
	
	public static void hideKeyboard(Activity activity, EditText ediText) {
		
		InputMethodManager imm = ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE));

		// isAcceptingText only reports whether some view is connected for text input, so the hide
		// call is skipped when none is.
		if ( imm.isAcceptingText()) {
			AppSettings.printLogs(TAG,"Software Keyboard was shown");
		    imm.hideSoftInputFromWindow(ediText.getWindowToken(),0);
		} else {
			AppSettings.printLogs(TAG,"Software Keyboard was not shown");
		}
		
	}
	
	/**
	 * A read or write error is passed on, so the caller does not keep a partial copy.
	 */
	public static void CopyStream(InputStream  is, OutputStream os) throws IOException {
	    // Copies in 1024-byte chunks until read returns -1. Neither stream is closed or flushed
	    // here, so the caller keeps ownership of both.
	    final int buffer_size=1024;
	    byte[] bytes=new byte[buffer_size];
	    for(;;)
	    {
	      int count = is.read(bytes, 0, buffer_size);
	      // A read can return fewer bytes than asked for, so only count bytes are written each
	      // time.
	      if(count==-1) break;
	      os.write(bytes, 0, count);
	    }
	}
	
}
