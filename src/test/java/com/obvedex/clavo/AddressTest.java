/*
 * Drives the address list and the address form the way checkout uses them, against the local
 * ordering server. Each test signs a new user in, opens the list with the Payment extra, then
 * adds, edits, deletes or chooses addresses and checks rows, toasts, dialogs and the stored
 * profile. The two activities are stepped by hand in device order: the list is paused while the
 * form is open and resumed after the form closes. The Geocoder shadow turns city names into
 * coordinates, which decides whether a chosen address lies inside the store's delivery radius.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.OrderType;
import com.obvedex.clavo.model.AddressInfoModel;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.Utils;

import org.junit.After;
import org.junit.Before;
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Sends the app's Geocoder lookups to AppRun.DeviceGeocoder, so the delivery check sees only the
 * coordinates each test puts in CITIES.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.DeviceGeocoder.class)
public class AddressTest {

    /**
     * Controllers shared by the helpers: openFromCheckout sets list and startedAddressScreen sets
     * screen. save and the tests then step both through lifecycle calls.
     */
    private ActivityController<AddressListActivity> list;
    private ActivityController<NewAddressActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        // These statics are shared by the screens and, being static, outlive a test's activities,
        // so every test puts them back to the same starting values.
        Utils.addressInfoModel = null;
        Utils.addressFlagNumber = -1;
        Utils.editFlag = false;
        // Clearing first drops any change an earlier test made. Springfield is about 0.19 miles
        // from the store (0.0027 degrees of latitude at roughly 69 miles each), and Chicago is
        // roughly 180 miles away, so one lies inside the 5 mile radius and the other far outside.
        AppRun.DeviceGeocoder.CITIES.clear();
        // The store is at 39.7990,-89.6440 and delivers within 5 miles.
        AppRun.DeviceGeocoder.CITIES.put("Springfield", new double[]{39.8017, -89.6436});
        AppRun.DeviceGeocoder.CITIES.put("Chicago", new double[]{41.8868, -87.6368});
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Signs in and opens the address list as checkout with delivery does. */
    private View openFromCheckout() throws Exception {
        return openFromCheckout(AppRun.signIn("ann lee", "4155550100").get());
    }

    private View openFromCheckout(HomeScreenActivity home) throws Exception {
        Intent intent = new Intent(home, AddressListActivity.class);
        intent.putExtra("PreviousActivity", "Payment");
        list = Robolectric.buildActivity(AddressListActivity.class, intent).setup();
        // One settle pass lets the list's fragment commit and its first data load land before its
        // view is read.
        settle();
        return AppRun.shown(list.get()).getView();
    }

    /** Creates the address screen the list started; the list is paused meanwhile. */
    private NewAddressActivity startedAddressScreen() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each start is consumed once.
        // The class check fails the test if the click started anything else.
        assertEquals(NewAddressActivity.class.getName(), intent.getComponent().getClassName());
        // The list is paused before the form is created and resumed only in save, which repeats
        // the device's order, so the list's resume handling runs when the user comes back.
        list.pause();
        screen = Robolectric.buildActivity(NewAddressActivity.class, intent).setup();
        settle();
        // The window gets the focus its first frame brings on a device.
        return screen.windowFocusChanged(true).get();
    }

    /** Taps save and returns to the list once the screen closed. */
    private void save() throws Exception {
        final NewAddressActivity closing = screen.get();
        // tap runs the ripple's completion listener directly, so the save happens without waiting
        // for the ripple animation.
        AppRun.tap((RippleView) closing.findViewById(R.id.buttonLocationAdd_ripple));
        // Saving may wait on the server, so the test polls until the form has called finish. A
        // form that refuses its input never finishes, and the wait times out.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return closing.isFinishing();
            }
        });
        // Device order for leaving a screen: the closing form pauses, the list resumes, then the
        // form stops and is destroyed. The settle afterwards lets the list's rows rebind before
        // they are read.
        screen.pause();
        list.resume();
        screen.stop().destroy();
        settle();
    }

    private static void settle() throws Exception {
        // The condition is always true, so waitFor makes exactly one pass: 50 ms of looper time,
        // any queued SyncService runs, and one more idle of the looper.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    private static String text(View screen, int layout) {
        return ((TextInputLayout) screen.findViewById(layout)).getEditText().getText().toString();
    }

    /**
     * setText fires the field's text watchers just as typed input would.
     */
    private static void type(View screen, int layout, String text) {
        ((TextInputLayout) screen.findViewById(layout)).getEditText().setText(text);
    }

    /** Adds an address through the screens: picks the place the typed letters suggest first. */
    private void addAddress(View listView, String name, String letters, boolean isDefault) throws Exception {
        listView.findViewById(R.id.buttonAddNewAddress).performClick();
        NewAddressActivity opened = startedAddressScreen();
        type(opened.findViewById(R.id.view), R.id.address_screen_name, name);
        // The letters "Wac" and "Mai" pick the Chicago and the Springfield suggestion, which the
        // tests use as an outside and an inside address.
        pick(opened, letters);
        ((SwitchCompat) opened.findViewById(R.id.switch_default_address)).setChecked(isDefault);
        save();
    }

    /**
     * Types letters into the address field, taps the first suggestion and returns its text once
     * the place's details filled the city.
     */
    private String pick(final NewAddressActivity screen, String letters) throws Exception {
        final AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.textField_address);
        field.requestFocus();
        field.setText(letters);
        // Suggestions arrive asynchronously, and the adapter count stays 0 until the lookup for
        // these letters has answered.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field.getAdapter().getCount() > 0;
            }
        });
        // The window Robolectric makes is not shown to the app, so the list drops down here.
        field.showDropDown();
        // mPopup is the field's private ListPopupWindow, read by reflection to reach the list view
        // that has dropped down.
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        ListView suggestions = popup.getListView();
        // The first row's view is built straight from the adapter and serves both for the click
        // and for the returned text, so it must be a TextView.
        View first = suggestions.getAdapter().getView(0, null, suggestions);
        // The city is read before the click so the wait below can tell when the place's details
        // have arrived. On a fresh form the city is empty and any filled city ends the wait, but a
        // place whose city equals the current text would time out.
        final String city = text(screen.findViewById(R.id.view), R.id.city);
        // performItemClick at position 0 runs the field's item-click handling just as a tap on the
        // first suggestion would.
        suggestions.performItemClick(first, 0, 0);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(screen.findViewById(R.id.view), R.id.city).equals(city);
            }
        });
        return ((TextView) first).getText().toString();
    }

    private RecyclerView rows() {
        return (RecyclerView) AppRun.shown(list.get()).getView().findViewById(R.id.listView);
    }

    /**
     * Renders a row as its type, a colon and its address line, plus " (default)" when the default
     * label is visible. findViewHolderForAdapterPosition returns null for a row that is not laid
     * out, so rows are read only after a settle.
     */
    private String row(int position) {
        View row = rows().findViewHolderForAdapterPosition(position).itemView;
        View mark = row.findViewById(R.id.labelDefaultAddress);
        return ((TextView) row.findViewById(R.id.labelAddressType)).getText() + ": "
                + ((TextView) row.findViewById(R.id.labelAddressLine)).getText()
                + (mark.getVisibility() == View.VISIBLE ? " (default)" : "");
    }

    @Test
    public void fromCheckoutAnEmptyListRefusesToGoOn() throws Exception {
        View listView = openFromCheckout();
        assertEquals(list.get().getString(R.string.empty_address),
                ((TextView) listView.findViewById(R.id.labelAddressCounter)).getText().toString());
        AppRun.tap((RippleView) listView.findViewById(R.id.buttonGoToPayment));
        assertEquals(list.get().getString(R.string.add_delivery_address), ShadowToast.getTextOfLatestToast());
        // The list was built directly, and signIn already consumed the home screen's start, so a
        // null here means the tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newAddressIsSuggestedPickedAndSaved() throws Exception {
        View listView = openFromCheckout();
        listView.findViewById(R.id.buttonAddNewAddress).performClick();
        NewAddressActivity screen = startedAddressScreen();
        View form = screen.findViewById(R.id.view);
        type(form, R.id.address_screen_name, "Home");
        assertEquals("233 Wacker Dr, Chicago, IL 60606, USA", pick(screen, "Wac"));
        // Picking splits the suggestion into the form's separate street, city, state and zip
        // fields.
        assertEquals("233 Wacker Dr", text(form, R.id.address));
        assertEquals("Chicago", text(form, R.id.city));
        assertEquals("IL", text(form, R.id.state));
        assertEquals("60606", text(form, R.id.zipcode));

        save();
        assertEquals(screen.getString(R.string.address_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().getAdapter().getItemCount());
        // The saved row joins street, city, state, zip and country with commas and shows the
        // country as US, unlike the suggestion's own format.
        assertEquals("Home: 233 Wacker Dr, Chicago, IL, 60606, US", row(0));
    }

    @Test
    public void editingChangesAnAddressAndTheDefaultMarkMoves() throws Exception {
        View listView = openFromCheckout();
        addAddress(listView, "Home", "Wac", true);
        addAddress(listView, "Work", "Mai", false);
        // The newest address is listed first.
        assertEquals("Work: 101 Main St, Springfield, IL, 62701, US", row(0));
        assertEquals("Home: 233 Wacker Dr, Chicago, IL, 60606, US (default)", row(1));
        // Storage keeps the order addresses were added in, so Work is at index 1 in the profile
        // while the list shows it in row 0.
        String workId = DB.helper.fetchUserProfileData().getAddress().get(1).getId();

        // Row 0 is Work, so the form opens already filled with its street.
        rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonEditAddress).performClick();
        NewAddressActivity screen = startedAddressScreen();
        View form = screen.findViewById(R.id.view);
        assertEquals("101 Main St", text(form, R.id.address));
        type(form, R.id.address_screen_name, "Office");
        type(form, R.id.zipcode, "62702");
        ((SwitchCompat) screen.findViewById(R.id.switch_default_address)).setChecked(true);
        save();

        assertEquals(screen.getString(R.string.address_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("Office: 101 Main St, Springfield, IL, 62702, US (default)", row(0));
        assertEquals("Home: 233 Wacker Dr, Chicago, IL, 60606, US", row(1));
        ArrayList<AddressInfoModel> stored = DB.helper.fetchUserProfileData().getAddress();
        assertEquals(2, stored.size());
        // The same id at the same index shows that the edit updated the stored address in place
        // instead of adding a new one.
        assertEquals(workId, stored.get(1).getId());
    }

    @Test
    public void deletingAnAddressRemovesIt() throws Exception {
        View listView = openFromCheckout();
        addAddress(listView, "Home", "Wac", false);
        addAddress(listView, "Work", "Mai", false);

        // Row 1 is Home, the older address.
        rows().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonDeleteAddress).performClick();
        // Deletion completes asynchronously, so the test waits for the adapter to shrink, then
        // settles once more so the toast and the rebound row are in place.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().getAdapter().getItemCount() == 1;
            }
        });
        settle();
        assertEquals(list.get().getString(R.string.address_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("Work: 101 Main St, Springfield, IL, 62701, US", row(0));
        assertEquals(1, DB.helper.fetchUserProfileData().getAddress().size());
    }

    @Test
    public void anAddressBeyondTheDeliveryRadiusIsRefusedOneInsideGoesToPayment() throws Exception {
        View listView = openFromCheckout();
        addAddress(listView, "Home", "Wac", false);
        addAddress(listView, "Work", "Mai", false);
        RippleView goOn = (RippleView) listView.findViewById(R.id.buttonGoToPayment);

        // No row has been chosen yet, so going on asks for a selection.
        AppRun.tap(goOn);
        assertEquals(list.get().getString(R.string.select_address), ShadowToast.getTextOfLatestToast());

        // Row 1 is Home in Chicago, about 180 miles out, so going on shows the refusal dialog and
        // starts nothing.
        rows().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        AppRun.tap(goOn);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(list.get().getString(R.string.we_do_not_deliver_at_this_location), alert.getContentText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Row 0 is Work in Springfield, about 0.19 miles out, which is inside the radius.
        rows().findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // Editing the other row and going back without saving keeps the choice.
        rows().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonEditAddress).performClick();
        // Back finishes the form without saving. Only pause is stepped here, and the list resumes
        // with its choice still set.
        startedAddressScreen().onBackPressed();
        screen.pause();
        list.resume();
        settle();
        AppRun.tap(goOn);
        assertEquals(PaymentInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFieldIsRefusedEmptyWithOneMessageAndMalformedWithAnother() throws Exception {
        View listView = openFromCheckout();
        listView.findViewById(R.id.buttonAddNewAddress).performClick();
        NewAddressActivity screen = startedAddressScreen();
        View form = screen.findViewById(R.id.view);
        // The arrays line up by index: the field, its valid text, its malformed text, and its
        // empty and malformed messages.
        int[] fields = {R.id.address_screen_name, R.id.address, R.id.city, R.id.state, R.id.zipcode};
        String[] good = {"Home", "233 Wacker Dr", "Chicago", "IL", "60606-1234"};
        String[] malformed = {"@@", "###", "Chicago 2", "I1", "6060"};
        int[][] messages = {
                {R.string.enter_address_type, R.string.enter_valid_address_type},
                {R.string.enter_address, R.string.enter_valid_address},
                {R.string.enter_city, R.string.enter_valid_city},
                {R.string.enter_state, R.string.enter_valid_state},
                {R.string.enter_zipcode, R.string.enter_valid_zipcode}};
        // Every field is made valid first, so each tap below can fail only on the field under
        // test.
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], good[i]);
        }
        for (int i = 0; i < fields.length; i++) {
            // Code 0 is two spaces, which must count as empty; code 1 is the malformed text. For
            // example, a zip of 6060 is refused, while the valid 60606-1234 is accepted by the
            // final save.
            String[] bad = {"  ", malformed[i]};
            for (int code = 0; code < 2; code++) {
                type(form, fields[i], bad[code]);
                AppRun.tap((RippleView) screen.findViewById(R.id.buttonLocationAdd_ripple));
                // The bad text serves as the assertion message, so a failure names the input that
                // got the wrong error.
                assertEquals(bad[code], screen.getString(messages[i][code]),
                        ((TextInputLayout) form.findViewById(fields[i])).getError());
            }
            type(form, fields[i], good[i]);
        }
        // None of the refused taps closed the form, and the final save with every field valid must
        // then store exactly one address.
        assertFalse(screen.isFinishing());
        save();
        assertEquals(1, DB.helper.fetchUserProfileData().getAddress().size());
    }

    @Test
    public void theRadiusIsInMilesAnUnknownPlaceIsRefusedAndBelowOneMileNoRadiusApplies() throws Exception {
        View listView = openFromCheckout();
        addAddress(listView, "Home", "Mai", false);
        rows().findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        RippleView goOn = (RippleView) listView.findViewById(R.id.buttonGoToPayment);
        String payment = PaymentInfoActivity.class.getName();

        // 0.07 degrees north of the store: about 4.8 miles, 7.8 km.
        AppRun.DeviceGeocoder.CITIES.put("Springfield", new double[]{39.8690, -89.6440});
        AppRun.tap(goOn);
        assertEquals(payment, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // With no entries the geocoder returns an empty list, and an address that cannot be placed
        // is refused.
        AppRun.DeviceGeocoder.CITIES.clear();
        AppRun.tap(goOn);
        assertEquals(list.get().getString(R.string.we_do_not_deliver_at_this_location),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Rewrites the stored order type with a radius of 0: the fetched data is serialized, its
        // maxRadius string "5" is replaced by "0", and the result is saved for the same merchant.
        // If the JSON spelled the field differently, the replace would change nothing and the last
        // check would fail.
        String merchantId = new SharedPreference(list.get()).getMerchantId();
        OrderType noRadius = new OrderType();
        noRadius.setMerchantId(merchantId);
        noRadius.setOrderTypeObject(DB.gson.toJson(DB.helper.fetchOrderTypeData(merchantId))
                .replace("\"maxRadius\":\"5\"", "\"maxRadius\":\"0\""));
        noRadius.save();
        // CITIES is still empty, so reaching payment shows that no location check is made when the
        // radius is below one mile.
        AppRun.tap(goOn);
        assertEquals(payment, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProfileWithoutAnAddressListAsksForOneAndTakesIt() throws Exception {
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        // A profile as a server stores it that leaves out an empty address list.
        CustomerModel profile = DB.helper.fetchUserProfileData();
        // The profile is stored under id "1" with a null address list, which the list must still
        // treat as empty and to which it must accept a new address.
        profile.setAddress(null);
        DB.helper.updateUserProfile("1", DB.gson.toJson(profile));
        View listView = openFromCheckout(home);
        AppRun.tap((RippleView) listView.findViewById(R.id.buttonGoToPayment));
        assertEquals(list.get().getString(R.string.add_delivery_address), ShadowToast.getTextOfLatestToast());

        addAddress(listView, "Home", "Wac", false);
        assertEquals("Home: 233 Wacker Dr, Chicago, IL, 60606, US", row(0));
    }

    @Test
    public void anEditStaysAnEditWhenTheScreenIsRecreated() throws Exception {
        View listView = openFromCheckout();
        addAddress(listView, "Home", "Wac", false);
        String id = DB.helper.fetchUserProfileData().getAddress().get(0).getId();

        rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonEditAddress).performClick();
        // The intent is kept so the recreated form gets the same extras as the edit that opened
        // it.
        Intent intent = startedAddressScreen().getIntent();
        // The device turns: the screen is made anew from its saved state.
        Bundle state = new Bundle();
        // saveInstanceState runs between pause and stop as on a device, and setup(state) hands
        // that bundle to the new instance as it is created and restored.
        screen.pause().saveInstanceState(state).stop().destroy();
        screen = Robolectric.buildActivity(NewAddressActivity.class, intent).setup(state);
        settle();
        type(screen.get().findViewById(R.id.view), R.id.zipcode, "60601");
        save();

        assertEquals(list.get().getString(R.string.address_updated), ShadowToast.getTextOfLatestToast());
        ArrayList<AddressInfoModel> stored = DB.helper.fetchUserProfileData().getAddress();
        assertEquals(1, stored.size());
        // There is one address and it keeps its original id, so the recreated form still updated
        // rather than added.
        assertEquals(id, stored.get(0).getId());
        assertEquals("Home: 233 Wacker Dr, Chicago, IL, 60601, US", row(0));
    }
}
