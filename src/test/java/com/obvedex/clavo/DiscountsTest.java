/*
 * Checks the offers screen opened from the home screen's Specials button. openSpecials taps that
 * button, builds the started DiscountsActivity and polls until every item in the adapter has a
 * bound row, so the texts read afterwards are complete. One test compares the listed offers with
 * those the server seed holds. The other marks all of a store's offers hidden and checks the list
 * both when fetched and after the server is stopped.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.JsonElement;
import com.obvedex.clavo.fragments.HomeScreenFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DiscountsTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Opens the offers from the home screen's Specials and waits for the fetch to end. */
    static DiscountsActivity openSpecials() throws Exception {
        // HomeScreenFragment.root is static, so a home screen must already have been shown by
        // signIn.
        AppRun.tap((RippleView) HomeScreenFragment.root.findViewById(R.id.buttonSpecial));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final DiscountsActivity offers = Robolectric.buildActivity(DiscountsActivity.class, intent).setup().get();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only once the fetch ends, and the child count must match its
                // item count so no offer is still unbound.
                return list(offers).getAdapter() != null
                        && list(offers).getChildCount() == list(offers).getAdapter().getItemCount();
            }
        });
        return offers;
    }

    static RecyclerView list(DiscountsActivity offers) {
        return (RecyclerView) offers.findViewById(R.id.dicountRecyclerView);
    }

    @Test
    public void specialsListsTheStoresVisibleOffers() throws Exception {
        AppRun.start();
        AppRun.signIn("ann lee", "4155550100");
        DiscountsActivity offers = openSpecials();

        String shown = AppRun.visibleTexts(offers);
        // Each offer shows its title followed by its code.
        assertTrue(shown, shown.contains("10% off burgers\nBURGER10\n"));
        assertTrue(shown, shown.contains("$5 off your order\nSAVE5\n"));
        // One offer of the store is left out, so only two reach the adapter.
        assertFalse(shown, shown.contains("STAFF20"));
        assertEquals(2, list(offers).getAdapter().getItemCount());
    }

    /** Fetched, and then from the stored copy when the server can't be reached. */
    @Test
    public void offersThatAreAllHiddenLeaveTheListEmpty() throws Exception {
        AppRun.start(seed -> {
            // Every offer of store M1001 gets hideInApp as the string "true" before the server
            // starts.
            for (JsonElement offer : seed.getAsJsonObject("discounts").getAsJsonArray("M1001")) {
                offer.getAsJsonObject().addProperty("hideInApp", "true");
            }
        });
        AppRun.signIn("ann lee", "4155550100");
        assertEquals(0, list(openSpecials()).getAdapter().getItemCount());

        AppRun.stop();
        // The same hidden offers apply to the stored copy, so the list stays empty without the
        // server.
        assertEquals(0, list(openSpecials()).getAdapter().getItemCount());
    }
}
