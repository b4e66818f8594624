/*
 * Holds a city's name and its id, with the id kept as a string that can be set from either an int
 * or a string.
 */
package com.ralteria;

public class CityNames {

	private String mCityName;
	private String mCityId;

	public String getmCityName() {
		return mCityName;
	}

	public String getmCityId() {
		return mCityId;
	}

	public void setmCityName(String mCityName) {
		this.mCityName = mCityName;
	}
	/**
	 * The int form stores the decimal text, so 12 becomes "12".
	 */
	public void setmCityId(int mCityId) {
		this.mCityId = mCityId + "";
	}
	public void setmCityId(String mCityId) {
		this.mCityId = mCityId;
	}

	@Override
	public String toString() {
		return "CityNames [mCityName=" + mCityName + ", mCityId=" + mCityId
				+ "]";
	}

}
