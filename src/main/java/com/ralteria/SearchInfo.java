/*
 * Holds one search result listing as a Serializable record: firm name and phone numbers, location
 * id, coordinates, city and area, service, category, rating, distance, and flags for favorite,
 * home delivery and paid listing. Nine getters return "" in place of null: location id, firm name,
 * mobile, landline, service, latitude, longitude, id and average rating. The remaining getters
 * return the field as stored. Equality and hashing depend only on searchInfoId, so two results
 * with the same id count as equal in sets or lists whatever their other fields hold.
 */
package com.ralteria;

import java.io.Serializable;

public class SearchInfo implements Serializable{

	private String searchInfoLocationId;
	private String searchInfoFirmName;
	private String searchInfoMobileNumber;
	private String searchInfoLandlineNumber;
	private String searchInfoService;
	private String searchInfoLatitude;
	private String searchInfoLongitude;
	private String searchInfoId;
	private String searchInfoAvgRating;
	/**
	 * Defaults to 0. searchInfoDistanceAvailable is set separately, so a 0 here does not by itself
	 * say whether a distance was set.
	 */
	private float  searchInfoDistance;
	private boolean searchInfoDistanceAvailable;
	private String searchInfoCity;
	private String searchInfoLogoImagePath;
	/**
	 * These start with defaults, so their getters return false or "" until set. Their setters
	 * accept null, and the getters then pass null through because they have no guard.
	 */
	private boolean searchInfofavorite = false;
	private String searchInfoCategory = "";
	private String searchInfoHomeDeliveryService  = "";
	private String searchInfoAreaName = "";
	private String searchInfoPaidListing = "";
	
	/**
	 * Returns "" when unset, so callers can concatenate or compare without a null check; the same
	 * pattern covers the next eight getters.
	 */
	public String getSearchInfoLocationId() {
		return searchInfoLocationId != null ? searchInfoLocationId : "";
	}


	public String getSearchInfoFirmName() {
		return searchInfoFirmName != null ? searchInfoFirmName : "";
	}


	public String getSearchInfoMobileNumber() {
		return searchInfoMobileNumber != null ? searchInfoMobileNumber : "";
	}


	public String getSearchInfoLandlineNumber() {
		return searchInfoLandlineNumber != null ? searchInfoLandlineNumber : "";
	}


	public String getSearchInfoService() {
		return searchInfoService != null ? searchInfoService :"";
	}


	/**
	 * Coordinates are kept as strings; parsing them is left to the caller, and an unset value
	 * comes back as "".
	 */
	public String getSearchInfoLatitude() {
		return searchInfoLatitude != null ? searchInfoLatitude : "";
	}


	public String getSearchInfoLongitude() {
		return searchInfoLongitude != null ? searchInfoLongitude : "";
	}


	public String getSearchInfoId() {
		return searchInfoId !=null ? searchInfoId : "";
	}


	public String getSearchInfoAvgRating() {
		return searchInfoAvgRating != null ? searchInfoAvgRating : "";
	}


	public void setSearchInfoLocationId(String searchInfoLocationId) {
		this.searchInfoLocationId = searchInfoLocationId;
	}


	public void setSearchInfoFirmName(String searchInfoFirmName) {
		this.searchInfoFirmName = searchInfoFirmName;
	}


	public void setSearchInfoMobileNumber(String searchInfoMobileNumber) {
		this.searchInfoMobileNumber = searchInfoMobileNumber;
	}


	public void setSearchInfoLandlineNumber(String searchInfoLandlineNumber) {
		this.searchInfoLandlineNumber = searchInfoLandlineNumber;
	}


	public void setSearchInfoService(String searchInfoService) {
		this.searchInfoService = searchInfoService;
	}


	public void setSearchInfoLatitude(String searchInfoLatitude) {
		this.searchInfoLatitude = searchInfoLatitude;
	}


	public void setSearchInfoLongitude(String searchInfoLongitude) {
		this.searchInfoLongitude = searchInfoLongitude;
	}


	public void setSearchInfoId(String searchInfoId) {
		this.searchInfoId = searchInfoId;
	}


	public void setSearchInfoAvgRating(String searchInfoAvgRating) {
		this.searchInfoAvgRating = searchInfoAvgRating;
	}


	public float getSearchInfoDistance() {
		return searchInfoDistance;
	}


