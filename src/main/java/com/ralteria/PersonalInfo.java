/*
 * Holds a person's profile as mutable string fields: name parts, city, number, date, email, blood
 * group and donor value, image, landline, gender, age, and several visibility settings. It
 * implements Serializable, so Java serialization can write out and read back a whole instance with
 * all its fields. Every field starts as the empty string, so an unset field reads as "" rather
 * than null. Only the landline getter normalises its value; every other getter returns what was
 * last set, including null. toString lists all fields for logging.
 */
package com.ralteria;

import java.io.Serializable;

/**
 * Serializable requires every field to be serializable as well. All current fields are String, so
 * a new field of another type must also be serializable.
 */
public class PersonalInfo implements Serializable {

	/**
	 * Starting at "" lets callers compare or concatenate without a null check, unless a setter is
	 * later passed null.
	 */
	private String personalInfoId = "";
	private String personalInfoCity = "";
	private String personalInfofName = "";
	private String personalInfolName = "";
	private String personalInfoNumber = "";
	private String personalInfoDate = "";
	private String personalInfoVisibility = "";
	private String personalInfoEmailId = "";
	private String personalInfoBloodGroup = "";
	private String personalInfoBloodDonor = "";
	private String personalInfoImage = "";
	private String personalInfoLandline = "";
	private String personalInfoGender = "";
	private String personalInfoAge = "";

	/**
	 * These three visibility values are separate from personalInfoVisibility. They are stored as
	 * free text, and no allowed set of values is enforced here.
	 */
	private String personalInfoLandlineVisiblity = "";
	private String personalInfoMobileVisibility = "";
	private String personalInfoEmailVisibility = "";

	public String getPersonalInfoId() {
		return personalInfoId;
	}

	public void setPersonalInfoId(String personalInfoId) {
		this.personalInfoId = personalInfoId;
	}

	public String getPersonalInfoCity() {
		return personalInfoCity;
	}

	public void setPersonalInfoCity(String personalInfoCity) {
		this.personalInfoCity = personalInfoCity;
	}

	public String getPersonalInfofName() {
		return personalInfofName;
	}

	public void setPersonalInfofName(String personalInfofName) {
		this.personalInfofName = personalInfofName;
	}

	public String getPersonalInfolName() {
		return personalInfolName;
	}

	public void setPersonalInfolName(String personalInfolName) {
		this.personalInfolName = personalInfolName;
	}

	public String getPersonalInfoNumber() {
		return personalInfoNumber;
	}

	public void setPersonalInfoNumber(String personalInfoNumber) {
		this.personalInfoNumber = personalInfoNumber;
	}

	public String getPersonalInfoDate() {
		return personalInfoDate;
	}

	public void setPersonalInfoDate(String personalInfoDate) {
		this.personalInfoDate = personalInfoDate;
	}

	public String getPersonalInfoVisibility() {
		return personalInfoVisibility;
	}

	public void setPersonalInfoVisibility(String personalInfoVisibility) {
		this.personalInfoVisibility = personalInfoVisibility;
	}

	public String getPersonalInfoEmailId() {
		return personalInfoEmailId;
	}

	public void setPersonalInfoEmailId(String personalInfoEmailId) {
		this.personalInfoEmailId = personalInfoEmailId;
	}

	public String getPersonalInfoBloodGroup() {
		return personalInfoBloodGroup;
	}

	public void setPersonalInfoBloodGroup(String personalInfoBloodGroup) {
		this.personalInfoBloodGroup = personalInfoBloodGroup;
	}

	public String getPersonalInfoBloodDonor() {
		return personalInfoBloodDonor;
	}

	public void setPersonalInfoBloodDonor(String personalInfoBloodDonor) {
		this.personalInfoBloodDonor = personalInfoBloodDonor;
	}

	public String getPersonalInfoImage() {
		return personalInfoImage;
	}

	public void setPersonalInfoImage(String personalInfoImage) {
		this.personalInfoImage = personalInfoImage;
	}

	/**
	 * Returns the landline only when it is neither null nor empty; in both of those cases it
	 * returns "". So after setPersonalInfoLandline(null) this returns "", while toString still
	 * shows "null". equalsIgnoreCase("") matches only the empty string, because case has no effect
	 * on it.
	 */
	public String getPersonalInfoLandline() {
		return ((null!=personalInfoLandline) &&(!personalInfoLandline.equalsIgnoreCase("")))?personalInfoLandline:"";
	}

	/**
	 * Stores the value unchanged, null included; normalising happens only when the value is read.
	 */
	public void setPersonalInfoLandline(String personalInfoLandline) {
		this.personalInfoLandline = personalInfoLandline;
	}

	public String getPersonalInfoGender() {
		return personalInfoGender;
	}

	public void setPersonalInfoGender(String personalInfoGender) {
		this.personalInfoGender = personalInfoGender;
	}

	/**
	 * Age is held as a string, so any numeric use requires parsing by the caller. It returns ""
	 * when unset.
	 */
	public String getPersonalInfoAge() {
		return personalInfoAge;
	}

	public void setPersonalInfoAge(String personalInfoAge) {
		this.personalInfoAge = personalInfoAge;
	}

	public String getPersonalInfoLandlineVisiblity() {
		return personalInfoLandlineVisiblity;
	}

	public void setPersonalInfoLandlineVisiblity(
			String personalInfoLandlineVisiblity) {
		this.personalInfoLandlineVisiblity = personalInfoLandlineVisiblity;
	}

	public String getPersonalInfoMobileVisibility() {
		return personalInfoMobileVisibility;
	}

	public void setPersonalInfoMobileVisibility(
			String personalInfoMobileVisibility) {
		this.personalInfoMobileVisibility = personalInfoMobileVisibility;
	}

	public String getPersonalInfoEmailVisibility() {
		return personalInfoEmailVisibility;
	}

	public void setPersonalInfoEmailVisibility(
			String personalInfoEmailVisibility) {
		this.personalInfoEmailVisibility = personalInfoEmailVisibility;
	}

	/**
	 * Reads the raw fields rather than the getters, so a null landline prints as "null" rather
	 * than the "" its getter returns.
	 */
	@Override
	public String toString() {
		return "PersonalInfo [personalInfoId=" + personalInfoId
				+ ", personalInfoCity=" + personalInfoCity
				+ ", personalInfofName=" + personalInfofName
				+ ", personalInfolName=" + personalInfolName
				+ ", personalInfoNumber=" + personalInfoNumber
				+ ", personalInfoDate=" + personalInfoDate
				+ ", personalInfoVisibility=" + personalInfoVisibility
				+ ", personalInfoEmailId=" + personalInfoEmailId
				+ ", personalInfoBloodGroup=" + personalInfoBloodGroup
				+ ", personalInfoBloodDonor=" + personalInfoBloodDonor
				+ ", personalInfoImage=" + personalInfoImage
				+ ", personalInfoLandline=" + personalInfoLandline
				+ ", personalInfoGender=" + personalInfoGender
				+ ", personalInfoAge="
				+ personalInfoAge + ", personalInfoLandlineVisiblity="
				+ personalInfoLandlineVisiblity
				+ ", personalInfoMobileVisibility="
				+ personalInfoMobileVisibility + ", personalInfoEmailVisibility="
				+ personalInfoEmailVisibility + "]";
	}

}
