/*
 * Supplies a fixed list of fragments to a view pager, one page per fragment, with page titles
 * taken by position from five fixed names. The page count follows the fragment list.
 */
package com.ralteria.Fragments.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private ArrayList<String> pagerNames = new ArrayList<String>();
	public TutorialPagerAdapter(FragmentManager fm, List<Fragment> tempfragments) {
		super(fm);
		this.fragments = tempfragments;
		

		// Titles are matched to fragments only by index, so the order of the fragment list passed
		// in must follow this order.
		pagerNames.add("Info");
		pagerNames.add("Map");
		pagerNames.add("Review");
		pagerNames.add("Review1");
		pagerNames.add("Review2");
	}

	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	public int getCount() {
		return this.fragments.size();
	}
	
	public CharSequence getPageTitle(int position) {
		
		return pagerNames.get(position);
	}
	
}
