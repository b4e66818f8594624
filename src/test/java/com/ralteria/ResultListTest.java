/*
 * Drives the app under Robolectric against the test server to check the search result list: each
 * row's rating, distance and recommended tag, the logo it shows from the image cache, and its
 * call, favourite and map buttons. The static helpers type a query and follow to the list, find an
 * on-screen row by its name, read the latest alert, tell which drawable resource an icon came
 * from, and confirm an alert. Every confirmation idles the main looper, because dialog button
 * clicks arrive as posted messages.
 */
package com.ralteria;

import static com.ralteria.SearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralteria.activity.InfoDetailActivity;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.database.MySearchOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** The rows of the result list and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class ResultListTest {

    @Before
    public void setUp() throws Exception {
        // Obtains the test server before each test; the logo URL below is built from its base URL.
        AppRun.server();
    }

    /**
     * Types the query into the main screen's search box and taps search, then hands off to
     * SearchTest.results, which waits for at least one row, so a query with no hits cannot go
     * through here.
     */
    static SearchInfoListActivity search(MYSearchMenuDrawerActivity main, String what) throws Exception {
        ((TextView) main.findViewById(R.id.editText1)).setText(what);
        main.findViewById(R.id.imageButtonSearch).performClick();
        return SearchTest.results(main);
    }

    /** The row on screen that shows the named place. */
    static View row(SearchInfoListActivity list, String name) {
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Only children currently laid out are scanned, so a place scrolled off screen is not
        // found even when the adapter holds it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.restaurantNameTextView))) {
                return rows.getChildAt(i);
            }
        }
        // Failing with the name makes a missing row readable in the report instead of a null
        // pointer later.
        throw new AssertionError(name + " not on screen");
    }

    static String dialogMessage() {
        // Reads the most recently shown alert; if none was shown, getLatestAlertDialog gives null
        // and this throws.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static int iconOf(View button) {
        // The button must be an ImageView; the shadow reports the resource id its drawable was
        // created from, which is compared with R.drawable ids.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs as a message on the main looper, so idling is what
        // actually performs the confirmed action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowThePlacesAndTheirButtonsCallMapAndBookmark() throws Exception {
        SearchInfoListActivity list = search(SearchTest.open(true), "ga");
        View spice = row(list, "Spice Garden Restaurant");
        assertEquals(3f, ((RatingBar) spice.findViewById(R.id.hotelRatingBar)).getRating(), 0);
        assertEquals("7.72 km", text(spice, R.id.distanceTextView));
        assertEquals(View.VISIBLE, spice.findViewById(R.id.recommendedTextView).getVisibility());
        View police = row(list, "Shivajinagar Police Station");
        assertEquals(View.GONE, police.findViewById(R.id.recommendedTextView).getVisibility());

        final ImageView logo = (ImageView) spice.findViewById(R.id.myRectangleView);
        // Place 3 is the same id checked in the database and in the analytics event below.
        final String logoUrl = AppRun.server().baseUrl() + "/images/logo/3.png";
        // Image loading is asynchronous, so the check goes through AppRun.await until the view
        // shows the very Bitmap held in the memory cache for this URL, proving the row uses the
        // cached image and not merely that a download finished.
        AppRun.await(() -> {
            List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(logoUrl,
                    ImageLoader.getInstance().getMemoryCache());
            // The isEmpty test guards get(0), and == demands the same Bitmap object, not an equal
            // one.
            return !loaded.isEmpty() && ((BitmapDrawable) logo.getDrawable()).getBitmap() == loaded.get(0);
        });

        spice.findViewById(R.id.callImageButton).performClick();
        // The expected text keeps the embedded newline exactly as the dialog shows it.
        assertEquals("Are you sure you want to \n call: +919822011003?", dialogMessage());
        yes();
        // Confirming starts a direct-call intent whose data is the tel: URI of the same number.
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919822011003", call.getDataString());
        // This number is shown without a country prefix, as stored, and the dialog is left
        // unanswered.
        police.findViewById(R.id.callImageButton).performClick();
        assertEquals("Are you sure you want to \n call: 02025531007?", dialogMessage());

        View fav = spice.findViewById(R.id.favImageButton);
        MySearchOpenHelper db = new MySearchOpenHelper(list);
        // The first click adds the place; the trailing spaces in the expected messages are part of
        // the exact match.
        fav.performClick();
        assertEquals("Successfully added  ", dialogMessage());
        assertTrue(db.searchInfoPresentInDb("3"));
        assertEquals(R.drawable.fav_category_item_selection, iconOf(fav));
        // Takes the most recent recorded analytics event, the one the add click produced.
        Map<String, String> event = EasyTracker.sentEvents().get(EasyTracker.sentEvents().size() - 1);
        assertEquals("favourite_added", event.get("category"));
        // The action is split on underscores and its second part must be the place id, so an
        // action of the form prefix_3 passes.
        assertEquals("3", event.get("action").split("_")[1]);
        // A second click toggles back: the place leaves the database and the icon returns to the
        // unselected drawable.
        fav.performClick();
        assertEquals("Removed from favourites ", dialogMessage());
        assertFalse(db.searchInfoPresentInDb("3"));
        assertEquals(R.drawable.fav_category_item, iconOf(fav));

        spice.findViewById(R.id.mapImageButton).performClick();
        // The map button starts for a result; AppRun.start launches that intent so the detail
        // screen can be checked with its map pane shown and the info pane hidden.
        InfoDetailActivity detail = AppRun.start(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mapFragmentLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.infoFragmentLayout).getVisibility());
    }

    @Test
    public void withoutALocationDistancesAreNotAvailableAndNoResultsSayNoDataFound() throws Exception {
        MYSearchMenuDrawerActivity main = SearchTest.open(false);
        // no location, so no city yet: the user picks Pune in the city picker
        main.getSupportActionBar().getCustomView().findViewById(R.id.actionBarButton).performClick();
        // Idling lets the city picker's fragment transaction run so its list exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cities = (ListView) main.findViewById(R.id.fragment_container).findViewById(R.id.listView1);
        cities.performItemClick(cities.getChildAt(0), 0, 0);

        SearchInfoListActivity list = search(main, "hotel");
        // With no stored coordinates the distance cell shows a text instead of kilometres.
        assertEquals("Not Available", text(row(list, "Hotel Sunrise Residency"), R.id.distanceTextView));

        ((TextView) main.findViewById(R.id.editText1)).setText("zzz");
        main.findViewById(R.id.imageButtonSearch).performClick();
        // AppRun.follow is used instead of SearchTest.results because a search with no hits never
        // produces a row to wait for.
        SearchInfoListActivity none = AppRun.follow(main);
        // The alert appears only after the reply arrives, so it is awaited.
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No data found", dialogMessage());
        yes();
        // Confirming the alert finishes the empty result screen.
        assertTrue(none.isFinishing());
    }
}
