/*
 * Checks how the GPSTracker location service and the main screen turn a position into a selected
 * city, with Robolectric's shadow location manager supplying the fixes. A test launches the app
 * through AppRun, then creates the service from the intent the main screen started, because
 * Robolectric only records started services and never runs them. The service stores each fix in
 * the lat and long preferences and sets the static isLocationUpdated, which these tests read as 0
 * after a move of more than 50 km and as 3 when no move is counted. The main screen polls once a
 * second, so awaitCity advances the main looper a second at a time until the city button has text.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.util.MySearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the same application context the app uses, so the providers and fixes set on its
     * shadow are the ones the service sees.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // Set before every test because the field is static and each test asserts the value the
        // service leaves in it.
        MYSearchMenuDrawerActivity.isLocationUpdated = 2;
    }

    @Test
    public void aProviderFixGivesTheCityOnTheMainScreenAndTheSublocationPrompt() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A last known network fix gives the service a position as soon as it is created, with no
        // simulated update needed.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(19.07, 72.88));
        MYSearchMenuDrawerActivity main = AppRun.follow(AppRun.launch());

        startTheLocationService(main);
        assertEquals(0, MYSearchMenuDrawerActivity.isLocationUpdated); // moved more than 50 km
        // The tolerance of 1e-9 only absorbs floating-point noise from storing and reading back
        // the double, so the exact fix must be stored.
        assertEquals(19.07, MySearchUtils.getDoubleFromSharedPref("lat", app), 1e-9);
        assertEquals(72.88, MySearchUtils.getDoubleFromSharedPref("long", app), 1e-9);

        // Mumbai lies far more than 50 km from any earlier stored position here, which is why the
        // move was counted above and the sublocation prompt follows.
        assertEquals("mumbai", awaitCity(main));
        assertEquals("mumbai", MySearchUtils.getStringFromSharedPref("selectedCity", main));
        assertEquals("Your city changed update sublocations",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // editText2 is the area field; its areas arrive only after OK is clicked and load
        // asynchronously, so the test waits for exactly four entries instead of checking at once.
        final AutoCompleteTextView area = (AutoCompleteTextView) main.getSearchFragment().getView().findViewById(R.id.editText2);
        AppRun.await(new Callable<Boolean>() { // OK loads the new city's areas
            public Boolean call() {
                // Null check first, because the field has no adapter at all until the areas load.
                return area.getAdapter() != null && area.getAdapter().getCount() == 4;
            }
        });
    }

    @Test
    public void withNoCityFoundTheFallbackCityIsChosenAndThePickerOpens() throws Exception {
        // GPS on but no fix yet: the service stores nothing, counts no move, and no current city is known.
        MYSearchMenuDrawerActivity main = AppRun.follow(AppRun.launch());
        startTheLocationService(main);
        // 3 because no fix reached the service, so no move was counted.
        assertEquals(3, MYSearchMenuDrawerActivity.isLocationUpdated);

        // The fallback is pune, which is also the first of the two cities the launch stores.
        assertEquals("pune", awaitCity(main));
        assertEquals("pune", MySearchUtils.getStringFromSharedPref("selectedCity", main));
        assertEquals("Unable to find your current city please select your city",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The picker occupies fragment_container, so its visibility shows the prompt opened the
        // city list.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isVisible());
    }

    @Test
    public void theCitiesTheMainScreenDownloadsOnAFirstLaunchOfflineServeTheFirstFix() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored once the splash screen has run
        // offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = AppRun.launch(); // stores no cities
        shadowOf(connectivity).setActiveNetworkInfo(network); // online again by the main screen
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(19.07, 72.88));
        // The main screen starts with the network restored, so it can download the cities the
        // offline splash screen skipped.
        final MYSearchMenuDrawerActivity main = AppRun.follow(splash);
        final AutoCompleteTextView search = (AutoCompleteTextView) main.getSearchFragment().getView().findViewById(R.id.editText1);
        AppRun.await(new Callable<Boolean>() { // the basic data is downloaded and shown
            public Boolean call() {
                return search.getAdapter() != null;
            }
        });

        // The fix is delivered only now, after the main screen has its cities, so mumbai shows the
        // lookup used the cities downloaded later.
        startTheLocationService(main);
        assertEquals("mumbai", awaitCity(main));
    }

    @Test
    public void aMainScreenTurnedThenResumedWhileTheLocationIsUnknownChecksItOnce() throws Exception {
        final Activity splash = AppRun.launch();
        // Waits for the splash screen to start the main screen, then builds that screen by hand
        // from the intent so it can be recreated and paused.
        Intent next = AppRun.await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(splash).getNextStartedActivity();
            }
        });
        // setup runs create, start and resume, so the first screen is polling before it is
        // replaced.
        ActivityController<MYSearchMenuDrawerActivity> screen =
                Robolectric.buildActivity(MYSearchMenuDrawerActivity.class, next).setup();
        screen.recreate(); // turned: a new screen replaces the polling one
        screen.pause().resume(); // home, then back to the app
        MYSearchMenuDrawerActivity main = screen.get();

        startTheLocationService(main); // no fix: no city is known
        assertEquals(3, MYSearchMenuDrawerActivity.isLocationUpdated);
        // The outcome must match that of a screen that was never turned: the fallback city with
        // the picker open.
        assertEquals("pune", awaitCity(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isVisible());
    }

    @Test
    public void eachNewFixIsComparedWithTheStoredOneAt50Km() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Built straight from the class, with no screen and no intent; no last known fix is set,
        // so only the simulated fixes below reach it.
        Robolectric.buildService(GPSTracker.class).create();

        shadowOf(locations).simulateLocation(fix(18.52, 73.85));
        // simulateLocation posts the update to the listeners; idling the main looper runs those
        // callbacks before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MYSearchMenuDrawerActivity.isLocationUpdated); // from 0,0 to Pune
        assertEquals(18.52, MySearchUtils.getDoubleFromSharedPref("lat", app), 1e-9);
        // Advances the looper clock a minute, so the second fix carries a later elapsed time than
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        shadowOf(locations).simulateLocation(fix(18.60, 73.80)); // about 10 km on
        shadowOf(Looper.getMainLooper()).idle();
        // 3 after a move of under 50 km, yet the new longitude is still stored, so each fix
        // replaces the position the next one is compared with.
        assertEquals(3, MYSearchMenuDrawerActivity.isLocationUpdated);
        assertEquals(73.80, MySearchUtils.getDoubleFromSharedPref("long", app), 1e-9);
    }

    @Test
    public void withNoFixTheStoredPositionStaysForTheNextFix() throws Exception {
        MySearchUtils.addToSharedPref("lat", 18.52, app); // stored by an earlier run in Pune
        MySearchUtils.addToSharedPref("long", 73.85, app);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.buildService(GPSTracker.class).create();
        // With no fix at creation the service counts no move and leaves the stored Pune position
        // as it was.
        assertEquals(3, MYSearchMenuDrawerActivity.isLocationUpdated);
        assertEquals(18.52, MySearchUtils.getDoubleFromSharedPref("lat", app), 1e-9);

        shadowOf(locations).simulateLocation(fix(18.53, 73.86)); // about 1.5 km on
        shadowOf(Looper.getMainLooper()).idle();
        // Still 3, because the move is measured from the kept Pune position and is well under 50
        // km.
        assertEquals(3, MYSearchMenuDrawerActivity.isLocationUpdated);
    }

    @Test
    public void leavingTheMainScreenStopsTheServiceFromRecordingFixes() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(18.52, 73.85));
        final Activity splash = AppRun.launch();
        Intent next = AppRun.await(() -> shadowOf(splash).getNextStartedActivity());
        ActivityController<MYSearchMenuDrawerActivity> main = Robolectric.buildActivity(MYSearchMenuDrawerActivity.class, next).setup();
        // The service is built from the intent the main screen actually started, as the device
        // would.
        ServiceController<GPSTracker> service = Robolectric.buildService(GPSTracker.class,
                shadowOf(main.get()).getNextStartedService()).create();

        // Taking the main screen through pause, stop and destroy must make it stop the service, as
        // the next line checks.
        main.pause().stop().destroy();
        assertEquals(GPSTracker.class.getName(), shadowOf(main.get()).getNextStoppedService().getComponent().getClassName());
        service.destroy(); // the device ends the stopped service
        shadowOf(locations).simulateLocation(fix(19.07, 72.88));
        shadowOf(Looper.getMainLooper()).idle();
        // The Mumbai fix sent after the service is destroyed is not recorded; the Pune position
        // stored from the last known fix at creation remains.
        assertEquals(18.52, MySearchUtils.getDoubleFromSharedPref("lat", app), 1e-9);
    }

    /** The device creates the service the main screen started. */
    private static void startTheLocationService(MYSearchMenuDrawerActivity main) {
        // getNextStartedService removes the intent it returns from the shadow's queue, so each
        // call uses up one recorded start.
        Robolectric.buildService(GPSTracker.class, shadowOf(main).getNextStartedService()).create();
    }

    /** Runs the main screen's one-second polling until the city button shows a city. */
    private static String awaitCity(MYSearchMenuDrawerActivity main) throws Exception {
        final Button city = (Button) main.getSupportActionBar().getCustomView().findViewById(R.id.actionBarButton);
        return AppRun.await(new Callable<String>() {
            public String call() {
                // Each poll moves the paused looper clock forward one second, so the screen's
                // delayed checks that fall due are run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Yields null while the button is empty and the city text once it has some.
                return city.getText().length() > 0 ? city.getText().toString() : null;
            }
        });
    }

    private static Location fix(double lat, double lng) {
        // The fix uses the network provider, the same provider the tests enable and give a last
        // known location.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Stamped with the Robolectric elapsed clock, so a fix made after idleFor carries the
        // later time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
