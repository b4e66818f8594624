/*
 * Holds one city's id and name as a plain bean whose equality and hash use only the name, leaving
 * cityId out of both.
 */
package com.ralteria;

/**
 * A listed city: its server id and its name. Two CityData are equal when their names are, so a
 * list can be searched with a CityData that holds only the lower-cased name.
 */
public class CityData {

	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CityData)) {
			return false;
		}
		String otherName = ((CityData) other).cityName;
		return cityName == null ? otherName == null : cityName.equals(otherName);
	}

	@Override
	public int hashCode() {
		// Hashing the name alone keeps hashCode consistent with equals, so hashed collections
		// agree with list searches; a null name hashes to 0 and equals only another null name.
		return cityName == null ? 0 : cityName.hashCode();
	}

	@Override
	public String toString() {
		return "CityData [cityId=" + cityId + ", cityName=" + cityName + "]";
	}
}
