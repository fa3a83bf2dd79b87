/*
 * Covers sign-up from the splash screen: the name and phone form, the code screen, the SMS that
 * fills in the code, and what a second launch does once the user is signed in. The first test
 * registers through AppRun.signIn in a single call. The second test goes through the steps by
 * hand, starting from a launch with AppRun stopped, so the splash screen first meets a network
 * error. receiveSms builds an SMS PDU and broadcasts it, so the app's SMS handling is driven
 * through the same intent the phone sends.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.CodeRegistrationFragment;
import com.obvedex.clavo.fragments.PhoneRegistrationFragment;
import com.obvedex.clavo.server.OrderingServer;
import com.obvedex.clavo.util.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void newUserRegistersByCodeAndStartingAgainGoesStraightHome() throws Exception {
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();

        // The toolbar and drawer are filled after sign-in: the user's name is capitalised, and the
        // phone is stored with a "+1-" prefix before the ten digits typed.
        assertEquals("Main Street Kitchen", ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("+1-4155550100", DB.helper.fetchUserProfileData().getCustProfileInfo().getPhone());
        assertEquals("true", DB.helper.fetchUserProfileData().getCustProfileInfo().getPushNotification());

        // A second launch while the user is signed in shows no fragment; it finishes itself and
        // starts HomeScreenActivity directly.
        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertNull(AppRun.shown(again));
        // getNextStartedActivity consumes the intent it returns, so the later null check sees only
        // activities started after this point.
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // An SMS of any text after sign-in is not for the gone code screen.
        receiveSms(home, "Hello");
        // Even a text that looks like a code does nothing once registration is over: the home
        // screen keeps running and no activity is started.
        receiveSms(home, "Bank code: 55555");
        // The condition holds at once; the checks that follow expect the two broadcasts to have
        // been handled by then.
        AppRun.waitFor(() -> true);
        assertFalse(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineStartRetriesThenOneWordNameShortPhoneAndWrongCodeAreRefusedAndTheSmsCodeGoesOn() throws Exception {
        // With AppRun stopped, the splash screen has no server and shows the network error in a
        // SweetAlertDialog. Starting OrderingServer on its default port before pressing confirm
        // lets the retry reach the phone form.
        AppRun.stop();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog offline = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.network_error), offline.getContentText());
        OrderingServer.start(OrderingServer.DEFAULT_PORT);
        offline.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(splash) instanceof PhoneRegistrationFragment;
            }
        });
        View form = AppRun.shown(splash).getView();
        EditText name = (EditText) form.findViewById(R.id.editTextName);
        EditText phone = (EditText) form.findViewById(R.id.editTextPhone);
        RippleView getCode = (RippleView) form.findViewById(R.id.rippleButtonGetCode);

        // One word is not enough for a name: "Ann" with a valid phone still gets enter_name_like
        // on the name field.
        name.setText("Ann");
        phone.setText("4155550100");
        AppRun.tap(getCode);
        assertEquals(splash.getString(R.string.enter_name_like), ((TextInputLayout) form.findViewById(R.id.name)).getError());

        name.setText("Ann Lee");
        // Nine digits are refused with mobile_correct_number on the phone field, and the form
        // stays on screen; the ten digits typed next are accepted.
        phone.setText("415555010");
        AppRun.tap(getCode);
        assertEquals(splash.getString(R.string.mobile_correct_number), ((TextInputLayout) form.findViewById(R.id.phone)).getError());
        assertTrue(AppRun.shown(splash) instanceof PhoneRegistrationFragment);

        phone.setText("4155550100");
        AppRun.tap(getCode);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(splash) instanceof CodeRegistrationFragment;
            }
        });
        final EditText code = (EditText) AppRun.shown(splash).getView().findViewById(R.id.editTextCode);
        // The code screen checks a code as soon as it is typed, with no button. A wrong code
        // empties the field, which ends the wait, shows enter_valid_code and stores no user id.
        code.setText("00000");
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.getText().length() == 0;
            }
        });
        assertEquals(splash.getString(R.string.enter_valid_code), ShadowToast.getTextOfLatestToast());
        assertTrue(new SharedPreference(splash).getUserId().isEmpty());
        assertTrue(!splash.isFinishing());

        // An SMS without a code leaves the field as it is.
        receiveSms(splash, "Hello");
        AppRun.waitFor(() -> true);
        assertEquals("", code.getText().toString());

        // The code the server made, received by SMS, fills the field and goes on.
        receiveSms(splash, "Clavo: " + OrderingServer.verificationCode("+1-4155550100"));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // Once the right code is accepted the splash screen finishes, and the user id kept in
        // SharedPreference is the phone with its "+1-" prefix.
        assertEquals("+1-4155550100", new SharedPreference(splash).getUserId());
    }

    /** Broadcasts a received SMS-DELIVER PDU (GSM 7-bit, ASCII text), as the phone does. */
    private static void receiveSms(Context context, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(0x04);
        pdu.write(0x81);
        pdu.write(0x21);
        pdu.write(0x43);
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // The length counts characters (septets), not bytes, and is written as one byte, so the
        // text must stay within 255 characters.
        pdu.write(text.length());
        int bits = 0;
        int buffer = 0;
        // Packs 7-bit characters end to end, least significant bits first. For "Hi": 'H' (0x48)
        // fills 7 bits; 'i' (0x69) shifted by 7 makes the buffer 0x34C8 with 14 bits, so 0xC8 is
        // written and 0x34 is left with 6 bits.
        for (char c : text.toCharArray()) {
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xff);
                buffer >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits of the last character go out in one more byte; for "Hi" this writes 0x34,
        // giving C8 34.
        if (bits > 0) {
            pdu.write(buffer & 0xff);
        }
        // Android's SMS intents carry the raw PDUs in "pdus" and their encoding in "format";
        // "3gpp" selects the GSM layout built above.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        context.sendBroadcast(sms);
    }
}
