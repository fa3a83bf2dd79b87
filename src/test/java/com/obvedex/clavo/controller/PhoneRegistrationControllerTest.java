package com.obvedex.clavo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvedex.clavo.AppRun;
import com.obvedex.clavo.CoreApplication;
import com.obvedex.clavo.R;
import com.obvedex.clavo.fragments.PhoneRegistrationFragment;
import com.obvedex.clavo.model.PhoneRegModel;
import com.obvedex.clavo.server.OrderingServer;
import com.obvedex.clavo.util.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegistrationControllerTest implements PhoneRegistrationController.PhoneRegListener {
    private PhoneRegistrationController controller;
    private PhoneRegModel success;
    private String failure;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        // The controller the registration form is given.
        PhoneRegistrationFragment form = new PhoneRegistrationFragment();
        ((CoreApplication) RuntimeEnvironment.getApplication()).inject(form);
        controller = ReflectionHelpers.getField(form, "phoneRegistrationController");
        Bus.register(controller);
        controller.registerListener(this);
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Override
    public void onPhoneSuccess(PhoneRegModel response) {
        success = response;
    }

    @Override
    public void onPhoneFailed(String error) {
        failure = error;
    }

    private void registerAndWait() throws Exception {
        controller.register("+1-4155550100", "ACC1001", "Ann", "Lee");
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success != null || failure != null;
            }
        });
    }

    @Test
    public void registerReachesTheServerAndHandsOnItsData() throws Exception {
        registerAndWait();
        assertNull(failure);
        assertNotNull(success.getData());
        assertNotNull(OrderingServer.verificationCode("+1-4155550100"));
    }

    @Test
    public void withTheServerDownTheListenerIsToldThereIsNoConnection() throws Exception {
        AppRun.stop();
        registerAndWait();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data_connection), failure);
    }
}
