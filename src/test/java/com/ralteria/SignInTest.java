/*
 * Drives sign-in and sign-out through the app's own screens under Robolectric, against the
 * DirectoryServer that AppRun provides. Each test opens the main screen with mainScreen and
 * reaches UserInfoActivity with openSignIn. Then verify types the phone, waits until the server
 * has recorded an SMS for that phone, delivers that text as an incoming SMS broadcast and confirms
 * the dialog the app then shows. Results are checked on both sides: the profile the app saved, the
 * drawer header texts, and the server's registered users.
 */
package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.UserInfoActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import stubserver.DirectoryServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @Test
    public void knownPhoneSignsInFromTheDrawer() throws Exception {
        ActivityController<MYSearchMenuDrawerActivity> main = mainScreen();
        UserInfoActivity signIn = openSignIn(main);
        // The expected message is the one for a phone the server already has as registered. After
        // Ok, the sign-in screen must finish and the saved profile must carry that user's server
        // id.
        verify(signIn, "9822000001", "User Already created and verified", null);
        assertTrue(signIn.isFinishing());
        assertTrue(profile().ismUserSuccess());
        assertEquals("1", profile().getmUserServerId());

        // Brings the stopped main screen back to the front, as returning from sign-in does, before
        // its header texts are read.
        main.restart().resume();
        assertEquals("Rahul Deshmukh", text(main.get(), R.id.textView1));
        assertEquals("Sign Out", text(main.get(), R.id.textView2));
    }

    @Test
    public void phoneNumberChecksStopBeforeTheServer() throws Exception {
        UserInfoActivity signIn = openSignIn(mainScreen());
        EditText phone = (EditText) signIn.findViewById(R.id.userPhoneET);
        signIn.findViewById(R.id.verifyButton).performClick();
        // An empty field and a five-digit number each fail the app's own check, and each gives its
        // own error text.
        assertEquals("Please enter phone number", phone.getError().toString());
        phone.setText("98220");
        signIn.findViewById(R.id.verifyButton).performClick();
        assertEquals("Invalid input", phone.getError().toString());
        // Passes both when no dialog appeared and when a non-progress dialog did, since instanceof
        // is false on null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // no sign-in task
    }

    @Test
    public void aCodeOtherThanTheServersFailsVerification() throws Exception {
        UserInfoActivity signIn = openSignIn(mainScreen());
        // Server codes are always six digits (%06d), so this seven-digit code can never equal the
        // one that was sent.
        verify(signIn, "9822000001", "Account verification failed please register again", "0000000");
        assertFalse(signIn.isFinishing());
        assertNull(profile());
    }

    @Test
    public void newPhoneRegistersWithLettersOnlyNames() throws Exception {
        UserInfoActivity signIn = openSignIn(mainScreen());
        // The trailing space belongs to the expected text, because showing compares messages with
        // equals.
        verify(signIn, "9812345678", "Please fill all details & register ", null);
        EditText first = (EditText) signIn.findViewById(R.id.userFNameET);
        assertEquals(View.VISIBLE, first.getVisibility());

        first.setText("Anu2");
        ((EditText) signIn.findViewById(R.id.userLNameET)).setText("Shah");
        signIn.findViewById(R.id.registerButton).performClick();
        assertEquals("Accept Alphabets Only.", first.getError().toString());
        // The digit must be rejected by the app itself, so the server still has no registered user
        // for this phone.
        assertNull(server.registeredUserId("9812345678"));

        first.setText("Anu Rani");
        signIn.findViewById(R.id.registerButton).performClick();
        AppRun.await(() -> showing("User register sucessfully"));
        assertTrue(profile().ismUserSuccess());
        // Compared with the server's answer rather than a fixed number, because registerUser gives
        // a new phone the highest existing person id plus one.
        assertEquals(server.registeredUserId("9812345678"), profile().getmUserServerId());
        assertEquals("Anu Rani", profile().getmUserFirstName());
    }

    @Test
    public void signOutClearsProfileFavouritesAndLabels() throws Exception {
        // Puts a favourite on the server before sign-in, so that signing in has one to bring into
        // the local database.
        FavouritesTest.addOnServer("4", "11");
        ActivityController<MYSearchMenuDrawerActivity> main = mainScreen();
        signIn(main, "9820000004");
        final MySearchOpenHelper database = new MySearchOpenHelper(main.get());
        // The favourite may arrive after sign-in returns, so this polls until exactly one is
        // stored locally.
        AppRun.await(() -> database.getAllFavourites(false).size() == 1);

        // textView2 reads Sign Out while signed in, so this click signs out.
        main.get().findViewById(R.id.textView2).performClick();
        assertFalse(profile().ismUserSuccess());
        assertNull(profile().getmUserServerId());
        assertEquals("Guest User", text(main.get(), R.id.textView1));
        assertEquals("Sign In", text(main.get(), R.id.textView2));
        assertTrue(database.getAllFavourites(false).isEmpty());
        final View none = main.get().findViewById(R.id.textview);
        // Polled, because the visibility change may come after the click returns.
        AppRun.await(() -> none.getVisibility() == View.VISIBLE);
    }

    /** Launches the app, runs the location service it starts (as the device does), opens the main screen. */
    static ActivityController<MYSearchMenuDrawerActivity> mainScreen() throws Exception {
        final Activity splash = AppRun.launch();
        // Robolectric records a started service but does not run it. The test therefore creates
        // GPSTracker itself from the recorded intent.
        Robolectric.buildService(GPSTracker.class, shadowOf(splash).getNextStartedService()).create();
        // getNextStartedActivity gives null until the splash has started its next screen, and
        // removes that intent once it is returned.
        Intent next = AppRun.await(() -> shadowOf(splash).getNextStartedActivity());
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(MYSearchMenuDrawerActivity.class, next).setup();
    }

    static UserInfoActivity openSignIn(ActivityController<MYSearchMenuDrawerActivity> main) throws Exception {
        main.get().findViewById(R.id.textView2).performClick();
        UserInfoActivity signIn = AppRun.start(shadowOf(main.get()).getNextStartedActivity());
        // Stops the main screen as Android would when sign-in covers it, so that a later
        // restart().resume() follows a valid lifecycle order.
        main.pause().stop();
        return signIn;
    }

    static void signIn(ActivityController<MYSearchMenuDrawerActivity> main, String phone) throws Exception {
        verify(openSignIn(main), phone, "User Already created and verified", null);
        main.restart().resume();
    }

    /**
     * Taps verify for the phone and delivers, as telephony does, the SMS the server sent (with the
     * code replaced unless null); then taps Ok on the dialog with that message.
     */
    static void verify(UserInfoActivity signIn, final String phone, final String dialog, String code) throws Exception {
        final DirectoryServer server = AppRun.server();
        // Read before tapping, so that a new SMS can be told apart from one left by an earlier
        // verification of the same phone.
        final String before = server.lastSms(phone);
        ((EditText) signIn.findViewById(R.id.userPhoneET)).setText(phone);
        signIn.findViewById(R.id.verifyButton).performClick();
        // Compares references, not text. Each code the server stores is a new String, and a
        // repeated request never reuses the previous code (see verificationCode). Any change
        // therefore shows as a different object.
        String sms = AppRun.await(() -> before != server.lastSms(phone) ? server.lastSms(phone) : null);
        final Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                new Object[] {pdu(code == null ? sms : "Your Verification Code is " + code)});
        // A one-element array, because the lambda may only capture effectively final locals but
        // must count its own calls.
        final int[] polls = {0};
        AlertDialog shown = AppRun.await(() -> {
            // Sends on polls 0, 25, 50 and so on, rather than on every poll.
            if (polls[0]++ % 25 == 0) { // again, in case it came before the app waited for it
                RuntimeEnvironment.getApplication().sendBroadcast(received);
            }
            return showing(dialog);
        });
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the Ok click posted to the main thread, such as finishing and saving the
        // profile, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog showing(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog without a message compares as the text "null", so equals never sees null.
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, from 5554, 7-bit default alphabet, a time stamp, the text. */
    static byte[] pdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0, 4, 4, (byte) 0x81, 0x55, 0x45, 0, 0, 0x62, 0x21, 0x10, 0x21, 0x43, 0x65, 0,
                (byte) text.length()}, 0, 16);
        // Packs each character's seven bits right after the previous ones, lowest bits first, and
        // writes every byte as it fills. With two characters, the first leaves bits at 7 and
        // writes nothing. The second is shifted left by 7, which brings bits to 14; one byte is
        // written, and 6 bits remain for the next character.
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                out.write(acc);
            }
        }
        // Leftover bits go out in a final byte whose unused high bits are zero.
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }

    static UserInfo profile() {
        // Gives null when no profile has been saved, as after a failed verification.
        return MySearchUtils.getUserInfo(RuntimeEnvironment.getApplication());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
