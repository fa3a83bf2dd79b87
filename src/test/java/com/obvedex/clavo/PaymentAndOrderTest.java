/*
 * Covers checkout from the payment screen: checking the card form, the review step, placing the
 * order against the local server, the rating-prompt timer that follows, and the JSON body
 * PostOrderController builds. Tests fill the cart through CartTest.saveRow and sign in through
 * AppRun, then build PaymentInfoActivity directly. The review helper waits for
 * ConfirmOrderFragment before the place-order button is tapped. Some tests set static Utils
 * fields, so tearDown resets them after every test. The last test replaces the Volley queue to
 * capture each request instead of sending it.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.andexert.library.RippleView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvedex.clavo.controller.PostOrderController;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.ConfirmOrderFragment;
import com.obvedex.clavo.fragments.PaymentInfoFragment;
import com.obvedex.clavo.model.AddressInfoModel;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PaymentAndOrderTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
        // Resets the static Utils state: average order time, payment type back to "CARD", the
        // item-offer set and the chosen address. These fields outlive the activity, so without
        // this reset the next test would start with them.
        Utils.avgOrderTime = null;
        Utils.paymentType = "CARD";
        Utils.setSelectedItemWithOffer(null);
        Utils.addressInfoModel = null;
    }

    @Test
    public void cardOrderWithATipIsReviewedPlacedKeptAndLaterAskedToRate() throws Exception {
        AppRun.signIn("ann lee", "4155550100");
        // The burger row carries quantity 2, a note and a wheat bun modifier; the lemonade row has
        // none.
        CartTest.saveRow("I101", "Classic Burger", 2, "$18.98", "no onion", "Bun", "G101", "Wheat bun", "MD102", "50");
        CartTest.saveRow("I103", "Lemonade", 1, "$2.49", "");
        // Delivery, a 20% tip chosen in the cart, an address chosen in the list.
        AppRun.tap((RippleView) HomeAndMenuTest.homePage().findViewById(R.id.buttonDelivery));
        ShoppingCartActivity cart = CartTest.openCart(null);
        ((RadioButton) CartTest.find(cart.findViewById(R.id.radioGroupTipAmount), "20%")).setChecked(true);
        // Items come to $18.98 + $2.49 = $21.47, and 20% of that rounds to a $4.29 tip. The rest
        // of the $27.53 total is tax that the cart adds.
        assertEquals("$27.53", CartTest.text(cart, R.id.labelTotalPrice));
        // The address list and the cart screen's order-type step are not driven; their results are
        // put straight into Utils.
        Utils.addressInfoModel = DB.gson.fromJson("{\"id\":\"A1\",\"address\":{\"address1\":\"12 Oak Street\",\"city\":\"Springfield\",\"state\":\"IL\",\"zip\":\"62701\"}}",
                AddressInfoModel.class);
        Utils.avgOrderTime = "15";   // what the cart screen takes from the order type

        final PaymentInfoActivity payment = Robolectric.buildActivity(PaymentInfoActivity.class).setup().get();
        View form = AppRun.shown(payment).getView();
        // The card name is filled in from the signed-in user's name, capitalized.
        assertEquals("Ann Lee", field(form, R.id.textFieldCardName).getText().toString());
        type(field(form, R.id.textFieldCardNumber), "4111111111111111");
        // Typed one key at a time, the sixteen digits come out in four dash-separated groups of
        // four.
        assertEquals("4111-1111-1111-1111", field(form, R.id.textFieldCardNumber).getText().toString());
        Calendar now = Calendar.getInstance();
        // The expiry is one year ahead and is written as the month without padding, a slash, then
        // the four-digit year.
        pickExpiry(form, now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) + 1);
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + (now.get(Calendar.YEAR) + 1),
                field(form, R.id.textFieldExpDate).getText().toString());
        field(form, R.id.textFieldCVVCode).setText("123");
        field(form, R.id.textFieldZipCode).setText("94103");
        review(payment);
        String review = texts(payment);
        // The review shows the merchant name, the card masked to its last four digits and the cart
        // items. The whole review text is used as the failure message.
        assertTrue(review, review.contains("Main Street Kitchen") && review.contains("**** 1111")
                && review.contains("Classic Burger"));

        AppRun.tap((RippleView) AppRun.shown(payment).getView().findViewById(R.id.buttonPlaceOrder));
        // Placing the order finishes the payment activity once the server answers. The local cart
        // is then empty, and fetchShoppingCartData answers null rather than an empty list.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payment.isFinishing();
            }
        });
        assertNull(DB.helper.fetchShoppingCartData());

        SharedPreference preference = new SharedPreference(payment);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long due = format.parse(preference.geOrderFeedBackTimer()).getTime();
        // The rating prompt is due avgOrderTime minutes (15) after the order, within five seconds.
        // The stored time is parsed with the same pattern it is written in.
        assertTrue(Math.abs(due - System.currentTimeMillis() - 15 * 60000L) < 5000);
        // The home screen that the order returns to asks nothing yet; once the time has passed it asks.
        HomeScreenActivity home = AppRun.openedHome().get();
        // Right after the order, the due time is about 15 minutes away, so no rating dialog is
        // showing.
        assertFalse(asksRating());
        // The order kept for the prompt is the one listed; the tip reached it and its total.
        OrderHistoryTest.openHistory(home, 1).getChildAt(0).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The order id kept for the prompt, getRtOrd, matches the id the history row opens.
        assertEquals(preference.getRtOrd(), shown.getStringExtra("Id"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shown).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.orderDetailRecyclerView);
        assertEquals("2", OrderHistoryTest.text(OrderHistoryTest.row(rows, 0), R.id.labelOrderItemQuantity));
        View summary = OrderHistoryTest.row(rows, 2);
        // The tip and total chosen in the cart, $4.29 and $27.53, reached the server.
        assertEquals("$4.29", OrderHistoryTest.text(summary, R.id.tipAmountTexView));
        assertEquals("$27.53", OrderHistoryTest.text(summary, R.id.labelTotalPrice));
        // Moving the due time 16 minutes back puts it one minute in the past. A freshly built home
        // screen then shows the dialog that holds ratingBarOrder.
        preference.putOrderFeedBackTimeer(format.format(due - 16 * 60000L));
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asksRating();
            }
        });
    }

    @Test
    public void payingAtTheStoreIsReviewedAndAnOrderTheServerRefusesShowsAnErrorAndKeepsTheCart() throws Exception {
        AppRun.signIn("ann lee", "4155550100");
        CartTest.saveRow("I103", "Lemonade", 1, "$2.49", "");

        final PaymentInfoActivity payment = Robolectric.buildActivity(PaymentInfoActivity.class).setup().get();
        // Clicking the pay-at-store checkbox makes the review say the order is paid at the store.
        CheckBox cash = (CheckBox) AppRun.shown(payment).getView().findViewById(R.id.payByCash);
        assertEquals(payment.getString(R.string.pay_at_store), cash.getText().toString());
        cash.performClick();
        review(payment);
        assertTrue(texts(payment).contains(payment.getString(R.string.pay_at_store)));

        AppRun.tap((RippleView) AppRun.shown(payment).getView().findViewById(R.id.buttonPlaceOrder));
        // The server refuses this order. The app shows a SweetAlertDialog, keeps the one cart row
        // and does not finish the payment screen.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog;
            }
        });
        assertEquals(1, DB.helper.fetchShoppingCartData().size());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void cardRulesAtAStoreThatTakesOnlyCards() throws Exception {
        // Restarts the run with the seed changed so the first merchant lists only CARD, which
        // hides the pay-at-store option.
        AppRun.start(seed -> {
            JsonArray cardOnly = new JsonArray();
            cardOnly.add("CARD");
            seed.getAsJsonArray("merchants").get(0).getAsJsonObject().add("paymentType", cardOnly);
        });
        AppRun.signIn("ann lee", "4155550100");
        CartTest.saveRow("I101", "Classic Burger", 1, "$8.99", "");

        final PaymentInfoActivity payment = Robolectric.buildActivity(PaymentInfoActivity.class).setup().get();
        View form = AppRun.shown(payment).getView();
        assertEquals(View.GONE, form.findViewById(R.id.payByCashLayout).getVisibility());

        // Too short, then a wrong check digit.
        for (String number : Arrays.asList("411111111111", "4111111111111112")) {
            type(field(form, R.id.textFieldCardNumber), number);
            // Each bad number leaves the enter_valid_card_number error under the card number
            // field.
            assertEquals(payment.getString(R.string.enter_valid_card_number), refusal(form, R.id.cardNumber));
        }
        type(field(form, R.id.textFieldCardNumber), "378282246310005");
        // Fifteen digits group as 4-4-4-3, and the provider image is the amex drawable.
        assertEquals("3782-8224-6310-005", field(form, R.id.textFieldCardNumber).getText().toString());
        assertEquals(R.drawable.amex, shadowOf(form.findViewById(R.id.imageViewProvider).getBackground()).getCreatedFromResId());
        field(form, R.id.textFieldZipCode).setText("94103");

        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.MONTH) > 0) {   // in January the picker offers no past month
            // A month earlier in the current year is refused in a dialog, and the field stays
            // unset, so review asks for a date.
            pickExpiry(form, now.get(Calendar.MONTH), now.get(Calendar.YEAR));
            TextView refused = (TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text);
            assertEquals(payment.getString(R.string.select_valid_date), refused.getText().toString());
            assertEquals(payment.getString(R.string.select_date), refusal(form, R.id.expDate));
        }
        // The current month of the current year is accepted.
        pickExpiry(form, now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));

        // American Express takes four CVV digits.
        String[] cvvs = {"", "123"};
        int[] messages = {R.string.enter_cvv, R.string.enter_proper_cvv};
        // An empty CVV gives enter_cvv and three digits give enter_proper_cvv. Neither moves the
        // screen past the payment form.
        for (int i = 0; i < cvvs.length; i++) {
            field(form, R.id.textFieldCVVCode).setText(cvvs[i]);
            assertEquals(payment.getString(messages[i]), refusal(form, R.id.cvvNumber));
            assertTrue(AppRun.shown(payment) instanceof PaymentInfoFragment);
        }
        // Four digits pass, and the review then shows the card's last four digits.
        field(form, R.id.textFieldCVVCode).setText("1234");
        review(payment);
        assertTrue(texts(payment).contains("**** 0005"));
    }

    @Test
    public void theExpiryPickerOpenWhenTheScreenTurnsStillFillsTheField() throws Exception {
        AppRun.signIn("ann lee", "4155550100");
        CartTest.saveRow("I103", "Lemonade", 1, "$2.49", "");
        // The controller is kept so the activity can go through a configuration change.
        ActivityController<PaymentInfoActivity> payment = Robolectric.buildActivity(PaymentInfoActivity.class).setup();
        field(AppRun.shown(payment.get()).getView(), R.id.textFieldExpDate).requestFocus();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });

        Configuration turned = new Configuration(payment.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity is recreated in landscape while the picker is open. The choice is made in
        // the picker shown afterwards and must reach the field of the fragment now shown.
        payment.configurationChange(turned);
        Calendar now = Calendar.getInstance();
        chooseExpiry(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) + 1);
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + (now.get(Calendar.YEAR) + 1),
                field(AppRun.shown(payment.get()).getView(), R.id.textFieldExpDate).getText().toString());
    }

    @Test
    public void orderBodyHasALinePerUnitWithModifierNamesNotesDiscountsAndTheDeliveryAddress() throws Exception {
        CartTest.saveRow("I101", "Classic Burger", 2, "$18.98", "no onion", "Bun", "G101", "Wheat bun", "MD102", "50");
        CartTest.saveRow("I103", "Lemonade", 1, "$2.49", "");
        final Request<?>[] sent = new Request<?>[1];
        // Overriding add captures each request without sending it, and every placeOrder call
        // overwrites sent[0].
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent[0] = request;
                return request;
            }
        };
        // Built on the application context with the capturing queue in place of the app's own.
        PostOrderController controller = new PostOrderController(RuntimeEnvironment.getApplication(), queue);
        Map address = new HashMap();
        address.put("address1", "1 Main St");

        // Delivery with an item offer on the burger.
        Utils.setSelectedItemWithOffer(new HashSet<String>(Arrays.asList("I101")));
        // The burger id is in the item-offer set, so the ITEM-level discount applies to burger
        // lines only.
        controller.placeOrder("M1001", "OT1001D", address, false, "ACC1001", "Ann", "Lee", "+1-4155550100",
                "{\"name\":\"Burger days\",\"code\":\"BURGER10\",\"discountLevel\":\"ITEM\",\"percentage\":\"10\",\"amount\":\"0\"}");
        assertEquals("http://127.0.0.1:8089/M1001/orders", sent[0].getUrl());
        JsonObject body = JsonParser.parseString(new String(sent[0].getBody(), "UTF-8")).getAsJsonObject();
        JsonArray lines = body.getAsJsonArray("lineItems");
        // There is one line per unit: two burger lines and one lemonade, so index 1 is the second
        // burger. Each burger line carries the note, the modifier id and name, and a discount with
        // percentage "10".
        assertEquals(3, lines.size());
        JsonObject burger = lines.get(1).getAsJsonObject();
        assertEquals("no onion", burger.getAsJsonObject("mainItem").get("note").getAsString());
        JsonObject modifier = burger.getAsJsonObject("modifications").getAsJsonArray("elements").get(0)
                .getAsJsonObject().getAsJsonObject("modifier");
        assertEquals("MD102", modifier.get("id").getAsString());
        assertEquals("Wheat bun", modifier.get("name").getAsString());
        assertEquals("10", burger.getAsJsonObject("discounts").getAsJsonArray("elements").get(0)
                .getAsJsonObject().get("percentage").getAsString());
        JsonObject lemonade = lines.get(2).getAsJsonObject();
        assertFalse(lemonade.has("discounts") || lemonade.getAsJsonObject("mainItem").has("note"));
        // The offer's code goes to discountCode, and the address map goes to address. With an ITEM
        // discount there is no order-level discounts object.
        assertEquals("BURGER10", body.get("discountCode").getAsString());
        assertEquals("1 Main St", body.getAsJsonObject("address").get("address1").getAsString());
        assertEquals("Lee", body.getAsJsonObject("customers").get("lastName").getAsString());
        assertFalse(body.has("discounts"));

        // Pick-up with an order amount off: no address, the order carries the discount.
        controller.placeOrder("M1001", "OT1001P", null, true, "ACC1001", "Ann", "Lee", "+1-4155550100",
                "{\"name\":\"Five off\",\"code\":\"FIVE\",\"discountLevel\":\"ORDER\",\"percentage\":\"0\",\"amount\":\"5\"}");
        body = JsonParser.parseString(new String(sent[0].getBody(), "UTF-8")).getAsJsonObject();
        // Pick-up passes a null address, so the body has no address member. An ORDER-level offer
        // puts no discount on the lines.
        assertFalse(body.has("address") || body.getAsJsonArray("lineItems").get(0).getAsJsonObject().has("discounts"));
        // The order amount off is sent negated, so "5" becomes -5.
        assertEquals(-5, body.getAsJsonObject("discounts").get("amount").getAsInt());
        assertEquals("OT1001P", body.getAsJsonObject("orderType").get("id").getAsString());
    }

    private static boolean asksRating() {
        // Only a showing dialog that holds ratingBarOrder counts as the rating prompt; any other
        // dialog answers false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ratingBarOrder) != null;
    }

    private static EditText field(View form, int id) {
        return (EditText) form.findViewById(id);
    }

    /** Taps "Review" with the field's old message cleared; the message then shown under the field. */
    private static String refusal(View form, int id) {
        TextInputLayout layout = (TextInputLayout) form.findViewById(id);
        // Clearing the error first stops a message from an earlier tap from being read. A field
        // that passes returns "null", because String.valueOf turns a null error into that text.
        layout.setError(null);
        AppRun.tap((RippleView) form.findViewById(R.id.buttonReviewConfirm_ripple));
        return String.valueOf(layout.getError());
    }

    /** Typed one key at a time, as the dashes are put in while typing. */
    private static void type(EditText field, String text) {
        // The field is emptied first so the dash formatting starts from a blank value.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Taps into the expiry field and picks a month and year in the picker it opens. */
    private static void pickExpiry(View form, int month, int year) throws Exception {
        // Focusing the zip field first makes focusing the expiry field a real focus change, so the
        // picker opens even if the expiry field already had focus.
        field(form, R.id.textFieldZipCode).requestFocus();
        field(form, R.id.textFieldExpDate).requestFocus();
        chooseExpiry(month, year);
    }

    /** Picks a month and year in the open picker and presses OK. */
    private static void chooseExpiry(int month, int year) throws Exception {
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs the picker to be both created and showing, since getLatestDialog
                // may still answer a dismissed dialog.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        final AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(month);
        // OK writes the chosen month and year into the field, and the wait then ends once the
        // picker has closed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !picker.isShowing();
            }
        });
    }

    /** Taps "Review" and waits for the order review. */
    private static void review(final PaymentInfoActivity payment) throws Exception {
        AppRun.tap((RippleView) AppRun.shown(payment).getView().findViewById(R.id.buttonReviewConfirm_ripple));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(payment) instanceof ConfirmOrderFragment;
            }
        });
    }

    /** The shown texts after a layout pass (frames wait for the clock, so lists are not laid out yet). */
    private static String texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor is measured at its current size with exact specs and then laid out, so
        // recycler rows exist before their texts are collected.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        return AppRun.visibleTexts(activity);
    }
}
