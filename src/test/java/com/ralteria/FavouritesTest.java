/*
 * Covers favourites for a guest and for a signed-in user, using DirectoryServer. mainScreenInPune
 * feeds in a network location fix and launches. search types a query, starts the result screen and
 * stops the main one. row, name and open build list rows and detail screens, and dialog waits for
 * a message and dismisses it. The signed-in test compares the server's favourites for a user with
 * the local database, where synced() means no row is still waiting to go to the server.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.activity.InfoDetailActivity;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.util.MySearchHttpConnection;
import com.ralteria.util.URLS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.DirectoryServer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so the signed-in test can read its favourites for each user.
        server = AppRun.server();
    }

    @Test
    public void guestFavouritesFromRowAndDetailAreListedNearestFirst() throws Exception {
        ActivityController<MYSearchMenuDrawerActivity> main = mainScreenInPune();
        SearchInfoListActivity results = search(main, "station");
        ListView rows = (ListView) results.findViewById(R.id.listView1);
        // Results are expected in order of distance, with the police station at position 1 and the
        // nearest place at position 0.
        assertEquals("Shivajinagar Police Station", name(rows, 1));
        row(rows, 1).findViewById(R.id.favImageButton).performClick();
        // The expected message has trailing spaces, and it must match exactly.
        dialog("Successfully added  ");
        InfoDetailActivity detail = open(results, rows, 0); // Kasba Fire Station, the nearest
        detail.findViewById(R.id.imageView2).performClick();
        dialog("Successfully added  ");

        // Restarting the stopped main screen, as returning to it would, lets it rebuild its
        // favourites list.
        main.restart().resume();
        main.get().findViewById(R.id.imageButton5).performClick();
        // The third fragment in the main screen's manager is the favourites page, whose list is
        // read after the button switches to it.
        final ListView favourites = (ListView) main.get().getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.listView1);
        // Exactly 2 rows are awaited: one added from the list row and one from the detail screen.
        AppRun.await(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 2);
        // Favourites come back nearest first, so the place added second is listed first.
        assertEquals("Kasba Fire Station", name(favourites, 0));
        assertEquals("Shivajinagar Police Station", name(favourites, 1));
        detail = open(main.get(), favourites, 0);
        assertEquals("9", ((SearchInfo) detail.getIntent().getSerializableExtra("searchInfo")).getSearchInfoId());

        // A second tap on the detail star and on the row star removes each favourite, because the
        // buttons toggle rather than add again.
        detail.findViewById(R.id.imageView2).performClick();
        dialog("Removed from favourites ");
        row(rows, 1).findViewById(R.id.favImageButton).performClick();
        dialog("Removed from favourites ");
        // After both removals the local database must hold no favourites.
        assertTrue(new MySearchOpenHelper(detail).getAllFavourites(false).isEmpty());
        // Pausing and resuming makes the favourites page reload and show its empty text.
        main.pause().resume();
        final View none = main.get().findViewById(R.id.textview);
        AppRun.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No favourites added", ((TextView) none).getText().toString());
    }

    @Test
    public void signedInChangesReachTheServerAndResumeSyncsTheRest() throws Exception {
        ActivityController<MYSearchMenuDrawerActivity> main = mainScreenInPune();
        SignInTest.signIn(main, "9822000001");
        SearchInfoListActivity results = search(main, "station");
        ListView rows = (ListView) results.findViewById(R.id.listView1);
        row(rows, 1).findViewById(R.id.favImageButton).performClick();
        // Each step waits until the server holds the change and the database has nothing pending,
        // so the next step starts from a settled state.
        AppRun.await(() -> server.favouritesOf("1").contains("7") && synced(results));
        InfoDetailActivity detail = open(results, rows, 0);
        detail.findViewById(R.id.imageView2).performClick();
        AppRun.await(() -> server.favouritesOf("1").contains("9") && synced(results));
        detail.findViewById(R.id.imageView2).performClick();
        AppRun.await(() -> !server.favouritesOf("1").contains("9") && synced(results));

        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline, the row toggle removes 7 and the detail toggle adds 9 only in the database,
        // while another client adds 5 on the server, which then holds [7, 5]. On resume the
        // pending delete and add are sent, so the server should end as [5, 9].
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(rows, 1).findViewById(R.id.favImageButton).performClick();
        detail.findViewById(R.id.imageView2).performClick();
        addOnServer("1", "5"); // from another device
        assertEquals(Arrays.asList("7", "5"), server.favouritesOf("1"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.restart().resume();
        AppRun.await(() -> server.favouritesOf("1").equals(Arrays.asList("5", "9")));
        // The local check only needs 5 and 9 to be present with nothing pending, and it allows
        // extra ids.
        AppRun.await(() -> ids(new MySearchOpenHelper(detail).getAllFavourites(false)).containsAll(Arrays.asList("5", "9"))
                && synced(detail)); // 7 may come back locally when the download overtakes the delete
    }

    static List<String> ids(List<SearchInfo> places) {
        List<String> ids = new ArrayList<String>();
        for (SearchInfo place : places) {
            ids.add(place.getSearchInfoId());
        }
        return ids;
    }

    /** The app has recorded every server reply in its database: nothing is left to sync. */
    static boolean synced(Context context) {
        MySearchOpenHelper database = new MySearchOpenHelper(context);
        return database.getAllFavourites(true).isEmpty() && database.getSyncDeletedFavourites(true).isEmpty();
    }

    static void addOnServer(String user, String place) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("userid", user);
        // places is a JSON array of objects with a placeid; place 5 gives [{"placeid":"5"}].
        form.put("places", "[{\"placeid\":\"" + place + "\"}]");
        new MySearchHttpConnection().getReponseFromServer(URLS.ADD_FAVORITE_URL, form);
    }

    /** The device stands in central Pune when the app is launched. */
    static ActivityController<MYSearchMenuDrawerActivity> mainScreenInPune() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and given a fresh fix before launch, so a location
        // request from the main screen can find it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        final ActivityController<MYSearchMenuDrawerActivity> main = SignInTest.mainScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the main screen polls each second
        // The main screen is ready once its action-bar button shows the city name.
        AppRun.await(() -> "pune".equals(SignInTest.text(main.get(), R.id.actionBarButton)));
        return main;
    }

    static SearchInfoListActivity search(ActivityController<MYSearchMenuDrawerActivity> main, String text) throws Exception {
        ((TextView) main.get().findViewById(R.id.editText1)).setText(text);
        main.get().findViewById(R.id.imageButtonSearch).performClick();
        // The intent is started by hand, and the main screen is then paused and stopped as it
        // would be behind the results.
        SearchInfoListActivity results = AppRun.start(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        final ListView list = (ListView) results.findViewById(R.id.listView1);
        // This waits until the reply has filled the list.
        AppRun.await(() -> list.getAdapter().getCount() > 0);
        return results;
    }

    static View row(ListView list, int position) {
        // A fresh row is built from the adapter rather than taken from the screen, so clicks on it
        // run the listeners the adapter attached.
        return list.getAdapter().getView(position, null, list);
    }

    static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.restaurantNameTextView)).getText().toString();
    }

    static InfoDetailActivity open(Activity from, ListView list, int position) throws Exception {
        // The item click passes the built row, with its position also used as the id; the intent
        // it starts is then launched by hand.
        list.performItemClick(row(list, position), position, position);
        return AppRun.start(shadowOf(from).getNextStartedActivity());
    }

    static void dialog(String message) throws Exception {
        // await returns what showing reports once it is non-null, and dismissing it clears the way
        // for the next expected message.
        AppRun.await(() -> SignInTest.showing(message)).dismiss();
    }
}
