/*
 * Exercises the future-order screen reached from the cart's checkout. Each test first fixes the
 * store's local time with CartTest.startAt and keeps the returned zone. pickDate counts days ahead
 * in that zone, so "today" is the store's day. Dates and times are set through the real picker
 * dialogs, and then the screen's error text and submit button are checked. A valid choice leads on
 * to payment. tearDown delegates to CartTest, so the default time zone changed by startAt is
 * restored.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.gson.JsonObject;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.FutureOrderScreenFragment;
import com.obvedex.clavo.fragments.StoreHoursDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The future order: offered at checkout when the store is closed, or chosen with the cart's box;
 * a date within the store's maximum days ahead and a time within its hours, at least the alert
 * time (30 minutes) after now on the same day. The first store is open 9:00-22:00 every day and
 * takes orders up to 3 days ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class FutureOrderTest {

    /**
     * Set by every test from startAt before any date is picked.
     */
    private TimeZone zone;

    @After
    public void tearDown() {
        new CartTest().tearDown();
    }

    private void pickDate(View screen, int daysAhead) {
        screen.findViewById(R.id.btnSelectDate).performClick();
        CartTest.idle();
        // The day is counted in the store's zone, so at 23:00 "one day ahead" is still the store's
        // tomorrow.
        Calendar day = Calendar.getInstance(zone);
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartTest.idle();
    }

    private void pickTime(View screen, int hour, int minute) {
        screen.findViewById(R.id.btnSelectTime).performClick();
        CartTest.idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Takes a 24-hour hour, so 12, 0 is noon.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartTest.idle();
    }

    /** Signs in, puts a burger in the cart, ticks its future-order box and checks out. */
    private static View futureOrderChosenInTheCart() throws Exception {
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        CartTest.saveRow("I101", "Classic Burger", 1, "$9.49", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        ShoppingCartActivity cart = CartTest.cartFromMenu(home);
        ((CheckBox) cart.findViewById(R.id.checkBoxFutureOrder)).setChecked(true);
        CartTest.checkOut(cart);
        CartTest.idle();
        return AppRun.shown(cart).getView();
    }

    private static String error(View screen) {
        TextView error = (TextView) screen.findViewById(R.id.textViewErrorMessage);
        // An empty string when the error view is not visible, so a stale hidden message never
        // counts.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    @Test
    public void aClosedStoreBlocksAddingAndOffersTheFutureOrderWithinItsDaysAhead() throws Exception {
        // At 23:00 the store, open 9:00-22:00, is closed.
        zone = CartTest.startAt(23, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        ItemDetailsActivity details = CartTest.openItem(home, "Burgers", "Classic Burger", "Wheat bun");
        AppRun.tap((RippleView) details.findViewById(R.id.buttonAddToCartLayout));
        assertEquals(details.getString(R.string.restaurant_is_closed_now), CartTest.alert().getContentText());
        assertFalse(details.isFinishing());
        // The refused add left no cart row behind.
        assertNull(DB.helper.fetchShoppingCartData());

        // The row is written directly because the menu refuses it while the store is closed.
        CartTest.saveRow("I101", "Classic Burger", 1, "$9.49", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        ShoppingCartActivity cart = CartTest.cartFromMenu(home);
        CartTest.checkOut(cart);
        assertEquals(cart.getString(R.string.store_hours_closed_message_to_go_for_future_order), CartTest.alert().getContentText());
        CartTest.confirm();
        CartTest.idle();
        assertTrue(AppRun.shown(cart) instanceof FutureOrderScreenFragment);
        View screen = AppRun.shown(cart).getView();
        String steps = AppRun.visibleTexts(cart);
        // These steps are for take-out, so there is no address step.
        assertTrue(steps, steps.contains("Time\n") && steps.contains("Payment\n") && !steps.contains("Address\n"));

        screen.findViewById(R.id.textStoreHoursView).performClick();
        CartTest.idle();
        // The store hours dialog is the last fragment the manager lists.
        Fragment hours = cart.getSupportFragmentManager().getFragments().get(cart.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(hours instanceof StoreHoursDialogFragment);
        View monday = CartTest.find(hours.getView(), "MON");
        assertEquals("9:00 AM - 10:00 PM", ((TextView) ((View) monday.getParent()).findViewById(R.id.textStoreHours)).getText().toString().trim());
        ((StoreHoursDialogFragment) hours).dismiss();

        // Four days ahead is beyond the 3 the store allows. The date is refused and the button
        // goes back to its prompt.
        pickDate(screen, 4);
        assertEquals(cart.getString(R.string.future_orders_can_place_up_to) + " 3 days in advance.", error(screen));
        assertEquals(cart.getString(R.string.select_date), ((TextView) screen.findViewById(R.id.btnSelectDate)).getText().toString());

        pickDate(screen, 1);
        pickTime(screen, 12, 0);
        assertEquals("", error(screen));
        AppRun.tap((RippleView) screen.findViewById(R.id.btnSubmitDate1));
        assertEquals(PaymentInfoActivity.class.getName(), CartTest.startedScreen());
    }

    @Test
    public void aTimeTodayMustBeTheAlertTimeAfterNowAndALaterHourIsAccepted() throws Exception {
        zone = CartTest.startAt(9, 0);
        View screen = futureOrderChosenInTheCart();
        pickDate(screen, 0);

        pickTime(screen, 9, 10);
        // 9:10 is only 10 minutes after 9:00, short of the 30-minute alert time, so submit is
        // disabled.
        assertEquals("The order time must be at least 00:30 from now.", error(screen));
        assertFalse(screen.findViewById(R.id.btnSubmitDate1).isEnabled());

        // 10:05 is 65 minutes after now and within the store's hours.
        pickTime(screen, 10, 5);
        assertEquals("", error(screen));
        AppRun.tap((RippleView) screen.findViewById(R.id.btnSubmitDate1));
        assertEquals(PaymentInfoActivity.class.getName(), CartTest.startedScreen());
    }

    @Test
    public void theLastDayAheadTakesATimeEarlierInTheDayThanNow() throws Exception {
        zone = CartTest.startAt(12, 0);
        View screen = futureOrderChosenInTheCart();
        pickDate(screen, 3);

        // On the third and last day allowed, 10:00 is accepted even though it is earlier in the
        // day than the current 12:00.
        pickTime(screen, 10, 0);
        assertEquals("", error(screen));
        AppRun.tap((RippleView) screen.findViewById(R.id.btnSubmitDate1));
        assertEquals(PaymentInfoActivity.class.getName(), CartTest.startedScreen());
    }

    @Test
    public void aCancelledDatePickerKeepsTheChosenDayAhead() throws Exception {
        zone = CartTest.startAt(12, 0);
        View screen = futureOrderChosenInTheCart();
        pickDate(screen, 1);
        screen.findViewById(R.id.btnSelectDate).performClick();
        CartTest.idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CartTest.idle();

        pickTime(screen, 10, 0);
        assertEquals("", error(screen));
        assertTrue(screen.findViewById(R.id.btnSubmitDate1).isEnabled());
    }

    @Test
    public void withoutAnAlertTimeATimeTodayNeedOnlyBeAfterNow() throws Exception {
        zone = CartTest.startAt(12, 0);
        // This seed also writes the zone startAt chose, so the store's clock still agrees with the
        // device's.
        AppRun.start(seed -> {
            JsonObject store = seed.getAsJsonArray("merchants").get(0).getAsJsonObject();
            store.remove("futureOrderAlertTime");
            store.getAsJsonObject("jsonData").getAsJsonObject("properties").addProperty("timezone", zone.getID());
        });
        View screen = futureOrderChosenInTheCart();
        pickDate(screen, 0);

        pickTime(screen, 11, 0);
        // With no alert time, the minimum gap reads 00:00, yet 11:00 is still refused because it
        // is before 12:00.
        assertEquals("The order time must be at least 00:00 from now.", error(screen));

        // Fifteen minutes after now is enough when the gap is zero.
        pickTime(screen, 12, 15);
        assertEquals("", error(screen));
        AppRun.tap((RippleView) screen.findViewById(R.id.btnSubmitDate1));
        assertEquals(PaymentInfoActivity.class.getName(), CartTest.startedScreen());
    }
}
