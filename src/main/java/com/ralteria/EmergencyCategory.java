/*
 * Holds an emergency category's id and name as strings. CategoryListAsyncTask reads only the name
 * when it builds its list.
 */
package com.ralteria;

public class EmergencyCategory {
	private String emergencyCategoryId;
	/**
	 * The setter assigns this field without a "this." prefix, which works because the parameter
	 * name differs from it in case.
	 */
	private String EmergencyCategoryName;
	public String getEmergencyCategoryId() {
		return emergencyCategoryId;
	}
	public void setEmergencyCategoryId(String emergencyCategoryId) {
		this.emergencyCategoryId = emergencyCategoryId;
	}
	public String getEmergencyCategoryName() {
		return EmergencyCategoryName;
	}
	public void setEmergencyCategoryName(String emergencyCategoryName) {
		EmergencyCategoryName = emergencyCategoryName;
	}
	@Override
	public String toString() {
		return "EmergencyCategory [emergencyCategoryId=" + emergencyCategoryId
				+ ", EmergencyCategoryName=" + EmergencyCategoryName + "]";
	}
	
	

}
