/*
 * Converts JSON response strings into the app's model objects and lists: city names, personal and
 * user profiles, emergency categories and numbers, search listings and their detail, locations,
 * search categories, blood groups, reviews, a verification code and a category timestamp. Each
 * public method takes one whole response string, walks it with org.json, and copies named keys
 * into fresh models through their setters. All of them catch JSONException themselves and print
 * the stack trace, and what they return on failure differs by method: null for some, a partly
 * filled object or list for others, or a default string. The only state is constant key names and
 * a log tag, so calls need no order and one instance can serve any number of responses.
 */
package com.ralteria.parsers;

import android.util.Log;

import com.ralteria.BloodGroupInfo;
import com.ralteria.CityNames;
import com.ralteria.CurrentLocationDetails;
import com.ralteria.EmergencyCategory;
import com.ralteria.EmergencyNumber;
import com.ralteria.LocationInfo;
import com.ralteria.PersonalInfo;
import com.ralteria.ReviewDataCollection;
import com.ralteria.ReviewInfo;
import com.ralteria.SearchCategory;
import com.ralteria.SearchDetailInfo;
import com.ralteria.SearchInfo;
import com.ralteria.UserInfo;
import com.ralteria.util.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-response state; every parse builds its own result objects, so nothing carries over
 * between calls.
 */
public class MySearchJsonParser {
	/**
	 * Log tag passed to Log.e and AppSettings.printLogs.
	 */
	private String mtag = "MySearchJsonParser";
	
	/**
	 * Key names looked up in the responses. Some constants share one value, such as LATITUDE_TAG
	 * and SEARCH_LAT_TAG both being geolat, and CATEGORY_TAG and SEARCH_INFO_CATEGORY_TAG both
	 * being category, so changing one constant does not change the lookups made through the other.
	 */
	private final String CITY_NAME_TAG = "names";
	private final String FNAME_TAG = "fname", LNAME_TAG="lname", NUMBER_TAG = "number", DATE_TAG = "date";
	private final String VISIBILITY_TAG = "visibility", MAIL_ID_TAG = "mail_id", BLOOD_GROUP_TAG = "bloodg";
	private final String BLOOD_DONOR_TAG = "blood_donar", IMAGE_TAG="image", LANDLINE_TAG = "landline";
	private final String GENDER_TAG = "gender", AGE_TAG = "age", LANDLINE_VISIBILITY_TAG = "land_visiblity";
	private final String MOBILE_VISIBILITY_TAG = "mob_visibility", EMAIL_VISIBILITY_TAG = "email_visibility";
	private final String PAID_LISTING_USER_TAG = "paidlisting";
	private final String TAGS_TAG = "tags";
	private final String RESULT_TAG = "results";
	private final String FORMATTED_ADDRESS_TAG = "formatted_address";
	private final String ADDRESS_COMPONENT_TAG = "address_components", TYPES_TAG = "types";
	private final String ADMIN_LEVEL_TAG = "administrative_area_level_2", LOCALITY_TAG = "locality";
	private final String LONG_NAME_TAG = "long_name", SUBLOCALITY_TAG = "sublocality";
	private final String LOCATION_TAG = "areaname", LATITUDE_TAG = "geolat", LONGITUDE_TAG = "geolon";
	private final String USER_ID_TAG = "userid", FIRST_NAME_TAG = "firstname", LAST_NAME_TAG = "lastname";
	private final String PHONE_TAG = "phone", CATEGORY_ID_TAG = "categoryid", CATEGORY_NAME_TAG = "categoryname";
	private final String CATEGORY_DISPLAY_NAME_TAG = "categorydisplayname";
	private final String CATEGORIES_TAG = "categories", CATEGORY_LIST_TAG = "categorylist", CATEGORY_DELETED_FLAG = "isdeletedflag";
	private final String CITIES_TAG = "cities", ID_TAG = "id", CITY_TAG = "city", BLOODGROUPS_LIST_TAG = "bloodgroups";
	private final String BLOODGROUP_TAG = "bloodgroup", TIMESTAMP_TAG = "latesttimestamp", IDS_TAG = "ids", CATEGORY_TAG = "category";
	private final String NUM1_TAG = "num1", NUM2_TAG = "num2", LOCATION_ID_TAG = "locid", FIRM_NAME_TAG = "firm_name";
	private final String MOBILE_NUMBER_TAG = "mob_no", LANDLINE_NUMBER_TAG = "land_no", SERVICE_TAG = "service";
	private final String AVERAGE_RATING_TAG = "avg_rating", SEARCH_PLACES_ID_TAG = "placesid", SEARCH_FIRM_NAME_TAG = "firmname";
	private final String SEARCH_LAT_TAG = "geolat", SEARCH_LON_TAG = "geolon", SEARCH_MOBILE_NUMBER_TAG = "mobileno";
	private final String SEARCH_LANDLINE_NUMBER_TAG = "landlineno", SEARCH_AVERAGE_RATING_TAG = "avgrating", SEARCH_IMAGE_PATH_TAG = "logoimagepath";
	private final String SEARCH_INFO_CATEGORY_TAG = "category", SEARCH_24_HOUR_SERVICE_TAG="24X7service", SEARCH_HOME_DELIVERY_TAG = "homedelivery";
	private final String SEARCH_CITY_ID = "cityid";
	private final String ADDRESS_TAG = "address", BUSINESS_TAG = "bussiness", APP_ID_TAG = "app_id", COUNT_TAG = "counts";
	private final String END_DATE_TAG = "end_date", OWNER_NAME_TAG = "ownername", EMAIL_ID_TAG = "email", WEBSITE_TAG ="website";
	private final String ONE_STAR_TAG = "1starcount", TWO_STAR_TAG = "2starcount", THREE_STAR_TAG="3starcount";
	private final String FOUR_STAR_TAG = "4starcount", FIVE_STAR_TAG = "5starcount", BANNER_IMAGES_TAG = "bannerimages";
			
