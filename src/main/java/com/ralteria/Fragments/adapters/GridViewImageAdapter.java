/*
 * Fills a grid of category buttons. Each button takes a label, an icon and a background tint from
 * three arrays at the same position, and passes its label to a listener when clicked. The label
 * array alone sets the count, so the icon and colour arrays need at least as many entries, or
 * getView throws ArrayIndexOutOfBoundsException.
 */
package com.ralteria.Fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralteria.R;
import com.ralteria.util.AppSettings;

public class GridViewImageAdapter extends BaseAdapter{
	
	private Context context;
	private final String[] categoryDetails;
	private GridViewImageAdapterButtonListener buttonListener;
	private Activity activity;
	private int[] imagesTypedArr;
	private int[] colorTypedArr;
	private String TAG ="GridViewImageAdapter";
	 
	  public GridViewImageAdapter(Context context, String[] categoryDetails, int[] colorTypedArr, int[] imagesTypedArr,GridViewImageAdapterButtonListener buttonListener, Activity activity) {
	    this.context = context;
	    this.categoryDetails = categoryDetails;
	    this.buttonListener = buttonListener;
	    this.activity=activity;
	    this.imagesTypedArr = imagesTypedArr;
	    this.colorTypedArr = colorTypedArr;
	 }
	 
	 public View getView(final int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	    View gridView;
	 
	    if (convertView == null) {
	 
	      gridView = new View(context);
	 
	      // get layout from grid_view_item.xml
	      gridView = inflater.inflate(R.layout.grid_view_item, null);
	 
	    } else {
	      gridView = convertView;
	    }
	 
	      // set value into textview
	      TextView textView = (TextView) gridView
	        .findViewById(R.id.grid_view_textView);
	      textView.setText(categoryDetails[position]);
	 
	      // set image and background color for this position
	      ImageButton itembutton = (ImageButton) gridView.findViewById(R.id.grid_item_button);
	      itembutton.setImageResource(imagesTypedArr[position]);
	      Drawable backGroundGradient = itembutton.getBackground();
	      // colorTypedArr holds colour resource ids, resolved here. SRC_ATOP paints the colour
	      // only over the background's opaque pixels, so its shape is kept.
	      backGroundGradient.setColorFilter(activity.getResources().getColor(colorTypedArr[position]), PorterDuff.Mode.SRC_ATOP);
	      // The listener is set on every bind with the current position, so a recycled cell
	      // reports its new label.
	      itembutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppSettings.printLogs(TAG, "categoryDetails position "+categoryDetails[position]);
				buttonListener.onGridViewButtonClick(categoryDetails[position]);
			}
		});
	 
	    return gridView;
	 }
	 
	 @Override
	 public int getCount() {
	    return categoryDetails.length;
	 }
	 
	 @Override
	 public Object getItem(int position) {
	    // Returns the position itself, not the label; the label reaches the owner only through the
	    // click callback.
	    return position;
	 }
	 
	 @Override
	 public long getItemId(int position) {
	    return position;
	 }
	 
	 /**
	  * Implemented by the grid's owner to receive the label of the tapped cell.
	  */
	 public interface GridViewImageAdapterButtonListener
	 {
		 public void onGridViewButtonClick(String category);
	 }
	 
	}
