/*
 * Exercises the main screen's search page under Robolectric against the test server: suggestions
 * and text search with the order of results, grid and near-me searches, area picking and the
 * stored area lists, hints that arrive early, the update offer and voice input. open stores a
 * location when asked, launches the app and follows it to the main screen; results follows a
 * started search to the result list and waits for rows, and ResultListTest calls both along with
 * the text readers. Two tests hold AsyncTask work by swapping Robolectric's executor, so a
 * download runs later, after the screen is destroyed or before it is laid out.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.SearchInfoListActivity;
import com.ralteria.database.MySearchOpenHelper;
import com.ralteria.util.MySearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen's search page (text, grid, near me, areas, version check, voice). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /** Launches the app (in Pune when located) and waits for the search page's area list. */
    static MYSearchMenuDrawerActivity open(boolean located) throws Exception {
        if (located) {
            // The coordinates are written to shared preferences before launch so the app starts
            // located; the near-me test expects these same values back.
            MySearchUtils.addToSharedPref("lat", 18.5204, RuntimeEnvironment.getApplication());
            MySearchUtils.addToSharedPref("long", 73.8567, RuntimeEnvironment.getApplication());
        }
        // AppRun.follow moves from the launched screen to the main screen it starts.
        MYSearchMenuDrawerActivity main = AppRun.follow(AppRun.launch());
        final AutoCompleteTextView area = (AutoCompleteTextView) main.findViewById(R.id.editText2);
        // The area list is awaited only when located, since without a location no city is chosen
        // yet.
        if (located) {
            AppRun.await(() -> area.getAdapter() != null);
        }
        return main;
    }

    /** Follows the main screen to the result list and waits for its rows. */
    static SearchInfoListActivity results(Activity main) throws Exception {
        SearchInfoListActivity list = AppRun.follow(main);
        final ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Waits for at least one laid-out row, so it cannot serve a search that finds nothing.
        AppRun.await(() -> rows.getChildCount() > 0);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches the whole window's view tree, so any view of the activity can be read.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void textSearchListsTheCitysPlacesPaidFirstThenNearestFirst() throws Exception {
        MYSearchMenuDrawerActivity main = open(true);
        AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.editText1);
        box.setText("hosp");
        // Typing filters the suggestion adapter; this prefix matches a single category label.
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("Hospitals", box.getAdapter().getItem(0));

        box.setText("");
        main.findViewById(R.id.imageButtonSearch).performClick();
        // An empty query sets an error on the box and starts nothing; peek checks without
        // consuming the started-activity queue.
        assertEquals("Please enter something to search", box.getError().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());

        box.setText("e");
        // Fires the editor action the keyboard would send, using the box's own IME options as the
        // action id.
        box.onEditorAction(box.getImeOptions());
        SearchInfoListActivity list = results(main);
        assertEquals("e", text(list, R.id.textView1));
        // The city goes to the list in lower case.
        assertEquals("pune", list.getIntent().getStringExtra("city"));
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Counts adapter items, not laid-out rows, so off-screen results are included.
        assertEquals(10, rows.getAdapter().getCount());
        // paid holds whether the previous row was recommended and last its distance; starting at
        // true and 0 lets the first row be of either kind at any distance.
        boolean paid = true;
        double last = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            boolean recommended = row.findViewById(R.id.recommendedTextView).getVisibility() == View.VISIBLE;
            // Every row must show a number followed by km, which holds because a location is
            // stored.
            double km = Double.parseDouble(text(row, R.id.distanceTextView).replace(" km", ""));
            // Once a row without the tag is seen, any tagged row after it fails.
            assertTrue("paid listings first", paid || !recommended);
            // Within one group distance must not fall; at the switch from tagged to untagged it
            // may, so tagged 7.72, tagged 9.1, untagged 2.0, untagged 3.5 passes.
            assertTrue("nearest first", km >= last || paid != recommended);
            paid = recommended;
            last = km;
        }
    }

    @Test
    public void gridItemAndNearMeSearchAroundTheStoredLocation() throws Exception {
        MYSearchMenuDrawerActivity main = open(true);
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        // Taps the button in the third grid cell; the list header then shows its category label.
        grid.getChildAt(2).findViewById(R.id.grid_item_button).performClick();
        SearchInfoListActivity list = results(main);
        assertEquals("Hospitals", text(list, R.id.textView1));
        assertEquals("City Care Hospital", text(((ListView) list.findViewById(R.id.listView1)).getChildAt(0),
                R.id.restaurantNameTextView));

        ((TextView) main.findViewById(R.id.editText1)).setText("hotel");
        // Near me sends the typed text as its condition.
        main.findViewById(R.id.nearMeButton).performClick();
        Intent near = shadowOf(main).getNextStartedActivity();
        assertEquals("hotel", near.getStringExtra("condition"));
        // The coordinates sent are those stored in open, compared to within 1e-9.
        assertEquals(18.5204, near.getDoubleExtra("selectedlat", 0), 1e-9);
        assertEquals(73.8567, near.getDoubleExtra("selectedlong", 0), 1e-9);
        // No area was chosen, so the area name is empty.
        assertEquals("", near.getStringExtra("areaName"));
    }

    @Test
    public void nearMeWithoutALocationSaysSo() throws Exception {
        MYSearchMenuDrawerActivity main = open(false);
        ((TextView) main.findViewById(R.id.editText1)).setText("hotel");
        main.findViewById(R.id.nearMeButton).performClick();
        // Without stored coordinates near me only shows a toast and starts no screen.
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void theAreaListIsStoredForTheCityAndAnAreaSearchSendsItsCoordinates() throws Exception {
        MYSearchMenuDrawerActivity main = open(true);
        // The server reports the same version as the app, so no update alert appears.
        assertNull("same version: no update offered", ShadowAlertDialog.getLatestAlertDialog());
        // Four areas were saved in the database for the current city during launch.
        assertEquals(4, new MySearchOpenHelper(main).getCurrentCityLocations("pune").size());

        final AutoCompleteTextView area = (AutoCompleteTextView) main.findViewById(R.id.editText2);
        area.performClick();
        area.setText("koth");
        // The typed prefix leaves one suggestion.
        assertEquals(1, area.getAdapter().getCount());
        // what a tap on the suggestion hands the listener: the suggestion's row view
        area.getOnItemClickListener().onItemClick(null, area.getAdapter().getView(0, null, null), 0, 0);
        assertEquals("Kothrud", area.getText().toString());

        ((TextView) main.findViewById(R.id.editText1)).setText("hotel");
        main.findViewById(R.id.imageButtonSearch).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // The search now carries the chosen area's name and its own coordinates instead of the
        // stored device location.
        assertEquals("Kothrud", search.getStringExtra("areaName"));
        assertEquals(18.5074, search.getDoubleExtra("selectedlat", 0), 1e-9);
        assertEquals(73.8077, search.getDoubleExtra("selectedlong", 0), 1e-9);
    }

    @Test
    public void anotherCitysAreasStillStoreWhenTheMainScreenIsLeftWhileTheyLoad() throws Exception {
        ActivityController<MYSearchMenuDrawerActivity> main = FavouritesTest.mainScreenInPune();
        final AutoCompleteTextView area = (AutoCompleteTextView) main.get().findViewById(R.id.editText2);
        // The first city's area list must be in before the city is changed.
        AppRun.await(() -> area.getAdapter() != null);
        main.get().getSupportActionBar().getCustomView().findViewById(R.id.actionBarButton).performClick();
        // Idling lets the city picker's fragment be added.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cities = (ListView) main.get().findViewById(R.id.fragment_container).findViewById(R.id.listView1);

        final List<Runnable> held = new ArrayList<Runnable>(); // the download waits until the screen is gone
        // While overridden, every AsyncTask started is captured in held instead of run, so the
        // other city's area download starts but stays pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The row view comes from the adapter rather than the on-screen children.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1); // mumbai
        // Passing null restores the normal executor before the screen is torn down.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The main screen is fully destroyed before the held download runs.
        main.pause().stop().destroy();
        for (Runnable download : held) {
            // Each held task runs on its own thread and is joined, so its background work is done
            // before the main looper is idled to deliver the result.
            Thread worker = new Thread(download);
            worker.start();
            worker.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The areas are stored for the new city even though the screen that asked for them is
        // gone.
        assertEquals(4, new MySearchOpenHelper(RuntimeEnvironment.getApplication()).getCurrentCityLocations("mumbai").size());
    }

    @Test
    public void hintsDownloadedBeforeTheSearchPageIsMadeStillReachIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash screen runs offline and stores no hints; the real
        // network info is put back right after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final Activity splash = AppRun.launch(); // offline: stores no hints
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Awaits the intent the splash screen starts next, from which the main screen is built.
        Intent next = AppRun.await(() -> shadowOf(splash).getNextStartedActivity());

        final List<Runnable> held = new ArrayList<Runnable>(); // the hint download, held until resumed
        // The hint download started while the main screen is created is held, then run on the test
        // thread once the executor is restored.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<MYSearchMenuDrawerActivity> main =
                Robolectric.buildActivity(MYSearchMenuDrawerActivity.class, next).create().start().resume();
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable download : held) {
            download.run();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the reply is in before the pages are laid out
        // Only now is the screen made visible and its pages laid out, after the hints arrived.
        main.visible();
        final AutoCompleteTextView search = (AutoCompleteTextView) main.get().getSearchFragment().getView().findViewById(R.id.editText1);
        // The search box's suggestions must come from those early hints.
        AppRun.await(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
    }

    @Test
    public void aNewerServerVersionOffersTheUpdate() throws Exception {
        // A server version above the app's makes the launch offer an update.
        AppRun.server().setVersion(2);
        try {
            MYSearchMenuDrawerActivity main = open(true);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update", shadowOf(update).getTitle().toString());
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button's handler runs on the main looper and starts the store page
            // intent.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=com.ralteria",
                    shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // Set back in finally so a failed assertion does not leave later tests facing the
            // update alert.
            AppRun.server().setVersion(1);
        }
    }

    @Test
    public void theRecognizersFirstResultFillsTheSearchBox() throws Exception {
        MYSearchMenuDrawerActivity main = open(true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // starts only what is installed
        main.findViewById(R.id.speakSearch).performClick(); // no recognizer yet
        // With activity checks on and no recognizer installed, the voice button only shows a
        // toast.
        assertEquals("Voice search not available", ShadowToast.getTextOfLatestToast());

        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        IntentFilter speech = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Implicit activity starts resolve only to filters with the default category, so it is
        // added.
        speech.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a recognizer activity and its filter so the speech intent now resolves.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(recognizer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(recognizer, speech);
        main.findViewById(R.id.speakSearch).performClick();
        // The speech request is started for a result.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());

        ArrayList<String> heard = new ArrayList<String>();
        heard.add("city care");
        heard.add("city car");
        // Delivers two candidates as the recognizer's reply; only the first goes into the box.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("city care", text(main, R.id.editText1));
    }
}