	public void setSearchInfoDistance(float searchInfoDistance) {
		this.searchInfoDistance = searchInfoDistance;
	}


	public boolean isSearchInfoDistanceAvailable() {
		return searchInfoDistanceAvailable;
	}


	public void setSearchInfoDistanceAvailable(boolean searchInfoDistanceAvailable) {
		this.searchInfoDistanceAvailable = searchInfoDistanceAvailable;
	}
	

	/**
	 * Unlike the guarded getters, city and logo path are returned as stored and are null until
	 * set.
	 */
	public String getSearchInfoCity() {
		return searchInfoCity;
	}


	public void setSearchInfoCity(String searchInfoCity) {
		this.searchInfoCity = searchInfoCity;
	}


	public String getSearchInfoLogoImagePath() {
		return searchInfoLogoImagePath;
	}


	public void setSearchInfoLogoImagePath(String searchInfoLogoImagePath) {
		this.searchInfoLogoImagePath = searchInfoLogoImagePath;
	}


	public boolean isSearchInfofavorite() {
		return searchInfofavorite;
	}


	public void setSearchInfofavorite(boolean searchInfofavorite) {
		this.searchInfofavorite = searchInfofavorite;
	}
	
	

	public String getSearchInfoHomeDeliveryService() {
		return searchInfoHomeDeliveryService;
	}


	public void setSearchInfoHomeDeliveryService(
			String searchInfoHomeDeliveryService) {
		this.searchInfoHomeDeliveryService = searchInfoHomeDeliveryService;
	}


	public String getSearchInfoCategory() {
		return searchInfoCategory;
	}


	public void setSearchInfoCategory(String searchInfoCategory) {
		this.searchInfoCategory = searchInfoCategory;
	}
	
	
	public String getSearchInfoAreaName() {
		return searchInfoAreaName;
	}


	public void setSearchInfoAreaName(String searchInfoAreaName) {
		this.searchInfoAreaName = searchInfoAreaName;
	}


	
	public String getSearchInfoPaidListing() {
		return searchInfoPaidListing;
	}


	public void setSearchInfoPaidListing(String searchInfoPaidListing) {
		this.searchInfoPaidListing = searchInfoPaidListing;
	}


	/**
	 * Hashes only searchInfoId, so it agrees with equals. For example, a null id gives 31 * 1 + 0
	 * = 31, and an id "7" gives 31 + "7".hashCode().
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((searchInfoId == null) ? 0 : searchInfoId.hashCode());
		return result;
	}


	/**
	 * Needs the exact same class (getClass, not instanceof), so an instance of a subclass never
	 * equals a SearchInfo. Two objects whose ids are both null count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchInfo other = (SearchInfo) obj;
		if (searchInfoId == null) {
			if (other.searchInfoId != null)
				return false;
		} else if (!searchInfoId.equals(other.searchInfoId))
			return false;
		return true;
	}


	/**
	 * Prints the raw fields, so unset strings show as "null" here even where the getters return
	 * "".
	 */
	@Override
	public String toString() {
		return "SearchInfo [searchInfoLocationId=" + searchInfoLocationId
				+ ", searchInfoFirmName=" + searchInfoFirmName
				+ ", searchInfoMobileNumber=" + searchInfoMobileNumber
				+ ", searchInfoLandlineNumber=" + searchInfoLandlineNumber
				+ ", searchInfoService=" + searchInfoService
				+ ", searchInfoLatitude=" + searchInfoLatitude
				+ ", searchInfoLongitude=" + searchInfoLongitude
				+ ", searchInfoId=" + searchInfoId + ", searchInfoAvgRating="
				+ searchInfoAvgRating + ", searchInfoDistance="
				+ searchInfoDistance + ", searchInfoDistanceAvailable="
				+ searchInfoDistanceAvailable + ", searchInfoCity="
				+ searchInfoCity + ", searchInfoLogoImagePath="
				+ searchInfoLogoImagePath + ", searchInfofavorite="
				+ searchInfofavorite + ", searchInfoCategory="
				+ searchInfoCategory + ", searchInfoHomeDeliveryService="
				+ searchInfoHomeDeliveryService + ", searchInfoAreaName="
				+ searchInfoAreaName + ", searchInfoPaidListing="
				+ searchInfoPaidListing + "]";
	}
	
	
	
	
	

	
	
	
	
	
}
