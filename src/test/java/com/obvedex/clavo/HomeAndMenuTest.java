/*
 * Robolectric tests drive a signed-in app through the home page, the drawer, the store chooser and
 * the menu list, and one test drives ExpandableMenuAdapter directly. Each test starts the app run,
 * sometimes after editing the seed JSON, and signs in to get a HomeScreenActivity controller. The
 * home page is read through the static HomeScreenFragment.root, and the map marker through the
 * fragment's private myLatLng field. Screens that the app starts are never built for the test, so
 * a test takes the next started Intent from the application shadow, builds that activity itself,
 * and pauses and resumes home around it.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.obvedex.clavo.adapter.ExpandableMenuAdapter;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.event.SendItemSyncEvent;
import com.obvedex.clavo.fragments.CodeRegistrationFragment;
import com.obvedex.clavo.fragments.HomeScreenFragment;
import com.obvedex.clavo.fragments.NotificationsFragment;
import com.obvedex.clavo.fragments.PhoneRegistrationFragment;
import com.obvedex.clavo.model.CategoryModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.server.OrderingServer;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AppRun.DeviceGeocoder stands in for the platform geocoder, so a store without coordinates is
 * placed wherever the test's CITIES map puts its city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.DeviceGeocoder.class)
public class HomeAndMenuTest {

    @After
    public void tearDown() {
        // CITIES is reached statically and outlives a test, so a city one test registers would
        // otherwise still resolve in the next.
        AppRun.stop();
        AppRun.DeviceGeocoder.CITIES.clear();
    }

    /**
     * The field is static and holds whichever home fragment set it last, so after home is rebuilt
     * it must be read again rather than reused.
     */
    static View homePage() {
        return HomeScreenFragment.root;
    }

    /**
     * Trimmed so that padding around label text doesn't fail an equality check; a missing id
     * throws NullPointerException and a non-TextView throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Where the home page put the store's marker. */
    static LatLng marker(HomeScreenActivity home) {
        // Returns the first HomeScreenFragment's private myLatLng, or null when none is attached,
        // in which case the caller's .latitude throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeScreenFragment) {
                return ReflectionHelpers.getField(fragment, "myLatLng");
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheSeededStoreAndSwitchesTakeOutAndDelivery() throws Exception {
        AppRun.start();
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        View page = homePage();

        assertEquals("Main Street Kitchen", text(page, R.id.labelLocationName));
        assertEquals("Springfield, IL 62701", text(page, R.id.labelAddressDetail1));
        assertEquals("(217) 555-0101", text(page, R.id.labelContactNumber));
        assertEquals("Store Hours", text(page, R.id.labelStatus));
        assertEquals("9:00 AM - 10:00 PM", text(page, R.id.textOpeningHours));
        // The status label is tinted with the theme's open colour, compared as the int colour the
        // TextView reports.
        assertEquals(ThemeModel.getInstance().getOpenLabelColor().getHexColor(),
                ((TextView) page.findViewById(R.id.labelStatus)).getCurrentTextColor());
        assertEquals(39.799, marker(home).latitude, 1e-6);
        assertEquals(-89.644, marker(home).longitude, 1e-6);

        // Delivery swaps the label and hours to the delivery set and shows textDownDelivery; Take
        // Out below restores the store hours and hides it again.
        AppRun.tap((RippleView) page.findViewById(R.id.buttonDelivery));
        assertEquals("Delivery Hours", text(page, R.id.labelStatus));
        assertEquals("11:00 AM - 9:00 PM", text(page, R.id.textOpeningHours));
        assertEquals(View.VISIBLE, page.findViewById(R.id.textDownDelivery).getVisibility());

        AppRun.tap((RippleView) page.findViewById(R.id.buttonTakeOut));
        assertEquals("Store Hours", text(page, R.id.labelStatus));
        assertEquals(View.GONE, page.findViewById(R.id.textDownDelivery).getVisibility());
    }

    @Test
    public void drawerPagesTakeThePagersPlaceAndTheCartItemCountsRowsAndOpensTheCart() throws Exception {
        AppRun.start();
        ActivityController<HomeScreenActivity> controller = AppRun.signIn("ann lee", "4155550100");
        final HomeScreenActivity home = controller.get();
        TextView title = (TextView) home.findViewById(R.id.toolbarTitle);

        // The drawer item is selected directly instead of opening the drawer and tapping it.
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_notification_fragment));
        // The fragment swap lands after the call returns, so the test waits for
        // NotificationsFragment to be the one shown.
        AppRun.waitFor(() -> AppRun.shown(home) instanceof NotificationsFragment);
        assertEquals(View.GONE, home.getPager().getVisibility());
        assertEquals("Notifications", title.getText().toString());
        // Back pops the drawer page, which brings the pager back and resets the title to the store
        // name.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.getPager().getVisibility());
        assertEquals("Main Street Kitchen", title.getText().toString());

        // Home is paused while an item screen adds Lemonade, as if that screen covered it; on
        // resume home rebuilds its toolbar menu with the new row count.
        controller.pause();
        ItemDetailsTest.addToCart(ItemDetailsTest.open("I103"));
        controller.resume();
        MenuItem cart = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_cart);
        assertEquals("Cart (1)", cart.getTitle().toString());
        // The cart screen is only checked as the next started activity, not built.
        home.onOptionsItemSelected(cart);
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The other store has no stored coordinates: its city is looked up, and it has no delivery. */
    @Test
    public void choosingTheOtherStoreShowsItWhereItsCityIsAndItRefusesDelivery() throws Exception {
        // The second merchant's latitude and longitude are blanked, which leaves its city as the
        // only way to place it.
        AppRun.start(seed -> {
            JsonObject address = seed.getAsJsonArray("merchants").get(1).getAsJsonObject()
                    .getAsJsonObject("jsonData").getAsJsonObject("address");
            address.addProperty("latitude", "");
            address.addProperty("longitude", "");
        });
        // Registered before sign-in so the lookup for the store's Springfield address resolves to
        // these coordinates.
        AppRun.DeviceGeocoder.CITIES.put("Springfield", new double[]{39.7817, -89.6501});
        ActivityController<HomeScreenActivity> controller = AppRun.signIn("ann lee", "4155550100");
        HomeScreenActivity home = controller.get();

        // Set Location starts SetLocationActivity; pausing home stands for that screen covering
        // it.
        AppRun.tap((RippleView) homePage().findViewById(R.id.buttonSetLocation));
        controller.pause();
        Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final SetLocationActivity set = Robolectric.buildActivity(SetLocationActivity.class, choose).setup().get();
        ListView stores = (ListView) set.findViewById(R.id.storeList);
        // Adapter item 1 is the second store's name, the one whose coordinates were blanked.
        assertEquals("Lake Avenue Cafe", stores.getAdapter().getItem(1));
        // The chooser finishes once the store is accepted, so its finishing is the signal that the
        // choice went through.
        shadowOf(stores).performItemClick(1);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        });
        // After resume the labels change asynchronously, so the test waits for the new name before
        // it reads the rest.
        controller.resume();
        final View page = homePage();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page, R.id.labelLocationName).equals("Lake Avenue Cafe");
            }
        });
        assertEquals("Springfield, IL 62704", text(page, R.id.labelAddressDetail1));
        // The marker equals the geocoder's coordinates for Springfield, which shows the city
        // lookup was used.
        assertEquals(39.7817, marker(home).latitude, 1e-6);
        assertEquals(-89.6501, marker(home).longitude, 1e-6);

        // For a store without delivery the tap only raises a toast, and the status stays on store
        // hours.
        AppRun.tap((RippleView) page.findViewById(R.id.buttonDelivery));
        assertEquals("Lake Avenue Cafe does not provide delivery.", ShadowToast.getTextOfLatestToast());
        assertEquals("Store Hours", text(page, R.id.labelStatus));
    }

    /** The other store's order types were never synced: offline it is refused, online it is chosen. */
    @Test
    public void aStoreChosenOfflineShowsTheNetworkErrorAndOnlineItBecomesTheTitle() throws Exception {
        AppRun.start();
        ActivityController<HomeScreenActivity> controller = AppRun.signIn("ann lee", "4155550100");
        AppRun.tap((RippleView) homePage().findViewById(R.id.buttonSetLocation));
        controller.pause();
        final SetLocationActivity set = Robolectric.buildActivity(SetLocationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView stores = (ListView) set.findViewById(R.id.storeList);
        // The run is stopped after the chooser is built but before the tap, so choosing a store
        // whose order types were never synced has to reach a server that is down.
        AppRun.stop();
        shadowOf(stores).performItemClick(1);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(set.getString(R.string.network_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // The chooser stays open after the error, so the same list can be tapped again.
        assertFalse(set.isFinishing());

        // With the server back on its default port, the same item click now succeeds.
        OrderingServer.start(OrderingServer.DEFAULT_PORT);
        shadowOf(stores).performItemClick(1);
        AppRun.waitFor(set::isFinishing);
        controller.resume();
        assertEquals("Lake Avenue Cafe", ((TextView) controller.get().findViewById(R.id.toolbarTitle)).getText().toString());
    }

    /** Made again from its saved state, as on turning the phone, the home screen keeps its pages. */
    @Test
    public void aRecreatedHomeScreenStillOpensTheMenu() throws Exception {
        AppRun.start();
        ActivityController<HomeScreenActivity> controller = AppRun.signIn("ann lee", "4155550100");
        Bundle saved = new Bundle();
        // The full teardown chain, with state saved into the bundle, matches what happens when the
        // phone is turned.
        controller.pause().saveInstanceState(saved).stop().destroy();
        // Rebuilt from the same sign-in intent and restored from the saved bundle.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, controller.getIntent()).setup(saved).get();
        AppRun.waitFor(() -> true);
        // Start Order moves the pager to page 1, the menu; the recreated screen must still have
        // that page.
        AppRun.tap((RippleView) homePage().findViewById(R.id.buttonStartOrder));
        assertEquals(1, home.getPager().getCurrentItem());
    }

    /**
     * The connection drops while the first start syncs the store: the home screen opens without
     * its order types and takes them from its own sync.
     */
    @Test
    public void homeOpensBeforeTheStoresOrderTypesAreSyncedAndThenTakesThem() throws Exception {
        AppRun.start();
        // Registered before the splash starts so that it sees the first SendItemSyncEvent of the
        // first sync.
        Bus.register(new Disconnect());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final SharedPreference preference = new SharedPreference(splash);
        AppRun.waitFor(() -> AppRun.shown(splash) instanceof PhoneRegistrationFragment);
        // No order-type data is stored for the merchant, which confirms the store's own sync never
        // ran before the connection dropped.
        assertNull(DB.helper.fetchOrderTypeData(preference.getMerchantId()));
        // Restarted so that registration and the home screen's sync can reach the server.
        OrderingServer.start(OrderingServer.DEFAULT_PORT);
        View form = AppRun.shown(splash).getView();
        ((EditText) form.findViewById(R.id.editTextName)).setText("ann lee");
        ((EditText) form.findViewById(R.id.editTextPhone)).setText("4155550100");
        AppRun.tap((RippleView) form.findViewById(R.id.rippleButtonGetCode));
        AppRun.waitFor(() -> AppRun.shown(splash) instanceof CodeRegistrationFragment);
        ((EditText) AppRun.shown(splash).getView().findViewById(R.id.editTextCode))
                .setText(OrderingServer.verificationCode("+1-4155550100"));
        AppRun.waitFor(splash::isFinishing);
        AppRun.openedHome();
        // A non-empty delivery id is the sign that home's own sync stored the order types; until
        // then the delivery tap below could not switch.
        AppRun.waitFor(() -> !preference.getDeliveryId().isEmpty());

        AppRun.tap((RippleView) homePage().findViewById(R.id.buttonDelivery));
        assertEquals("Delivery Hours", text(homePage(), R.id.labelStatus));
    }

    /** The connection drops once the account's sync is done, before the store's own sync. */
    public static class Disconnect {
        /**
         * Unregisters before stopping, so only the first SendItemSyncEvent cuts the connection and
         * later syncs after the restart are left alone.
         */
        public void onEventMainThread(SendItemSyncEvent event) {
            Bus.unregister(this);
            AppRun.stop();
        }
    }

    /** The store's record leaves out its pick-up flag: home opens on the store's hours. */
    @Test
    public void homeOpensForAStoreWithoutAPickUpFlag() throws Exception {
        // The first merchant's pickUpEnabled key is removed entirely; home must still open on
        // store hours.
        AppRun.start(seed -> seed.getAsJsonArray("merchants").get(0).getAsJsonObject().remove("pickUpEnabled"));
        AppRun.signIn("ann lee", "4155550100");
        assertEquals("Store Hours", text(homePage(), R.id.labelStatus));
    }

    /** Lemonade is hidden, so Drinks has nothing to list and is left out. */
    @Test
    public void menuListsCategoriesWithTheirVisibleItemsAndOpensOne() throws Exception {
        // Item 2 of menu M1001 gets hideInApp set to "true", which leaves Drinks with no visible
        // items.
        AppRun.start(seed -> seed.getAsJsonObject("items").getAsJsonArray("M1001").get(2).getAsJsonObject()
                .getAsJsonObject("vzCustomData").addProperty("hideInApp", "true"));
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        AppRun.tap((RippleView) homePage().findViewById(R.id.buttonStartOrder));
        assertEquals(1, home.getPager().getCurrentItem());
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.expandableListView);
        // One row: the folded Burgers header, with Drinks left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Burgers", text(list.getChildAt(0), R.id.category));

        // Unfolding the header inserts its items, so the test waits for header plus two items,
        // three rows.
        list.getChildAt(0).findViewById(R.id.layoutCategory).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        assertEquals("Classic Burger", text(list.getChildAt(1), R.id.item_name));
        assertEquals("$8.99", text(list.getChildAt(1), R.id.item_price));
        assertEquals("Fries", text(list.getChildAt(2), R.id.item_name));

        // Tapping an item row starts ItemDetailsActivity, built here from the captured intent.
        list.getChildAt(2).findViewById(R.id.rlListItem).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, open).setup().get();
        assertEquals("Fries", text(details.findViewById(android.R.id.content), R.id.labelItemName));
    }

    /**
     * A header bound while the list above it was expanded still reports, when tapped, the row
     * it stands on after the other category folds: that is where the menu scrolls to.
     */
    @Test
    public void aTappedHeaderReportsItsRowAfterTheOpenCategoryFolds() {
        // Two headers, each with two folded children, give a list of two rows before anything is
        // tapped.
        ArrayList<ExpandableMenuAdapter.CategoryItem> data = new ArrayList<>();
        for (String name : new String[]{"Burgers", "Drinks"}) {
            ExpandableMenuAdapter.CategoryItem header = new ExpandableMenuAdapter.CategoryItem(ExpandableMenuAdapter.HEADER,
                    DB.gson.fromJson("{\"name\":\"" + name + "\"}", CategoryModel.class), new ItemModel());
            header.invisibleChildren.add(new ExpandableMenuAdapter.CategoryItem(ExpandableMenuAdapter.CHILD, new CategoryModel(), new ItemModel()));
            header.invisibleChildren.add(new ExpandableMenuAdapter.CategoryItem(ExpandableMenuAdapter.CHILD, new CategoryModel(), new ItemModel()));
            data.add(header);
        }
        ExpandableMenuAdapter adapter = new ExpandableMenuAdapter(data, RuntimeEnvironment.getApplication());
        final List<Integer> reported = new ArrayList<>();
        adapter.SetOnItemClickListener(new ExpandableMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isChild) {
                reported.add(position);
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder burgers = adapter.onCreateViewHolder(parent, ExpandableMenuAdapter.HEADER);
        RecyclerView.ViewHolder drinks = adapter.onCreateViewHolder(parent, ExpandableMenuAdapter.HEADER);
        // Bound at 0 and tapped, Burgers unfolds, and the data grows to 4: Burgers, its two items,
        // then Drinks.
        adapter.onBindViewHolder(burgers, 0);
        burgers.itemView.findViewById(R.id.layoutCategory).performClick();
        assertEquals(4, data.size());
        // Drinks is bound at row 3 while Burgers is open.
        adapter.onBindViewHolder(drinks, 3);

        // The tap folds Burgers back to one row and opens Drinks: the size stays 4, but Drinks now
        // stands at row 1.
        drinks.itemView.findViewById(R.id.layoutCategory).performClick();

        assertEquals(4, data.size());
        assertEquals("Drinks", data.get(1).category.getName());
        // Report 0 came from Burgers' tap; report 1 must be Drinks' new row 1 and not the 3 it was
        // bound at.
        assertEquals(1, (int) reported.get(1));
        // The folded category gets its children list back rather than a null.
        assertFalse(data.get(0).invisibleChildren == null);
    }
}
