/*
 * Drives the profile screen of a signed-in user under Robolectric from end to end. Each test signs
 * in through AppRun, opens the profile from the navigation drawer, edits its fields and taps
 * Update. It then checks the toast, the drawer header and the profile stored in DB.helper. setUp
 * and tearDown wrap every test in AppRun.start and AppRun.stop. openProfile and update hold the
 * two waits every test needs: one for the fragment to be shown and one for the toast that answers
 * Update.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.UserProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Selects the drawer's profile item as a tap would, then waits until AppRun.shown reports a
     * UserProfileFragment, so the view returned is never that of the screen shown before. A second
     * call while the profile is open returns the view of the fragment shown then, which the
     * trailing-space test uses to read the fields on reopening.
     */
    private static View openProfile(final HomeScreenActivity home) throws Exception {
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_profile_fragment));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(home) instanceof UserProfileFragment;
            }
        });
        return AppRun.shown(home).getView();
    }

    /** Taps Update and waits for the toast that answers it. */
    private static void update(View profile) throws Exception {
        AppRun.tap((RippleView) profile.findViewById(R.id.rippleUpdateProfile));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast ends the wait. ShadowToast has no latest toast until one is shown in
                // this test, and refused input shows none (the validation test asserts this), so
                // what ends it is the toast that answers the update.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void changedLastNameIsSavedAndShownInTheDrawerAndAddressesOpenFromHere() throws Exception {
        final HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        View profile = openProfile(home);
        // Signing in as "ann lee" fills the first name as "Ann": the name is shown capitalised and
        // split into its two words.
        assertEquals("Ann", ((TextInputLayout) profile.findViewById(R.id.user_profile_first_name)).getEditText().getText().toString());
        ((TextInputLayout) profile.findViewById(R.id.user_profile_last_name)).getEditText().setText("Roe");
        ((TextInputLayout) profile.findViewById(R.id.user_profile_email)).getEditText().setText("ann@example.com");
        // The email is set as well because a freshly signed-in profile has none, and Update
        // refuses an empty email (see the next test).
        update(profile);
        assertEquals(home.getString(R.string.profile_update_success), ShadowToast.getTextOfLatestToast());
        // The drawer header follows the change at once, showing first and last name joined by one
        // space.
        assertEquals("Ann Roe", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("Roe", DB.helper.fetchUserProfileData().getCustProfileInfo().getLastName());
        assertEquals("ann@example.com", DB.helper.fetchUserProfileData().getCustProfileInfo().getEmail());

        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // hands back the recorded intent, and its extra tells the address list that it was opened
        // from the profile.
        AppRun.tap((RippleView) profile.findViewById(R.id.rippleGotoAddAddress));
        Intent addresses = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), addresses.getComponent().getClassName());
        assertEquals("Profile", addresses.getStringExtra("PreviousActivity"));
    }

    @Test
    public void emptyOrInvalidNamesAndEmailsAreRefusedAndNothingIsSaved() throws Exception {
        final HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        View profile = openProfile(home);
        TextInputLayout first = (TextInputLayout) profile.findViewById(R.id.user_profile_first_name);
        TextInputLayout last = (TextInputLayout) profile.findViewById(R.id.user_profile_last_name);
        TextInputLayout email = (TextInputLayout) profile.findViewById(R.id.user_profile_email);
        RippleView update = (RippleView) profile.findViewById(R.id.rippleUpdateProfile);

        // Each step corrects the field refused before and then tests the next one; the error is
        // read from that field's TextInputLayout.
        first.getEditText().setText("");
        AppRun.tap(update);
        assertEquals(home.getString(R.string.enter_first_name), first.getError());

        first.getEditText().setText("Ann");
        // "R0e" has a digit zero in place of the letter o, and that alone makes the last name
        // invalid; the first name's error is cleared by the same tap.
        last.getEditText().setText("R0e");
        AppRun.tap(update);
        assertNull(first.getError());
        assertEquals(home.getString(R.string.enter_valid_last_name), last.getError());
        // A single name is one word: the profile splits the full name on its spaces.
        last.getEditText().setText("Van Dyke");
        AppRun.tap(update);
        assertEquals(home.getString(R.string.enter_valid_last_name), last.getError());

        last.getEditText().setText("Roe");
        AppRun.tap(update);
        assertEquals(home.getString(R.string.enter_email_id), email.getError());

        // An @ alone is not enough: "ann@example", with no dot after it, counts as invalid.
        email.getEditText().setText("ann@example");
        AppRun.tap(update);
        assertEquals(home.getString(R.string.enter_valid_email_id), email.getError());

        // Leaving a field checks it; coming back clears its error.
        email.getEditText().getOnFocusChangeListener().onFocusChange(email.getEditText(), true);
        assertNull(email.getError());
        email.getEditText().setText("");
        email.getEditText().getOnFocusChangeListener().onFocusChange(email.getEditText(), false);
        assertEquals(home.getString(R.string.enter_email_id), email.getError());

        // The wait's condition holds at once. After it, the checks confirm that none of the
        // refused taps produced a toast or changed the stored last name or the drawer header,
        // which still show Lee from sign-in.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Lee", DB.helper.fetchUserProfileData().getCustProfileInfo().getLastName());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void aFirstNameTypedWithATrailingSpaceStillFillsBothNamesOnReopening() throws Exception {
        final HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        View profile = openProfile(home);
        ((TextInputLayout) profile.findViewById(R.id.user_profile_first_name)).getEditText().setText("Ann ");
        ((TextInputLayout) profile.findViewById(R.id.user_profile_last_name)).getEditText().setText("Roe");
        ((TextInputLayout) profile.findViewById(R.id.user_profile_email)).getEditText().setText("ann@example.com");
        update(profile);

        // Joined with a space, "Ann " would put two spaces before Roe, and splitting on spaces
        // could then give an empty word; the assertions require Ann and Roe to land in the two
        // fields.
        profile = openProfile(home);
        assertEquals("Ann", ((TextInputLayout) profile.findViewById(R.id.user_profile_first_name)).getEditText().getText().toString());
        assertEquals("Roe", ((TextInputLayout) profile.findViewById(R.id.user_profile_last_name)).getEditText().getText().toString());
    }

    @Test
    public void anUpdateAnsweredWhileTheAppIsLeftHasClosedItsDialogOnReturn() throws Exception {
        ActivityController<HomeScreenActivity> run = AppRun.signIn("ann lee", "4155550100");
        View profile = openProfile(run.get());
        ((TextInputLayout) profile.findViewById(R.id.user_profile_email)).getEditText().setText("ann@example.com");
        AppRun.tap((RippleView) profile.findViewById(R.id.rippleUpdateProfile));
        // Taken right after the tap, the latest dialog is the one shown while the update runs; the
        // test relies on the tap showing it before returning.
        final Dialog updating = ShadowDialog.getLatestDialog();
        // Pausing and stopping sends the activity to the background, and the wait ends only when
        // the update's dialog has closed while the activity is stopped.
        run.pause().stop();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !updating.isShowing();
            }
        });
        // Back in the foreground, the success toast and the saved email show that the answer that
        // came in while stopped was handled and not dropped.
        run.start().resume();
        assertEquals(run.get().getString(R.string.profile_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", DB.helper.fetchUserProfileData().getCustProfileInfo().getEmail());
    }
}
