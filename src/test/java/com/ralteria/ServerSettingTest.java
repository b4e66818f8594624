/*
 * Checks that the app's server addresses point at the server AppRun starts, by prefix and by one
 * real request that must come back 200 with data.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.MySearchResponse;
import com.ralteria.util.URLS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @Test
    public void theHostSettingSendsTheAppsCallsToTheStandIn() throws Exception {
        String base = AppRun.server().baseUrl();
        assertTrue(URLS.CITY_LOCATIONS_URL.startsWith(base + "/mysearch_backend/public/"));
        assertTrue(URLS.GOOGLE_LOCATION_URL.startsWith(base + "/maps/"));

        // Appends city id 1 and fetches it; status 200 and a reply naming Kothrud show that the
        // call reached the server started for this run.
        MySearchResponse areas = new MySearchHttpConnection().getReponseFromServer(URLS.CITY_LOCATIONS_URL + "1");
        assertEquals(200, areas.getMsearchResponseCode());
        assertTrue(areas.getMsearchResponseData().contains("Kothrud"));
    }
}
