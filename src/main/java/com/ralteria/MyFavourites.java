/*
 * Holds one favourite entry as a plain mutable record. It has string fields for an id, a location,
 * a firm, two phone numbers and a business, plus an integer services value and a latitude and
 * longitude pair. Callers fill it through the setters and read it back through the getters, and no
 * field is checked or converted on the way. Until a field is set, strings read as null and numbers
 * as 0 or 0.0. toString joins every field into one line for logging.
 */
package com.ralteria;

public class MyFavourites {

	/**
	 * All six strings default to null, so a getter returns null for any field never set. Both
	 * phone numbers are kept as text, so leading zeros or plus signs survive unchanged.
	 */
	private String myFavouritesId, myFavouritesLocation, myFavouritesFirm,
			myFavouritesMobileNo, myFavouritesLandlineNO, myFavouritesBusiness;

	/**
	 * Stored and returned exactly as given. An unset value reads as 0, which a caller cannot tell
	 * apart from an explicit 0.
	 */
	private int myFavouritesServices;
	/**
	 * Coordinates are kept as given with no range check. An unset pair reads as 0.0, 0.0.
	 */
	private double myFavouritesLatitude, myFavouritesLongitude;

	public String getMyFavouritesId() {
		return myFavouritesId;
	}

	/**
	 * @param myFavouritesId
	 *            the myFavouritesId to set
	 */
	public void setMyFavouritesId(String myFavouritesId) {
		this.myFavouritesId = myFavouritesId;
	}

	/**
	 * @return the myFavouritesLocation
	 */
	public String getMyFavouritesLocation() {
		return myFavouritesLocation;
	}

	/**
	 * @param myFavouritesLocation
	 *            the myFavouritesLocation to set
	 */
	public void setMyFavouritesLocation(String myFavouritesLocation) {
		this.myFavouritesLocation = myFavouritesLocation;
	}

	/**
	 * @return the myFavouritesFirm
	 */
	public String getMyFavouritesFirm() {
		return myFavouritesFirm;
	}

	/**
	 * @param myFavouritesFirm
	 *            the myFavouritesFirm to set
	 */
	public void setMyFavouritesFirm(String myFavouritesFirm) {
		this.myFavouritesFirm = myFavouritesFirm;
	}

	/**
	 * @return the myFavouritesMobileNo
	 */
	public String getMyFavouritesMobileNo() {
		return myFavouritesMobileNo;
	}

	/**
	 * @param myFavouritesMobileNo
	 *            the myFavouritesMobileNo to set
	 */
	public void setMyFavouritesMobileNo(String myFavouritesMobileNo) {
		this.myFavouritesMobileNo = myFavouritesMobileNo;
	}

	/**
	 * @return the myFavouritesLandlineNO
	 */
	public String getMyFavouritesLandlineNO() {
		return myFavouritesLandlineNO;
	}

	/**
	 * @param myFavouritesLandlineNO
	 *            the myFavouritesLandlineNO to set
	 */
	public void setMyFavouritesLandlineNO(String myFavouritesLandlineNO) {
		this.myFavouritesLandlineNO = myFavouritesLandlineNO;
	}

	/**
	 * @return the myFavouritesBusiness
	 */
	public String getMyFavouritesBusiness() {
		return myFavouritesBusiness;
	}

	/**
	 * @param myFavouritesBusiness
	 *            the myFavouritesBusiness to set
	 */
	public void setMyFavouritesBusiness(String myFavouritesBusiness) {
		this.myFavouritesBusiness = myFavouritesBusiness;
	}

	/**
	 * @return the myFavouritesServices
	 */
	public int getMyFavouritesServices() {
		return myFavouritesServices;
	}

	/**
	 * @param myFavouritesServices
	 *            the myFavouritesServices to set
	 */
	public void setMyFavouritesServices(int myFavouritesServices) {
		this.myFavouritesServices = myFavouritesServices;
	}

	public double getMyFavouritesLatitude() {
		return myFavouritesLatitude;
	}

	public void setMyFavouritesLatitude(double myFavouritesLatitude) {
		this.myFavouritesLatitude = myFavouritesLatitude;
	}

	public double getMyFavouritesLongitude() {
		return myFavouritesLongitude;
	}

	public void setMyFavouritesLongitude(double myFavouritesLongitude) {
		this.myFavouritesLongitude = myFavouritesLongitude;
	}

	/**
	 * Null fields print as the text "null", so an unset firm gives "myFavouritesFirm=null".
	 */
	@Override
	public String toString() {
		return "MyFavourites [myFavouritesId=" + myFavouritesId
				+ ", myFavouritesLocation=" + myFavouritesLocation
				+ ", myFavouritesFirm=" + myFavouritesFirm
				+ ", myFavouritesMobileNo=" + myFavouritesMobileNo
				+ ", myFavouritesLandlineNO=" + myFavouritesLandlineNO
				+ ", myFavouritesBusiness=" + myFavouritesBusiness
				+ ", myFavouritesServices=" + myFavouritesServices
				+ ", myFavouritesLatitude=" + myFavouritesLatitude
				+ ", myFavouritesLongitude=" + myFavouritesLongitude + "]";
	}
}
