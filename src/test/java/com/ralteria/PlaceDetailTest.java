/*
 * Opens the place detail screen from a row of a hotel or police search and checks what it shows on
 * its info, map, photos and reviews tabs, the intents its buttons start, and the rating and
 * bookmark it hands back to the list. The list field holds the search results activity and open
 * reuses it, while opened keeps the intent that started the detail so the detail's result can be
 * delivered back to that list. Detail screens are started by hand from the intent the list started
 * for a result, because Robolectric only records that start.
 */
package com.ralteria;

import static com.ralteria.ResultListTest.dialogMessage;
import static com.ralteria.ResultListTest.iconOf;
import static com.ralteria.ResultListTest.row;
import static com.ralteria.SearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralteria.activity.InfoDetailActivity;
import com.ralteria.activity.SearchInfoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The place detail screen, opened from a result row. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    /**
     * JUnit makes a new test instance for each test, so this is null at the start of every test.
     */
    private SearchInfoListActivity list;
    /**
     * Set by open; backFromTheDetailUpdatesTheRatingAndBookmarkOfItsRow needs it to hand the
     * detail's result back to the list.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /** Taps the named row of the hotel results and waits for the detail and its reviews to load. */
    private InfoDetailActivity open(String name) throws Exception {
        // The search runs once per test, so several opens in one test reuse the same list and its
        // rows.
        if (list == null) {
            list = ResultListTest.search(SearchTest.open(true), "hotel");
        }
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // The adapter position is looked up from the row view, so the click carries the position
        // the list's listener expects.
        int position = rows.getPositionForView(row(list, name));
        rows.performItemClick(row(list, name), position, position);
        opened = shadowOf(list).getNextStartedActivityForResult().intent;
        final InfoDetailActivity detail = AppRun.start(opened);
        final View reviews = detail.getSupportFragmentManager().findFragmentById(R.id.pagerRatingFragment).getView();
        // Loaded means textView2 has text and the reviews list inside pagerRatingFragment has an
        // adapter.
        AppRun.await(() -> text(detail, R.id.textView2).length() > 0
                && ((ListView) reviews.findViewById(R.id.listView1)).getAdapter() != null);
        return detail;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, as the start command shows them
    public void theDetailShowsThePlaceOnItsTabsAndItsButtonsAct() throws Exception {
        InfoDetailActivity detail = open("Hotel Sunrise Residency");
        // Distance from the stored position 18.5204,73.8567 to the place at 18.5301,73.847: about
        // 1.08 km north-south and 1.02 km east-west, about 1.48 km in all.
        assertEquals("1.48 km", text(detail, R.id.textView1));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating(), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.infoFragmentLayout).getVisibility());
        assertEquals("12 FC Road, Shivajinagar, Pune 411005", text(detail, R.id.addressTitle));
        assertEquals("Suresh Gokhale", text(detail, R.id.ownerTitle));
        assertEquals("02025511001", text(detail, R.id.detail_landline_title));
        assertEquals("stay@sunrise.example", text(detail, R.id.detail_email_id));
        assertEquals("http://sunrise.example", text(detail, R.id.detail_website));
        // contains is used because the categories are starred items whose order and neighbours are
        // not fixed here.
        assertTrue(text(detail, R.id.categoryTitle).contains("* Hotels"));
        assertTrue(text(detail, R.id.categoryTitle).contains("* wifi"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.info_24hours_layout).getVisibility());
        detail.findViewById(R.id.info_website_layout).performClick();
        // The website row starts a view intent carrying the URL as its data.
        assertEquals("http://sunrise.example", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.infoimageButton).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Available", text(info.getWindow().getDecorView(), R.id.IdTitle));
        // Only a positive count is required, not a particular number.
        assertTrue(Integer.parseInt(text(info.getWindow().getDecorView(), R.id.countTitle)) > 0);

        detail.findViewById(R.id.imageButton3).performClick();
        // The first contact, 9822011001, is dialled with the +91 prefix as +919822011001; the
        // message keeps its literal line break.
        assertEquals("Are you sure you want to \n call: +919822011001?", dialogMessage());

        detail.findViewById(R.id.imageButton2).performClick();
        // Sharing goes through a chooser, which carries the share intent in EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // startsWith allows any text after the website line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi, I found this business on Pay Your Cash:\n"
                + "Name:Hotel Sunrise Residency\nAddress:12 FC Road, Shivajinagar, Pune 411005\nBusiness:Hotels\n"
                + "Contact1:9822011001\nContact2:02025511001\nEmail-Id:stay@sunrise.example\nWebsite: http://sunrise.example"));
        detail.findViewById(R.id.imageButton4).performClick();
        // The geo URI prints the coordinates as plain doubles, so 73.847 has no trailing zeros.
        assertEquals("geo:18.5301,73.847", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.mapTextView).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mapFragmentLayout).getVisibility());
        SupportMapFragment map = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.mapwhere);
        Marker marker = map.getMap().getMarkers().get(0);
        assertEquals("Hotel Sunrise Residency", marker.getTitle());
        assertEquals("18.5301,73.847", marker.getPosition().latitude + "," + marker.getPosition().longitude);
        detail.findViewById(R.id.map_button).performClick(); // directions from the place to the stored position
        // Here the coordinates have six decimals, so 73.847 becomes 73.847000; the start point is
        // the place and the destination is the stored position.
        assertEquals("http://maps.google.com/maps?saddr=18.530100,73.847000&daddr=18.520400,73.856700",
                shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.photosTextView).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.photosFragmentLayout).getVisibility());
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // One page for each of the place's two banners.
        assertEquals(2, pager.getAdapter().getCount());
        // The reference banner is fetched straight from the server; sameAs compares real pixels,
        // which needs the native graphics mode set on this test.
        final Bitmap banner = BitmapFactory.decodeStream(new URL(AppRun.server().baseUrl() + "/images/banner/1-1.png").openStream());
        AppRun.await(() -> {
            // Every page present must show a bitmap equal to the reference; the wait ends only
            // once both pages exist and all of them match.
            for (int page = 0; page < pager.getChildCount(); page++) {
                Drawable shown = ((ImageView) pager.getChildAt(page).findViewById(R.id.placeImageView)).getDrawable();
                if (!(shown instanceof BitmapDrawable) || !((BitmapDrawable) shown).getBitmap().sameAs(banner)) {
                    return false;
                }
            }
            return pager.getChildCount() == 2;
        });
    }

    @Test
    public void emptyFieldsShowNotAvailableAndNoBannersShowNoPhotos() throws Exception {
        // This place has empty contact fields, no 24-hour service and no banners.
        InfoDetailActivity detail = open("Kothrud Guest House");
        assertEquals("Not Available", text(detail, R.id.detail_landline_title));
        assertEquals("Not Available", text(detail, R.id.detail_email_id));
        assertEquals("Not Available", text(detail, R.id.detail_website));
        assertEquals(View.GONE, detail.findViewById(R.id.info_24hours_layout).getVisibility());
        View photos = detail.getSupportFragmentManager().findFragmentById(R.id.pagerPhotosFragment).getView();
        // With no banners the pager is hidden and the photos text is shown in its place.
        assertEquals(View.GONE, photos.findViewById(R.id.pager).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.photosTextView).getVisibility());
    }

    @Test
    public void withoutTheDetailsTheMapTabsDirectionsSayTheLocationIsNotAvailable() throws Exception {
        // Searches directly instead of using open, because this detail must start without a
        // network and never finishes loading.
        list = ResultListTest.search(SearchTest.open(true), "hotel");
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        int position = rows.getPositionForView(row(list, "Kothrud Guest House"));
        rows.performItemClick(row(list, "Kothrud Guest House"), position, position);
        // the connection drops as the detail screen opens, so its details never load
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Started after the connection is gone, so the detail's request cannot be made.
        InfoDetailActivity detail = AppRun.start(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("Please check internet connection", dialogMessage());
        detail.findViewById(R.id.mapTextView).performClick();
        detail.findViewById(R.id.map_button).performClick();
        // Without loaded details the place has no coordinates, so the directions button only shows
        // a toast.
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromTheDetailUpdatesTheRatingAndBookmarkOfItsRow() throws Exception {
        list = ResultListTest.search(SearchTest.open(true), "police");
        String name = "Shivajinagar Police Station";
        // The row's rating as cached before the new review.
        float before = ((RatingBar) row(list, name).findViewById(R.id.hotelRatingBar)).getRating();
        // meanwhile another user reviews the place
        HttpURLConnection post = (HttpURLConnection) new URL(AppRun.server().baseUrl()
                + "/mysearch_backend/public/places-operations/add-review").openConnection();
        // A review is posted straight to the server between reading the row and opening the
        // detail, so the detail's fresh rating differs from the row's.
        post.setDoOutput(true);
        OutputStream body = post.getOutputStream();
        body.write("placeid=7&city=1&userid=4&rating=4&reviewtitle=Helpful&reviewtext=Quick".getBytes("US-ASCII"));
        body.close();
        // Reading the response code sends the request and waits for the reply, so the review is
        // stored before the detail loads.
        post.getResponseCode();

        InfoDetailActivity detail = open(name);
        float now = ((RatingBar) detail.findViewById(R.id.ratingBar1)).getRating();
        // Only a change is required, since the new average also depends on the earlier reviews.
        assertTrue(now != before);
        detail.findViewById(R.id.imageView2).performClick();
        // The exact message, including its double space, must match.
        assertEquals("Successfully added  ", dialogMessage());
        detail.onBackPressed();
        // The detail's result code and intent are handed to the list together with the intent that
        // started it, since Robolectric does not pass results back by itself.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        View row = row(list, name);
        // The row now shows the detail's rating and the selected bookmark icon.
        assertEquals(now, ((RatingBar) row.findViewById(R.id.hotelRatingBar)).getRating(), 0);
        assertEquals(R.drawable.fav_category_item_selection, iconOf(row.findViewById(R.id.favImageButton)));
    }
}
