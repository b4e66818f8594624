/*
 * Signs a user in by phone number and, if the server reports the number as new, lets them register
 * with a first and last name. The verify button checks for a ten-digit number and runs
 * SignInAsyncTask. That task fetches a server code, waits up to a minute for Check_Sms_Flag, and
 * compares the code with the one stored under "verification_code". With matching codes, a 200
 * reply loads and saves the existing profile and closes the screen once the dialog's Ok is
 * pressed. A 201 reply instead reveals the hidden name fields, whose register button runs
 * RegistartionAsyncTask to post the names and phone. Both tasks write the shared userInfo field
 * from their background threads.
 */
package com.ralteria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newrelic.com.google.gson.Gson;
import com.ralteria.R;
import com.ralteria.UserInfo;
import com.ralteria.parsers.MySearchJsonParser;
import com.ralteria.util.AppSettings;
import com.ralteria.util.MySearchApplication;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchLoader;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.MySearchUtils;
import com.ralteria.util.URLS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UserInfoActivity extends MySearchBaseActivity {
	// set elsewhere once the verification SMS has been received
	public static volatile boolean Check_Sms_Flag = false;
	private EditText userPhoneEditText, userFnameEditText, userlNameEditText,userBirthdateEditText;
	private Button verifybutton, registerButton;
	private ArrayList<String> cityNamesArrayList;
	private RelativeLayout userFNameRelativelyout,userLNameRelativelyout;
	private TextView enterTextView;
	private String TAG = "UserInfoActivity";

	/**
	 * Starts at the current date, so the birthdate picker first opens on today and afterwards on
	 * whatever date was last chosen.
	 */
	private Calendar myCalendar = Calendar.getInstance();
	/**
	 * Shared by showSelectedBirthdate and isBirtdateValid so text written into the birthdate field
	 * parses back with the same pattern, e.g. 7 March 1990 becomes "1990/03/07".
	 */
	private String DATE_PATTERN = "yyyy/MM/dd";
	
	private String EMPTY_ERROR_MESSAGE = "Field cannot be left blank";
	private String INVALID_ERROR_MESSAGE = "Invalid input";
	private String FACEBOOK_HANDLE_TAG = "facebookhandle";
	private String CITY_TAG = "usercity";
	private String EMAIL_TAG = "email";
	private String BIRTHDATE_TAG = "birthdate";
	private String PHONE_NUMBER_TAG = "phone";
	private String FIRSTNAME_TAG = "firstname";
	private String LASTNAME_TAG = "lastname";
	private String GENDER_TAG = "gender";
	private String SEARCHABLE_TAG = "searchable";
	private final String SUCCESSFULLY_VERIFIED = "verified";
	private final String SUCCESSFULLY_VERIFIED_REGISTER = "verified&register";
	/**
	 * SUCCESS_CODE marks an already known number during sign-in; CREATED_CODE marks a new number
	 * during sign-in and a created account during registration.
	 */
	private int SUCCESS_CODE = 200;
	private int CREATED_CODE = 201;
	private int BAD_REQUEST = 400;
	private int SERVER_ERROR = 500;
	/**
	 * Starts as the profile stored under "facebook_user_profile" and is replaced by whichever task
	 * finishes with a parsed profile; startAsyncTask creates an empty one when it is null.
	 */
	private UserInfo userInfo;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_user_info_activity);
		Gson gson = new Gson();
		String json = MySearchUtils.getStringFromSharedPref(
				"facebook_user_profile", UserInfoActivity.this);
		userInfo = gson.fromJson(json, UserInfo.class);
		initializeView();
		initializeListeners();
		// Overwrites the stored server code with an empty string every time the screen is created.
		MySearchUtils.addToSharedPref("server_verification_code", "",
				UserInfoActivity.this);
	}

	/**
	 * method to initialize views
	 */
	private void initializeView() {

		userPhoneEditText = (EditText) findViewById(R.id.userPhoneET);
		userFnameEditText = (EditText) findViewById(R.id.userFNameET);
		userlNameEditText = (EditText) findViewById(R.id.userLNameET);
		userBirthdateEditText = (EditText) findViewById(R.id.userBirthdateET);
		userBirthdateEditText.setClickable(true);
		registerButton = (Button) findViewById(R.id.registerButton);
		userFNameRelativelyout = (RelativeLayout) findViewById(R.id.userFNamerelativelayout);
		userLNameRelativelyout = (RelativeLayout) findViewById(R.id.userLNameRelativelayout);
		verifybutton = (Button) findViewById(R.id.verifyButton);
		enterTextView = (TextView) findViewById(R.id.enterDetailstextView);
		
		verifybutton.setClickable(true);
		
		
		// hide register views
		hideRegisterViews();
	}

	/**
	 * method to hide register views i.e by default hidden views
	 */
	private void hideRegisterViews() {
		
		userFnameEditText.setVisibility(View.GONE);
		userlNameEditText.setVisibility(View.GONE);
		userFNameRelativelyout.setVisibility(View.GONE);
		userLNameRelativelyout.setVisibility(View.GONE);
		registerButton.setVisibility(View.GONE);
		enterTextView.setVisibility(View.GONE);
	}

	/**
	 * method to do show reqister views
	 */
	private void showRegisterViews() {
		
		userFnameEditText.setVisibility(View.VISIBLE);
		userlNameEditText.setVisibility(View.VISIBLE);
		userFNameRelativelyout.setVisibility(View.VISIBLE);
		userLNameRelativelyout.setVisibility(View.VISIBLE);
		registerButton.setVisibility(View.VISIBLE);
		enterTextView.setVisibility(View.VISIBLE);
		// Once the registration fields appear, the verify button stops taking taps, so a second
		// sign-in task cannot start while the user is registering.
		verifybutton.setClickable(false);
	}

	/**
	 * initialize button listeners 
	 */
	private void initializeListeners() {

		// register button onclick listener it will do registration
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				MySearchUtils.hideKeyboard(UserInfoActivity.this, userPhoneEditText);
				// Name validation and the network check both happen further down, in
				// startRegistration and startAsyncTask.
				startRegistration(false);

			}
		});

		// Verification button Listener
		verifybutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				MySearchUtils.hideKeyboard(UserInfoActivity.this, userPhoneEditText);

				// Verify Phone Number Field
				onVerification();

			}
		});
		
		userBirthdateEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The picker opens on myCalendar's date; Calendar.MONTH and the picker both count
				// months from 0, so the value passes through unchanged.
				new DatePickerDialog(UserInfoActivity.this, date, myCalendar
				        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				        myCalendar.get(Calendar.DAY_OF_MONTH)).show();		
			}
		});
		

	}
	
	/**
	 * Copies the chosen day into myCalendar, then writes it into the field; monthOfYear is 0-based
	 * like Calendar.MONTH, so March arrives as 2 and is stored as 2.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
           public void onDateSet(DatePicker view, int year, int monthOfYear,
           int dayOfMonth) {

           myCalendar.set(Calendar.YEAR, year);
           myCalendar.set(Calendar.MONTH, monthOfYear);
           myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

           showSelectedBirthdate();
           }

};

/**
 * show the selected date in the birthdate field
 */
