/*
 * Shared harness for the app tests. start and stop bracket each test with a freshly seeded local
 * ordering server. waitFor is the one pump that moves the main looper, its clock and any started
 * services until a condition holds, and signIn drives registration through the real screens to a
 * resumed home screen. Tests call start first, drive the screens through waitFor and call stop
 * last.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvedex.clavo.fragments.CodeRegistrationFragment;
import com.obvedex.clavo.fragments.PhoneRegistrationFragment;
import com.obvedex.clavo.server.OrderingServer;
import com.obvedex.clavo.service.SyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Runs the app under Robolectric as the device would: the ordering server's stand-in on the
 * base URL's port, the main looper, and the services that the screens start.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the server's stand-in afresh from its seed; SpotsDialog frames wait for the clock. */
    public static void start() throws Exception {
        // With the choreographer paused, frame callbacks run only when the main looper's clock
        // moves, which is why waitFor advances the clock by 50 ms on each pass instead of only
        // idling.
        ShadowChoreographer.setPaused(true);
        // The default bus outlives a test's application; each test starts with a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        OrderingServer.start(OrderingServer.DEFAULT_PORT);
    }

    public static void stop() {
        OrderingServer.stop();
    }

    /**
     * Lets the main looper, its clock (frames wait for it) and the started services run until the
     * condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20 second deadline is wall-clock time, not looper time, so a slow server reply still
        // has real time to arrive.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            // Robolectric only records started services. A SyncService intent is built into a
            // service and handed to it, and any other service's intent is dropped without running.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (SyncService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildIntentService(SyncService.class, service).create().startCommand(0, 1);
                }
            }
            // A second idle runs the main-thread work the services posted before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which is what ends the loop on a timeout.
                fail("timed out");
            }
            // The short real sleep gives threads off the main looper, such as network calls, time
            // to progress between passes.
            Thread.sleep(20);
        }
    }

    /** What a completed tap on a RippleView does: its completion listener runs. */
    public static void tap(RippleView ripple) {
        // Reads the private listener by reflection. If no listener was set, the call below throws
        // a NullPointerException.
        RippleView.OnRippleCompleteListener listener = ReflectionHelpers.getField(ripple, "onCompletionListener");
        listener.onComplete(ripple);
    }

    /** The fragment shown in R.id.flContent of a screen. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /**
     * A new user's start, through the screens: the launcher syncs and shows the registration form,
     * the name and phone bring the code screen, and the code the server made opens the home
     * screen, which is returned, created and resumed; the launcher is then destroyed.
     */
    public static ActivityController<HomeScreenActivity> signIn(String name, String phone) throws Exception {
        // setup() creates, starts and resumes the launcher, and its sync then runs inside waitFor
        // until the registration form shows.
        ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = launcher.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(splash) instanceof PhoneRegistrationFragment;
            }
        });
        View form = shown(splash).getView();
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextPhone)).setText(phone);
        tap((RippleView) form.findViewById(R.id.rippleButtonGetCode));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(splash) instanceof CodeRegistrationFragment;
            }
        });
        // The server keys codes by "+1-" and the phone's digits only, so "555-0100" is looked up
        // as "+1-5550100". Only the text is set and no button is tapped; the wait shows that
        // entering the code is enough for the launcher to finish.
        String code = OrderingServer.verificationCode("+1-" + phone.replaceAll("\\D", ""));
        ((EditText) shown(splash).getView().findViewById(R.id.editTextCode)).setText(code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // openedHome consumes the home screen's start from the started-activity queue, so tests
        // that read the queue later see only their own starts.
        ActivityController<HomeScreenActivity> home = openedHome();
        // As on a device, the finished launcher goes once the home screen shows.
        launcher.pause().stop().destroy();
        return home;
    }

    /** Creates and resumes the home screen that the last screen started. */
    public static ActivityController<HomeScreenActivity> openedHome() throws Exception {
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class, home).setup();
        // One pass with an always-true condition lets the home screen's first posted work and
        // frames run.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        return controller;
    }

    /** The shown texts of a screen, one a line. */
    public static String visibleTexts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * A view that is not visible ends the walk for its whole subtree, and an empty TextView adds
     * no line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Like start(), from stubs/server/seed.json as changed by edit (for this start only). */
    public static void start(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed;
        // The seed path is relative to the working directory the tests run in.
        try (FileReader reader = new FileReader("stubs/server/seed.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only around start() and is cleared even if start() throws, so a
        // later plain start() does not see this seed.
        System.setProperty("clavo.seed", file.getPath());
        try {
            start();
        } finally {
            System.clearProperty("clavo.seed");
        }
    }

    /**
     * The device's geocoding service: answers the coordinates set for a city named in the text.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so entries persist across tests until cleared. Insertion order decides which
         * city matches first when a text names several.
         */
        static final Map<String, double[]> CITIES = new LinkedHashMap<String, double[]>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            for (Map.Entry<String, double[]> city : CITIES.entrySet()) {
                // A case-sensitive substring match: a line containing "Springfield" gets that
                // entry's coordinates with no other fields set, and no match yields an empty list
                // rather than null.
                if (name.contains(city.getKey())) {
                    Address address = new Address(Locale.US);
                    address.setLatitude(city.getValue()[0]);
                    address.setLongitude(city.getValue()[1]);
                    return Collections.singletonList(address);
                }
            }
            return new ArrayList<Address>();
        }
    }
}
