/*
 * Holds a blood group's name and its id, both stored as strings.
 */
package com.ralteria;

public class BloodGroupInfo {
	private String mBloodGroup;
	private String mBloodGroupId;
	public String getmBloodGroup() {
		return mBloodGroup;
	}
	public String getmBloodGroupId() {
		return mBloodGroupId;
	}
	public void setmBloodGroup(String mBloodGroup) {
		this.mBloodGroup = mBloodGroup;
	}
	/**
	 * The id comes in as an int and is stored as its decimal text, so 7 is stored as "7".
	 */
	public void setmBloodGroupId(int mBloodGroupId) {
		this.mBloodGroupId = mBloodGroupId+ ""; 
	}
	@Override
	public String toString() {
		return "BloodGroupInfo [mBloodGroup=" + mBloodGroup
				+ ", mBloodGroupId=" + mBloodGroupId + "]";
	}
	
}
