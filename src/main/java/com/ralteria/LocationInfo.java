/*
 * Serializable holder for a location's latitude and longitude as strings, an address, and a float
 * distance. toString returns only the address, so anything that shows this object through toString
 * shows just that text.
 */
package com.ralteria;

import java.io.Serializable;

public class LocationInfo implements Serializable {

	private String locationInfolatitude;
	private String locationInfolongitude;
	private String locationInfoAddress;
	/**
	 * A float that stays 0 until set; no unit is fixed by this class.
	 */
	private float locationInfoDist;
	public String getLocationInfoAddress() {
		return locationInfoAddress;
	}
	public String getLocationInfolatitude() {
		return locationInfolatitude;
	}
	public String getLocationInfolongitude() {
		return locationInfolongitude;
	}
	public void setLocationInfoAddress(String locationInfoAddress) {
		this.locationInfoAddress = locationInfoAddress;
	}
	public void setLocationInfolatitude(String locationInfolatitude) {
		this.locationInfolatitude = locationInfolatitude;
	}
	public void setLocationInfolongitude(String locationInfolongitude) {
		this.locationInfolongitude = locationInfolongitude;
	}
	public float getLocationInfoDist() {
		return locationInfoDist;
	}
	public void setLocationInfoDist(float locationInfoDist) {
		this.locationInfoDist = locationInfoDist;
	}
	@Override
	public String toString() {
		// Returns null when no address has been set.
		return locationInfoAddress;
	}
	
	
	
}
