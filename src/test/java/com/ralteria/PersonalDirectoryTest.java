/*
 * Tests the personal directory search that the main screen builds in its private
 * launchPersonalFragment method: empty input, a two-name search, results limited to the selected
 * city, the no-result dialog, and the screen being recreated while a search is running. The
 * directory helper calls that method by reflection and adds the fragment to fragment_container on
 * the back stack, so the tests depend on the method's name and its single String parameter. Main
 * screens come from EmergencyTest.mainScreen with a position, or from
 * FavouritesTest.mainScreenInPune when a controller is needed for recreation.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.Fragments.PersonalSearchFragment;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.PersonalDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalDirectoryTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /** Adds the fragment launchPersonalFragment builds to the main screen's fragment_container. */
    private static Fragment directory(MYSearchMenuDrawerActivity main) throws Exception {
        // Throws NoSuchMethodException if the method is renamed or its parameter type changes.
        Method build = MYSearchMenuDrawerActivity.class.getDeclaredMethod("launchPersonalFragment", String.class);
        build.setAccessible(true);
        Fragment fragment = (Fragment) build.invoke(main, "Normal View");
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
        // Runs the commit now, so the fragment's view exists when the caller reads it.
        main.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    private static ListView search(Fragment directory, String text) throws Exception {
        ((EditText) directory.getView().findViewById(R.id.searchEditText)).setText(text);
        // The click starts the search; results arrive later, so the returned list may still be
        // empty and callers wait on it.
        directory.getView().findViewById(R.id.button1).performClick();
        return (ListView) directory.getView().findViewById(R.id.listView1);
    }

    @Test
    public void twoNamesFindThePersonInTheCityAndATapOpensTheirDetails() throws Exception {
        MYSearchMenuDrawerActivity main = EmergencyTest.mainScreen(18.5204, 73.8567);
        Fragment directory = directory(main);
        assertEquals(PersonalSearchFragment.class, directory.getClass());

        search(directory, "");
        // Empty input is rejected at once with a toast, without a request.
        assertEquals("Please enter something to search", ShadowToast.getTextOfLatestToast());

        ListView list = search(directory, "Rahul Deshmukh");
        // The adapter is set only when the results arrive, hence the null check.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The row's texts as EmergencyTest.text joins them: name, city, then an empty line.
        assertEquals("Rahul Deshmukh\npune\n", EmergencyTest.text(list.getAdapter().getView(0, null, list)));

        shadowOf(list).performItemClick(0);
        // The tap starts the detail screen from the main screen, which AppRun.follow then brings
        // up.
        PersonalDetailActivity detail = AppRun.follow(main);
        // The detail shows only the first name, although the row shows both names.
        assertEquals("Rahul", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("O+", ((TextView) detail.findViewById(R.id.personbloodGroup)).getText().toString());
    }

    @Test
    public void turningTheDeviceWhileASearchRunsKeepsTheDirectoryOpen() throws Exception {
        // A controller is needed here, so the screen can be recreated.
        ActivityController<MYSearchMenuDrawerActivity> main = FavouritesTest.mainScreenInPune();
        Fragment directory = directory(main.get());

        final List<Runnable> held = new ArrayList<Runnable>(); // the search waits until the screen is rebuilt
        // Every task the paused AsyncTask shadow would execute is collected in held instead of
        // run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        search(directory, "Rahul Deshmukh");
        // Cleared so that later tasks are not held.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The screen is rebuilt before the held search finishes, so its result reaches a fragment
        // whose screen no longer exists.
        main.recreate();
        for (Runnable request : held) {
            request.run(); // here, so that a failure of the search's own work fails the test
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The directory, restored from the back stack, must still be the fragment shown and must
        // still be attached after the late result.
        assertEquals(PersonalSearchFragment.class, shown.getClass());
        assertTrue(shown.isAdded());
    }

    @Test
    public void theSearchStaysInTheSelectedCityAndNoMatchShowsNoDataFound() throws Exception {
        // These coordinates make mumbai the selected city.
        MYSearchMenuDrawerActivity main = EmergencyTest.mainScreen(19.076, 72.8777);
        Fragment directory = directory(main);
        ListView list = search(directory, "sneha");
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Sneha Patil\nmumbai\n", EmergencyTest.text(list.getAdapter().getView(0, null, list)));

        // This name matched only in pune, so from the Mumbai screen the search finds nothing.
        search(directory, "Rahul");
        AlertDialog dialog = AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No data found", shadowOf(dialog).getMessage().toString());
        // The earlier results are cleared, leaving the list with no adapter.
        assertNull(list.getAdapter());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the no-data dialog removes the directory.
        assertFalse(directory.isAdded());
    }
}
