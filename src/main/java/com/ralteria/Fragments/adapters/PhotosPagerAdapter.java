/*
 * Feeds a ViewPager with one image page per URL in the list. Each page is inflated when the pager
 * asks for it and filled from the URL through LazyImageLoader, or with a placeholder when the URL
 * is null or empty. The inflated layout itself is returned as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.ralteria.Fragments.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralteria.LazyImageLoader;
import com.ralteria.R;

import java.util.ArrayList;

public class PhotosPagerAdapter extends PagerAdapter{
	
	private ArrayList<String> urlArrayList;
	private Context context;
	private LazyImageLoader lazyImageLoader;

	public PhotosPagerAdapter(ArrayList<String> urlArrayList,Context context){
		
		this.urlArrayList=urlArrayList;
		this.context=context;
		lazyImageLoader= new LazyImageLoader(this.context, R.drawable.mysearch_placeholder);
	}
	
	@Override
	public int getCount() {
		return urlArrayList.size();
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view ==  object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		
		 ImageView imageView;
		 LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 RelativeLayout itemView = (RelativeLayout)inflater.inflate(R.layout.places_gallery_layout, null);
		 imageView = (ImageView) itemView.findViewById(R.id.placeImageView);
		
		if (urlArrayList.get(position)!=null && !urlArrayList.get(position).equalsIgnoreCase("")) {
			lazyImageLoader.DisplayImage(urlArrayList.get(position), imageView);
		} else {
			imageView.setImageResource(R.drawable.listview_place_holder);
		}
		imageView.setPadding(5,5,5,5);
		// The page has to be added to the container here, because returning it without adding it
		// would leave the pager showing an empty page.
		view.addView(itemView, 0);

		return itemView;

	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

}
