/*
 * Shows the second tutorial page and colours the leading words of two of its texts.
 */
package com.ralteria.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralteria.R;
import com.ralteria.util.CustomTextView;

public class TutorialSecondFragment extends Fragment {
	
	private CustomTextView firstTextView;
	private CustomTextView secondTextView;

	private View parentView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.tutorial_second_fragment, container, false);
		
		
		// With the instance retained, onActivityCreated runs again after a configuration change
		// and looks up the views in the newly inflated layout.
		setRetainInstance(true);
		return parentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Both ids must point at CustomTextView widgets, or the casts throw ClassCastException.
		firstTextView = (CustomTextView) parentView.findViewById(R.id.textView2);
		secondTextView = (CustomTextView) parentView.findViewById(R.id.textView5);
	
		// Change Textview color
		String textLastColored =  getActivity().getResources().getString(R.string.tutorial_search_near_me);
		SpannableString coloredSpanFirstTextView=  new SpannableString( textLastColored );
		// Characters 0 to 7 get the tutorial colour; setSpan throws IndexOutOfBoundsException if
		// the string is shorter than 8 characters.
		coloredSpanFirstTextView.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.tutorial_text_color)), 0, 8, 0 );
		firstTextView.setText(coloredSpanFirstTextView);
		
		String textLastColored1 =  getActivity().getResources().getString(R.string.tutorial_search_specific);
		SpannableString coloredSpanFirstTextView1=  new SpannableString( textLastColored1 );
		// Colours the first 18 characters the same way, so this string must be at least 18
		// characters long.
		coloredSpanFirstTextView1.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.tutorial_text_color)), 0, 18, 0 );
		secondTextView.setText(coloredSpanFirstTextView1);
	}
	}