	private final String FEATURES_TAG = "features", SUBCAT_TAG = "subcat";
	/**
	 * FACEBOOK_NAME and FACEBOOK_CITY_NAME are both name but are read from different objects: the
	 * profile itself and its nested location.
	 */
	private final String FACEBOOK_FIRST_NAME = "first_name", FACEBOOK_LAST_NAME = "last_name", FACEBOOK_NAME = "name", FACEBOOK_EMAIL_ID = "email";
	private final String FACEBOOK_ID = "id", FACEBOOK_BIRTHDATE = "birthday", FACEBOOK_LINK = "link", FACEBOOK_LOCATION = "location";
	private final String FACEBOOK_CITY_NAME = "name", FACEBOOK_GENDER = "gender";


	/**
	 * Takes no arguments and sets nothing; all fields are initialised at their declarations.
	 */
	public MySearchJsonParser() {
		
	}

	/**
	 * Expects a top-level array of objects, each with a names string, and returns those strings in
	 * array order. A null string returns null without parsing, as does any entry that is not an
	 * object or lacks names, so a caller cannot tell an absent response from a malformed one; an
	 * empty array gives an empty list.
	 */
	public ArrayList<String> parseCityName(String jsonString) {
		try {
			ArrayList<String> list = new ArrayList<String>();
			if (jsonString != null) {
				JSONArray cityJsonArr = new JSONArray(jsonString);
				for (int i = 0; i < cityJsonArr.length(); i++) {
					list.add(cityJsonArr.getJSONObject(i).getString(CITY_NAME_TAG));
				}

				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads only the first element of a top-level array and ignores any others. Every key read
	 * below is required: one missing key throws, the half-filled object is dropped, and null is
	 * returned, the same as for an empty array.
	 */
	public PersonalInfo parsePersonalInfo(String jsonString) {
		try {
			JSONArray personalInfoArr = new JSONArray(jsonString);
			PersonalInfo info = new PersonalInfo();

			if (personalInfoArr.length() > 0) {
				JSONObject personInfoObject = personalInfoArr.getJSONObject(0);

				info.setPersonalInfoId(personInfoObject.getString(ID_TAG));
				info.setPersonalInfoCity(personInfoObject.getString(CITY_TAG));
				info.setPersonalInfofName(personInfoObject
						.getString(FNAME_TAG));
				info.setPersonalInfolName(personInfoObject
						.getString(LNAME_TAG));
				info.setPersonalInfoNumber(personInfoObject
						.getString(NUMBER_TAG));
				info.setPersonalInfoDate(personInfoObject.getString(DATE_TAG));
				info.setPersonalInfoVisibility(personInfoObject
						.getString(VISIBILITY_TAG));
				info.setPersonalInfoEmailId(personInfoObject
						.getString(MAIL_ID_TAG));
				info.setPersonalInfoBloodGroup(personInfoObject
						.getString(BLOOD_GROUP_TAG));
				info.setPersonalInfoBloodDonor(personInfoObject
						.getString(BLOOD_DONOR_TAG));
				info.setPersonalInfoImage(personInfoObject.getString(IMAGE_TAG));

				info.setPersonalInfoLandline(personInfoObject
						.getString(LANDLINE_TAG));
				info.setPersonalInfoGender(personInfoObject
						.getString(GENDER_TAG));
				info.setPersonalInfoAge(personInfoObject
						.getString(AGE_TAG));
				info.setPersonalInfoLandlineVisiblity(personInfoObject
						.getString(LANDLINE_VISIBILITY_TAG));
				info.setPersonalInfoMobileVisibility(personInfoObject
						.getString(MOBILE_VISIBILITY_TAG));
				info.setPersonalInfoEmailVisibility(personInfoObject
						.getString(EMAIL_VISIBILITY_TAG));

				return info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
		
	/**
	 * Builds one PersonalInfo per array entry, in order. Fields such as date, visibility, gender
	 * and the landline settings are not read here, so callers get them as a new PersonalInfo has
	 * them.
	 */
	public ArrayList<PersonalInfo> parsePersonalInfoList(String jsonString) {
		ArrayList<PersonalInfo> personalInfoList = new ArrayList<PersonalInfo>();
		try {
			JSONArray personalInfoArr = new JSONArray(jsonString);		
			
			// An empty array falls through to return null rather than an empty list. So does any
			// entry missing one of the eight keys, which discards the whole list.
			if(personalInfoArr.length()>0) {	
				for(int i=0; i<personalInfoArr.length(); i++)  {
					JSONObject personInfoObject = personalInfoArr.getJSONObject(i);
					PersonalInfo personalInfo = new PersonalInfo();
					
					// The keys here are userid, firstname, lastname and phone (then city, bloodg,
					// blood_donar and image), unlike parsePersonalInfo, which reads id, fname, lname and number.
					personalInfo.setPersonalInfoId(personInfoObject.getString(USER_ID_TAG));
					personalInfo.setPersonalInfofName(personInfoObject.getString(FIRST_NAME_TAG));
					personalInfo.setPersonalInfolName(personInfoObject.getString(LAST_NAME_TAG));
					personalInfo.setPersonalInfoNumber(personInfoObject.getString(PHONE_TAG));
					personalInfo.setPersonalInfoCity(personInfoObject.getString(CITY_TAG));
					personalInfo.setPersonalInfoBloodGroup(personInfoObject.getString(BLOOD_GROUP_TAG));
					personalInfo.setPersonalInfoBloodDonor(personInfoObject.getString(BLOOD_DONOR_TAG));
					personalInfo.setPersonalInfoImage(personInfoObject.getString(IMAGE_TAG));
					personalInfoList.add(personalInfo);
				}
				return personalInfoList;
			}	
		}catch(JSONException e)	{
			e.printStackTrace();
		}
		return null;	
	}
	
	
	/**
	 * Maps each entry's id and category into an EmergencyCategory. An empty array yields an empty
	 * list, but one bad entry makes the whole call return null, dropping entries already parsed.
	 */
	public ArrayList<EmergencyCategory> parseEmergencyCategory(String jsonString) {
			
		ArrayList<EmergencyCategory> emergencyCategoryArrayList = new ArrayList<EmergencyCategory>();
		try {
			JSONArray jsonEmergencyCategoryArr = new JSONArray(jsonString);
			
			for(int i=0; i<jsonEmergencyCategoryArr.length(); i++) {
				JSONObject emergencyCategoryJsonObject = jsonEmergencyCategoryArr.getJSONObject(i);
				EmergencyCategory emergencyCategory = new EmergencyCategory();
				
				emergencyCategory.setEmergencyCategoryId(emergencyCategoryJsonObject.getString(ID_TAG));
				emergencyCategory.setEmergencyCategoryName(emergencyCategoryJsonObject.getString(CATEGORY_TAG));
				emergencyCategoryArrayList.add(emergencyCategory);
			}
			
			return emergencyCategoryArrayList;		
		}catch(JSONException e)	{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Each entry needs ids (not id), category, num1, num2, city and names, all kept as strings
	 * exactly as sent. Any missing key or non-object entry returns null for the whole list, and
	 * the failure is also written to the error log under the class tag.
	 */
	public ArrayList<EmergencyNumber> parseEmergencyNumbers(String jsonString) {
		
		ArrayList<EmergencyNumber> emergencyNumberArrayList = new ArrayList<EmergencyNumber>();
		try {
			JSONArray emergencyNumbersJsonArr = new JSONArray(jsonString);
			
			for(int i=0; i<emergencyNumbersJsonArr.length(); i++) {
				JSONObject emergencyNumberJsonObject = emergencyNumbersJsonArr.getJSONObject(i);
				EmergencyNumber emergencyNumbers = new EmergencyNumber();
				
				emergencyNumbers.setEmergencyNumberId(emergencyNumberJsonObject.getString(IDS_TAG));
				emergencyNumbers.setEmergencyNumberCategory(emergencyNumberJsonObject.getString(CATEGORY_TAG));
				emergencyNumbers.setEmergencyNumberContact1(emergencyNumberJsonObject.getString(NUM1_TAG));
				emergencyNumbers.setEmergencyNumberContact2(emergencyNumberJsonObject.getString(NUM2_TAG));
				emergencyNumbers.setEmergencyNumberCity(emergencyNumberJsonObject.getString(CITY_TAG));
				// names is the same key parseCityName reads, here stored as the entry's names
				// field.
				emergencyNumbers.setEmergencyNumberNames(emergencyNumberJsonObject.getString(CITY_NAME_TAG));
				emergencyNumberArrayList.add(emergencyNumbers);	
			}
			return emergencyNumberArrayList;
		}catch(JSONException e)	{
			Log.e(mtag, "json exception ");
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Turns a listing array into SearchInfo objects in server order. Any entry lacking one of the
	 * keys read below makes the whole result null, so one malformed listing hides all the others;
	 * an empty array gives an empty list.
	 */
	public ArrayList<SearchInfo> parseSearchData(String jsonString) {
		ArrayList<SearchInfo> searchInfoArrayList = new ArrayList<SearchInfo>();
		try {
			JSONArray searchJsonArr = new JSONArray(jsonString);
			
			for(int i=0; i<searchJsonArr.length(); i++) {
				JSONObject searchInfoJsonObject = searchJsonArr.getJSONObject(i);
				SearchInfo searchInfo = new SearchInfo();
				
				searchInfo.setSearchInfoId(searchInfoJsonObject.getString(SEARCH_PLACES_ID_TAG));
				// No key is read for the location id; it is fixed to an empty string so this
				// parser never leaves the field unset.
				searchInfo.setSearchInfoLocationId("");
				searchInfo.setSearchInfoFirmName(searchInfoJsonObject.getString(SEARCH_FIRM_NAME_TAG));
				searchInfo.setSearchInfoMobileNumber(searchInfoJsonObject.getString(SEARCH_MOBILE_NUMBER_TAG));
				searchInfo.setSearchInfoLandlineNumber(searchInfoJsonObject.getString(SEARCH_LANDLINE_NUMBER_TAG));
				// The 24X7service value goes into the service field; org.json keys are
				// case-sensitive, so an entry sending 24x7service would fail the whole parse.
				searchInfo.setSearchInfoService(searchInfoJsonObject.getString(SEARCH_24_HOUR_SERVICE_TAG));
				searchInfo.setSearchInfoLatitude(searchInfoJsonObject.getString(SEARCH_LAT_TAG));
				searchInfo.setSearchInfoLongitude(searchInfoJsonObject.getString(SEARCH_LON_TAG));
				searchInfo.setSearchInfoAvgRating(searchInfoJsonObject.getString(SEARCH_AVERAGE_RATING_TAG));
				searchInfo.setSearchInfoHomeDeliveryService(searchInfoJsonObject.getString(SEARCH_HOME_DELIVERY_TAG));
				// The city field receives the cityid value, not a city name.
				searchInfo.setSearchInfoCity(searchInfoJsonObject.getString(SEARCH_CITY_ID));
				searchInfo.setSearchInfoLogoImagePath(searchInfoJsonObject.getString(SEARCH_IMAGE_PATH_TAG));
				searchInfo.setSearchInfoCategory(searchInfoJsonObject.getString(SEARCH_INFO_CATEGORY_TAG));
				searchInfo.setSearchInfoAreaName(searchInfoJsonObject.getString(LOCATION_TAG));
				searchInfo.setSearchInfoPaidListing(searchInfoJsonObject.getString(PAID_LISTING_USER_TAG));
				searchInfoArrayList.add(searchInfo);	
			}
			
			return searchInfoArrayList;		
		}catch(JSONException e)	{
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
	
	
	/**
	 * Keeps only each entry's category string and drops ids; an empty array gives an empty list
	 * and any bad entry gives null.
	 */
	public ArrayList<String> parseHelpCategory(String jsonString) {
				
		ArrayList<String> emergencyCategoryArrayList = new ArrayList<String>();
		try {
			JSONArray jsonEmergencyCategoryArr = new JSONArray(jsonString);
			
			for(int i=0; i<jsonEmergencyCategoryArr.length(); i++) {
				JSONObject emergencyCategoryJsonObject = jsonEmergencyCategoryArr.getJSONObject(i);
				emergencyCategoryArrayList.add(emergencyCategoryJsonObject.getString(CATEGORY_TAG));
			}
			return emergencyCategoryArrayList;		
		}catch(JSONException e)	{
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Always returns a SearchDetailInfo and never null, so callers cannot tell a failed parse from
	 * a sparse one by the return value alone. Only the first array element is read.
	 */
	public SearchDetailInfo parseSearchDetail(String jsonString) {
		
		SearchDetailInfo searchDetailInfo = new SearchDetailInfo();
		try {
			JSONArray searchJsonArr = new JSONArray(jsonString);
			// Throws for an empty array, which the catch turns into a fresh, empty result.
			JSONObject jsonSearchObject = searchJsonArr.getJSONObject(0);
			
			// Each getString throws on a missing key, so a failure leaves every field above the
			// failing key set and every field below it unset in the returned object.
			searchDetailInfo.setSearchDetailInfoAddress(jsonSearchObject.getString(ADDRESS_TAG));
			searchDetailInfo.setSearchDetailInfoContactName(jsonSearchObject.getString(OWNER_NAME_TAG));
			searchDetailInfo.setSearchDetailInfoRatings(jsonSearchObject.getString(SEARCH_AVERAGE_RATING_TAG));
			searchDetailInfo.setSearchDetailInfoEmail(jsonSearchObject.getString(EMAIL_ID_TAG));
			searchDetailInfo.setSearchDetailInfoCounts(jsonSearchObject.getString(COUNT_TAG));
			searchDetailInfo.setSearchDetailInfoWebSite(jsonSearchObject.getString(WEBSITE_TAG));
			searchDetailInfo.setSearchDetailOneStarRating(jsonSearchObject.getString(ONE_STAR_TAG));
			searchDetailInfo.setSearchDetailTwoStarRating(jsonSearchObject.getString(TWO_STAR_TAG));
			searchDetailInfo.setSearchDetailThreeStarRating(jsonSearchObject.getString(THREE_STAR_TAG));
			searchDetailInfo.setSearchDetailFourStarRating(jsonSearchObject.getString(FOUR_STAR_TAG));
			searchDetailInfo.setSearchDetailFiveStarRating(jsonSearchObject.getString(FIVE_STAR_TAG));
			// tags is the one optional field: optString gives an empty string when the key is
			// absent, so a missing tags key does not abort the parse.
			searchDetailInfo.setSearchDetailTags(jsonSearchObject.optString(TAGS_TAG));			
			
			// bannerimages itself is required; without it the object comes back with everything
			// above filled but no image URLs.
			String bannerImages = jsonSearchObject.getString(BANNER_IMAGES_TAG);
			AppSettings.printLogs(mtag, "bannerImages == " + bannerImages);
			
			// The text null, in any letter case, counts as no banners, as does an empty string;
			// either way the URL list stays empty.
			if( bannerImages.equalsIgnoreCase("") || bannerImages.equalsIgnoreCase("null")) 
				return searchDetailInfo;
			// Splits on commas with no trimming: a,b gives URLs a and b, a, b gives a second URL
			// starting with a space, and a,,b gives an empty URL between a and b.
			String[] arr = bannerImages.split(",");

			// split can return an empty array: a value made only of commas, such as ,, splits to
			// length 0, and then no URL is added.
			if(arr!=null && arr.length>0) {
				for (int i = 0; i < arr.length; i++) {
					AppSettings.printLogs(mtag, "arr[i]");
					searchDetailInfo.addToSearchDetailUrlList(arr[i]);
				}
			}
			
			return searchDetailInfo;
		}catch(JSONException e)	{
			e.printStackTrace();
		}
		// Reached only through the catch, returning whatever fields were set before the exception.
		return searchDetailInfo;
		
	}
	
	
	
		
	
	/**
	 * Expects a top-level array of area entries with areaname, geolat and geolon strings. A null
	 * string gives an empty list. A bad entry does not discard the list: the catch falls through
	 * to the final return of the same list, so the caller gets every entry before the failing one.
	 */
	public ArrayList<LocationInfo> parseLocationReults(String jsonString) {
		ArrayList<LocationInfo> locationInfoArr = new ArrayList<LocationInfo>();
		try	{
			if(jsonString != null)	{
				JSONArray locationResultArray = new JSONArray(jsonString);
				for (int i = 0; i < locationResultArray.length(); i++) {
					JSONObject locationObject = locationResultArray.getJSONObject(i);
					
					LocationInfo locationInfo = new LocationInfo();
					locationInfo.setLocationInfoAddress(locationObject.getString(LOCATION_TAG));
					locationInfo.setLocationInfolatitude(locationObject.getString(LATITUDE_TAG));
					locationInfo.setLocationInfolongitude(locationObject.getString(LONGITUDE_TAG));
					locationInfoArr.add(locationInfo);
				}
				return locationInfoArr;
			}
		}catch(JSONException e)	{
			e.printStackTrace();
		}		
		return locationInfoArr;
	}	
	
	
	/**
	 * Reads a geocoding-style reply: an object whose results array holds address results, of which
	 * only the first is used. Never returns null; null input, a missing or empty results array, or
	 * any parse error all give the object with only the fields set so far.
	 */
	public CurrentLocationDetails parseLocationName(String jsonString) {
		
		CurrentLocationDetails currentLocation = new CurrentLocationDetails();
		JSONObject googleLocationJsonObject = new JSONObject();

		if(jsonString!=null){
		try {
			googleLocationJsonObject = new JSONObject(jsonString);
			// A missing results key throws and lands in the catch; an empty array skips the whole
			// block.
			JSONArray jArray = googleLocationJsonObject.getJSONArray(RESULT_TAG);
			if( jArray != null && jArray.length()>0 )
			{
				JSONObject resultJsonObject = jArray.getJSONObject(0);

				// formatted_address is optional; without it the address stays unset but the
				// component scan still runs.
				if(resultJsonObject.has(FORMATTED_ADDRESS_TAG))
				{
					String tempAddress = resultJsonObject.getString(FORMATTED_ADDRESS_TAG);
					currentLocation.setCurrentLocationAddress(tempAddress);
					AppSettings.printLogs(mtag, "FORMATTED_ADDRESS =  " +tempAddress);
				}

			// Both the loop bound and the body re-navigate from the root to the first result on
			// each pass, reaching the same object as resultJsonObject. Every component must have a
			// non-empty types array, or the scan stops with the fields set so far.
			for(int i =0; i<((JSONArray)googleLocationJsonObject.get(RESULT_TAG)).getJSONObject(0).getJSONArray(ADDRESS_COMPONENT_TAG).length(); i++) {
				// Only the first type of each component is compared, so a component with types
				// political then locality matches nothing.
				String city_check = ((JSONArray)googleLocationJsonObject.get(RESULT_TAG)).getJSONObject(0).getJSONArray(ADDRESS_COMPONENT_TAG).getJSONObject(i).getJSONArray(TYPES_TAG).getString(0);
				AppSettings.printLogs(mtag, "city_check === "+city_check);
				
				// If several components match, the last one in the array wins because each match
				// overwrites the previous value.
				if(city_check.equalsIgnoreCase(ADMIN_LEVEL_TAG)) {
					String cityName = ((JSONArray)googleLocationJsonObject.get(RESULT_TAG)).getJSONObject(0).getJSONArray(ADDRESS_COMPONENT_TAG).getJSONObject(i).getString(LONG_NAME_TAG);
					currentLocation.setCurrentLocationCityName(cityName);
					AppSettings.printLogs(mtag, "cityName === "+cityName);
				}
				
				// A locality component is stored in the sublocality field: with components
				// locality X and administrative_area_level_2 Y, the city becomes Y and the
				// sublocality X.
				if(city_check.equalsIgnoreCase(LOCALITY_TAG)) {
					String sublocalityName = ((JSONArray)googleLocationJsonObject.get(RESULT_TAG)).getJSONObject(0).getJSONArray(ADDRESS_COMPONENT_TAG).getJSONObject(i).getString(LONG_NAME_TAG);
					currentLocation.setCurrentLocationSublocalityAddress(sublocalityName);
					AppSettings.printLogs(mtag, "sublocalityName === "+sublocalityName);
				}
			}
			return currentLocation;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
		// Reached for null input, an empty results array, or after an exception.
		return currentLocation;
	}
	
	/**
	 * Expects an object whose userdetails array holds the user record; only the first element is
	 * read. An empty array returns null, but a missing key or malformed text returns the UserInfo
	 * created at the top, filled up to the failing key, so callers must handle both null and a
	 * partial profile.
	 */
	public UserInfo parseUserProfile(String jsonString) {
		UserInfo userInfo = new UserInfo();
				
		try {
			JSONArray jsonArr = new JSONObject(jsonString).getJSONArray("userdetails");
			if(jsonArr.length()>0) {
				JSONObject tempJsonObj = jsonArr.getJSONObject(0);
				userInfo.setmUserFirstName(tempJsonObj.getString(FIRST_NAME_TAG));
				userInfo.setmUserLastName(tempJsonObj.getString(LAST_NAME_TAG));
				userInfo.setmUserServerId(tempJsonObj.getString(USER_ID_TAG));
				// usercityid is stored through setmUserCityName.
				userInfo.setmUserCityName(tempJsonObj.getString("usercityid"));
				userInfo.setmUserGender(tempJsonObj.getString("gender"));
				userInfo.setmUserEmailId(tempJsonObj.getString(EMAIL_ID_TAG));
				userInfo.setmuserPhoneNumber(tempJsonObj.getString(PHONE_TAG));
				userInfo.setmUserProfileId(tempJsonObj.getString("facebookhandle"));
				userInfo.setmUserSearchable(tempJsonObj.getString("searchable"));	
			}
			else
				userInfo = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	
	/**
	 * Same field mapping and return rules as parseUserProfile, except the input is a bare array
	 * rather than an object wrapping userdetails.
	 */
	public UserInfo parseUserRegistrationProfile(String jsonString) {
		UserInfo userInfo = new UserInfo();
				
		try {
			JSONArray jsonArr = new JSONArray(jsonString);
			if(jsonArr.length()>0) {
				JSONObject tempJsonObj = jsonArr.getJSONObject(0);
				userInfo.setmUserFirstName(tempJsonObj.getString(FIRST_NAME_TAG));
				userInfo.setmUserLastName(tempJsonObj.getString(LAST_NAME_TAG));
				userInfo.setmUserServerId(tempJsonObj.getString(USER_ID_TAG));
				userInfo.setmUserCityName(tempJsonObj.getString("usercityid"));
				userInfo.setmUserGender(tempJsonObj.getString("gender"));
				userInfo.setmUserEmailId(tempJsonObj.getString(EMAIL_ID_TAG));
				userInfo.setmuserPhoneNumber(tempJsonObj.getString(PHONE_TAG));
				userInfo.setmUserProfileId(tempJsonObj.getString("facebookhandle"));
				userInfo.setmUserSearchable(tempJsonObj.getString("searchable"));	
			}
			else
				userInfo = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	
	
	/**
	 * Reads a profile object through the FACEBOOK_ keys. Only location and birthday are optional;
	 * every key read after them is required, and a missing one leaves the object filled up to that
	 * key. The result is never null.
	 */
	public UserInfo parseFacebookUserProfile(String jsonString) {
		UserInfo userInfo = new UserInfo();
				
		try {
			JSONObject tempJsonObject = new JSONObject(jsonString);
			
			if(tempJsonObject.has(FACEBOOK_LOCATION))
			{
				// The location value is fetched as text and parsed again, so it must be a JSON
				// object whose name becomes the city; a plain-string location throws here and
				// skips every field after it, including the names.
				JSONObject tempLocationJsonObject = new JSONObject(tempJsonObject.getString(FACEBOOK_LOCATION));
				userInfo.setmUserCityName(tempLocationJsonObject.getString(FACEBOOK_CITY_NAME));
			}
			else
			{
				AppSettings.printLogs(mtag, "location object not found");
			}
		
			// A missing birthday is stored as an empty string, so the field is always set once
			// parsing gets this far.
			if(tempJsonObject.has(FACEBOOK_BIRTHDATE))
				userInfo.setmUserBirthdate(tempJsonObject.getString(FACEBOOK_BIRTHDATE));
			else
				userInfo.setmUserBirthdate("");
			
			userInfo.setmUserFirstName(tempJsonObject.getString(FACEBOOK_FIRST_NAME));
			userInfo.setmUserLastName(tempJsonObject.getString(FACEBOOK_LAST_NAME));
			userInfo.setmUserEmailId(tempJsonObject.getString(FACEBOOK_EMAIL_ID));
			userInfo.setmUserName(tempJsonObject.getString(FACEBOOK_NAME));
			userInfo.setmUserProfileId(tempJsonObject.getString(FACEBOOK_ID));
			userInfo.setmUserInfoLink(tempJsonObject.getString(FACEBOOK_LINK));
			userInfo.setmUserGender(tempJsonObject.getString(FACEBOOK_GENDER));	
			
			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Expects an object whose categories value holds categorylist. Null input returns an empty
	 * list; a parse failure returns the categories built before the failing entry, never null. All
	 * four keys per entry are required strings.
	 */
	public ArrayList<SearchCategory> parseSearchHintList(String jsonString) {
		
		ArrayList<SearchCategory> searchHintList = new ArrayList<SearchCategory>();;
		try	{
			if(jsonString!=null) {
				JSONObject object = new JSONObject(jsonString);
				// The categories value is read with getString and parsed again, which accepts both
				// a nested object and a string containing escaped JSON.
				JSONArray jsonArr = new JSONObject(object.getString(CATEGORIES_TAG)).getJSONArray(CATEGORY_LIST_TAG);
				if(jsonArr!=null) {
					for(int i=0; i<jsonArr.length(); i++) {
						JSONObject tempJsonObject = jsonArr.getJSONObject(i);
						SearchCategory searchCategory = new SearchCategory();
						
						searchCategory.setSearchCategoryId(tempJsonObject.getString(CATEGORY_ID_TAG));
						searchCategory.setSearchCategoryName(tempJsonObject.getString(CATEGORY_NAME_TAG));
						searchCategory.setSearchCategoryDisplayName(tempJsonObject.getString(CATEGORY_DISPLAY_NAME_TAG));
						searchCategory.setSearchDeleteFlag(tempJsonObject.getString(CATEGORY_DELETED_FLAG));
						
						searchHintList.add(searchCategory);
					}
				}
			}
			// Logs the count even when the list is empty or partial.
			AppSettings.printLogs(mtag, "searchHintList size == " + searchHintList.size());
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return searchHintList;
	}


	/**
	 * Reads the cities array from a top-level object into CityNames in order; null input gives an
	 * empty list and a bad entry stops the loop, returning the cities already added.
	 */
	public ArrayList<CityNames> parseCityNamesData(String jsonString) {
		
		ArrayList<CityNames> cityNameList = new ArrayList<CityNames>();
		try	{
			if(jsonString!=null) {
				JSONArray jsonArr = new JSONObject(jsonString).getJSONArray(CITIES_TAG);
				if(jsonArr!=null) {
					for(int i=0; i<jsonArr.length(); i++) {
						JSONObject tempJsonObject = jsonArr.getJSONObject(i);
						CityNames cityNames = new CityNames();
						
						// The id must be numeric; getInt throws on text such as abc, which ends
						// the parse at this entry.
						cityNames.setmCityId(tempJsonObject.getInt(ID_TAG));
						cityNames.setmCityName(tempJsonObject.getString(CITY_TAG));
						cityNameList.add(cityNames);
					}
				}
			}
			AppSettings.printLogs(mtag, "cityNameList size == " + cityNameList.size());
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return cityNameList;
	}

	
	/**
	 * Reads the bloodgroups array, an int id and a bloodgroup string per entry; null input gives
	 * an empty list and errors give the entries read so far.
	 */
	public ArrayList<BloodGroupInfo> parseBloodGroupData(String jsonString) {
		
		ArrayList<BloodGroupInfo> bloodGroupList = new ArrayList<BloodGroupInfo>();
		try	{
			if(jsonString!=null) {
				JSONArray jsonArr = new JSONObject(jsonString).getJSONArray(BLOODGROUPS_LIST_TAG);
				if(jsonArr!=null) {
					for(int i=0; i<jsonArr.length(); i++) {
						JSONObject tempJsonObject = jsonArr.getJSONObject(i);
						BloodGroupInfo bloodGroupInfo = new BloodGroupInfo();
						
						bloodGroupInfo.setmBloodGroupId(tempJsonObject.getInt(ID_TAG));
						bloodGroupInfo.setmBloodGroup(tempJsonObject.getString(BLOODGROUP_TAG));
						bloodGroupList.add(bloodGroupInfo);
					}
				}
			}
			AppSettings.printLogs(mtag, "bloodGroupList size == " + bloodGroupList.size());
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return bloodGroupList;
	}
	
	
	/**
	 * Expects an object with a reviewlist array plus averagerating and addrevieweligibilityflag.
	 * Reviews are added in array order. Never returns null: a missing list gives an empty
	 * collection, and a bad review stops the loop so the two summary fields after it are never
	 * set.
	 */
	public ReviewDataCollection getAllReviewsList(String jsonString) {
		ReviewDataCollection reviewDataCollection = new ReviewDataCollection();
		
		try	{
			JSONObject object = new JSONObject(jsonString);
			JSONArray reviewDetailArray = object.getJSONArray("reviewlist");
			// Assigned on every pass by the parse or its fallback, so one review's value never
			// carries into the next; rating 4.5 gives 4.5f and 3 gives 3.0f.
			float ratVal=0.0f;
			for (int i = 0; i < reviewDetailArray.length(); i++) {
				ReviewInfo reviewInfo = new ReviewInfo();
				JSONObject tempJsonObject = reviewDetailArray.getJSONObject(i);
				
				reviewInfo.setReviewTitle(tempJsonObject.getString("reviewtitle"));
				reviewInfo.setReviewText(tempJsonObject.getString("reviewtext"));
				reviewInfo.setReviewerFirstName(tempJsonObject.getString(FIRST_NAME_TAG));
				reviewInfo.setReviewerLastName(tempJsonObject.getString(LAST_NAME_TAG));
				reviewInfo.setReviewMappedUserId(tempJsonObject.getString("mapped_user_id"));
				String ratString = tempJsonObject.getString("rating");
				// An empty or non-numeric rating reads as 0, so the review and those after it
				// are still listed.
				try {
					ratVal = Float.parseFloat(ratString);
				} catch (NumberFormatException e) {
					ratVal = 0.0f;
				}
				reviewInfo.setReviewVal(ratVal);
				reviewDataCollection.addReviewInfoToList(reviewInfo);
			}	
			
			// Read only after every review parsed; averagerating stays a string, unlike the
			// per-review float ratings.
			reviewDataCollection.setReviewDataCollectionRating(object.getString("averagerating"));
			reviewDataCollection.setUserAddreviewAvailability(object.getString("addrevieweligibilityflag"));
			
			return reviewDataCollection;
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return reviewDataCollection;
		
	}
	
	/**
	 * Returns the code string, or an empty string when the text is not an object or lacks code;
	 * the log records only that a code arrived, not its value.
	 */
	public String parseVerificationCode(String jsonString) {
		String verificationCode = "";
				
		try {
			JSONObject tempJsonObj = new JSONObject(jsonString);
			verificationCode = tempJsonObj.getString("code");
			AppSettings.printLogs(mtag, "verificationCode received");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return verificationCode;
	}
	
	/**
	 * Reads categories, parsed again as an object as in parseSearchHintList, then its
	 * latesttimestamp as an int, returned as decimal text, so 42 becomes 42 as a string. Null
	 * input or any parse failure returns 0, which cannot be told apart from a real zero stamp.
	 */
	public String parseTimeStamp(String jsonString) {
		
		String timeStamp="0";
		try	{
			if(jsonString!=null) {
				JSONObject object = new JSONObject(jsonString);
				JSONObject categoryJsonObject = new JSONObject(object.getString(CATEGORIES_TAG));
				// Concatenating with an empty string turns the int into its decimal text.
				timeStamp = ""+categoryJsonObject.getInt(TIMESTAMP_TAG);		
			}
			AppSettings.printLogs(mtag, "timeStamp  == " + timeStamp);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}
}
