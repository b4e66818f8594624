/*
 * Holds the full details of one search result. These are an address, two contact numbers, a
 * contact name, an email, a website, a business, ratings, counts, an app id, a date, one value for
 * each star level from one to five, tags and a list of URLs. It implements Serializable, so Java
 * serialization carries an instance with all its fields, the URL list included. Every value,
 * ratings and counts too, is stored as a string and returned unchanged, so any numeric use
 * requires parsing by the caller. The URL list starts empty; it is filled one entry at a time with
 * addToSearchDetailUrlList or swapped whole through its setter.
 */
package com.ralteria;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchDetailInfo implements Serializable {

	/**
	 * These strings default to null, so the getter for any field never set returns null, not "".
	 */
	private String searchDetailInfoAddress, searchDetailInfoContactNumber1,
			searchDetailInfoContactNumber2, searchDetailInfoContactName,
			searchDetailInfoEmail, searchDetailInfoWebSite,
			searchDetailInfoBusiness, searchDetailInfoRatings,
			searchDetailInfoCounts, searchDetailInfoAppId,
			searchDetailInfoDate, searchDetailOneStarRating,
			searchDetailTwoStarRating, searchDetailThreeStarRating,
			searchDetailFourStarRating, searchDetailFiveStarRating,
			searchDetailTags;

	/**
	 * Created at construction, so addToSearchDetailUrlList works on a fresh instance without the
	 * setter being called first. ArrayList is itself serializable, which keeps the class
	 * serializable.
	 */
	private ArrayList<String> searchDetailUrlList = new ArrayList<String>();

	public String getSearchDetailInfoAddress() {
		return searchDetailInfoAddress;
	}

	public String getSearchDetailInfoContactNumber1() {
		return searchDetailInfoContactNumber1;
	}

	public String getSearchDetailInfoContactNumber2() {
		return searchDetailInfoContactNumber2;
	}

	public String getSearchDetailInfoContactName() {
		return searchDetailInfoContactName;
	}

	public String getSearchDetailInfoEmail() {
		return searchDetailInfoEmail;
	}

	public String getSearchDetailInfoWebSite() {
		return searchDetailInfoWebSite;
	}

	public String getSearchDetailInfoBusiness() {
		return searchDetailInfoBusiness;
	}

	public String getSearchDetailInfoRatings() {
		return searchDetailInfoRatings;
	}

	public void setSearchDetailInfoAddress(String searchDetailInfoAddress) {
		this.searchDetailInfoAddress = searchDetailInfoAddress;
	}

	public void setSearchDetailInfoContactNumber1(
			String searchDetailInfoContactNumber1) {
		this.searchDetailInfoContactNumber1 = searchDetailInfoContactNumber1;
	}

	public void setSearchDetailInfoContactNumber2(
			String searchDetailInfoContactNumber2) {
		this.searchDetailInfoContactNumber2 = searchDetailInfoContactNumber2;
	}

	public void setSearchDetailInfoContactName(String searchDetailInfoContactName) {
		this.searchDetailInfoContactName = searchDetailInfoContactName;
	}

	public void setSearchDetailInfoEmail(String searchDetailInfoEmail) {
		this.searchDetailInfoEmail = searchDetailInfoEmail;
	}

	public void setSearchDetailInfoWebSite(String searchDetailInfoWebSite) {
		this.searchDetailInfoWebSite = searchDetailInfoWebSite;
	}

	public void setSearchDetailInfoBusiness(String searchDetailInfoBusiness) {
		this.searchDetailInfoBusiness = searchDetailInfoBusiness;
	}

	public void setSearchDetailInfoRatings(String searchDetailInfoRatings) {
		this.searchDetailInfoRatings = searchDetailInfoRatings;
	}

	public String getSearchDetailInfoCounts() {
		return searchDetailInfoCounts;
	}

	public void setSearchDetailInfoCounts(String searchDetailInfoCounts) {
		this.searchDetailInfoCounts = searchDetailInfoCounts;
	}

	public String getSearchDetailInfoAppId() {
		return searchDetailInfoAppId;
	}

	public void setSearchDetailInfoAppId(String searchDetailInfoAppId) {
		this.searchDetailInfoAppId = searchDetailInfoAppId;
	}

	public String getSearchDetailInfoDate() {
		return searchDetailInfoDate;
	}

	public void setSearchDetailInfoDate(String searchDetailInfoDate) {
		this.searchDetailInfoDate = searchDetailInfoDate;
	}

	/**
	 * Each of the five per-star values is an independent string. Nothing here ties them to
	 * searchDetailInfoRatings or searchDetailInfoCounts, or checks that they add up.
	 */
	public String getSearchDetailOneStarRating() {
		return searchDetailOneStarRating;
	}

	public String getSearchDetailTwoStarRating() {
		return searchDetailTwoStarRating;
	}

	public String getSearchDetailThreeStarRating() {
		return searchDetailThreeStarRating;
	}

	public String getSearchDetailFourStarRating() {
		return searchDetailFourStarRating;
	}

	public String getSearchDetailFiveStarRating() {
		return searchDetailFiveStarRating;
	}

	public void setSearchDetailOneStarRating(String searchDetailOneStarRating) {
		this.searchDetailOneStarRating = searchDetailOneStarRating;
	}

	public void setSearchDetailTwoStarRating(String searchDetailTwoStarRating) {
		this.searchDetailTwoStarRating = searchDetailTwoStarRating;
	}

	public void setSearchDetailThreeStarRating(
			String searchDetailThreeStarRating) {
		this.searchDetailThreeStarRating = searchDetailThreeStarRating;
	}

	public void setSearchDetailFourStarRating(String searchDetailFourStarRating) {
		this.searchDetailFourStarRating = searchDetailFourStarRating;
	}

	public void setSearchDetailFiveStarRating(String searchDetailFiveStarRating) {
		this.searchDetailFiveStarRating = searchDetailFiveStarRating;
	}

	public String getSearchDetailTags() {
		return searchDetailTags;
	}

	public void setSearchDetailTags(String searchDetailTags) {
		this.searchDetailTags = searchDetailTags;
	}

	/**
	 * Returns the live list, not a copy, so a caller that adds or removes through it changes this
	 * object directly.
	 */
	public ArrayList<String> getSearchDetailUrlList() {
		return searchDetailUrlList;
	}

	/**
	 * Stores the given reference as it is, so later changes the caller makes to that list show up
	 * here. Passing null makes addToSearchDetailUrlList throw NullPointerException.
	 */
	public void setSearchDetailUrlList(ArrayList<String> searchDetailUrlList) {
		this.searchDetailUrlList = searchDetailUrlList;
	}

	/**
	 * Appends in call order with no duplicate or null check, so the same URL added twice appears
	 * twice.
	 */
	public void addToSearchDetailUrlList(String Url) {
		this.searchDetailUrlList.add(Url);
	}

	/**
	 * The URL list prints through ArrayList.toString, for example "[a, b]", or "[]" when it is
	 * empty.
	 */
	@Override
	public String toString() {
		return "SearchDetailInfo [searchDetailInfoAddress="
				+ searchDetailInfoAddress + ", searchDetailInfoContactNumber1="
				+ searchDetailInfoContactNumber1
				+ ", searchDetailInfoContactNumber2="
				+ searchDetailInfoContactNumber2
				+ ", searchDetailInfoContactName="
				+ searchDetailInfoContactName + ", searchDetailInfoEmail="
				+ searchDetailInfoEmail + ", searchDetailInfoWebSite="
				+ searchDetailInfoWebSite + ", searchDetailInfoBusiness="
				+ searchDetailInfoBusiness + ", searchDetailInfoRatings="
				+ searchDetailInfoRatings + ", searchDetailInfoCounts="
				+ searchDetailInfoCounts + ", searchDetailInfoAppId="
				+ searchDetailInfoAppId + ", searchDetailInfoDate="
				+ searchDetailInfoDate + ", searchDetailOneStarRating="
				+ searchDetailOneStarRating + ", searchDetailTwoStarRating="
				+ searchDetailTwoStarRating + ", searchDetailThreeStarRating="
				+ searchDetailThreeStarRating + ", searchDetailFourStarRating="
				+ searchDetailFourStarRating + ", searchDetailFiveStarRating="
				+ searchDetailFiveStarRating + ", searchDetailTags="
				+ searchDetailTags + ", searchDetailUrlList="
				+ searchDetailUrlList + "]";
	}

}
