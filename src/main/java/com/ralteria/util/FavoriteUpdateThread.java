/*
 * Sends a user's favourite places to the server as an add or a remove, and updates the local
 * database only if the reply carries the expected status. The constructor chosen fixes the mode:
 * one SearchInfo or a list. run() then picks one of four methods from isAdd and from whether the
 * list is null. Each method builds a JSON array of {placeid, placecityid} objects and posts it as
 * the "places" form field next to "userid". run() makes its request on whichever thread calls it.
 */
package com.ralteria.util;

import android.content.Context;

import com.ralteria.SearchInfo;
import com.ralteria.database.MySearchOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUpdateThread implements Runnable {

    /**
     * Key names used both inside each place object and as the form parameter names.
     */
    private String PLACE_ID_KEY = "placeid";
    private String USER_ID_KEY = "userid";
    private String CITY_ID_KEY = "placecityid";
    private String PLACES_KEY = "places";

    private String TAG = "FavoriteUpdateThread";
    private SearchInfo searchInfo;
    private boolean isAdd;

    private String userServerId;
    private MySearchOpenHelper openHelper;
    private Context mContext;
    private ArrayList<SearchInfo> searchInfoList;

    private ArrayList<String> cityNames;

    public FavoriteUpdateThread(SearchInfo searchInfo, boolean isAdd, String userServerId,
                                Context context) {
        this.searchInfo = searchInfo;
        this.isAdd = isAdd;
        this.userServerId = userServerId;
        // A null list is what run() treats as single-place mode; the other constructor leaves
        // searchInfo null, and the list paths never read it.
        searchInfoList = null;
        mContext = context;
        // Both constructors open the database helper and load city names on the constructing
        // thread, before run() is ever called.
        openHelper = new MySearchOpenHelper(mContext);
        cityNames = openHelper.getCityNames();
    }

    public FavoriteUpdateThread(ArrayList<SearchInfo> searchInfoList, boolean isAdd, String userServerId, Context context) {
        this.searchInfoList = searchInfoList;
        this.isAdd = isAdd;
        this.userServerId = userServerId;
        mContext = context;
        openHelper = new MySearchOpenHelper(mContext);
        cityNames = openHelper.getCityNames();
    }

    @Override
    public void run() {

        // isAdd picks the endpoint (ADD_FAVORITE_URL or REMOVE_FAVORITE_URL); a null list picks
        // the single-place form.
        if (isAdd) { //add to server

            if (searchInfoList == null) {
                addFavoriteToServer();
            } else {
                addAllFavoriteToServer();
            }
        } else {
            if (searchInfoList == null) {
                //delete from server
                deleteFavoriteFromServer();
            } else {
                deleteAllFavoriteFromServer();
            }
        }

    }

    private void addFavoriteToServer() {
        MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
        HashMap<String, String> nameValuePairHashMap = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();

        // If a put throws, the error is only printed, and the request still goes out with whatever
        // fields were added.
        try {
            jsonObj.put(PLACE_ID_KEY, searchInfo.getSearchInfoId());
            jsonObj.put(CITY_ID_KEY, searchInfo.getSearchInfoCity());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A single place is still wrapped in a one-element array, so the server gets the same
        // "places" shape as in the batch calls.
        JSONArray jsonArr = new JSONArray();

        jsonArr.put(jsonObj);

        AppSettings.printLogs(TAG, "jsonarr " + jsonArr.toString());

        nameValuePairHashMap.put(USER_ID_KEY, userServerId);
        nameValuePairHashMap.put(PLACES_KEY, jsonArr.toString());

        MySearchResponse response = mySearchHttpConnection.getReponseFromServer(URLS.ADD_FAVORITE_URL,
                nameValuePairHashMap);
        AppSettings.printLogs(TAG, " URLS.ADD_FAVORITE_URL == https://203.0.113.10/mysearch_backend/public/user-operations/add-place-to-favourite");
        AppSettings.printLogs(TAG, "searchCityId == " + searchInfo.getSearchInfoCity());
        AppSettings.printLogs(TAG, "searchCityId == " + searchInfo.getSearchInfoCity());
        AppSettings.printLogs(TAG, "userServerId == " + userServerId);
        if (response != null) {
            AppSettings.printLogs(TAG, "response.getMsearchResponseCode() == " +
                    response.getMsearchResponseCode());
        }
        AppSettings.printLogs(TAG, "addFavoriteToServer response == " + response);

        // Only status 201 marks the place as synced; a null response or any other code leaves the
        // local sync flag unchanged.
        if (response != null && response.getMsearchResponseCode() == 201) {
            openHelper.updateFavouriteSyncing(searchInfo.getSearchInfoId());
        }
    }

    private void addAllFavoriteToServer() {
        MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
        HashMap<String, String> nameValuePairHashMap = new HashMap<String, String>();

        JSONArray jsonArr = new JSONArray();
        // For ids 5 and 9 in cities 2 and 3 this yields
        // [{"placeid":5,"placecityid":2},{"placeid":9,"placecityid":3}], with values quoted if the
        // getters return strings; an empty list sends "[]".
        for (int i = 0; i < searchInfoList.size(); i++) {
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put(PLACE_ID_KEY, searchInfoList.get(i).getSearchInfoId());
                jsonObj.put(CITY_ID_KEY, searchInfoList.get(i).getSearchInfoCity());
                // The array put is inside the try, so a place whose put fails is left out of the
                // batch rather than sent half filled.
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppSettings.printLogs(TAG, "jsonarr " + jsonArr.toString());

        nameValuePairHashMap.put(USER_ID_KEY, userServerId);
        nameValuePairHashMap.put(PLACES_KEY, jsonArr.toString());

        MySearchResponse response = mySearchHttpConnection.getReponseFromServer(URLS.ADD_FAVORITE_URL,
                nameValuePairHashMap);
        AppSettings.printLogs(TAG, "addFavoriteToServer response == " + response);
        AppSettings.printLogs(TAG, "userServerId == " + userServerId);

        if (response != null && response.getMsearchResponseCode() == 201) {
            // A single 201 marks every place in the list as synced, including any that were left
            // out of the array.
            openHelper.updateFavouriteSyncing(searchInfoList);
        }
    }

    private void deleteFavoriteFromServer() {
        MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
        HashMap<String, String> nameValuePairHashMap = new HashMap<String, String>();

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(PLACE_ID_KEY, searchInfo.getSearchInfoId());
            jsonObj.put(CITY_ID_KEY, searchInfo.getSearchInfoCity());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArr = new JSONArray();

        jsonArr.put(jsonObj);

        AppSettings.printLogs(TAG, "jsonarr " + jsonArr.toString());

        nameValuePairHashMap.put(USER_ID_KEY, userServerId);
        nameValuePairHashMap.put(PLACES_KEY, jsonArr.toString());
        MySearchResponse response = mySearchHttpConnection.getReponseFromServer(URLS.REMOVE_FAVORITE_URL,
                nameValuePairHashMap);
        AppSettings.printLogs(TAG, "deleteFavoriteFromServer response == " + response);
        AppSettings.printLogs(TAG, "searchInfo.getSearchInfoId() == " + searchInfo.getSearchInfoId());
        AppSettings.printLogs(TAG, "userServerId == " + userServerId);
        // Removal checks for 200, not the 201 used when adding; only on that status is the
        // favourite deleted locally, otherwise it stays.
        if (response != null && response.getMsearchResponseCode() == 200) {
            openHelper.deleteFavourite(searchInfo.getSearchInfoId());
        }
    }

    private void deleteAllFavoriteFromServer() {
        MySearchHttpConnection mySearchHttpConnection = new MySearchHttpConnection();
        HashMap<String, String> nameValuePairHashMap = new HashMap<String, String>();

        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < searchInfoList.size(); i++) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(PLACE_ID_KEY, searchInfoList.get(i).getSearchInfoId());
                jsonObj.put(CITY_ID_KEY, searchInfoList.get(i).getSearchInfoCity());
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppSettings.printLogs(TAG, "jsonarr " + jsonArr.toString());

        nameValuePairHashMap.put(USER_ID_KEY, userServerId);
        nameValuePairHashMap.put(PLACES_KEY, jsonArr.toString());

        MySearchResponse response = mySearchHttpConnection.getReponseFromServer(URLS.REMOVE_FAVORITE_URL,
                nameValuePairHashMap);
        AppSettings.printLogs(TAG, "deleteAllFavoriteFromServer response == " + response);
        AppSettings.printLogs(TAG, "userServerId == " + userServerId);

        // As with the single removal, the local rows are deleted only after a 200, all in one
        // call.
        if (response != null && response.getMsearchResponseCode() == 200) {
            openHelper.deleteAllFavourite(searchInfoList);
        }

    }
}
