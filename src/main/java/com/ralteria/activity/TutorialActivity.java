package com.ralteria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.ralteria.Fragments.TutorialFifthFragment;
import com.ralteria.Fragments.TutorialFirstFragment;
import com.ralteria.Fragments.TutorialFourthFragment;
import com.ralteria.Fragments.TutorialSecondFragment;
import com.ralteria.Fragments.TutorialThirdFragment;
import com.ralteria.Fragments.adapters.TutorialPagerAdapter;
import com.ralteria.R;
import com.ralteria.util.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * Shows the tutorial pages in a ViewPager with a page indicator
 */
public class TutorialActivity extends MySearchBaseActivity {

	// Declare variables
	private TutorialPagerAdapter mAdapter;
	private Button skipButton;
	private CirclePageIndicator mIndicator;
	private CustomViewPager viewPager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tutorial_activity);

		viewPager = (CustomViewPager) findViewById(R.id.tutorialpager);
		// The adapter gets all five pages before it is attached to the pager.
		mAdapter = new TutorialPagerAdapter(getSupportFragmentManager(),
				getFragmentList());
		skipButton = (Button) findViewById(R.id.skipButton);
		viewPager.setAdapter(mAdapter);
		// Attach the page indicator to the ViewPager
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// CirclePageIndicator needs the pager to already hold an adapter, so this call must follow
		// setAdapter.
		mIndicator.setViewPager(viewPager);
		initializeListeners();
	}

	/**
	 * To initialize the listeners
	 */
	private void initializeListeners() {
		skipButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Skip behaves exactly like the back key, leaving the tutorial from any page.
				onBackPressed();

			}
		});
	}

	/**
	 * To get the list of all the fragments containing the tour entities
	 * required in the ViewPager
	 * 
	 * @return list of tutorial fragments
	 */
	private List<Fragment> getFragmentList() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Initialize Fragments
		TutorialFirstFragment tutorialFirstFragment = new TutorialFirstFragment();
		TutorialSecondFragment tutorialSecondFragment = new TutorialSecondFragment();
		TutorialThirdFragment tutorialThirdFragment = new TutorialThirdFragment();
		TutorialFourthFragment tutorialFourthFragment = new TutorialFourthFragment();
		TutorialFifthFragment tutorialFifthFragment = new TutorialFifthFragment();
		// Add Fragments to a List<Fragments>
		fragmentList.add(tutorialFirstFragment);
		fragmentList.add(tutorialSecondFragment);
		fragmentList.add(tutorialThirdFragment);
		fragmentList.add(tutorialFourthFragment);
		fragmentList.add(tutorialFifthFragment);
		return fragmentList;
	}
}
