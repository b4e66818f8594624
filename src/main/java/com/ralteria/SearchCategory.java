/*
 * Holds one search category as four strings: an id, a display name, a name and a delete flag, each
 * stored and returned unchanged. The fields carry an m prefix that the accessors drop, so
 * setSearchCategoryId writes mSearchCategoryId. Unset fields read as null, and toString lists all
 * four for logging.
 */
package com.ralteria;

public class SearchCategory {

	/**
	 * The delete flag is kept as text, not as a boolean, so what it means depends on the values
	 * callers store.
	 */
	private String mSearchCategoryId, mSearchCategoryDisplayName,
			mSearchCategoryName, mSearchDeleteFlag;

	public String getSearchCategoryId() {
		return mSearchCategoryId;
	}

	public String getSearchCategoryDisplayName() {
		return mSearchCategoryDisplayName;
	}

	public String getSearchCategoryName() {
		return mSearchCategoryName;
	}

	public void setSearchCategoryId(String mSearchCategoryId) {
		this.mSearchCategoryId = mSearchCategoryId;
	}

	public void setSearchCategoryDisplayName(String mSearchCategoryDisplayName) {
		this.mSearchCategoryDisplayName = mSearchCategoryDisplayName;
	}

	public void setSearchCategoryName(String mSearchCategoryName) {
		this.mSearchCategoryName = mSearchCategoryName;
	}

	public String getSearchDeleteFlag() {
		return mSearchDeleteFlag;
	}

	public void setSearchDeleteFlag(String mSearchDeleteFlag) {
		this.mSearchDeleteFlag = mSearchDeleteFlag;
	}

	@Override
	public String toString() {
		return "SearchCategory [mSearchCategoryId=" + mSearchCategoryId
				+ ", mSearchCategoryDisplayName=" + mSearchCategoryDisplayName
				+ ", mSearchCategoryName=" + mSearchCategoryName
				+ ", mSearchDeleteFlag=" + mSearchDeleteFlag + "]";
	}

}
