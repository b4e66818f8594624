/*
 * Listens for incoming SMS broadcasts, rebuilds the messages from the raw PDUs in the intent
 * extras and checks only the first one. When its body contains the fixed verification phrase, the
 * text after the phrase is saved through MySearchUtils.addVerificationToSharedPref. It then sets
 * UserInfoActivity.Check_Sms_Flag, so the activity can read the code from the shared preferences
 * file.
 */
package com.ralteria.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.ralteria.activity.UserInfoActivity;

public class SMSBroadcastReceiver extends BroadcastReceiver {
     
    private final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private final String TAG = "SMSBroadcastReceiver";
    private final String MYSEARCH_TAG = "Your Verification Code is ";
    
    @Override
    public void onReceive(Context context, Intent intent) {
             Log.i(TAG, "Intent recieved: " + intent.getAction());
             
             // Other actions are only logged and then ignored.
             if (SMS_RECEIVED.equals(intent.getAction())) {
                 Bundle bundle = intent.getExtras();
                 if (bundle != null) {
                    
                     Object[] pdus = (Object[]) bundle.get("pdus");
                     final SmsMessage[] messages = new SmsMessage[pdus.length];
                     for (int i = 0; i < pdus.length; i++) {
                         messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                     }
                     if (messages.length > -1) {
                    	 String temp = messages[0].getMessageBody();
                    	 String phoneNumber = messages[0].getDisplayOriginatingAddress();
                    	 
                    	 AppSettings.printLogs(TAG,"Message recieved, "
                         		+ "phoneNumber == "
                         		+ phoneNumber);
                    	 
                    	 if(temp.contains(MYSEARCH_TAG)) {
                    		 AppSettings.printLogs(TAG,"contains my search tag "
 		                    		);
                    		 // The verification code follows the tag in the message body
                    		 String arr[] = temp.split(MYSEARCH_TAG);
                    		 
	                    	 // Splitting on the phrase puts whatever came before it at index 0 and
	                    	 // the code at index 1. For example, "Your Verification Code is 4821"
	                    	 // gives ["", "4821"]. Text that follows the code on the same part is
	                    	 // stored with it.
	                    	 if(arr != null)
	                    	 for(int i = 0 ; i < arr.length ; i++) {
	                    		 
	                    		 AppSettings.printLogs(TAG,"i == "
	  		                    		+ i);
	                    		 
	                    		 if(i == 1) {
	                    			 MySearchUtils.addVerificationToSharedPref(arr[i], context);
	                    		 }
	                    	 }
                    		 
                    		 // The flag is set whenever the phrase is found, even when nothing
                    		 // follows it and so nothing was stored.
                    		 UserInfoActivity.Check_Sms_Flag = true;
	                    	}
                         
                         
                     }else {
                    	 AppSettings.printLogs(TAG,"messages length less than -1");
                     }
                 }
             }
    }
}
