package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.CodeRegistrationFragment;
import com.obvedex.clavo.fragments.PhoneRegistrationFragment;
import com.obvedex.clavo.util.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

        assertEquals("Main Street Kitchen", ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("+1-4155550100", DB.helper.fetchUserProfileData().getCustProfileInfo().getPhone());
        assertEquals("true", DB.helper.fetchUserProfileData().getCustProfileInfo().getPushNotification());

        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertNull(AppRun.shown(again));
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneWordNameShortPhoneAndWrongCodeAreRefused() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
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

        name.setText("Ann");
        phone.setText("4155550100");
        AppRun.tap(getCode);
        assertEquals(splash.getString(R.string.enter_name_like), ((TextInputLayout) form.findViewById(R.id.name)).getError());

        name.setText("Ann Lee");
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
    }
}
