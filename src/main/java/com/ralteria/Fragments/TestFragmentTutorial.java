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


	/**
	 * The system makes the page again with this when it restores the activity; the number comes
	 * back from the arguments.
	 */
	public TestFragmentTutorial()
	{
		super();
	}

	public TestFragmentTutorial(int val)
	{
		super();
		fragmentNumber = val;
		Bundle arguments = new Bundle();
		arguments.putInt("fragmentNumber", val);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		if (getArguments() != null) {
			fragmentNumber = getArguments().getInt("fragmentNumber");
		}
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

		
		// Retaining the instance keeps the page across configuration changes; after the process
		// was killed, the page is made again and its number read from the arguments.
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
