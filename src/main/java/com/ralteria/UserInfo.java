/*
 * Holds a user's profile fields (name, email, ids, birthdate, phone, gender, city, photo,
 * verification) and two flags, with a plain getter and setter for each. The searchable flag can be
 * set from a boolean or from a string, where only "1" counts as true. Nothing is checked or
 * converted apart from that string form.
 */
package com.ralteria;

public class UserInfo {
	private String mUserFirstName;
	private String mUserLastName;
	private String mUserName;
	private String mUserEmailId;
	private String mUserProfileId;
	private String mUserBirthdate;
	private String mUserInfoLink;
	private String muserPhoneNumber;
	private String mUserGender;
	/**
	 * False until set; either setmUserSearchable overload writes it.
	 */
	private boolean mUserSearchable;
	private String mUserCityName;
	/**
	 * Starts false, so a new object reads as unsuccessful until setmUserSuccess(true) is called.
	 */
	private boolean mUserSuccess = false;
	private String mUserServerId;
	private String mUserPhoto;
	private String mUserVerification;
	

	public String getmUserFirstName() {
		return mUserFirstName;
	}
	public String getmUserLastName() {
		return mUserLastName;
	}
	public String getmUserName() {
		return mUserName;
	}
	public String getmUserEmailId() {
		return mUserEmailId;
	}
	public String getmUserProfileId() {
		return mUserProfileId;
	}
	public String getmUserBirthdate() {
		return mUserBirthdate;
	}
	public void setmUserFirstName(String mUserFirstName) {
		this.mUserFirstName = mUserFirstName;
	}
	public void setmUserLastName(String mUserLastName) {
		this.mUserLastName = mUserLastName;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public void setmUserEmailId(String mUserEmailId) {
		this.mUserEmailId = mUserEmailId;
	}
	public void setmUserProfileId(String mUserProfileId) {
		this.mUserProfileId = mUserProfileId;
	}
	public void setmUserBirthdate(String mUserBirthdate) {
		this.mUserBirthdate = mUserBirthdate;
	}
	public String getmUserInfoLink() {
		return mUserInfoLink;
	}
	public void setmUserInfoLink(String mUserInfoLink) {
		this.mUserInfoLink = mUserInfoLink;
	}
	
	
	public String getmuserPhoneNumber() {
		return muserPhoneNumber;
	}
	
	
	
	public String getmUserGender() {
		return mUserGender;
	}
	
	
	public boolean ismUserSearchable() {
		return mUserSearchable;
	}
	public void setmuserPhoneNumber(String muserPhoneNumber) {
		this.muserPhoneNumber = muserPhoneNumber;
	}
	public void setmUserGender(String mUserGender) {
		this.mUserGender = mUserGender;
	}
	
	
	
	/**
	 * Only the exact string "1" sets true; "0", "true", "yes" or " 1" all give false. A null
	 * argument throws NullPointerException, because equals is called on it.
	 */
	public void setmUserSearchable(String mUserSearchable) {
		if(mUserSearchable.equals("1"))
		{
			this.mUserSearchable = true;
		}
		else
		{
			this.mUserSearchable = false;
		}
	}
	/**
	 * Boolean overload that stores the value unchanged; use it when the value is already a boolean
	 * rather than a "1"/other string.
	 */
	public void setmUserSearchable(boolean mUserSearchable) {
		this.mUserSearchable = mUserSearchable;
	}
	
	public String getmUserCityName() {
		return mUserCityName;
	}
	public void setmUserCityName(String mUserCityName) {
		this.mUserCityName = mUserCityName;
	}
	
	
	public boolean ismUserSuccess() {
		return mUserSuccess;
	}
	public void setmUserSuccess(boolean mUserSuccess) {
		this.mUserSuccess = mUserSuccess;
	}
	
	
	public String getmUserServerId() {
		return mUserServerId;
	}
	
	
	public void setmUserServerId(String mUserServerId) {
		this.mUserServerId = mUserServerId;
	}
	
	
	public String getmUserPhoto() {
		return mUserPhoto;
	}
	public void setmUserPhoto(String mUserPhoto) {
		this.mUserPhoto = mUserPhoto;
	}
	
	
	public String getmUserVerification() {
		return mUserVerification;
	}
	public void setmUserVerification(String mUserVerification) {
		this.mUserVerification = mUserVerification;
	}
	/**
	 * Lists every field, with unset strings shown as "null" and both flags as true or false.
	 */
	@Override
	public String toString() {
		return "UserInfo [mUserFirstName=" + mUserFirstName
				+ ", mUserLastName=" + mUserLastName + ", mUserName="
				+ mUserName + ", mUserEmailId=" + mUserEmailId
				+ ", mUserProfileId=" + mUserProfileId + ", mUserBirthdate="
				+ mUserBirthdate + ", mUserInfoLink=" + mUserInfoLink
				+ ", muserPhoneNumber=" + muserPhoneNumber + ", mUserGender="
				+ mUserGender + ", mUserSearchable=" + mUserSearchable
				+ ", mUserCityName=" + mUserCityName + ", mUserSuccess="
				+ mUserSuccess + ", mUserServerId=" + mUserServerId
				+ ", mUserPhoto=" + mUserPhoto + ", mUserVerification="
				+ mUserVerification + "]";
	}
	
	
	
}
