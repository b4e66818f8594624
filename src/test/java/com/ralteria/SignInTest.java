package com.ralteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralteria.activity.MYSearchMenuDrawerActivity;
import com.ralteria.activity.UserInfoActivity;
import com.ralteria.util.MySearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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

        verify(signIn, "9822000001", "User Already created and verified");
        assertTrue(signIn.isFinishing());
        UserInfo stored = MySearchUtils.getUserInfo(RuntimeEnvironment.getApplication());
        assertTrue(stored.ismUserSuccess());
        assertEquals("1", stored.getmUserServerId());

        main.restart().resume();
        assertEquals("Rahul Deshmukh", text(main.get(), R.id.textView1));
        assertEquals("Sign Out", text(main.get(), R.id.textView2));
    }

    @Test
    public void phoneNumberChecksStopBeforeTheServer() throws Exception {
        UserInfoActivity signIn = openSignIn(mainScreen());
        EditText phone = (EditText) signIn.findViewById(R.id.userPhoneET);
        String before = server.lastSms("98220");

        signIn.findViewById(R.id.verifyButton).performClick();
        assertEquals("Please enter phone number", phone.getError().toString());
        phone.setText("98220");
        signIn.findViewById(R.id.verifyButton).performClick();
        assertEquals("Invalid input", phone.getError().toString());
        assertEquals(before, server.lastSms("98220"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newPhoneRegistersWithLettersOnlyNames() throws Exception {
        UserInfoActivity signIn = openSignIn(mainScreen());
        verify(signIn, "9812345678", "Please fill all details & register ");
        EditText first = (EditText) signIn.findViewById(R.id.userFNameET);
        assertEquals(View.VISIBLE, first.getVisibility());

        first.setText("Anu2");
        ((EditText) signIn.findViewById(R.id.userLNameET)).setText("Shah");
        signIn.findViewById(R.id.registerButton).performClick();
        assertEquals("Accept Alphabets Only.", first.getError().toString());
        assertNull(server.registeredUserId("9812345678"));

        first.setText("Anu Rani");
        signIn.findViewById(R.id.registerButton).performClick();
        AppRun.await(() -> showing("User register sucessfully"));
        UserInfo stored = MySearchUtils.getUserInfo(RuntimeEnvironment.getApplication());
        assertTrue(stored.ismUserSuccess());
        assertEquals(server.registeredUserId("9812345678"), stored.getmUserServerId());
        assertEquals("Anu Rani", stored.getmUserFirstName());
    }

    @Test
    public void signOutClearsProfileFavouritesAndLabels() throws Exception {
        ActivityController<MYSearchMenuDrawerActivity> main = mainScreen();
        verify(openSignIn(main), "9820000004", "User Already created and verified");
        main.restart().resume();
        main.get().findViewById(R.id.textView2).performClick();

        UserInfo stored = MySearchUtils.getUserInfo(RuntimeEnvironment.getApplication());
        assertFalse(stored.ismUserSuccess());
        assertNull(stored.getmUserServerId());
        assertEquals("Guest User", text(main.get(), R.id.textView1));
        assertEquals("Sign In", text(main.get(), R.id.textView2));
        assertTrue(new com.ralteria.database.MySearchOpenHelper(main.get()).getAllFavourites(false).isEmpty());
    }

    /** Launches the app and follows the splash screen to the main screen, keeping its controller. */
    static ActivityController<MYSearchMenuDrawerActivity> mainScreen() throws Exception {
        final Activity splash = AppRun.launch();
        Intent next = AppRun.await(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(MYSearchMenuDrawerActivity.class, next).setup();
    }

    /** Taps the drawer's sign-in label and opens the screen it starts. */
    static UserInfoActivity openSignIn(ActivityController<MYSearchMenuDrawerActivity> main) throws Exception {
        main.get().findViewById(R.id.textView2).performClick();
        UserInfoActivity signIn = AppRun.start(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        return signIn;
    }

    /**
     * Enters the phone, taps verify and, as the phone's telephony would, delivers the SMS the server
     * sent to that number; then waits for the dialog the screen shows.
     */
    static void verify(UserInfoActivity signIn, final String phone, String dialog) throws Exception {
        final DirectoryServer server = AppRun.server();
        final String before = server.lastSms(phone);
        ((EditText) signIn.findViewById(R.id.userPhoneET)).setText(phone);
        signIn.findViewById(R.id.verifyButton).performClick();
        String sms = AppRun.await(() -> {
            String last = server.lastSms(phone);
            return last != null && !last.equals(before) ? last : null;
        });
        final Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("5554", sms)});
        final int[] polls = {0};
        final String message = dialog;
        AlertDialog shown = AppRun.await(() -> {
            if (polls[0]++ % 25 == 0) { // the SMS may reach the phone before the app waits for it
                RuntimeEnvironment.getApplication().sendBroadcast(received);
            }
            return showing(message);
        });
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog showing(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit default alphabet) from the given number. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        out.write(0);
        out.write(0);
        out.write(new byte[] {0x62, 0x21, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        out.write(text.length());
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
