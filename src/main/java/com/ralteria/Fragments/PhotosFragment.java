/*
 * Pages through photo URLs in a ViewPager with a CirclePageIndicator. The list starts with one
 * element, so the pager has one page until setUrlList is called. onActivityCreated looks up the
 * views and attaches the first adapter. setUrlList replaces the list and adapter while the
 * fragment is added. A null or empty list hides the pager and shows the text view instead. A call
 * made while the fragment is not added is only logged.
 */
package com.ralteria.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralteria.Fragments.adapters.PhotosPagerAdapter;
import com.ralteria.R;
import com.ralteria.util.AppSettings;
import com.ralteria.util.CustomTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PhotosFragment extends Fragment {

	public static final String TAG = "detailsFragment";
	private ArrayList<String> urlArrayList;
	private PhotosPagerAdapter mAdapter;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private CustomTextView customTextView;
	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.photos_fragment, container,
				false);

		urlArrayList = new ArrayList<String>();
		urlArrayList.add("");

		return parentView;
	}

	private void initialiseView() {
		mPager = (ViewPager) parentView.findViewById(R.id.pager);

		mAdapter = new PhotosPagerAdapter(urlArrayList, getActivity()
				.getApplicationContext());
		mPager.setAdapter(mAdapter);
		customTextView = (CustomTextView) parentView
				.findViewById(R.id.photosTextView);

		mIndicator = (CirclePageIndicator) parentView
				.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setSnap(true);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Set from the list size at view setup, which is 1; setUrlList does not change it.
		mPager.setOffscreenPageLimit(urlArrayList.size());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialiseView();
	}

	public void setUrlList(ArrayList<String> temp) {
		// Guards against calls while the fragment is not added, when getActivity() has no activity
		// to supply a context.
		if (isAdded()) {
			mPager.setVisibility(View.VISIBLE);
			customTextView.setVisibility(View.GONE);
			// The caller's list is kept by reference and handed to the new adapter.
			urlArrayList = temp;
			mAdapter = new PhotosPagerAdapter(urlArrayList, getActivity()
					.getApplicationContext());
			mPager.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// The pager is made visible first and hidden again here only when the new list is null
			// or empty.
			if (urlArrayList == null || urlArrayList.size() == 0) {
				customTextView.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.GONE);
			}
		} else {
			AppSettings.printLogs(TAG, "is added false");
		}
	}
}
