/*
 * Holds what is known about a located position: a full address, a city name, latitude and
 * longitude, and a sublocality address. The getters and setters read and write the fields as they
 * are, with no checks. toString lists all five fields for logging. The string fields stay null
 * until set.
 */
package com.ralteria;

public class CurrentLocationDetails {
	private String currentLocationAddress;
	private String currentLocationCityName;
	/**
	 * Latitude and longitude are primitive doubles that default to 0.0, so a position that was
	 * never set reads as 0.0, 0.0 rather than as missing.
	 */
	private double currentLocationLatitude;
	private double currentLocationLongitude;
	/**
	 * This sublocality text is kept separate from the full address, and each is set on its own.
	 */
	private String currentLocationSublocalityAddress;
	public String getCurrentLocationAddress() {
		return currentLocationAddress;
	}
	public String getCurrentLocationCityName() {
		return currentLocationCityName;
	}
	public double getCurrentLocationLatitude() {
		return currentLocationLatitude;
	}
	public double getCurrentLocationLongitude() {
		return currentLocationLongitude;
	}
	public void setCurrentLocationAddress(String currentLocationAddress) {
		this.currentLocationAddress = currentLocationAddress;
	}
	public void setCurrentLocationCityName(String currentLocationCityName) {
		this.currentLocationCityName = currentLocationCityName;
	}
	public void setCurrentLocationLatitude(double currentLocationLatitude) {
		this.currentLocationLatitude = currentLocationLatitude;
	}
	public void setCurrentLocationLongitude(double currentLocationLongitude) {
		this.currentLocationLongitude = currentLocationLongitude;
	}
	public String getCurrentLocationSublocalityAddress() {
		return currentLocationSublocalityAddress;
	}
	public void setCurrentLocationSublocalityAddress(
			String currentLocationSublocalityAddress) {
		this.currentLocationSublocalityAddress = currentLocationSublocalityAddress;
	}
	@Override
	public String toString() {
		return "CurrentLocationDetails [currentLocationAddress="
				+ currentLocationAddress + ", currentLocationCityName="
				+ currentLocationCityName + ", currentLocationLatitude="
				+ currentLocationLatitude + ", currentLocationLongitude="
				+ currentLocationLongitude
				+ ", currentLocationSublocalityAddress="
				+ currentLocationSublocalityAddress + "]";
	}
	
}