private void showSelectedBirthdate() {

	// Locale.US keeps the digits ASCII whatever the device language, so 7 March 1990 is shown as
	// "1990/03/07".
	SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.US);
	
	userBirthdateEditText.setText(sdf.format(myCalendar.getTime()));

}
	// Verify phone number
	private void onVerification() {

		// Becomes true only in the last branch below; the other branches put an error on the phone
		// field instead.
		boolean phoneNumbervalidation = false;
		// Blank input is checked first so it gets its own message rather than the generic
		// invalid-input error.
		if (userPhoneEditText.getText().toString().equalsIgnoreCase("")) {
			phoneNumbervalidation = false;
			userPhoneEditText.setError("Please enter phone number");
		} else if (!isphoneNumberValid(userPhoneEditText.getText().toString())) {
			userPhoneEditText.setError(INVALID_ERROR_MESSAGE);
		} else {
			phoneNumbervalidation = true;
			AppSettings.printLogs(TAG, "phone number valid ");
		}

		if (phoneNumbervalidation) {
			if (((MySearchApplication) getApplicationContext())
					.isInternetConnectionAvail(getApplicationContext())) {
				// The validated number is handed to the task as params[0], where it is appended to
				// the sign-in URL.
				new SignInAsyncTask().execute(userPhoneEditText.getText()
						.toString());
			} else {
				showActivityDialog("Internet Connection ",
						"Please check internet connection", true);
			}

		} else {
			AppSettings.printLogs(TAG, "try again");
		}
	}

	/**
	 * Task to add new user
	 */
	private class RegistartionAsyncTask extends
			AsyncTask<String, String, String> {
		/**
		 * Created with the task, shown in onPreExecute and dismissed in onPostExecute on both the
		 * success and failure paths.
		 */
		MySearchLoader progressDilaog = new MySearchLoader(
				UserInfoActivity.this);

		HashMap<String, String> datahashMap;

		public RegistartionAsyncTask(HashMap<String, String> datahashMap) {

			this.datahashMap = datahashMap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it and act on the screen while the
			// request is in flight.
			progressDilaog.setCancelable(false);
			progressDilaog.setMessage("Registering");
			progressDilaog.show();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... params) {
			MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
            String url = URLS.REGISTARTION_URL;
			// Sends the map built in startAsyncTask, keyed by "firstname", "lastname" and "phone",
			// to the registration URL.
			MySearchResponse response = mySearchHttpConnection
					.getReponseFromServer(url,
							datahashMap);
			String responseData = response.getMsearchResponseData();
			int responseCode = response.getMsearchResponseCode();
			AppSettings.printLogs(TAG, "responseData  == " + responseData);
			AppSettings.printLogs(TAG, "responseCode  == " + responseCode);
			// Stays empty unless the server answers 201; the empty string is the failure signal
			// that onPostExecute checks for.
			String s = "";
			if (responseCode == CREATED_CODE) {
				MySearchJsonParser mySearchparser = new MySearchJsonParser();
				// The parsed profile replaces userInfo, is marked successful and is saved to
				// shared preferences, all before onPostExecute runs.
				userInfo = mySearchparser
						.parseUserRegistrationProfile(responseData);
				userInfo.setmUserSuccess(true);
				MySearchUtils.addToSharedPref(userInfo, UserInfoActivity.this);
				s = "User Added sucessfully ";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// An empty result keeps the screen open with an error; any other result shows the
			// success dialog, whose Ok closes the screen.
			if (result != null && result.equalsIgnoreCase("")) {
				progressDilaog.dismiss();

				showActivityDialog("Register", "Unable to register user", false);

			} else {
				progressDilaog.dismiss();

				showActivityDialog("Register", "User register sucessfully",
						true);
			}
		}
	}

	/**
	 * method to start add user aysnc task
	 */
	private void startAsyncTask() {

		// Names go into the map only when non-empty; the phone is always added.
		HashMap<String, String> dataHashmap = new HashMap<String, String>();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}


		if (!userFnameEditText.getText().toString().equals("")) {
			userInfo.setmUserFirstName(userFnameEditText.getText().toString());

			dataHashmap.put(FIRSTNAME_TAG, userInfo.getmUserFirstName());
		} else {

			// A blank field clears the stored name rather than keeping the value that came from
			// the saved profile.
			userInfo.setmUserFirstName("");
		}

		if (!userlNameEditText.getText().toString().equals("")) {
			userInfo.setmUserLastName(userlNameEditText.getText().toString());

			dataHashmap.put(LASTNAME_TAG, userInfo.getmUserLastName());

		} else {

			userInfo.setmUserLastName("");
		}

		// Read from the field at the moment of registering, so it is whatever the field holds
		// then.
		dataHashmap.put(PHONE_NUMBER_TAG, userPhoneEditText.getText()
				.toString());

		if (((MySearchApplication) getApplicationContext()).
				isInternetConnectionAvail(getApplicationContext())) {
			new RegistartionAsyncTask(dataHashmap).execute();
		} else {
			showActivityDialog("Internet Connection ",
					"Please check internet connection", true);
		}
	}

	/**
	 * verify phone number if user enter valid phone number
	 * 
	 * @param phoneNumber
	 *            , phone nubmer
	 * @return boolean, true if given phone number matches the pattern
	 */
	private boolean isphoneNumberValid(String phoneNumber) {

		// The whole string must be exactly ten digits: "9876543210" matches, while "+919876543210"
		// and "98765 43210" do not.
		String regexStr = "^[0-9]{10}$";
		boolean flag = false;
		flag = phoneNumber.matches(regexStr);
		AppSettings.printLogs(TAG, "valid phoneNumber == " + flag);
		return flag;
	}
	
	/**
	 * verify email id if mail id is valid
	 * @param emailId, email id
	 * @return boolean, true if email id is valid else false i.e invalid
	 */
	private boolean isEmailIdValid(String emailId) {

		// matches() must consume the whole string against the platform's email pattern, so
		// trailing text makes it fail.
		boolean flag = Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
		AppSettings.printLogs(TAG, "valid email id == " + flag);
		return flag;
	}
	
	
	/**
	 * birthdate valid
	 * @param birthdate, birth date
	 * @return true if birth date is before the current date
	 */
	private boolean isBirtdateValid(String birthdate){
		
		// Returns true only when the text parses and the date is strictly earlier than now; a
		// parse failure, a future date or an exact match all give false.
		boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);

        try {

            Date date  = sdf.parse(birthdate);
            AppSettings.printLogs(TAG, "date == "  + date);
            
            Date currentDate = new Date(System.currentTimeMillis());
            AppSettings.printLogs(TAG, "currentDate == "  + currentDate);
            
            // The pattern has no time part, so a date parses to midnight at its start; today's
            // date therefore counts as earlier than now except at exactly midnight.
            if (date.before(currentDate)) {
            	
            	AppSettings.printLogs(TAG, "date before current date");
            	flag = true;
            	
            } else if (date.after(currentDate)) {
            	
            	AppSettings.printLogs(TAG, "date after current date");
            	
            } else {
            	
            	AppSettings.printLogs(TAG, "date equal current date");
            }
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        return flag;
		
	}

	/**
	 * method to show dialog if activity is to be finished
	 * @param title , title of dialog box
	 * @param message, message to be display in dialog box
	 * @param flag, true if after pressing dialog, acitivity need to finished
	 */
	public void showActivityDialog(String title, String message,
			final boolean flag) {

		// Only an Ok button is offered; finish() runs only when Ok is pressed and flag is true, so
		// closing the dialog another way leaves the screen open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setTitle(title)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								if (flag) {
									finish();
								}
							}
						});
		AlertDialog dialogue = builder.create();
		dialogue.show();
	}

	// validate textfields, only letters and spaces are accepted
	public boolean isValidPersonName(EditText edt){
        // matches() needs the whole text to be ASCII letters or spaces: "Anne Marie" passes,
        // "José" and "O'Neil" fail, and a run of spaces alone passes.
        if (!edt.getText().toString().matches("[a-zA-Z ]+")) {
        	
               edt.setError("Accept Alphabets Only.");
                   return false;
                }
        else {
               return true;
        }
	}
	
	/**
	 * method to check if the user can start the registration process;
	 * registration starts only after the name fields are validated
	 * @param flag
	 */
	private void startRegistration(boolean flag) {

		AppSettings.printLogs(TAG, "start registration flagg  == " + flag);
		if (flag) {
		

			// A failed check leaves an error on the offending name field and also shows the
			// fill-in dialog.
			if (isRegistration()) {

				startAsyncTask();
			} else {

				showActivityDialog("Enter details",
						"Please fill all details & register ", false);
			}

		} else {
			
			if (isRegistration()) {
				
				startAsyncTask();
				
			} else {
				
				showActivityDialog("Enter details",
						"Please fill all details & register ", false);
			}
		}

	}

	/**
	 * method returns true if first and last name are filled and valid
	 * @return boolean value
	 */
	private boolean isRegistration() {
		
		// The first name is checked before the last name; if the first name fails, the last name
		// is not validated and gets no error of its own.
		boolean registerFlag = false;

		if (userFnameEditText.getText().toString() != null
				&& !userFnameEditText.getText().toString().equalsIgnoreCase("")) {

			if(isValidPersonName(userFnameEditText)){
				if (userlNameEditText.getText().toString() != null
						&& !userlNameEditText.getText().toString().equalsIgnoreCase("")) {

					if(isValidPersonName(userlNameEditText)){
						registerFlag = true;
					}else{

						registerFlag = false;
					}

				} else {
					registerFlag = false;
				}
			
			}else{
				
				registerFlag = false;
			}


		
		} else {
			registerFlag = false;
		}

		return registerFlag;
	}
	/**
	 * Aysnc Task to cehck if user is already registered or not
	 * 
	 */
	private class SignInAsyncTask extends
			AsyncTask<String, String, String> {

		/**
		 * Stays on screen for both the request and the wait of up to a minute, and cannot be
		 * cancelled by the user.
		 */
		ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			MySearchHttpConnection httpConnection = new MySearchHttpConnection();

			// The number has already matched ten digits, so it is appended to the query string as
			// it stands.
			MySearchResponse mySearchVerificationReponse = httpConnection
					.getReponseFromServer(URLS.SIGN_IN_MOBILE_CHECK_URL + "phone="
							+ params[0]);

			String s = "";
			// With no response, s stays empty and onPostExecute shows the verification-failed
			// dialog.
			if (mySearchVerificationReponse != null) {
				String response = mySearchVerificationReponse
						.getMsearchResponseData();
				int responseCode = mySearchVerificationReponse
						.getMsearchResponseCode();

				MySearchJsonParser jsonParser = new MySearchJsonParser();

				// get server verification code from server
				String serverVerificationCode = jsonParser
						.parseVerificationCode(response);
				MySearchUtils.getStringFromSharedPref(
						"server_verification_code",
						UserInfoActivity.this);

				AppSettings.printLogs(TAG, "serverVerificationCode received");
				long startTime = System.currentTimeMillis();
				AppSettings.printLogs(TAG, "startTime  === " + startTime);

				// wait up to one minute for the verification SMS
				Check_Sms_Flag = false;
				long endTime = System.currentTimeMillis() + (1000 * 60);
				AppSettings.printLogs(TAG, "endTime  before while " + endTime);
				while (!Check_Sms_Flag
						&& (System.currentTimeMillis() < endTime)) {

				}

				AppSettings.printLogs(TAG,
						"endTime  === " + System.currentTimeMillis());
				long waitingTime = System.currentTimeMillis() - startTime;
				AppSettings.printLogs(TAG,
						"time required to insert city names == " + waitingTime
								+ "ms");

				// get mobile verification code from sharedpreference
				String mobileVerificationCode = MySearchUtils.getStringFromSharedPref("verification_code",
						UserInfoActivity.this);
				AppSettings.printLogs(TAG, "mobileVerificationCode received");
				AppSettings.printLogs(TAG, "response == "
						+ mySearchVerificationReponse);

				// code is 201 new user,veification sucessfull,show register
				// dialog box to register the user
					if (responseCode == CREATED_CODE) {

						if (serverVerificationCode
								.equals(mobileVerificationCode)) {
							// if verification is successfull then show
							// register layout
							// so user can register
							s = SUCCESSFULLY_VERIFIED_REGISTER;
						}

					} else if (responseCode == SUCCESS_CODE) {
						if (serverVerificationCode
								.equals(mobileVerificationCode)) {

							// registered user successfully verified, read his/her profile
							userInfo = jsonParser
									.parseUserProfile(response);
							s = SUCCESSFULLY_VERIFIED;
						}
					}
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			// Empty means no response, a code mismatch or a status other than 200 or 201; the
			// screen stays open so the user can try again.
			if (result.equalsIgnoreCase("")) {

				showActivityDialog("Account Verification",
						"Account verification failed please register again",
						false);

			} else if (result.equalsIgnoreCase(SUCCESSFULLY_VERIFIED)) {
				// if user registered successfully verified store locally and
				// finish the activity

				showActivityDialog("Account Verification","User Already created and verified",true);
				

				userInfo.setmUserSuccess(true);

				MySearchUtils.addToSharedPref(userInfo,
						UserInfoActivity.this);

			
			
			} else if (result.equalsIgnoreCase(SUCCESSFULLY_VERIFIED_REGISTER)) {

				// Reveals the name fields and register button; the dialog's false flag keeps the
				// screen open for registration.
				showRegisterViews();

				showActivityDialog("Enter details",
						"Please fill all details & register ", false);
			}

		}
	}

}
