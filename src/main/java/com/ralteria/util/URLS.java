/*
 * Holds the server addresses the app calls as string constants. Most are full endpoints, and some
 * end in a question mark or an equals sign so that a caller appends the query value. Only the
 * entries wrapped in host() can be redirected: when the system property ralteria.host is set,
 * their scheme and authority are swapped for it at class load. All other entries always keep their
 * fixed address. Entries built from LIVE inherit its host, because the swap happens before their
 * paths are added.
 */
package com.ralteria.util;

public class URLS {
	/**
	 * The setting "ralteria.host" (a system property such as http://127.0.0.1:8765) puts the
	 * server and the geocoder on that host for runs on one machine; unset, the addresses stay.
	 */
	private static final String HOST = System.getProperty("ralteria.host");

	private static String host(String url) {
		return HOST == null ? url : url.replaceFirst("^https?://[^/]+", HOST);
	}

	public static final String RESULT_URL = "http://portal.example/mysearch/result.php";
	public static final String SEARCH_URL = host("http://portal.example/mysearch/p_search.php");
	public static final String GET_CITY_URL = "http://portal.example/mysearch/cities.php";
	public static final String GET_CITY_LOCATION_LIST_URL = "http://portal.example/mys/location.php?city=";
	public static final String GET_DETAIL_INFO_URL = "http://portal.example/mysearch/details.php";
	public static final String VISITORS_COUNT_URL = "http://portal.example/mysearch/visitorss.php?city=";
	public static final String GOOGLE_LOCATION_URL = host("http://maps.googleapis.com/maps/api/geocode/json?latlng=");
	public static final String REGISTRATION_URL = "https://portal.example/mysearch/registered.php";
	public static final String GET_PERSONAL_DETAILS_URL = "https://portal.example/mysearch/image.php";
	public static final String EDIT_PROFILE_URL = "https://portal.example/mysearch/editpro.php";
	public static final String HELP_CATEGORY_URL = "http://portal.example/mysearch/helpcategory.php?";
	public static final String EMERGENCY_CATEGORY_URL = "http://portal.example/mysearch/emercat.php?";
	public static final String EMERGENCY_NUMBERS_URL = "http://portal.example/mysearch/emernum.php?";
	public static final String GET_EMERGENCY_CITY_URL = "http://portal.example/mysearch/emer_city.php?";
	/**
	 * It starts with an ampersand, so it is meant to follow a query parameter that already exists
	 * rather than start a query.
	 */
	public static final String SENSORS_CONSTANT_URL = "&sensor=true";
	public static final String SEARCH_RESULT_URL = host("https://203.0.113.10/mysearch_backend/public/places-operations/search-places");
	public static final String REGISTARTION_URL = host("https://203.0.113.10/mysearch_backend/public/user-operations/register-user");
	public static final String LIVE = host("https://203.0.113.10/mysearch_backend/public/");
	/**
	 * This is built from LIVE after host() has run, so it and the entries below follow the
	 * override too; this entry and SIGN_IN_MOBILE_CHECK_URL differ only by the trailing question
	 * mark.
	 */
	public static final String VERIFICATION_URL = LIVE + "utility/generate-verification-code";
	public static final String SIGN_IN_MOBILE_CHECK_URL = LIVE + "utility/generate-verification-code?";
	public static final String SEARCH_PERSON_NAME_URL = LIVE +"user-operations/search-user";
	public static final String SEARCH_PLACE_DETAIL_URL = LIVE +"places-operations/get-place-details";
	public static final String CITY_LOCATIONS_URL = LIVE + "places-operations/get-area-list?city=";
	public static final String REMOVE_FAVORITE_URL = LIVE + "user-operations/remove-place-from-favourite";
	public static final String ADD_FAVORITE_URL = LIVE + "user-operations/add-place-to-favourite";
	public static final String GET_USER_FAVORITE = LIVE + "user-operations/get-user-favorite-places?";
	public static final String POST_REVIEWS = LIVE +"places-operations/add-review?";
	public static final String GET_ALL_REVIEWS = LIVE +"places-operations/get-review-list?";
	public static final String GET_USER_ALL_FAVORITES = LIVE + "user-operations/get-user-favorite-places";
	public static final String GET_SERACH_HINT_URL = LIVE + "user-operations/get-categories-list";
	public static final String ALL_DATA_URL = LIVE + "utility/get-basic-data?categorytimestamp=";
	public static final String VERSION_API = host("http://portal.example/api/index.php");
	
}
