/*
 * Shows a searchable list of city names from a local database helper and reports the city the user
 * taps to the hosting activity. The lifecycle sets things up in order: onAttach takes the activity
 * as the listener, onCreateView inflates the layout and loads the names, and onActivityCreated
 * looks up the views and then wires the adapter and listeners. Each keystroke rebuilds
 * citySearchList from cityList. The adapter and the click handler both read citySearchList
 * directly, so the visible rows and the tapped item always come from the current filtered list.
 */
package com.ralteria.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.R;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class CitySelectionFragment extends Fragment {
	/**
	 * Log tag passed to AppSettings.printLogs on every log call in this fragment.
	 */
	private String TAG = "CitySelectionFragment"; 
     	 private View parentView;
     	 private EditText searchEditText;
     	 private ListView listView;
     	 private MySearchOpenHelper openHelper;
     	 /**
     	  * Unfiltered city names; each search filters against this list and never changes it.
     	  */
     	 private ArrayList<String> cityList;
     	 /**
     	  * Filtered names currently shown. The adapter keeps no items of its own, so replacing
     	  * this reference and calling notifyDataSetChanged is what updates the list view.
     	  */
     	 private ArrayList<String> citySearchList;
     	 private CityItemAdapter cityItemAdapter;

     	 
   	/**
   	 * The host activity must implement this; it receives the exact name string of the tapped row.
   	 */
   	public static interface OnCityListSelectedListener
     	 {
     	 public  void onCityListItemSelected(String item);
     	 }
     	
		 /**
		  * Set in onAttach and used by the item click handler.
		  */
		 private OnCityListSelectedListener mListener;
     	 
     	 
	
	   @Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
	    	  parentView = inflater.inflate(R.layout.cityselection_fragment, container, false);
	    	 openHelper = new MySearchOpenHelper(getActivity());
	    	  // Both lists start with every name from the helper, so the full list shows before
	    	  // anything is typed.
	    	  cityList = openHelper.getCityNames();
	    	citySearchList = openHelper.getCityNames();
	    	
	    	return parentView;
			
		}
	   
	   
	   /**
	    * Runs after onCreateView, so parentView already exists. The views must be found before
	    * initializeListeners, which uses searchEditText and listView.
	    */
	   @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initializeView();
		initializeListeners();
	}
	   
	   
	   
     private void  initializeView()
     {
    	 searchEditText = (EditText) parentView.findViewById(R.id.editText1);
    	 listView = (ListView) parentView.findViewById(R.id.listView1);
    	 
     }
     
     	/**
     	 * Fails at attach time with a ClassCastException naming the activity if it does not
     	 * implement OnCityListSelectedListener.
     	 */
     	@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			super.onAttach(activity);
			try{
				mListener = (OnCityListSelectedListener)activity;	
			}
			catch(ClassCastException e)
			{
				throw new ClassCastException(activity.toString()+" must implement OnCityListSelectedListener");
			}
			
		}
     
     
     
     	/**
     	 * The adapter is created only when citySearchList is non-null; without it, text changes
     	 * still rebuild the list but nothing is redrawn.
     	 */
     	private void initializeListeners() 
     	{
     		if(citySearchList!=null)
     		{
     			 cityItemAdapter = new CityItemAdapter(getActivity().getApplicationContext(), R.layout.spinner_item);
		    	 listView.setAdapter(cityItemAdapter);
     		}
     	
     		searchEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence cs, int start, int before, int count) {
					AppSettings.printLogs(TAG, "cs == "+cs.toString());
					citySearchList = null;
					citySearchList = new ArrayList<String>();
					if(cityList!=null)
					{
						for(int i=0 ; i < cityList.size() ; i++)
						{
							if(cityList.get(i).toLowerCase().contains(cs.toString().toLowerCase()))
							{
								citySearchList.add(cityList.get(i));
							}
							else
							{
								AppSettings.printLogs(TAG, "Not present");
							}
						}
					}
					if(cityItemAdapter!=null)
					{
						cityItemAdapter.notifyDataSetChanged();
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
     		
     		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long id) {

					AppSettings.printLogs(TAG, "item click pos === "+pos);
					AppSettings.printLogs(TAG, "cityList === "+cityList.get(pos));
					if(citySearchList!=null)
					{
						if(citySearchList.size() > pos)
						{
							AppSettings.printLogs(TAG, "citySearchList === "+citySearchList.get(pos));
							mListener.onCityListItemSelected(citySearchList.get(pos));
							MySearchUtils.hideKeyboard(getActivity(), searchEditText );
						}
					}
					
				}
			});
     	}
     
         /**
          * getCount and getView read the outer citySearchList instead of the ArrayAdapter's own
          * storage, which stays empty.
          */
         private class CityItemAdapter extends ArrayAdapter<String>
         {

			public CityItemAdapter(Context context, int textViewResourceId) {
				super(context, textViewResourceId);
			}

			@Override
			public int getCount() {
				return citySearchList.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				AppSettings.printLogs(TAG, "getView called " + " "+position );
						
				// Inflates spinner_item only when no recycled row is given; recycled rows just get
				// new text.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getApplicationContext().getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.spinner_item, null);

				}
			

				TextView txtTitle = (TextView) convertView.findViewById(R.id.textView);

				txtTitle.setText(citySearchList.get(position));

				return convertView;
			}

          	
         }
}
