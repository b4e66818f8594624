package com.ralteria.Fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralteria.R;

import java.util.ArrayList;

/**
 * Rows and items come from citySearchList, not from ArrayAdapter's own storage, which is given no
 * items.
 */
public class CityItemAdapter extends ArrayAdapter<String> {
	
	private ArrayList<String> citySearchList;
	private Activity activity;


	public CityItemAdapter(Context context, int textViewResourceId, ArrayList<String> citySearchArray, Activity activ) {
		super(context, textViewResourceId);
		citySearchList = citySearchArray;
		activity = activ;
		}

	/**
	 * Changes the list passed to the constructor in place. Passing that same list here empties it.
	 * Views refresh only after notifyDataSetChanged.
	 */
	public void updateList(ArrayList<String> updatedSearchList)
	 {
		citySearchList.clear();
		citySearchList.addAll(updatedSearchList);
	 }

	@Override
	public int getCount() {
	return citySearchList.size();
	}

	/**
	 * The spinner's selected item and its drop-down rows read the items through here.
	 */
	@Override
	public String getItem(int position) {
	return citySearchList.get(position);
	}
	
	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  // Layout Inflater for inflating custom view
	            if (convertView == null) {
	            	convertView = ((LayoutInflater) activity.getApplicationContext()
	            		.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_item, null);
	            }
	            
	            TextView txtTitle = (TextView) convertView.findViewById(R.id.textView);
	          
	            txtTitle.setText(citySearchList.get(position));
				
				return convertView;
			}
	
		}
