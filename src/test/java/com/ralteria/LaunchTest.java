/*
 * Drives whole app launches under Robolectric, from the splash screen to the main screen, once
 * online and once offline. Each test checks what the launch leaves behind: database rows, shared
 * preferences, the action-bar city button, the analytics events and, offline, the connection
 * dialog and the pager pages. Before launching, each test records the size of the sent-event list
 * and reads only the events from that index on, so events from earlier tests do not matter. setUp
 * calls AppRun.server() and sets the static isLocationUpdated before every test, so each launch
 * starts from the same value whatever earlier code left in it.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.ralteria.Fragments.FavoriteFragment;
import com.ralteria.Fragments.NewEmergencyFragment;
import com.ralteria.Fragments.SearchFragment;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SplashScreenActivity;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.util.MySearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Application context used for every preference and database call below; the preferences
     * written through it before a launch are the ones the launched screens read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        MYSearchMenuDrawerActivity.isLocationUpdated = 2; // a fresh process, no location service yet
    }

    @Test
    public void onlineLaunchLoadsTheBasicDataAndShowsTheCityOfTheStoredLocation() throws Exception {
        MySearchUtils.addToSharedPref("lat", 19.07, app); // near Mumbai, stored by an earlier run
        MySearchUtils.addToSharedPref("long", 72.88, app);
        // Index of the first event this test can cause; the launch event is expected at exactly
        // this index, so it must be the first event the launch sends.
        int sent = EasyTracker.sentEvents().size();

        Activity splash = AppRun.launch();
        MYSearchMenuDrawerActivity main = AppRun.follow(splash);
        assertTrue(splash.isFinishing()); // Back on the main screen leaves the app

        MySearchOpenHelper db = new MySearchOpenHelper(app);
        // Both content and order must match, so a change in the order the cities are stored or
        // queried fails here.
        assertEquals(Arrays.asList("pune", "mumbai"), db.getCityNames());
        assertTrue(db.getAllCategories().contains("Restaurants"));
        assertTrue(!db.getAllCategories().contains("Cyber Cafes")); // deleted on the server
        assertEquals(8, MySearchUtils.getBloodGroupInfoList(main).size());
        // Compared as a string, so the timestamp must be stored in exactly this form, with no
        // reformatting or conversion to a number.
        assertEquals("1700000300", MySearchUtils.getStringFromSharedPref("categorytimestamp", main));
        // No location service runs in this test, so the city can only come from the coordinates
        // stored before launch, and the preference and the button below must agree on it.
        assertEquals("mumbai", MySearchUtils.getStringFromSharedPref("selectedCity", main));
        Button city = (Button) main.getSupportActionBar().getCustomView().findViewById(R.id.actionBarButton);
        assertEquals("mumbai", city.getText().toString());
        // The action is the device API level as text, so its value follows the SDK the test runner
        // is configured with; the label must be exactly application_version.
        assertEvent(EasyTracker.sentEvents().get(sent), "app_launch", "" + Build.VERSION.SDK_INT, "application_version");
    }

    @Test
    public void offlineLaunchSendsItsEventAndOpensTheMainScreenWithTheConnectionDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the shadow connectivity manager reports no active network to everything the
        // launch starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int sent = EasyTracker.sentEvents().size();

        Activity splash = AppRun.launch();
        // Even offline, the first screen must be the splash screen, not the main screen directly.
        assertTrue(splash instanceof SplashScreenActivity);
        MYSearchMenuDrawerActivity main = AppRun.follow(splash);
        assertTrue(splash.isFinishing());

        List<Map<String, String>> events = EasyTracker.sentEvents();
        assertEvent(events.get(sent), "app_launch", "" + Build.VERSION.SDK_INT, "application_version");
        // The offline event must come directly after the launch event, at sent + 1, and carries no
        // label text.
        assertEvent(events.get(sent + 1), "app_opened_offline", "" + Build.VERSION.SDK_INT, "");
        // This dialog belongs to the main screen, since the splash screen is already finishing by
        // this point.
        assertEquals("Please check your connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is read from the fragment manager because the pager has already added it; pages 1
        // and 2 are requested from the adapter, which creates them on demand.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof SearchFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof NewEmergencyFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof FavoriteFragment);
    }

    /**
     * Events are maps keyed by category, action and label; a missing key reads as null and fails
     * against any non-null expected value.
     */
    private static void assertEvent(Map<String, String> event, String category, String action, String label) {
        assertEquals(category, event.get("category"));
        assertEquals(action, event.get("action"));
        assertEquals(label, event.get("label"));
    }
}
