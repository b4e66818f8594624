/*
 * Tests the emergency grid on the main screen's second page and hosts helpers that the other tests
 * share. mainScreen stores a location in shared preferences and launches the app. emergencyGrid
 * moves the pager to page 1 and returns that page's grid. text flattens a view tree into its
 * texts. The first test checks all nine cells and the search a cell starts, and the second checks
 * behaviour offline.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.activity.BloodDonorActivity;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.util.MySearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /** Opens the emergency page of the main screen and returns its grid. */
    static GridView emergencyGrid(MYSearchMenuDrawerActivity main) throws Exception {
        // This button moves the main pager to page 1; the switch can land after the click, hence
        // the wait.
        main.findViewById(R.id.imageButton2).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainpager);
        AppRun.await(() -> pager.getCurrentItem() == 1);
        // instantiateItem returns the fragment the adapter already holds for position 1, whose
        // view contains the grid.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        return (GridView) page.getView().findViewById(R.id.gridView1);
    }

    /** Launches the app as a device would, with a location stored by an earlier run. */
    static MYSearchMenuDrawerActivity mainScreen(double lat, double lng) throws Exception {
        // Values written under lat and long before launch act as a location kept from an earlier
        // run.
        MySearchUtils.addToSharedPref("lat", lat, RuntimeEnvironment.getApplication());
        MySearchUtils.addToSharedPref("long", lng, RuntimeEnvironment.getApplication());
        return AppRun.follow(AppRun.launch());
    }

    @Test
    public void aCategoryOpensItsResultListInTheCityAroundTheStoredLocation() throws Exception {
        MYSearchMenuDrawerActivity main = mainScreen(18.5204, 73.8567);
        GridView grid = emergencyGrid(main);
        // names and colours are parallel arrays: cell i must show names[i] and tint its button
        // background with colours[i] in SRC_ATOP, so cell 0 is Chemist in grid_red.
        String[] names = {"Chemist", "Petrol Pump", "Ambulance", "Blood Banks", "Fire Station", "Police",
                "Hospital", "Railway", "Blood Donors"};
        int[] colours = {R.color.grid_red, R.color.grid_orange, R.color.grid_yellow, R.color.grid_green,
                R.color.grid_teal, R.color.grid_blue, R.color.grid_indigo, R.color.grid_purple, R.color.grid_pink};
        // The child count is checked first, so getChildAt in the loop never reads past the grid's
        // cells.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.grid_view_textView)).getText().toString());
            ImageButton button = (ImageButton) cell.findViewById(R.id.grid_item_button);
            assertEquals(R.drawable.emergency, shadowOf(button.getDrawable()).getCreatedFromResId());
            // A newly built filter is compared with the app's, so this passes only when the filter
            // type compares equal by colour and mode.
            assertEquals(new PorterDuffColorFilter(main.getResources().getColor(colours[i]), PorterDuff.Mode.SRC_ATOP),
                    button.getBackground().getColorFilter());
        }

        grid.getChildAt(0).findViewById(R.id.grid_item_button).performClick();
        final SearchInfoListActivity results = AppRun.follow(main);
        // The search screen's own intent is read, so the extras checked are the ones the grid
        // click sent: the category name and the stored coordinates.
        Intent sent = results.getIntent();
        assertEquals("Chemist", sent.getStringExtra("condition"));
        // The 1e-9 tolerance requires the coordinates to come through from the stored preferences
        // unchanged.
        assertEquals(18.5204, sent.getDoubleExtra("selectedlat", 0), 1e-9);
        assertEquals(73.8567, sent.getDoubleExtra("selectedlong", 0), 1e-9);
        final ListView list = (ListView) results.findViewById(R.id.listView1);
        // The wait requires a non-empty adapter, because the adapter may be set before the reply
        // fills it.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row).contains("Apollo Night Chemist"));
    }

    @Test
    public void offlineACategoryShowsTheConnectionDialogButBloodDonorsStillOpens() throws Exception {
        MYSearchMenuDrawerActivity main = mainScreen(18.5204, 73.8567);
        GridView grid = emergencyGrid(main);
        // A null active network makes the connectivity check report offline for every later click.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        grid.getChildAt(2).findViewById(R.id.grid_item_button).performClick();
        // Cell 2 needs the server, so offline it only shows the connection dialog and starts
        // nothing.
        assertEquals("Please check internet connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The blood-donor cell still starts its screen offline.
        grid.getChildAt(8).findViewById(R.id.grid_item_button).performClick();
        assertEquals(BloodDonorActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks the tree depth-first: a TextView adds its text and a newline, and a ViewGroup adds its
     * children's texts in order, so two TextViews in a layout give "first\nsecond\n"; other views
     * add nothing.
     */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                sb.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
