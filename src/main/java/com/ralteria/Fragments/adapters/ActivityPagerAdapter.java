/*
 * Feeds a ViewPager from a fragment list given by the caller: position i shows the list's i-th
 * fragment, and the page count is the list's size.
 */
package com.ralteria.Fragments.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the main screen's fixed fragment list.
 */
public class ActivityPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ActivityPagerAdapter(FragmentManager fm, List<Fragment> tempfragments) {
		super(fm);
		// The list is kept as given, not copied; a position outside it throws from List.get.
		this.fragments = tempfragments;
	}

	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	public int getCount() {
		return this.fragments.size();
	}
}
