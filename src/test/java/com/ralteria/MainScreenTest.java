/*
 * Exercises the main screen after a full launch: its three-page pager and the image buttons that
 * mirror the current page, the city picker that the action-bar city button opens in
 * fragment_container, and the back and exit handling. setUp sets isLocationUpdated to 1 before
 * launching so that no city dialog gets in the way of the dialogs and fragments the tests inspect.
 * Each button's image is identified by the drawable resource it was created from, read through
 * Robolectric's drawable shadow.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.util.MySearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MYSearchMenuDrawerActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        MYSearchMenuDrawerActivity.isLocationUpdated = 1; // location service idle: no city dialogs
        // A new launch for every test, so each test starts on page 0 with the picker closed.
        main = AppRun.follow(AppRun.launch());
    }

    @Test
    public void theThreeButtonsAndSwipingSwitchPagesShowingTheSelectedImage() throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainpager);
        ImageButton search = (ImageButton) main.findViewById(R.id.imageButton1);
        ImageButton emergency = (ImageButton) main.findViewById(R.id.imageButton2);
        ImageButton favourites = (ImageButton) main.findViewById(R.id.imageButton5);
        // On page 0 only the search button shows its selected image.
        assertImages(search, R.drawable.search_selected, emergency, R.drawable.emergency, favourites, R.drawable.list_category_item);

        pager.beginFakeDrag(); // a swipe to the left
        // Dragging by 70% of the width, more than half, makes the pager settle on page 1 instead
        // of snapping back to page 0.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // Idling lets the settle scroll and the page-change callback finish before the images are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertImages(search, R.drawable.search, emergency, R.drawable.emergency_selected, favourites, R.drawable.list_category_item);
        // A button click moves the pager and swaps the images at once, with no looper idle needed.
        favourites.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertImages(search, R.drawable.search, emergency, R.drawable.emergency, favourites, R.drawable.list_category_item_selected);
        search.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertImages(search, R.drawable.search_selected, emergency, R.drawable.emergency, favourites, R.drawable.list_category_item);
        emergency.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertImages(search, R.drawable.search, emergency, R.drawable.emergency_selected, favourites, R.drawable.list_category_item);
    }

    @Test
    public void backClosesTheCityPickerFirstThenTheExitDialogsOkFinishes() throws Exception {
        cityButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker fragment is visible only after the main looper has been idled.
        assertTrue(picker().isVisible());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back only closes the picker, and no dialog appears yet.
        assertFalse(picker().isVisible());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the picker gone, back now asks before quitting.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit Ralteria?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the exit dialog finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCityPickerListsFiltersAndSetsThePickedCity() throws Exception {
        cityButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) picker().getView().findViewById(R.id.listView1);
        assertEquals("pune", row(list, 0));
        assertEquals("mumbai", row(list, 1));

        ((EditText) picker().getView().findViewById(R.id.editText1)).setText("UM");
        // UM matched mumbai, so the filter ignores case and runs synchronously; pune is dropped.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("mumbai", row(list, 0));

        // The row view comes from the adapter, and position and id are both 0 for the single
        // filtered row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mumbai", cityButton().getText().toString());
        assertEquals("mumbai", MySearchUtils.getStringFromSharedPref("selectedCity", main));
        // Picking a city updates both the button and the preference and closes the picker.
        assertFalse(picker().isVisible());
    }

    private Button cityButton() {
        return (Button) main.getSupportActionBar().getCustomView().findViewById(R.id.actionBarButton);
    }

    private Fragment picker() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds a fresh row view for the position from the adapter, so the text reflects the
     * adapter's current, possibly filtered, data.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView)).getText().toString();
    }

    /**
     * Arguments come in pairs of button then expected drawable resource id; an odd count would
     * index past the end of the array.
     */
    private static void assertImages(Object... buttonsAndImages) {
        for (int i = 0; i < buttonsAndImages.length; i += 2) {
            ImageButton button = (ImageButton) buttonsAndImages[i];
            // The int resource id is boxed, so the comparison is between two Integer values.
            assertEquals(buttonsAndImages[i + 1], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }
}
