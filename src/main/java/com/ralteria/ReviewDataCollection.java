/*
 * Groups a list of ReviewInfo entries with the two string values described on the fields below.
 * The list starts empty; it grows one entry at a time through addReviewInfoToList or is replaced
 * whole by setReviewInfoList.
 */
package com.ralteria;

import com.ralteria.util.AppSettings;

import java.util.ArrayList;

public class ReviewDataCollection {
	/**
	 * Created empty in the constructor, so adding works on a fresh instance. The getter hands out
	 * this same list, so changes made through it show up here.
	 */
	private ArrayList<ReviewInfo> reviewInfoList = null;
	private String userAddreviewAvailability; // Whether current user has added
												// a review or not
	private String reviewDataCollectionRating; // average rating for the number
												// of reviews

	public ReviewDataCollection() {
		super();

		reviewInfoList = new ArrayList<ReviewInfo>();
	}

	public ArrayList<ReviewInfo> getReviewInfoList() {
		return reviewInfoList;
	}

	public String getUserAddreviewAvailability() {
		return userAddreviewAvailability;
	}

	public String getReviewDataCollectionRating() {
		return reviewDataCollectionRating;
	}

	public void setReviewInfoList(ArrayList<ReviewInfo> reviewInfoList) {
		this.reviewInfoList = reviewInfoList;
	}

	/**
	 * Throws NullPointerException if the list was replaced by null through the setter.
	 */
	public void addReviewInfoToList(ReviewInfo reviewInfo) {
		this.reviewInfoList.add(reviewInfo);
	}

	public void setUserAddreviewAvailability(String userAddreviewAvailability) {
		this.userAddreviewAvailability = userAddreviewAvailability;
	}

	public void setReviewDataCollectionRating(String reviewDataCollectionRating) {
		this.reviewDataCollectionRating = reviewDataCollectionRating;
	}

	/**
	 * Calling this also logs every review through AppSettings.printLogs under the tag
	 * "ReviewDataCollection". The returned text holds only the two string fields, not the reviews.
	 */
	@Override
	public String toString() {
		for (int i = 0; i < reviewInfoList.size(); i++) {
			AppSettings.printLogs("ReviewDataCollection", reviewInfoList.get(i) + "");
		}
		return "ReviewDataCollection [" + ", userAddreviewAvailability="
				+ userAddreviewAvailability + ", reviewDataCollectionRating="
				+ reviewDataCollectionRating + "]";
	}

}
