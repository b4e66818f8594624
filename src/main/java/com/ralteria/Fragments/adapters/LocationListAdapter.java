/*
 * Shows the addresses of locations in a list and filters them by text. A copy of the starting
 * items is the source for every filter pass. Each pass matches lower-cased toString values against
 * the lower-cased text. publishResults then points locationListItems at the result and refills
 * ArrayAdapter's own storage with the same items, and getCount, getItem and getView read
 * locationListItems.
 */
package com.ralteria.Fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralteria.LocationInfo;
import com.ralteria.R;
import com.ralteria.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public  class LocationListAdapter extends ArrayAdapter<LocationInfo>  implements Filterable 
{
	
	private ArrayList<LocationInfo> locationListItems;
	private ArrayList<LocationInfo> originalLocationInfoList;
	private Context context;
	private String TAG = "LocationListAdapter";
	
	public LocationListAdapter(Context context, int resource, List<LocationInfo> objects) {
		super(context, resource, objects);
		this.context = context;
		// The cast needs an ArrayList, or it throws ClassCastException; this is also the list that
		// ArrayAdapter stores.
		locationListItems = (ArrayList<LocationInfo>)objects;
		originalLocationInfoList = new ArrayList<LocationInfo>();
		// The copy is taken once, so items added to the passed list later are never searched by
		// the filter.
		originalLocationInfoList.addAll(locationListItems);
	}
	
	@Override
	public int getCount() {
		return  locationListItems != null ? locationListItems.size():0;
	}

	@Override
	public LocationInfo getItem(int position) {
		return locationListItems != null && locationListItems.get(position) != null ? locationListItems.get(position):null;
	}
	 
	@Override
	    public long getItemId(int position) {
	        return position;
	    }
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
	        LayoutInflater mInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = mInflater.inflate(R.layout.location_list_item, null);
	    }
		
		
		AppSettings.printLogs(TAG,"locationListItems.get(position).getLocationInfoAddress() === "+locationListItems.get(position).getLocationInfoAddress());
	 
	    TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
	 
	   txtTitle.setText(locationListItems.get(position).getLocationInfoAddress());
	 
	    return convertView;		
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
					
				AppSettings.printLogs(TAG,"filter perform");
				// performFiltering runs on a worker thread. Lower-casing both sides makes the
				// match case-insensitive, so Park matches an item whose toString holds Central
				// Park Road.
				constraint = constraint != null ? constraint.toString().toLowerCase() : null;
				FilterResults result = new FilterResults();
				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<LocationInfo> filteredItems = new ArrayList<LocationInfo>();
		 
					for ( int i = 0, l = originalLocationInfoList.size(); i < l; i++) {
						LocationInfo location = originalLocationInfoList.get(i);
					
							if(location.toString().toLowerCase().contains(constraint))
								filteredItems.add(location);
					
					}
					result.count = filteredItems.size();
					result.values = filteredItems;
				} else {
					// Empty or null text returns the whole starting copy, so clearing the search
					// shows every original item again.
					synchronized (this) {
						result.values = originalLocationInfoList;
						result.count = originalLocationInfoList.size();
					}
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				AppSettings.printLogs(TAG,"filter finished");
				// publishResults runs on the UI thread. After this assignment, locationListItems
				// is either the new filtered list or the starting copy itself.
				locationListItems = (ArrayList<LocationInfo>) results.values;
				notifyDataSetChanged();
				// clear and add change ArrayAdapter's stored list so it stays in step with
				// locationListItems; each add also notifies observers unless notification was
				// turned off.
				clear();
				if(locationListItems != null && locationListItems.size() >0 )
				{
					for (int i = 0, l = locationListItems.size(); i < l; i++)
					{
						add(locationListItems.get(i));
					}
				}
				notifyDataSetInvalidated();
			}
		};
		return filter;
	}
	
}
