/*
 * Holds one review: the reviewer's first and last name, a title, the text, a float score and the
 * id of the user it maps to. Equality and hashing use only that user id. Two reviews with the same
 * mapped user therefore count as the same object in lists, sets and maps, whatever their text or
 * score.
 */
package com.ralteria;

public class ReviewInfo {

	private String reviewerFirstName, reviewerLastName, reviewText, reviewTitle;
	private float reviewVal;
	private String reviewMappedUserId;

	public String getReviewerFirstName() {
		return reviewerFirstName;
	}

	public String getReviewerLastName() {
		return reviewerLastName;
	}

	public String getReviewText() {
		return reviewText;
	}

	public void setReviewerFirstName(String reviewerFirstName) {
		this.reviewerFirstName = reviewerFirstName;
	}

	public void setReviewerLastName(String reviewerLastName) {
		this.reviewerLastName = reviewerLastName;
	}

	public void setReviewText(String reviewText) {
		this.reviewText = reviewText;
	}

	public float getReviewVal() {
		return reviewVal;
	}

	public void setReviewVal(float reviewVal) {
		this.reviewVal = reviewVal;
	}

	public String getReviewTitle() {
		return reviewTitle;
	}

	public void setReviewTitle(String reviewTitle) {
		this.reviewTitle = reviewTitle;
	}

	/**
	 * With a null id the result is 31 * 1 + 0 = 31. It stays consistent with equals because both
	 * look only at reviewMappedUserId.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((reviewMappedUserId == null) ? 0 : reviewMappedUserId
						.hashCode());
		return result;
	}

	/**
	 * Two null ids compare equal. Because getClass is compared exactly, an instance of a subclass
	 * never equals a plain ReviewInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReviewInfo other = (ReviewInfo) obj;
		if (reviewMappedUserId == null) {
			if (other.reviewMappedUserId != null)
				return false;
		} else if (!reviewMappedUserId.equals(other.reviewMappedUserId))
			return false;
		return true;
	}

	public String getReviewMappedUserId() {
		return reviewMappedUserId;
	}

	/**
	 * Changing the id of a review already held in a HashSet, or used as a HashMap key, changes its
	 * hash, and lookups will no longer find it.
	 */
	public void setReviewMappedUserId(String reviewMappedUserId) {
		this.reviewMappedUserId = reviewMappedUserId;
	}

	@Override
	public String toString() {
		return "ReviewInfo [reviewerFirstName=" + reviewerFirstName
				+ ", reviewerLastName=" + reviewerLastName + ", reviewText="
				+ reviewText + ", reviewTitle=" + reviewTitle + ", reviewVal="
				+ reviewVal + ", reviewMappedUserId=" + reviewMappedUserId
				+ "]";
	}

}
