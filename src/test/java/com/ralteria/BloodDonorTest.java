/*
 * Exercises the blood-donor flow from the emergency grid through the group picker, the result list
 * and the person detail screen, using the DirectoryServer data. bloodDonors() launches with a
 * stored location, clicks the last grid cell and follows the activity it starts, and most tests
 * build on that path. The last test starts the detail screen directly with a hand-made
 * PersonalInfo to reach the other button branches.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteria.activity.BloodDonorActivity;
import com.ralteria.activity.BloodDonorResultActivity;
import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.PersonalDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BloodDonorTest {

    @Before
    public void setUp() throws Exception {
        // Starting the server first points the app's host property at it before any screen loads
        // data.
        AppRun.server();
    }

    private static BloodDonorActivity bloodDonors() throws Exception {
        // These coordinates are stored as the last location; the first test expects the action bar
        // to read pune for them.
        MYSearchMenuDrawerActivity main = EmergencyTest.mainScreen(18.5204, 73.8567);
        GridView grid = EmergencyTest.emergencyGrid(main);
        // Child 8 is the ninth and last cell, listed by EmergencyTest as Blood Donors.
        grid.getChildAt(8).findViewById(R.id.grid_item_button).performClick();
        return AppRun.follow(main);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGroupListsItsDonorsInTheCityAndADonorOpensTheirDetails() throws Exception {
        BloodDonorActivity donors = bloodDonors();
        // EmergencyTest.text flattens the action bar's custom view into its texts, each followed
        // by a newline, and trim drops the trailing one.
        assertEquals("pune", EmergencyTest.text(donors.getSupportActionBar().getCustomView()).trim());
        donors.findViewById(R.id.opositiveImageButton).performClick();
        BloodDonorResultActivity results = AppRun.follow(donors);
        ListView list = (ListView) results.findViewById(R.id.listView1);
        // The list is filled once the search reply arrives, so the test waits for an adapter
        // before reading the title and rows.
        AppRun.await(() -> list.getAdapter() != null);
        assertEquals("Search results for O Positive", text(results, R.id.textView1));
        assertEquals(1, list.getAdapter().getCount());
        // The row's text views give the donor's full name and then the city, each followed by a
        // newline.
        assertEquals("Rahul Deshmukh\npune\n", EmergencyTest.text(list.getAdapter().getView(0, null, list)));

        // performItemClick goes through the list's item-click listener, which is expected to start
        // the detail screen.
        shadowOf(list).performItemClick(0);
        PersonalDetailActivity detail = AppRun.follow(results);
        assertEquals("Rahul", text(detail, R.id.txt_name));
        assertEquals("pune", text(detail, R.id.txt_city));
        assertEquals("O+", text(detail, R.id.personbloodGroup));
        assertEquals("Yes", text(detail, R.id.personbloodDonor));
        // The picture must be a BitmapDrawable 32 pixels wide; any other drawable type fails the
        // cast.
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.image_mypic)).getDrawable();
        assertEquals(32, photo.getBitmap().getWidth());
        // This donor's landline button is expected to be hidden, while the mobile buttons below
        // stay usable.
        assertEquals(View.GONE, detail.findViewById(R.id.landlineImagebutton).getVisibility());

        detail.findViewById(R.id.smsImageButton).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS goes out as a VIEW intent on an sms: URI with the bare mobile number, while the
        // call below adds a + and the country code.
        assertEquals("sms:9822000001", sms.getDataString());
        detail.findViewById(R.id.emailImageButton).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(detail).getNextStartedActivity().getAction());
        detail.findViewById(R.id.callImageButton).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919822000001", call.getDataString());
        // After the call intent, the detail screen is expected to be finishing.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void eachGroupButtonOpensTheResultsForItsOwnGroup() throws Exception {
        BloodDonorActivity donors = bloodDonors();
        // buttons and groups are parallel arrays: index i pairs a button with the extra it must
        // send, so index 6 is the O-positive button and "O Positive".
        int[] buttons = {R.id.apositiveImageButton, R.id.anegativeImageButton, R.id.bpositiveImageButton,
                R.id.bnegativeImageButton, R.id.abpositiveImageButton, R.id.abnegativeImageButton,
                R.id.opositiveImageButton, R.id.onegativeImageButton};
        String[] groups = {"A Positive", "A Negative", "B Positive", "B Negative", "AB Positive", "AB Negative",
                "O Positive", "O Negative"};
        for (int i = 0; i < buttons.length; i++) {
            donors.findViewById(buttons[i]).performClick();
            // Each intent is read from the shadow without starting the result screen, so every
            // click is checked in turn and none is left queued for the next.
            Intent next = shadowOf(donors).getNextStartedActivity();
            assertEquals(BloodDonorResultActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(groups[i], next.getStringExtra("bloodGroup"));
        }
    }

    @Test
    public void aGroupWithNoDonorsShowsNoDataFoundAndOkClosesTheScreen() throws Exception {
        BloodDonorActivity donors = bloodDonors();
        donors.findViewById(R.id.anegativeImageButton).performClick();
        BloodDonorResultActivity results = AppRun.follow(donors);
        // The dialog appears only once the empty reply has arrived, so the test waits until
        // ShadowAlertDialog reports one.
        AlertDialog dialog = AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No data found", shadowOf(dialog).getMessage().toString());
        // With no results the heading is hidden, so the "Search results for" title never shows
        // over an empty list.
        assertEquals(View.GONE, results.findViewById(R.id.textView1).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the OK handler run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isFinishing());
    }

    @Test
    public void detailButtonsFollowTheData() throws Exception {
        PersonalInfo info = new PersonalInfo();
        info.setPersonalInfofName("Asha");
        // A donor flag of "0" is expected to read "No"; with an empty mobile number and e-mail
        // visibility "0", only the landline button should remain visible.
        info.setPersonalInfoBloodDonor("0");
        info.setPersonalInfoNumber("");
        info.setPersonalInfoLandline("2025550000");
        info.setPersonalInfoEmailVisibility("0");
        PersonalDetailActivity detail = AppRun.start(new Intent(RuntimeEnvironment.getApplication(),
                PersonalDetailActivity.class).putExtra("personalInfo", info));
        assertEquals("No", text(detail, R.id.personbloodDonor));
        assertEquals(View.GONE, detail.findViewById(R.id.callImageButton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.smsImageButton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.emailImageButton).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.landlineImagebutton).getVisibility());
        detail.findViewById(R.id.landlineImagebutton).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A leading 0 is put in front of the stored landline digits before they are dialled.
        assertEquals("tel:02025550000", call.getDataString());
    }
}
