package com.ralteria.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralteria.R;

/**
 * One tutorial page; fragmentNumber 0–4 picks its layout.
 */
public class TestFragmentTutorial extends Fragment{
	private int fragmentNumber = 0;
	private String TAG ="TestFragmentTutorial";
	private View parentView;


	public TestFragmentTutorial(int val)
	{
		super();
		fragmentNumber = val;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Any other number leaves parentView null, so the page has no view.
		switch (fragmentNumber) {
		case 0:
			parentView = inflater.inflate(R.layout.tutorial_first_fragment, container, false);
			break;
		case 1:
			parentView = inflater.inflate(R.layout.tutorial_second_fragment, container, false);
			break;
		case 2:
			parentView = inflater.inflate(R.layout.tutorial_third_fragment, container, false);
			break;
		case 3:
			parentView = inflater.inflate(R.layout.tutorial_fourth_fragment, container, false);
			break;
		case 4:
			parentView = inflater.inflate(R.layout.tutorial_fifth_fragmennt, container, false);
			break;

		default:
			break;
		}

		
		// Retaining the instance keeps fragmentNumber across configuration changes, because the
		// constructor argument is not stored in the fragment's arguments.
		setRetainInstance(true);
		return parentView;
	 }



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		switch (fragmentNumber) {
		
		case 0:
			Log.i(TAG, "0 th case");
			break;
		case 1 :
			Log.i(TAG, "1 th case");
			break;
		case 2:
			Log.i(TAG, "2 th case");
			break;
		case 3:
			Log.i(TAG, "3 th case");
			break;
		case 4:
			Log.i(TAG, "4 th case");
			break;
		}

	}


}
