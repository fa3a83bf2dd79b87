/*
 * Runs as a JUnit test only so that Robolectric can host the activity; it asserts nothing and just
 * reports what the first screen shows.
 */
package com.obvedex.clavo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Starts the app: the server's stand-in and the launcher activity under Robolectric, then prints
 * what the first screen shows. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.start();
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A fragment in flContent means a registration step is showing. Finishing means a
        // signed-in user was sent straight on, as RegistrationTest checks. Either way the first
        // screen has settled.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.get().getSupportFragmentManager().findFragmentById(R.id.flContent) != null
                        || splash.get().isFinishing();
            }
        });
        System.out.println("---- first screen ----");
        System.out.print(AppRun.visibleTexts(splash.get()));
        System.out.println("----------------------");
        AppRun.stop();
    }
}
