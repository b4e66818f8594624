/*
 * Lists emergency contacts by name and lets the user dial one. Each row's call button gathers the
 * non-empty first and second contact numbers into two parallel lists, one of labels and one of
 * numbers. callDialog shows the numbers, and on a pick it uses the label at the same index to
 * choose the prefix before startCall opens the dialler. With no number, a toast is shown instead.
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

import com.ralteria.EmergencyNumber;
import com.ralteria.R;
import com.ralteria.util.AppSettings;

import java.util.ArrayList;

public class EmergencyListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<EmergencyNumber> emergencyNumberItems;
	private String TAG = "EmergencyListAdapter";
	private final String CALL_PREFIX ="+91";
	private Activity activity;
	 
    public EmergencyListAdapter(Context context, ArrayList<EmergencyNumber> emergencyNumberItems,Activity activity){
        this.context = context;
        this.emergencyNumberItems = emergencyNumberItems;
        this.activity = activity;
    }
 
    @Override
    public int getCount() {
        return emergencyNumberItems.size();
    }
 
    @Override
    public Object getItem(int position) {       
        return emergencyNumberItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.helpline_list_item, null);
        }
 
        TextView txtTitle = (TextView) convertView.findViewById(R.id.restaurantNameTextView);
        ImageButton callbtn = (ImageButton)convertView.findViewById(R.id.callImageButton);
 
        txtTitle.setText(emergencyNumberItems.get(position).getEmergencyNumberNames());
        
        callbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppSettings.printLogs(TAG,"position=== "+position);
				AppSettings.printLogs(TAG, "Search info item == "+emergencyNumberItems.get(position));
				String phonenumber=emergencyNumberItems.get(position).getEmergencyNumberContact1();
				AppSettings.printLogs(TAG,"phonenumber=== "+phonenumber);
				
				ArrayList<String> callDisplayArr = new ArrayList<String>();
				ArrayList<String> callArr = new ArrayList<String>();
				// A null or empty number is skipped; equalsIgnoreCase with an empty string matches
				// only the empty string.
				if(!(emergencyNumberItems.get(position).getEmergencyNumberContact1() == null || emergencyNumberItems.get(position).getEmergencyNumberContact1().equalsIgnoreCase("")))
				{
					callDisplayArr.add("Call mobile");
					callArr.add(emergencyNumberItems.get(position).getEmergencyNumberContact1());
				}
				if(!( emergencyNumberItems.get(position).getEmergencyNumberContact2() == null || emergencyNumberItems.get(position).getEmergencyNumberContact2().equalsIgnoreCase("")))
				{
					callDisplayArr.add("Call landline");
					callArr.add(emergencyNumberItems.get(position).getEmergencyNumberContact2());
				}				
				
				// Labels and numbers are always added in pairs, so this is true only when neither
				// contact has a number.
				if(! (callArr.size() > 0 && callDisplayArr.size() > 0)){
					Toast.makeText(activity, "Phone number not available ", Toast.LENGTH_LONG).show();
					
				}
				else
				{
					callDialog(callDisplayArr,callArr).show();
				}
			}
		});
        
        return convertView;
    }
    /**
     * Shows the raw numbers, not the labels, as dialog items. For example, a mobile 9876543210 is
     * dialled as +919876543210 and a landline 8012345678 as 08012345678.
     */
    private Dialog callDialog(final ArrayList<String> callDisplayArr,final ArrayList<String> callArr)
	{
		CharSequence[] charArraySequence = callArr.toArray(new CharSequence[callArr.size()]);
		AlertDialog.Builder mybuilder = new AlertDialog.Builder(activity);
		mybuilder.setItems(charArraySequence, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int position) {
				AppSettings.printLogs(TAG,"position == "+position);
				// landline numbers are dialled with a leading 0, mobile numbers with the country prefix
				if(callDisplayArr.get(position).toLowerCase().contains("landline"))
					startCall("0"+callArr.get(position));
				else
					startCall(CALL_PREFIX+callArr.get(position));
			}
		});
		return mybuilder.create();
	}
	
	private void startCall(String phoneNumber)
	{
		try {
			// ACTION_DIAL opens the dialler with the number filled in; it does not place the call
			// itself.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData( Uri.parse( "tel:"+phoneNumber ) );
			activity.startActivity(callIntent);
		} catch ( ActivityNotFoundException activityException ) {
			// When no app can handle the intent, the failure is only logged and the user sees no
			// message.
			Log.e(TAG, "Call failed", activityException);
		}
	}
	
}
