/*
 * Shows one search result as a marker on a map inside a nested SupportMapFragment, and offers a
 * route between it and a stored position. onActivityCreated adds the nested map to mapwhere, draws
 * on it, wires the button and clears SurfaceView backgrounds. setData stores the result and draws
 * again, so the marker appears on whichever of the two calls finds both the result and the nested
 * map. The drawing and the click handler share the result and the coordinates read in
 * onCreateView.
 */
package com.ralteria.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralteria.R;
import com.ralteria.SearchInfo;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SearchMapFragment extends SupportMapFragment {

	GoogleMap mapView ;
	private ImageButton mapButton;
	private String TAG = "SearchMapFragment";
	private SupportMapFragment mSupportMapFragment;
	private View parentView;
	
	private SearchInfo searchInfo;
	
	private double currentLatitude;
	private double currentLongitude;
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view built by super.onCreateView is discarded; the returned layout hosts the nested
		// map fragment instead.
		parentView = inflater.inflate(R.layout.mysearch_map_fragment, null, false);
		// Both coordinates are read once per view creation. The fallback camera position and the
		// route link use these stored values, not a live location.
		currentLatitude=MySearchUtils.getDoubleFromSharedPref("lat",getActivity());
	     currentLongitude=MySearchUtils.getDoubleFromSharedPref("long",getActivity());
		return parentView;
	}
	
	/**
	 * Called before onActivityCreated, this only stores the result, because mSupportMapFragment is
	 * still null; onActivityCreated then draws it.
	 */
	public void setData(SearchInfo searchInfo){
		this.searchInfo=searchInfo;
		intializeMap();
	}
	
	/**
	 * Walks the view tree depth-first, recursing into every ViewGroup and giving each SurfaceView
	 * a transparent background; other leaf views are left as they are.
	 */
	private void setMapTransparent(ViewGroup group) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setMapTransparent((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mapButton = (ImageButton) parentView.findViewById(R.id.map_button);
		
		 // The nested map is created only once per fragment instance, and it replaces whatever is
		 // in mapwhere.
		 if(mSupportMapFragment == null) {
		      FragmentManager fragmentManager = getFragmentManager();
		      FragmentTransaction fragmentTransaction = fragmentManager
		          .beginTransaction();
		      mSupportMapFragment = SupportMapFragment.newInstance();
		      fragmentTransaction.replace(R.id.mapwhere, mSupportMapFragment).commit();
		    }

		    if(mSupportMapFragment != null) {
		      mapView = getMap();
		    }
		    
		    intializeMap();
		    intializeListeners();
		    
		    setMapTransparent((ViewGroup) parentView);
	}

	
	private void intializeMap()
	{
		if (mSupportMapFragment != null) {
		    // Drawing uses the nested fragment's map, which replaces the value taken from getMap
		    // earlier; while it is null, nothing is drawn.
		    mapView  = mSupportMapFragment.getMap();
		    if (mapView != null) {
		    	mapView.getUiSettings().setScrollGesturesEnabled(true);
		    	
		    	if(searchInfo != null){
			    	AppSettings.printLogs(TAG, "searchInfo inside map == "+searchInfo);
			    	if(searchInfo.isSearchInfoDistanceAvailable())   
			    	{
			    		AppSettings.printLogs(TAG, "adding map "); 
			    		ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
			    		// Both coordinates arrive as strings, and Double.parseDouble throws
			    		// NumberFormatException on text that is not a number, so the marker needs
			    		// both to be numeric.
			    		LatLng tempLatLng = new LatLng(Double.parseDouble(searchInfo.getSearchInfoLatitude()),Double.parseDouble(searchInfo.getSearchInfoLongitude()));
			    		AppSettings.printLogs(TAG,"add marker completed  tempLatLng"+tempLatLng );
			    		arrayPoints.add(tempLatLng);
			    		MarkerOptions marker = new MarkerOptions();
			    		marker.position(tempLatLng);
			    		
			    		mapView.addMarker(new MarkerOptions().position(tempLatLng).title(searchInfo.getSearchInfoFirmName()));
			    			         
			    		
			    		// moveCamera jumps to the marker at zoom level 16 without animation.
			    		mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(tempLatLng, 16));
		    		
			    		AppSettings.printLogs(TAG,"add marker completed" );
			    		
			    	}
		    	}
		    	else if(currentLatitude != 0  && currentLongitude != 0)
		    	{
		    		 // Reached only when no result is set. A coordinate of exactly 0 on either
		    		 // axis counts as unknown, and then the camera is left where it is.
		    		 LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude); 
		    			if(searchInfo != null)
		    				mapView.addMarker(new MarkerOptions().position(currentLatLng).title(searchInfo.getSearchInfoFirmName()));
		    			
		    			mapView.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
		    	}
		    }
		}
			
	}
	
	private void intializeListeners()
	{
		mapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before setData there is no result, and without both coordinates there is no route;
				// the same rule decides whether intializeMap draws the marker.
				if (searchInfo == null || !searchInfo.isSearchInfoDistanceAvailable()) {
					Toast.makeText(getActivity(), "Location not available", Toast.LENGTH_LONG).show();
					return;
				}
				// Locale.ENGLISH keeps the decimal point a dot, so 12.5 is written 12.500000
				// rather than 12,500000, which would clash with the comma between latitude and
				// longitude. saddr is the result and daddr is the stored position.
				String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",Double.parseDouble(searchInfo.getSearchInfoLatitude()), Double.parseDouble(searchInfo.getSearchInfoLongitude()), currentLatitude,currentLongitude);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(intent);
			}
		});
	}
}
