/*
 * Inflates the fourth tutorial page's layout without attaching it, leaving the pager to add it.
 */
package com.ralteria.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralteria.R;

/**
 * Fourth tutorial page.
 */
public class TutorialFourthFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Retaining the instance keeps this fragment object across configuration changes instead
		// of recreating it.
		setRetainInstance(true);
		return inflater.inflate(R.layout.tutorial_fourth_fragment, container, false);
	}
}
