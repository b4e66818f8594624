/*
 * Holds one emergency contact entry: an id, a category, names, two contact values and a city, all
 * as strings. The setters store values as given, with no parsing or checking. Any field whose
 * setter is never called stays null.
 */
package com.ralteria;

public class EmergencyNumber {
	private String emergencyNumberId;
	private String emergencyNumberCategory;
	private String emergencyNumberNames;
	/**
	 * The two contact slots are independent, and nothing here requires the second one to be set.
	 */
	private String emergencyNumberContact1;
	private String emergencyNumberContact2;
	/**
	 * The city is free text; no rule links it to the city ids held by CityNames.
	 */
	private String emergencyNumberCity;
	
	public String getEmergencyNumberId() {
		return emergencyNumberId;
	}

	public void setEmergencyNumberId(String emergencyNumberId) {
		this.emergencyNumberId = emergencyNumberId;
	}

	public String getEmergencyNumberCategory() {
		return emergencyNumberCategory;
	}
	
	public void setEmergencyNumberCategory(String emergencyNumberCategory) {
		this.emergencyNumberCategory = emergencyNumberCategory;
	}
	public String getEmergencyNumberNames() {
		return emergencyNumberNames;
	}
	public void setEmergencyNumberNames(String emergencyNumberNames) {
		this.emergencyNumberNames = emergencyNumberNames;
	}
	public String getEmergencyNumberContact1() {
		return emergencyNumberContact1;
	}
	public void setEmergencyNumberContact1(String emergencyNumberContact1) {
		this.emergencyNumberContact1 = emergencyNumberContact1;
	}
	public String getEmergencyNumberContact2() {
		return emergencyNumberContact2;
	}
	public void setEmergencyNumberContact2(String emergencyNumberContact2) {
		this.emergencyNumberContact2 = emergencyNumberContact2;
	}
	public String getEmergencyNumberCity() {
		return emergencyNumberCity;
	}
	public void setEmergencyNumberCity(String emergencyNumberCity) {
		this.emergencyNumberCity = emergencyNumberCity;
	}
	/**
	 * Prints all six fields; because of Java string concatenation, unset fields appear as the text
	 * "null".
	 */
	@Override
	public String toString() {
		return "EmergencyNumber [emergencyNumberId=" + emergencyNumberId
				+ ", emergencyNumberCategory=" + emergencyNumberCategory
				+ ", emergencyNumberNames=" + emergencyNumberNames
				+ ", emergencyNumberContact1=" + emergencyNumberContact1
				+ ", emergencyNumberContact2=" + emergencyNumberContact2
				+ ", emergencyNumberCity=" + emergencyNumberCity + "]";
	}

}
