/*
 * Signs a new user in against the local ordering server and opens About from the navigation
 * drawer. It checks the page title and the two hidden rows, then clicks every row and checks the
 * text page that row starts.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.obvedex.clavo.fragments.AboutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void eachAboutRowOpensItsPageWithItsText() throws Exception {
        // signIn runs the whole registration flow, and get() returns the home screen already
        // created and resumed.
        final HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_about_fragment));
        // The drawer's fragment change is committed later on the main looper, so the test waits
        // until the About fragment is both in place and resumed before it reads any views.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(home) instanceof AboutFragment && AppRun.shown(home).isResumed();
            }
        });
        assertEquals(home.getString(R.string.aboutus), ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString());
        View about = AppRun.shown(home).getView();
        // The FAQ and support rows are hidden; their pages stay wired to them.
        assertEquals(View.GONE, about.findViewById(R.id.app_faqs).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.app_support).getVisibility());

        // Each pair is a row and the string its page must show. The hidden rows are included
        // because performClick runs a view's click listener whatever its visibility.
        int[][] pages = {
                {R.id.app_terms, R.string.terms_text},
                {R.id.privacyLayout, R.string.privacy_text},
                {R.id.app_faqs, R.string.faqs_text},
                {R.id.app_support, R.string.support_text}};
        for (int[] page : pages) {
            about.findViewById(page[0]).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // asSubclass turns a row that starts any other activity into a ClassCastException.
            // setup() with the recorded intent gives the page the extras the row put in it.
            TextPageActivity text = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(TextPageActivity.class), opened).setup().get();
            assertEquals(home.getString(page[1]), ((TextView) text.findViewById(R.id.pageText)).getText().toString());
        }
    }
}
