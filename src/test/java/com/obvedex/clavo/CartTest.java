/*
 * Drives the shopping cart end to end under Robolectric against a server started through AppRun,
 * and provides static helpers that FutureOrderTest also uses. Rows reach the cart in one of two
 * ways: by ticking a modifier on the item screen and adding it, or by writing a ShoppingCart row
 * straight to the database with saveRow. openCart then builds the activity and polls until the
 * total label shows a dollar amount. The cart is a RecyclerView that binds only rows it has laid
 * out, so every lookup forces a layout first. A click that starts a screen is followed by taking
 * the next started intent and building that activity by hand. startAt changes the JVM default time
 * zone, so tearDown restores it as well as stopping the server.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.adapter.ShoppingCartAdapter;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.OrderType;
import com.obvedex.clavo.database.ShoppingCart;
import com.obvedex.clavo.fragments.CategoryFragment;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.raizlabs.android.dbflow.sql.language.Delete;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * The cart: rows from the menu, the server's totals, offers, tip, editing, and checkout within
 * the order type's limits. The first store (open 9:00-22:00, take-out $5-$500, delivery
 * $15-$300, tax 8.25%) is given a time zone in which it is noon now.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Captured when the class loads, before any test has called startAt, so it holds the device's
     * real zone.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

    /**
     * Runs after every test here and in FutureOrderTest, which delegates to it. Without it, a
     * shifted default zone and a running server would leak into the next test.
     */
    @After
    public void tearDown() {
        AppRun.stop();
        TimeZone.setDefault(DEVICE_ZONE);
    }

    /**
     * Starts the server with the first store in a zone (also the device's) where it is hh:mm now.
     */
    static TimeZone startAt(int hour, int minute) throws Exception {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes past midnight in UTC right now, from 0 to 1439.
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // Normalizes the difference into the range -720 to 719 minutes. Java's % keeps the sign of
        // the dividend, so 1440 is added before the shift. Example: wanting 12:00 when UTC is
        // 20:30 gives 720 - 1230 = -510, then (-510 + 1440 + 720) % 1440 - 720 = -510, which is
        // GMT-08:30. Wanting 23:00 at 02:00 UTC gives 1260, which wraps to -180, or GMT-03:00.
        int offset = ((hour * 60 + minute - now) % 1440 + 1440 + 720) % 1440 - 720;
        String zone = String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
        // The device zone is set before the server starts, so the app's own clock and the store's
        // zone name agree from the first request.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        // The first merchant's properties get the same zone ID, so the store's hours are judged at
        // the chosen hh:mm.
        AppRun.start(seed -> seed.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("jsonData")
                .getAsJsonObject("properties").addProperty("timezone", zone));
        return TimeZone.getTimeZone(zone);
    }

    /**
     * Depth-first search. It returns the first TextView whose trimmed text equals the given text
     * exactly, or null when no view in the tree matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks up through parents until one has the id. The view itself counts, and the view must
     * have such an ancestor, because there is no stop at the root.
     */
    static View parentWithId(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lays a list out tall enough to bind every row, as scrolling through it would. */
    static void layout(View list) {
        // Marks the list as needing layout, so the forced measure and layout below run even when
        // its size has not changed.
        list.requestLayout();
        // A fixed 480 by 4000 size, enough for the few rows these tests use, so the list binds all
        // of them at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    static void idle() {
        // Advances the paused main looper by 100 ms and runs whatever becomes due, such as dialog
        // shows and posted clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        // No-break spaces become plain spaces, so formatted amounts compare equal to plain string
        // literals.
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00a0', ' ').trim();
    }

    static SweetAlertDialog alert() {
        // Casts the most recent dialog, so it must only be called when a SweetAlertDialog was the
        // last one shown.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the menu tab: the item's details with one modifier ticked; returns the details screen. */
    static ItemDetailsActivity openItem(HomeScreenActivity home, String category, String item, String modifier) {
        // Keeps the last CategoryFragment the manager lists, which is the menu tab on the home
        // screen that signIn returns.
        CategoryFragment menu = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment) {
                menu = (CategoryFragment) fragment;
            }
        }
        View list = menu.getView().findViewById(R.id.expandableListView);
        layout(list);
        // The category is expanded only when the item is not already bound, because clicking an
        // expanded header would collapse it again.
        if (find(list, item) == null) {
            parentWithId(find(list, category), R.id.layoutCategory).performClick();
            layout(list);
        }
        parentWithId(find(list, item), R.id.rlListItem).performClick();
        // The click only records an intent. The details screen is then built from it, after
        // checking that it says it came from the category list.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("category", intent.getStringExtra("comingFrom"));
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        // Ticks the modifier by clicking its whole row, then idles so the selection is applied
        // before the caller taps Add.
        parentWithId(find(details.getWindow().getDecorView(), modifier), R.id.modifierRow).performClick();
        idle();
        return details;
    }

    static void addToCart(HomeScreenActivity home, String category, String item, String modifier) {
        ItemDetailsActivity details = openItem(home, category, item, modifier);
        AppRun.tap((RippleView) details.findViewById(R.id.buttonAddToCartLayout));
        // The details screen finishes only when the add went through. A closed store keeps it
        // open, as FutureOrderTest shows.
        assertTrue(details.isFinishing());
    }

    /** A cart row as ItemDetailsActivity saves it; modifier = {group, group id, name, id, cents}. */
    static void saveRow(String itemId, String name, int quantity, String label, String note, String... modifier) {
        // The label is the price text for the whole row, modifier included. For example, a Wheat
        // bun at 50 cents makes "$9.49" where a White bun at 0 makes "$8.99", and 2 of the first
        // make "$18.98".
        ShoppingCartModel model = new ShoppingCartModel();
        model.setItemId(itemId);
        model.setitemName(name);
        model.setitemQuantity("" + quantity);
        model.setitemPrice(label);
        model.setTax(0.0);
        model.setItemSpecialInstruction(note);
        ArrayList<SelectedModifiersModel> modifiers = new ArrayList<>();
        // With no modifier arguments the row gets an empty list, as the Lemonade row does.
        // Otherwise all five values must be given, in order.
        if (modifier.length > 0) {
            SelectedModifiersModel selected = new SelectedModifiersModel();
            selected.setModifiersGroup(modifier[0]);
            selected.setModifiersGroupId(modifier[1]);
            selected.setModifiers(modifier[2]);
            selected.setModifiersId(modifier[3]);
            selected.setModifiersPrice(modifier[4]);
            modifiers.add(selected);
        }
        model.setModifiersCollection(modifiers);
        ShoppingCart row = new ShoppingCart();
        row.setItemId(itemId);
        // The model is stored as JSON in a ShoppingCart row keyed by item id, and the cart reads
        // rows back from there when it loads.
        row.setShoppingCartModel(DB.gson.toJson(model));
        row.save();
    }

    /** Opens the cart (or the screen an intent restarts) and waits for the server's totals. */
    static ShoppingCartActivity openCart(Intent intent) throws Exception {
        // The intent may be the one the menu started or the one a restarting cart started, so the
        // test sees the screen the app itself opened.
        final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        waitForTotal(cart);
        return cart;
    }

    static void waitForTotal(final Activity cart) throws Exception {
        final View rows = cart.findViewById(R.id.cartRecyclerView);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laid out on every poll, because the total label sits in the list and exists only
                // once its row is bound.
                layout(rows);
                TextView total = (TextView) cart.findViewById(R.id.labelTotalPrice);
                // A label starting with "$" means the server's totals have arrived and been shown.
                return total != null && total.getText().toString().startsWith("$");
            }
        });
    }

    static void waitForText(final Activity screen, final int id, final String expected) throws Exception {
        final View rows = screen.findViewById(R.id.cartRecyclerView);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Lays the rows out each time, so the compared label is read from a row freshly
                // bound after the latest server answer.
                layout(rows);
                return expected.equals(text(screen, id));
            }
        });
    }

    /** The cart row that shows an item's name. */
    static View row(Activity cart, String item) {
        ViewGroup rows = (ViewGroup) cart.findViewById(R.id.cartRecyclerView);
        // Searches only the rows currently bound, so it gives null for an item that was removed as
        // well as for one never laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), item) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static String startedScreen() {
        // Consumes the next started intent. This throws if nothing was started, so it is called
        // only where a screen must have opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static ShoppingCartActivity cartFromMenu(HomeScreenActivity home) throws Exception {
        // Picks the cart entry of the home screen's menu, then opens the cart from the intent that
        // this started.
        shadowOf(home).clickMenuItem(R.id.item_cart);
        return openCart(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void confirm() {
        // Presses the confirm button of the latest SweetAlertDialog, which must be on screen.
        alert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    static void checkOut(Activity cart) {
        AppRun.tap((RippleView) cart.findViewById(R.id.buttonCheckOut));
    }

    @Test
    public void twoItemsFromTheMenuShowTheServersTotalsAndGoOnToPayment() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        addToCart(home, "Burgers", "Classic Burger", "Wheat bun");
        addToCart(home, "Burgers", "Fries", "Cheese");

        ShoppingCartActivity cart = cartFromMenu(home);
        String shown = AppRun.visibleTexts(cart);
        assertTrue(shown, shown.contains("Classic Burger") && shown.contains("Wheat bun") && shown.contains("Fries") && shown.contains("Cheese"));
        // 9.49 + 4.24 = 13.73. Tax at 8.25% is 1.1327, shown as $1.13, so the total is 14.86.
        assertEquals("$13.73", text(cart, R.id.subTotal));
        assertEquals("$1.13", text(cart, R.id.labelTax));
        assertEquals("$14.86", text(cart, R.id.labelTotalPrice));
        // The rows were bound again when the totals came; the cart's own cent total counts each once.
        assertEquals(1373.0, ((ShoppingCartAdapter) ((RecyclerView) cart.findViewById(R.id.cartRecyclerView)).getAdapter()).getTotalAmount(), 0.001);
        // 13.73 is above take-out's $5 minimum and below its $500 maximum, so checkout goes on to
        // payment.
        checkOut(cart);
        assertEquals(PaymentInfoActivity.class.getName(), startedScreen());
    }

    @Test
    public void aCodeLowersTheTotalAWrongOneIsRefusedAndRemovingRestoresIt() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        // Rows written directly, with the same prices the menu gives in the first test, so the
        // totals start at $14.86.
        saveRow("I101", "Classic Burger", 1, "$9.49", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        saveRow("I102", "Fries", 1, "$4.24", "", "Toppings", "G102", "Cheese", "MD103", "75");
        ShoppingCartActivity cart = cartFromMenu(home);

        ((EditText) cart.findViewById(R.id.textFieldPromoCode)).setText("SAVE5");
        // One button both applies and removes an offer. It applies here because a code is typed
        // and none is applied yet.
        AppRun.tap((RippleView) cart.findViewById(R.id.buttonRemoveApplyOfferRipple));
        // 13.73 - 5.00 = 8.73, and tax on the discounted amount is 0.72, giving 9.45.
        waitForText(cart, R.id.labelTotalPrice, "$9.45");
        assertEquals(cart.getString(R.string.coupon_applied), text(cart, R.id.couponId));
        assertEquals("Discount $5.00", text(cart, R.id.labelDiscountOnItem));

        // A wrong code in place of the applied one drops the offer from the total too.
        ((EditText) cart.findViewById(R.id.textFieldPromoCode)).setText("NOPE");
        AppRun.tap((RippleView) cart.findViewById(R.id.buttonRemoveApplyOfferRipple));
        // Back to the undiscounted $14.86, while the label names the code invalid.
        waitForText(cart, R.id.labelTotalPrice, "$14.86");
        assertEquals(cart.getString(R.string.invalid_coupon), text(cart, R.id.couponId));

        ((EditText) cart.findViewById(R.id.textFieldPromoCode)).setText("SAVE5");
        AppRun.tap((RippleView) cart.findViewById(R.id.buttonRemoveApplyOfferRipple));
        waitForText(cart, R.id.labelTotalPrice, "$9.45");
        // Tapped with the offer applied, the same button removes it, and the total returns to
        // $14.86.
        AppRun.tap((RippleView) cart.findViewById(R.id.buttonRemoveApplyOfferRipple));
        waitForText(cart, R.id.labelTotalPrice, "$14.86");
    }

    @Test
    public void deletingARowAndEditingARowChangeTheTotals() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        saveRow("I101", "Classic Burger", 1, "$9.49", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        saveRow("I102", "Fries", 1, "$4.24", "", "Toppings", "G102", "Cheese", "MD103", "75");
        final ShoppingCartActivity cart = cartFromMenu(home);

        // The delete button belongs to the row found by the item's name, so only the Fries line is
        // asked about.
        row(cart, "Fries").findViewById(R.id.buttonDeleteItem).performClick();
        assertEquals("Do you want to delete Fries ? ", alert().getContentText());
        confirm();
        // Confirming finishes this cart, and the app starts a fresh one, which is built below from
        // the next started intent.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.isFinishing();
            }
        });
        ActivityController<ShoppingCartActivity> again = Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Only the burger is left: 9.49 plus tax of 0.78 is 10.27.
        waitForText(again.get(), R.id.labelTotalPrice, "$10.27");
        assertNull(row(again.get(), "Fries"));

        row(again.get(), "Classic Burger").findViewById(R.id.buttonEdit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The edit intent carries the row's item id, so the details screen reopens this item.
        assertEquals("I101", edit.getStringExtra("Id"));
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, edit).setup().get();
        AppRun.tap((RippleView) details.findViewById(R.id.buttonIncrease));
        AppRun.tap((RippleView) details.findViewById(R.id.buttonAddToCartLayout));
        // The cart is brought back to the front through a full stop and restart, so it reloads its
        // rows and asks the server again.
        again.pause().stop().restart().start().resume();
        // Quantity 2 gives 18.98, and tax of 1.57 makes 20.55.
        waitForText(again.get(), R.id.labelTotalPrice, "$20.55");
        assertEquals("2", ((TextView) row(again.get(), "Classic Burger").findViewById(R.id.labelItemQuantity)).getText().toString());
    }

    @Test
    public void aCartShownFromItsTotalEditsEachRowWithItsOwnChoice() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        // Two rows of the same item that differ only in the bun chosen.
        saveRow("I101", "Classic Burger", 1, "$8.99", "", "Bun", "G101", "White bun", "MD101", "0");
        saveRow("I101", "Classic Burger", 2, "$18.98", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        // Built without an intent, unlike openCart's callers.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Shown from the total, the rows above it are bound from the bottom up.
        ((RecyclerView) cart.findViewById(R.id.cartRecyclerView)).scrollToPosition(2);
        waitForTotal(cart);

        // The row is found by its modifier line, which shows the group in capitals, because both
        // rows have the same name.
        row(cart, "BUN : White bun").findViewById(R.id.buttonEdit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The extra is the item name followed by the chosen modifier's id, so the edit opens with
        // this row's own bun and not the other row's.
        assertEquals("Classic BurgerMD101", edit.getStringExtra("modifiersIdesCollection"));
    }

    @Test
    public void switchingToDeliveryOffersATipAndGoesOnToTheAddresses() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        saveRow("I101", "Classic Burger", 2, "$18.98", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        ShoppingCartActivity cart = cartFromMenu(home);
        // Take-out hides the tip choices.
        assertEquals(View.GONE, cart.findViewById(R.id.layoutTipAmountChildGroup).getVisibility());

        // Changing the order type finishes this cart and starts another in delivery mode.
        AppRun.tap((RippleView) cart.findViewById(R.id.buttonChangeOrderType));
        assertTrue(cart.isFinishing());
        cart = openCart(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(cart.getString(R.string.delivery), text(cart, R.id.labelOrderType));
        // 18.98 is above delivery's $15 minimum, and tax is unchanged, so the total is again
        // 20.55.
        assertEquals("$20.55", text(cart, R.id.labelTotalPrice));
        RadioGroup tips = (RadioGroup) cart.findViewById(R.id.radioGroupTipAmount);
        ((RadioButton) find(tips, "15%")).setChecked(true);
        // The tip is 15% of the 18.98 subtotal, 2.847, shown as 2.85. The total becomes 20.55 +
        // 2.85 = 23.40.
        assertEquals("$2.85", text(cart, R.id.tipAmountTexView));
        assertEquals("$23.40", text(cart, R.id.labelTotalPrice));
        // Bound again, as after each answer of the server: the same four choices, 15% kept.
        ((RecyclerView) cart.findViewById(R.id.cartRecyclerView)).getAdapter().notifyDataSetChanged();
        layout(cart.findViewById(R.id.cartRecyclerView));
        // The group is looked up again, because rebinding may have replaced the views.
        tips = (RadioGroup) cart.findViewById(R.id.radioGroupTipAmount);
        assertEquals(4, tips.getChildCount());
        assertTrue(((RadioButton) find(tips, "15%")).isChecked());
        assertEquals("$23.40", text(cart, R.id.labelTotalPrice));

        checkOut(cart);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivery needs an address, so checkout goes to the address list, marked as leading on to
        // payment.
        assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Payment", next.getStringExtra("PreviousActivity"));
    }

    @Test
    public void checkoutWithoutTheStoresOrderTypesSaysTheyAreNotAvailable() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        saveRow("I101", "Classic Burger", 1, "$9.49", "", "Bun", "G101", "Wheat bun", "MD102", "50");
        // Empties the stored order types before the cart opens, so the cart has none to check the
        // total against.
        Delete.table(OrderType.class);
        ShoppingCartActivity cart = cartFromMenu(home);

        checkOut(cart);
        assertEquals(cart.getString(R.string.order_type_is_not_available), alert().getContentText());
        // Nothing is started, so the alert is all that happens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void checkoutRefusesACartUnderTheMinimumOrOverTheMaximum() throws Exception {
        startAt(12, 0);
        HomeScreenActivity home = AppRun.signIn("ann lee", "4155550100").get();
        // A single $2.49 row with no modifier, under take-out's $5 minimum.
        saveRow("I103", "Lemonade", 1, "$2.49", "");
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        waitForTotal(cart.get());

        checkOut(cart.get());
        // The refusal is told in the alert's title, not its content.
        assertEquals(cart.get().getString(R.string.minimum_amount), alert().getTitleText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        saveRow("I101", "Classic Burger", 60, "$539.40", "", "Bun", "G101", "White bun", "MD101", "0");
        // Pausing and resuming makes the cart read its rows again and pick up the row just saved.
        cart.pause().resume();
        // 2.49 + 539.40 = 541.89, over the $500 maximum.
        waitForText(cart.get(), R.id.subTotal, "$541.89");
        checkOut(cart.get());
        assertEquals(cart.get().getString(R.string.maximum_amount), alert().getTitleText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
