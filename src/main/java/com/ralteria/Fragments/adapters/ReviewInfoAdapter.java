/*
 * Binds a list of review records to list rows, each showing a star rating, the reviewer's full
 * name, and a URL-decoded title and body. getCount and getItem read directly from the list given
 * to the constructor. getView reuses a recycled row when one is passed in and inflates a new one
 * otherwise. Because rows are recycled, getView first makes the title and body visible again, then
 * hides each one whose text is null, empty, or empty after decoding.
 */
package com.ralteria.Fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteria.R;
import com.ralteria.ReviewInfo;
import com.ralteria.util.AppSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ReviewInfoAdapter extends BaseAdapter {
	
private Context context;
private String mTag = "ReviewInfoAdapter";

private ArrayList<ReviewInfo> reviewList;

/**
 * The list is stored as given, not copied, so the rows reflect whatever the caller later puts in
 * it.
 */
public ReviewInfoAdapter(Context ctx, ArrayList<ReviewInfo> reviewList) {
	
	super();
	
	this.context = ctx;
	this.reviewList = reviewList;
	
}

@Override
public int getCount() {

	return reviewList.size();
}

@Override
public Object getItem(int position) {

	return reviewList.get(position);
}

@Override
public long getItemId(int position) {

	// The position doubles as the row id, so an id names a slot in the list rather than a
	// particular review.
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	
	// A null convertView means no recycled row is available, so a fresh one is inflated; otherwise
	// the old row's views are overwritten below.
	if (convertView == null) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.review_list_item, null);
	}

		RatingBar ratingbar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
		
        TextView nameTextView = (TextView)convertView.findViewById(R.id.nameTextView);
        TextView reviewDetailTextView = (TextView)convertView.findViewById(R.id.reviewDetailTextView);
        TextView reviewTitleTV = (TextView)convertView.findViewById(R.id.reviewTitleTextView);
        
        ratingbar.setRating(reviewList.get(position).getReviewVal());
         
        // First and last name are joined with a single space.
        nameTextView.setText(reviewList.get(position).getReviewerFirstName()+" "+reviewList.get(position).getReviewerLastName());
        
        
        AppSettings.printLogs(mTag, "position  === "+position);
        AppSettings.printLogs(mTag, "reviewList.get(position)  === "+reviewList.get(position));
        
        // Both views are reset to visible because a recycled row may still have them hidden from
        // the review it showed before.
        reviewTitleTV.setVisibility(View.VISIBLE);
        reviewDetailTextView.setVisibility(View.VISIBLE);
                
        // The stored text is URL-encoded; for example "Great%20food" decodes to "Great food", and
        // a "+" also decodes to a space.
        if(reviewList.get(position).getReviewText() != null && !reviewList.get(position).getReviewText().equalsIgnoreCase("")){
	         String reviewDetailText = null;
			try {
				reviewDetailText = URLDecoder.decode(reviewList.get(position).getReviewText(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
	         // The decoded text is checked again, and the body view is hidden when nothing is left
	         // to show.
	         if(reviewDetailText.equalsIgnoreCase("")){
	        	 reviewDetailTextView.setVisibility(View.GONE);
	         }else{
	        	 reviewDetailTextView.setText(reviewDetailText);
	         }
	         
         }else{
        	 
        	 AppSettings.printLogs(mTag, "review detail empty ????????");
        	 
        	 reviewDetailTextView.setVisibility(View.GONE);
         }
        
        // The title follows the same path as the body: it is decoded, then either shown or the
        // view is hidden.
        if(reviewList.get(position).getReviewTitle() != null && !reviewList.get(position).getReviewTitle().equalsIgnoreCase("")){
        	String reviewTitle = null;
			try {
				reviewTitle = URLDecoder.decode(reviewList.get(position).getReviewTitle(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
        	 AppSettings.printLogs(mTag, "review title == "+reviewTitle);
             if(reviewTitle.equalsIgnoreCase("")){
            	 AppSettings.printLogs(mTag, "review title empty");
            	 reviewTitleTV.setVisibility(View.GONE);
             }else{
            	 reviewTitleTV.setText(reviewTitle);
             }
             
         }else{
        	 AppSettings.printLogs(mTag, "review title empty ????????? ");
        	 reviewTitleTV.setVisibility(View.GONE);
         }
        
        
       
    
	return convertView;
}

}
