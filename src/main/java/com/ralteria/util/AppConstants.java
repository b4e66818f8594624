/*
 * String constants shared across the app, in four groups: identifiers for passing or storing
 * values, user-facing message text, numeric error codes held as strings, and analytics category
 * and label names. Every value is matched as exact text, so editing one changes what it identifies
 * for all of its users. Values whose names differ only slightly are distinct keys:
 * LATITUDE_CONSTANTS ("currentLat"), CURRENT_LAT ("lat") and SELECTED_LAT ("selectedlat") never
 * collide.
 */
package com.ralteria.util;

/**
 * Constants used by the application
 */
public class AppConstants {


    /**
     * From here to NEAR_ME_FLAG and beyond, most values are short identifiers rather than display
     * text; their casing varies ("verification_code", "searchInfo", "lodingViewType") and must be
     * kept exactly as written.
     */
    public static final String VERIFICATION_CODE = "verification_code";
    public static final String SERVER_VERIFICATION_CODE = "server_verification_code";
    public static final String SEARCH_INFO_SELECTION = "searchInfo";
    public static final String CATEGORY_SELECTION = "categorySelection";
    public static final String CATEGORY_NAMES = "categoryNames";
    public static final String CITY_SELECTION = "citySelection";
    public static final String URL_SELECTION = "selectedUrl";
    public static final String MENU_CONDITION = "menuCondition";
    public static final String CITY_UPDATED_TAG = "cityUpdated";
    public static final String TIMESTAMP_TAG = "categorytimestamp";
    /**
     * Messages meant to be shown to the user begin here; several end in a space or a line break,
     * so any text added after them is already separated.
     */
    public static final String UNABLE_TO_FETCH_DATA = "No data found";
    /**
     * These error codes are strings, not ints, so compare them with equals and not by numeric
     * value.
     */
    public static final String CLIENT_PROTOCOL_EXCEPTION = "101";
    public static final String IO_EXCEPTION = "102";
    public static final String UNSUPPORTED_CODING_EXCEPTION = "103";
    public static final String CALLING_TITLE = "Calling..";
    /**
     * The embedded "\n" splits the prompt over two lines, and the trailing space after "call:"
     * keeps anything appended after it apart from the colon.
     */
    public static final String CALLING_MSG = "Are you sure you want to \n call: ";
    /**
     * The value ends in two spaces, which any text appended after it keeps.
     */
    public static final String ADDED_TO_FAVOURITE = "Successfully added  ";
    public static final String REMOVED_FROM_FAVOURITE = "Removed from favourites ";
    public static final String UNABLE_TO_ADD_FAVOURITE = "Unable to add as favourite ";
    public static final String SEARCH_HINT = "searchHint";
    public static final String CITY_NAMES = "cityNames";
    public static final String CITY_NAME = "city";
    public static final String SELECTED_CITY = "selectedCity";
    /**
     * The name is spelled CONNDITION_NAME, and that spelling is the one to reference; its value is
     * "condition".
     */
    public static final String CONNDITION_NAME = "condition";
    public static final String CHECK_INTERNET_CONNECTION = "Please check internet connection";
    public static final String LOCATION_SETTING_DISABLED_MESSAGE = "Location providers are not available. Enable GPS or network providers";
    public static final String SELECTED_LAT = "selectedlat";
    public static final String SELECTED_LONG = "selectedlong";
    public static final String LATITUDE_CONSTANTS = "currentLat";
    public static final String LONGITUDE_CONSTANT = "currentLong";
    public static final String FACEBOOK_PROFILE_INFO = "facebook_user_profile";
    public static final String BLOOD_GROUP_LIST_INFO = "blood_Group_list";
    public static final String BLOOD_GROUP_VAL = "bloodGroup";
    public static final String AREA_TAG = "areaName";
    public static final String LOCATION_INFO_LIST = "locationInfo";
    public static final String CURRENT_LAT = "lat";
    public static final String CURRENT_LONG = "long";
    public static final String NEAR_ME_FLAG = "nearMeFlag";
    public static final String CURRENT_CITY_NAME = "currentCityName";
    public static final String PERSONAL_INFO = "personalInfo";
    public static final String LOADING_MESSAGE = "Loading";
    /**
     * LOAD_NORMAL_VIEW and LOAD_BLOOD_DONOR_VIEW below hold readable text with spaces, unlike the
     * identifier-style keys.
     */
    public static final String LOAD_VIEW_TYPE = "lodingViewType";
    public static final String LOAD_NORMAL_VIEW = "Normal View";
    public static final String LOAD_BLOOD_DONOR_VIEW = "Blood Donor";
    public static final String NETWORK_ERROR_MESSAGE = "Network error ";

    /**
     * Analytics names: the category values are lowercase words joined by underscores, while
     * GOOGLE_ANALYTICS_SEARCH_LABEL contains a space.
     */
    public static final String GOOGLE_ANALYTICS_APP_LAUNCH_LABEL = "application_version";
    public static final String GOOGLE_ANALYTICS_SEARCH_LABEL = "sub location";
    public static final String GOOGLE_ANALYTICS_OFFLINE_APP_OPEN_CATEGORY = "app_opened_offline";
    public static final String GOOGLE_ANALYTICS_APP_LAUNCH_CATEGORY = "app_launch";
    public static final String GOOGLE_ANALYTICS_FAVOURITE_CATEGORY = "favourite_added";
    public static final String GOOGLE_ANALYTICS_HELPLINE_CATEGORY = "helpline";
    public static final String GOOGLE_ANALYTICS_HELPLINE_CALL_CATEGORY = "helpline_called";
    public static final String GOOGLE_ANALYTICS_EMERGENCY_CATEGORY = "emergency";
    public static final String GOOGLE_ANALYTICS_NEAR_ME_CATEGORY = "search_nearme";
    public static final String GOOGLE_ANALYTICS_DETAIL_CATEGORY = "detail_screen";
    public static final String GOOGLE_ANALYTICS_DIRECTORY_CATEGORY = "directory";
    public static final String GOOGLE_ANALYTICS_SEARCH_ALL_CATEGORY = "search_all";
}
