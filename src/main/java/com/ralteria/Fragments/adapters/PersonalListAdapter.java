/*
 * Shows a list of people, each row with the full name, the city stored under the "selectedCity"
 * preference and a call button. Tapping the button collects the row's non-empty mobile and
 * landline numbers into two parallel lists, one of labels and one of numbers, and passes them to
 * callDialog as a pick list. The picked number gets a prefix chosen by its label and is confirmed
 * in a Yes/No dialog. Only on Yes is it dialled through an ACTION_CALL intent.
 */
package com.ralteria.Fragments.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralteria.PersonalInfo;
import com.ralteria.R;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchUtils;

import java.util.ArrayList;

public class PersonalListAdapter extends BaseAdapter {
 
    private Activity mActivity;
    private Context context;
    private String TAG = PersonalListAdapter.class.getSimpleName();
    private ArrayList<PersonalInfo> personalInfoItems;
    /**
     * Put in front of mobile numbers only; landline numbers get a leading "0" instead.
     */
    private final String CALL_PREFIX = "+91";
 
    public PersonalListAdapter(Context context, ArrayList<PersonalInfo>  personalInfoItems,Activity activity){
        this.context = context;
        this.personalInfoItems = personalInfoItems;
        mActivity=activity;
    }
 
    @Override
    public int getCount() {
        return personalInfoItems.size();
    }
 
    @Override
    public Object getItem(int position) {       
        return personalInfoItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused, so the texts, visibility and listener below are
        // set on every bind and a recycled row never keeps the previous person's data.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.emergency_list_item, null);
        }
         
        TextView nameTitle = (TextView) convertView.findViewById(R.id.nameTextView);
        TextView cityTitle = (TextView) convertView.findViewById(R.id.cityTextView);
        ImageButton btn=(ImageButton) convertView.findViewById(R.id.callImageButton);
        
         
        nameTitle.setText(personalInfoItems.get(position).getPersonalInfofName() +" "+ personalInfoItems.get(position).getPersonalInfolName());
        // The city comes from preferences, so every row shows the same city whatever the person.
        cityTitle.setText(MySearchUtils.getStringFromSharedPref("selectedCity", mActivity));
        // The button shows only when a mobile number exists, so a person with only a landline gets
        // no button, though the click handler would accept one.
        btn.setVisibility(View.GONE);
        if(personalInfoItems.get(position).getPersonalInfoNumber()!=null && !personalInfoItems.get(position).getPersonalInfoNumber().equalsIgnoreCase("")){
        	btn.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so that it captures this row's position.
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				ArrayList <String> callDisplayArr = new ArrayList<String>();
				final ArrayList <String> callArr = new ArrayList<String>();

				
					if(personalInfoItems.get(position).getPersonalInfoNumber()!=null && !personalInfoItems.get(position).getPersonalInfoNumber().equalsIgnoreCase("")){
						String displayTitle = "Call mobile";
						String call = personalInfoItems.get(position).getPersonalInfoNumber();
						callDisplayArr.add(displayTitle);
						callArr.add(call);
					}
					if(personalInfoItems.get(position).getPersonalInfoLandline()!=null && !personalInfoItems.get(position).getPersonalInfoLandline().equalsIgnoreCase("")){
						String displayTitle = "Call landline";
						String call = personalInfoItems.get(position).getPersonalInfoLandline();
						callDisplayArr.add(displayTitle);
						callArr.add(call);
					}
					
					// The two lists always grow together, so index i of callDisplayArr labels the
					// number at index i of callArr.
					if(callArr.size() >0 && callDisplayArr.size()>0){
						Dialog alert = callDialog(callDisplayArr, callArr);
						alert.show();
					}else{
						Toast.makeText(mActivity, "Phone number not available ",Toast.LENGTH_LONG).show();
					}

				
			}
		});

        return convertView;
    }
    
    /**
     * Lists the raw numbers as items, and the tapped index also selects the label at the same
     * index, which decides the prefix. For example, a landline 2212345 becomes 02212345 and a
     * mobile 9876543210 becomes +919876543210.
     */
    private Dialog callDialog(final ArrayList <String> callDisplayArr,final ArrayList <String> callArr  ){
		
		final CharSequence[] callArray = callArr.toArray(new CharSequence[callArr.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setItems(callArray, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int position) {
				AppSettings.printLogs(TAG, "position == "+position);
			
				if(callDisplayArr.get(position).equalsIgnoreCase("Call landline")){
					showDialog("0"+callArr.get(position));
				}else{
					showDialog(CALL_PREFIX+callArr.get(position));
				}
					
				
			}
		});
		return builder.create();
	}
    
    /**
     * Asks for confirmation before dialling; No closes the dialog and does nothing else.
     */
    private void showDialog(final String phoneNumber) {
		
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	    builder.setMessage("Are you sure you want to \n call: ");
	    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {         
	        public void onClick(DialogInterface dialog, int which) {
	        	if(null!=phoneNumber)
	        		startCall(phoneNumber);
	        }
	    });
	    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {         
	        public void onClick(DialogInterface dialog, int which) {
	          
	        }
	    });
	    builder.create();
	    builder.show();
	}
	
	
	/**
	 * Dials at once with ACTION_CALL rather than opening the dialer; if no activity handles the
	 * intent, the failure is only logged and the user sees nothing.
	 */
	private void startCall(String phoneNumber) {
		Intent callIntent = null;
		try {
			callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+phoneNumber));
			mActivity.startActivity(callIntent);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, "Call failed", anfe);
		}
	}
}
