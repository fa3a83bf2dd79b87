/*
 * Tests of the notifications page: saving the push and email switches to the server and the stored
 * profile, asking for a valid email, the errors for a refused or unreachable server, and a save
 * that is answered while the app is in the background. Each test signs in and opens the page from
 * the drawer. The save helper taps Save and waits until either a toast or a SweetAlert dialog
 * appears. Stored settings are read back as the strings "true" and "false" from the profile in DB.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.andexert.library.RippleView;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.NotificationsFragment;
import com.obvedex.clavo.model.CustomerProfileInfoModel;
import com.obvedex.clavo.util.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Kept as a controller so that a test can pause, stop and restart the home screen.
     */
    private ActivityController<HomeScreenActivity> run;
    private HomeScreenActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        run = AppRun.signIn("ann lee", "4155550100");
        home = run.get();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Waits until the fragment is also resumed before its view is returned; opening the page again
     * builds it afresh from the stored settings.
     */
    private View openNotifications() throws Exception {
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_notification_fragment));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(home) instanceof NotificationsFragment && AppRun.shown(home).isResumed();
            }
        });
        return AppRun.shown(home).getView();
    }

    private void save(View page) throws Exception {
        // The toast is cleared so that an earlier toast cannot end the wait; dialogs are not
        // cleared here, so a caller whose earlier dialog is still recorded must reset ShadowDialog
        // itself.
        ShadowToast.reset();
        AppRun.tap((RippleView) page.findViewById(R.id.rippleButtonSave));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() instanceof SweetAlertDialog;
            }
        });
    }

    @Test
    public void pushSwitchedOffIsSavedAndStaysOffOnReopening() throws Exception {
        View page = openNotifications();
        SwitchCompat push = (SwitchCompat) page.findViewById(R.id.push_notifications_offer);
        assertTrue(push.isChecked());
        push.setChecked(false);
        ((SwitchCompat) page.findViewById(R.id.email_notifications_offers)).setChecked(false);
        save(page);
        assertEquals(home.getString(R.string.notification_setting_saved), ShadowToast.getTextOfLatestToast());
        // The profile stores the setting as the string "false".
        assertEquals("false", DB.helper.fetchUserProfileData().getCustProfileInfo().getPushNotification());

        page = openNotifications();
        assertFalse(((SwitchCompat) page.findViewById(R.id.push_notifications_offer)).isChecked());
        assertFalse(((SwitchCompat) page.findViewById(R.id.email_notifications_offers)).isChecked());
    }

    @Test
    public void emailNotificationsAskForAnEmailFirstWhenNoneIsStored() throws Exception {
        View page = openNotifications();
        TextInputLayout email = (TextInputLayout) page.findViewById(R.id.editTextEmail);
        SwitchCompat emailOffers = (SwitchCompat) page.findViewById(R.id.email_notifications_offers);
        assertTrue(emailOffers.isChecked());
        // The email field is shown only while email offers are on and no email is stored.
        assertEquals(View.VISIBLE, email.getVisibility());
        emailOffers.setChecked(false);
        assertEquals(View.GONE, email.getVisibility());
        emailOffers.setChecked(true);

        // Tapped directly instead of through save: a validation failure shows only a field error,
        // with no toast or dialog for save to wait on.
        AppRun.tap((RippleView) page.findViewById(R.id.rippleButtonSave));
        assertEquals(home.getString(R.string.enter_email_id), email.getError());
        // "ann@example" has no dot after the @ and is refused as invalid.
        email.getEditText().setText("ann@example");
        AppRun.tap((RippleView) page.findViewById(R.id.rippleButtonSave));
        assertEquals(home.getString(R.string.enter_valid_email_id), email.getError());

        email.getEditText().setText("ann@example.com");
        save(page);
        assertEquals(home.getString(R.string.notification_setting_saved), ShadowToast.getTextOfLatestToast());
        CustomerProfileInfoModel stored = DB.helper.fetchUserProfileData().getCustProfileInfo();
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals("true", stored.getEmailNotification());
        assertEquals("true", stored.getPushNotification());
        page = openNotifications();
        // With an email now stored, the field stays hidden on reopening.
        assertEquals(View.GONE, page.findViewById(R.id.editTextEmail).getVisibility());
    }

    @Test
    public void aRefusedOrUnreachableServerShowsAnErrorAndKeepsTheStoredSettings() throws Exception {
        View page = openNotifications();
        ((SwitchCompat) page.findViewById(R.id.email_notifications_offers)).setChecked(false);
        // A user id the server doesn't know makes it refuse the save, which shows the settings
        // error rather than the network error.
        new SharedPreference(home).putMongoUserId("U-unknown");
        save(page);
        assertEquals(home.getString(R.string.notification_setting_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // The old dialog is dismissed and ShadowDialog reset so that the next wait ends on the new
        // dialog, not on this one.
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.stop();
        ((SwitchCompat) page.findViewById(R.id.push_notifications_offer)).setChecked(false);
        ShadowDialog.reset();
        save(page);
        assertEquals(home.getString(R.string.network_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // Push stays "true" in the stored profile after both failures.
        assertEquals("true", DB.helper.fetchUserProfileData().getCustProfileInfo().getPushNotification());
    }

    @Test
    public void aFailedEmailUpdateShowsTheNetworkErrorAndStoresNoEmail() throws Exception {
        View page = openNotifications();
        ((TextInputLayout) page.findViewById(R.id.editTextEmail)).getEditText().setText("ann@example.com");
        // The server is down before saving, so the email update fails and no email is stored.
        AppRun.stop();
        save(page);
        assertEquals(home.getString(R.string.network_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertNull(DB.helper.fetchUserProfileData().getCustProfileInfo().getEmail());
    }

    @Test
    public void aSaveAnsweredWhileTheAppIsLeftHasClosedItsDialogOnReturn() throws Exception {
        View page = openNotifications();
        ((SwitchCompat) page.findViewById(R.id.email_notifications_offers)).setChecked(false);
        ShadowToast.reset();
        AppRun.tap((RippleView) page.findViewById(R.id.rippleButtonSave));
        // The saving dialog is captured before the activity is paused and stopped, while the
        // request is still in flight.
        final Dialog saving = ShadowDialog.getLatestDialog();
        run.pause().stop();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !saving.isShowing();
            }
        });
        // Back in the foreground, the saved toast is already shown and the new email setting is
        // stored.
        run.start().resume();
        assertEquals(home.getString(R.string.notification_setting_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("false", DB.helper.fetchUserProfileData().getCustProfileInfo().getEmailNotification());
    }
}
