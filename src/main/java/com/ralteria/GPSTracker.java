/*
 * Android service that tracks the device position and reports, through the static
 * MYSearchMenuDrawerActivity.isLocationUpdated flag, whether the device has moved more than 50 km
 * from the position saved in shared preferences. onCreate runs getLocation. getLocation registers
 * this service for network and GPS updates and reads a last-known fix; when neither provider is
 * enabled, it starts a cell-tower lookup in an AsyncTask that posts to a remote endpoint. Each
 * fix, whether from a last-known location, an update callback or the cell lookup, goes through
 * getDistanceFromCurrentlocation. That method sets the flag to 0 for more than 50 km and to 3
 * otherwise, and then saves the new position as the reference. The flag is 2 while the check is
 * running, and is also set to 3 when getLocation finds no fix.
 */
package com.ralteria;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class GPSTracker extends Service implements LocationListener {
    private String TAG = "GPSTracker";
    private Context mContext;
    // flag for GPS status
    private boolean isGPSEnabled = false;
    // flag for network status
    private boolean isNetworkEnabled = false;
    // set when the cell tower lookup succeeded
    private boolean isGsmLocationFound = false;
 
    /**
     * The current position; it stays 0.0 until a fix, an update or the cell lookup sets it. The
     * cell lookup writes it from a background thread.
     */
    private double currentLatitude; // latitude
    private double currentLongitude; // longitude
 
    // The minimum distance to change Updates in meters
    private final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
 
    // The minimum time between updates in milliseconds
    private final long MIN_TIME_BW_UPDATES =  60000 * 1; // 1 minute
    
    /**
     * Assigned in getLocation, which onCreate always calls; onDestroy uses it to remove the
     * updates registered there.
     */
    private LocationManager locationManager;
 
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Set before getLocation runs, because getGsmLocation and getDistanceFromCurrentlocation
    	// reach system services and shared preferences through it.
    	mContext = this;
    	// 2 marks the check as in progress until a fix or the no-fix path replaces it.
    	MYSearchMenuDrawerActivity.isLocationUpdated = 2;
        getLocation();
        AppSettings.printLogs(TAG, "onCreate called");
    }
    
    /**
     * Returns the location read so far, or null. Any exception, such as the SecurityException
     * thrown when the location permission is missing, is printed and caught here, so the caller
     * still gets a value.
     */
    public Location getLocation() {
        Location location = null;
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
 
            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
 
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            
	        // The criteria pick a low-power, coarse provider, but its name is only logged; the
	        // code below asks for the network and GPS providers by name.
	        Criteria crit = new Criteria();
	        crit.setPowerRequirement(Criteria.POWER_LOW);
	        crit.setAccuracy(Criteria.ACCURACY_COARSE);
	        String provider = locationManager.getBestProvider(crit, false);
	        AppSettings.printLogs(TAG, "provider String "+provider);
	        AppSettings.printLogs(TAG, "isGPSEnabled "+isGPSEnabled);
	        AppSettings.printLogs(TAG, "isNetworkEnabled "+isNetworkEnabled);
 
            // With both providers off, only the cell-tower lookup can supply a position, and that
            // lookup finishes on another thread after this method returns.
            if (!isGPSEnabled && !isNetworkEnabled) {
            	// no network provider is enabled
            	if (getGsmLocation()) {
            		AppSettings.printLogs(TAG, "getGsmLocation found");
				}
            	else {
            		AppSettings.printLogs(TAG, "GSM Location not found");
            		// On this path location is still null, so this 1 is replaced by 3 a few lines
            		// below before getLocation returns.
            		MYSearchMenuDrawerActivity.isLocationUpdated = 1;

				}
            } 
            else {
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Registers this service for network updates with a one-minute and 10 m
                    // minimum; each update then reaches onLocationChanged, which reruns the
                    // distance check.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    AppSettings.printLogs(TAG, "Network provider");
                    if (locationManager != null) {
                       // The last known network location gives a position at once; it is null when
                       // the provider has none cached.
                       location =  locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            currentLatitude = location.getLatitude();
                            currentLongitude = location.getLongitude();
                        }
                    }
                }
                else {
                	AppSettings.printLogs(TAG, "Network provider not enable");
				}
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS updates are requested only when the network gave no last-known fix, so
                    // with both providers on and a cached network fix, this service listens to the
                    // network only.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        AppSettings.printLogs(TAG, "GPS provider");
                        if (locationManager != null) {
                           location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                currentLatitude = location.getLatitude();
                                currentLongitude = location.getLongitude();
                            }
                        }
                    }
                }
                else {
                	AppSettings.printLogs(TAG, "GPS provider not enable");
				}
            }
            // Only a fix is compared and stored. Without one the stored position stays and counts
            // as no move.
            if (location != null) {
                getDistanceFromCurrentlocation();
            } else {
                MYSearchMenuDrawerActivity.isLocationUpdated = 3;
            }
            AppSettings.printLogs(TAG, "current lat long added to sp  "+currentLatitude+"long == "+currentLongitude);
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
 
        return location;
    }

	
	/**
	 * Sends the cell id and location area code in the binary request built by WriteData and reads
	 * a binary reply. When the status int is 0, two ints follow, giving latitude and longitude
	 * scaled by one million. Returns true only for status 0. An IOException is printed and gives
	 * false. This method runs on the AsyncTask's thread, and on success it updates the current
	 * position and runs the distance check from there.
	 */
	private Boolean getLatitudeFromGSm(int cid, int lac) {
		AppSettings.printLogs(TAG, "gsm getLatitudeFromGSm start");
		Boolean result = false;
		String urlmmap = "http://www.google.com/glm/mmap";
		URL url;
		try {
			url = new URL(urlmmap);
			URLConnection conn = url.openConnection();
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("POST");
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.connect();
			OutputStream outputStream = httpConn.getOutputStream();
			WriteData(outputStream, cid, lac);
			InputStream inputStream = httpConn.getInputStream();
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			// The leading short and byte of the reply are read and dropped so that the status int
			// is read from the right offset.
			dataInputStream.readShort();
			dataInputStream.readByte();
			int code = dataInputStream.readInt();

			AppSettings.printLogs(TAG, "code  == " + code);

			// at this point we should get error code zero otherwise there was a
			// problem
			if (code == 0) {
				// report OK
				// at this point we are reding the real latitude and longitudine
				// of the cell
				int myLatitude = dataInputStream.readInt();
				int myLongitude = dataInputStream.readInt();
				AppSettings.printLogs(TAG, "gsm myLatitude  == " + myLatitude);
				AppSettings.printLogs(TAG, "gsm myLongitude  == " + myLongitude);

				// here we calculate the float value of latitude and longitude
				float myLat = (float) myLatitude / 1000000;
				float myLong = (float) myLongitude / 1000000;
				AppSettings.printLogs(TAG, "gsm myLat  == " + myLat);
				AppSettings.printLogs(TAG, "gsm myLong  == " + myLong);
				currentLatitude=myLat;
				currentLongitude=myLong;
				getDistanceFromCurrentlocation();
				result = true;
			}
			httpConn.disconnect();

		} catch (IOException e) {
			e.printStackTrace();

		}
		AppSettings.printLogs(TAG, "gsm getLatitudeFromGSm end ");
		return result;

	}

	/**
	 * Writes the request body with DataOutputStream: numbers are big-endian, and writeUTF puts a
	 * two-byte length before each string. The cell id and area code are the only values that vary,
	 * so the other fields must stay as they are for the endpoint to read the request.
	 */
	private void WriteData(OutputStream out, int cid, int lac)
			throws IOException {
		DataOutputStream dataOutputStream = new DataOutputStream(out);
		dataOutputStream.writeShort(21);
		dataOutputStream.writeLong(0);
		dataOutputStream.writeUTF("en");
		dataOutputStream.writeUTF("Android");
		dataOutputStream.writeUTF("1.0");
		dataOutputStream.writeUTF("Web");
		dataOutputStream.writeByte(27);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(3);
		dataOutputStream.writeUTF("");

		dataOutputStream.writeInt(cid);
		dataOutputStream.writeInt(lac);

		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		// Flushing pushes the buffered bytes out before the caller asks for the input stream,
		// which is when the request is actually sent.
		dataOutputStream.flush();
	}


    /**
     * Returns the value isGsmLocationFound holds at the moment of the call. The lookup started
     * here updates that flag later, from the background thread.
     */
    private boolean getGsmLocation(){
	    TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    GsmCellLocation cell_location = null;
	    // The cast expects a GSM cell. Another cell type throws ClassCastException, which is not
	    // caught here but in getLocation's catch.
	    cell_location =  (GsmCellLocation) tm.getCellLocation();
	    if(cell_location!=null){
	     // cid and lac are final so that the anonymous task below can capture them.
	     final int cid = cell_location.getCid(); 
	     final int lac  = cell_location.getLac();
	     AppSettings.printLogs(TAG, "gsm cell id: " + String.valueOf(cid));
	     AppSettings.printLogs(TAG, "gsm location area code: " + String.valueOf(lac));
	     
	     // The lookup runs inside an AsyncTask because Android does not allow network I/O on the
	     // main thread; the task stores its outcome in isGsmLocationFound.
	     AsyncTask<Void, Integer, Integer> asyncTask = new AsyncTask<Void, Integer, Integer>() {
	         @Override
	         protected Integer doInBackground(Void... params) {
	        	 AppSettings.printLogs(TAG, "gsm do in background called ");
	        	 boolean success = getLatitudeFromGSm(cid, lac);
	        	 AppSettings.printLogs(TAG, "gsm do in background called "+success);
	                 if (success) {
	                     isGsmLocationFound = true;
	                     return 0;
	                 }
	                 else {
	                	 isGsmLocationFound = false;
					}
	             
	         // Returns 0 on success and null on failure; onPostExecute only logs this value.
	         return null;
	         }
	         @Override
	         protected void onPostExecute(Integer result) {
	        	
	        	 AppSettings.printLogs(TAG, "onPostExecute "+result);
	        	
	         }
	     };
	     asyncTask.execute();
	     // This returns before the task has run, so the value is whatever an earlier lookup left,
	     // which is false on the first call.
	     return isGsmLocationFound;
	 }
	    return isGsmLocationFound;
	}
 
	/**
	 * Each update from either registered provider replaces the current position and reruns the 50
	 * km check, which also saves the new position as the reference.
	 */
	@Override
	public void onLocationChanged(Location location) {
		AppSettings.printLogs(TAG, "Latitude:" + location.getLatitude()
				+ ", Longitude:" + location.getLongitude());
		currentLatitude = location.getLatitude();
		currentLongitude = location.getLongitude();
		getDistanceFromCurrentlocation();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		AppSettings.printLogs(TAG, "onProviderEnabled provider === " + provider);

	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Measures the distance from the "lat"/"long" pair saved in shared preferences to the current
	 * position, sets the flag, then saves the current position, so each check compares against the
	 * previous fix. It returns the result of Double.compareTo between the kilometre value and 50.
	 * For example, if getKilometers gives 120, the result is 1 and the flag becomes 0; a value of
	 * 30 gives -1 and the flag becomes 3. A distance of exactly 50 gives 0 and also sets 3.
	 */
	private int  getDistanceFromCurrentlocation() {
		// distanceBetween puts the distance in metres into dist[0] and the initial bearing into
		// dist[1].
		float dist[] = new float[2];
		double tempLat = MySearchUtils.getDoubleFromSharedPref("lat", mContext);
		double tempLong = MySearchUtils.getDoubleFromSharedPref("long", mContext);
		
		Location.distanceBetween(tempLat, tempLong,currentLatitude,currentLongitude, dist);
		AppSettings.printLogs(TAG, "tempLocationInfo  dist  == " + dist[0]);
		AppSettings.printLogs(TAG, "currentLatitude  == " +  currentLatitude);
		AppSettings.printLogs(TAG, "currentLongitude  == " +  currentLongitude);
		AppSettings.printLogs(TAG, "tempLocationInfo  dist  in km == " + MySearchUtils.getKilometers(dist[0]));
		// 1 when the distance to the stored location exceeds 50 km
		int distanceComparison = new Double(MySearchUtils.getKilometers(dist[0])).compareTo(new Double(50));
		if (distanceComparison == 1) {
			MYSearchMenuDrawerActivity.isLocationUpdated = 0;
		}
		else {
			AppSettings.printLogs(TAG, "result val different than 1 ");
			MYSearchMenuDrawerActivity.isLocationUpdated=3;

		}
		
		// Saving only after the comparison makes this fix the reference for the next call.
		MySearchUtils.addToSharedPref("lat", currentLatitude, mContext);
		MySearchUtils.addToSharedPref("long", currentLongitude, mContext);
		AppSettings.printLogs(TAG, "tempLocationInfo  dist  compare == " + distanceComparison);
		return distanceComparison;
	}


            
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed; onCreate then runs
		// the location check again.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the network and GPS registrations made in getLocation, so the service stops
		// receiving updates after it is destroyed.
		locationManager.removeUpdates(this);
	}
}
