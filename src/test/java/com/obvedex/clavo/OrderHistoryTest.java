/*
 * Drives the order history and order detail screens against a local server. Each test posts one or
 * two orders straight to the server with placeOrder, opens the history from the drawer, and checks
 * what the rows, the detail activity and the cart show. setUp starts the app and signs in before
 * every test, and tearDown stops it, so each test begins signed in on a fresh run. openHistory,
 * row and text are static so PaymentAndOrderTest can reuse them to read the same screens.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.fragments.OrderListFragment;
import com.obvedex.clavo.model.ShoppingCartModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    /** Two burgers on a wheat bun and a lemonade, in the form PostOrderController posts. */
    private static final String LINES = "[%1$s,%1$s,{\"mainItem\":{\"item\":{\"id\":\"I103\",\"name\":\"Lemonade\",\"price\":249.0}},"
            + "\"modifications\":{\"elements\":[]}}]";
    /**
     * BURGER fills both %1$s slots of LINES, so every posted order holds two identical burger
     * lines, each with the wheat bun modifier, followed by one lemonade line.
     */
    private static final String BURGER = "{\"mainItem\":{\"item\":{\"id\":\"I101\",\"name\":\"Classic Burger\",\"price\":949.0}},"
            + "\"modifications\":{\"elements\":[{\"modifier\":{\"id\":\"MD102\",\"name\":\"Wheat bun\",\"price\":50.0}}]}}";

    /**
     * The home screen answered by sign-in; openHistory and the re-order test act on it.
     */
    private HomeScreenActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        home = AppRun.signIn("ann lee", "4155550100").get();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Order-type members spliced into the order body. DELIVERY also carries a discount code, a tip
     * of 300 and an address, which the detail test reads back; the tip shows as $3.00 once the
     * cents are divided by 100.
     */
    private static final String PICK_UP = "\"orderType\":{\"id\":\"OT1001P\"}";
    private static final String DELIVERY = "\"orderType\":{\"id\":\"OT1001D\"},\"discountCode\":\"SAVE5\",\"tipAmount\":\"300\","
            + "\"address\":{\"address1\":\"12 Oak Street\",\"city\":\"Springfield\",\"state\":\"IL\",\"zip\":\"62701\",\"country\":\"US\"}";

    /** Places an order on the server at the given order time; answers the order. */
    private static JsonObject placeOrder(long orderDateTime, String orderType) throws Exception {
        // The body is built by concatenation, so orderType must be one or more JSON members with
        // no leading or trailing comma, as PICK_UP and DELIVERY are.
        String body = "{\"lineItems\":" + String.format(LINES, BURGER) + ",\"customers\":{\"firstName\":\"Ann\",\"lastName\":\"Lee\"},"
                + orderType + ",\"phoneNumber\":\"+1-4155550100\",\"accountNumber\":\"ACC1001\","
                + "\"orderDateTime\":" + orderDateTime + ",\"isFuture\":false,\"source\":{\"platform\":\"MOBILE\",\"device\":\"ANDROID\"}}";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/M1001/orders").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Any status other than 200 fails the test here, before the response is parsed.
        assertEquals(200, connection.getResponseCode());
        JsonObject order = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
        Thread.sleep(5);
        return order;
    }

    private static String dollars(JsonObject order, String amount) {
        // Reads the named amount from vzCustomData as a whole number of cents and formats it with
        // two decimals, so "2747" gives "$27.47". A missing key or a non-numeric string throws.
        return String.format("$%.2f", Long.parseLong(order.getAsJsonObject("vzCustomData").get(amount).getAsString()) / 100.0);
    }

    /**
     * Opens the history through its drawer item and waits until the shown fragment is
     * OrderListFragment and its list has exactly rows child views. The caller therefore sees the
     * list only after the server's orders are laid out. The list is looked up again after the
     * wait.
     */
    static RecyclerView openHistory(final HomeScreenActivity home, final int rows) throws Exception {
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_orderhistory_fragment));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.shown(home) instanceof OrderListFragment
                        && ((RecyclerView) AppRun.shown(home).getView().findViewById(R.id.orderRecyclerView)).getChildCount() == rows;
            }
        });
        return (RecyclerView) AppRun.shown(home).getView().findViewById(R.id.orderRecyclerView);
    }

    /** Scrolls the list to the row, as a user would, and answers its view. */
    static View row(final RecyclerView list, final int position) throws Exception {
        // Scrolling does not bind the holder at once, so the wait below lasts until the list has a
        // view holder for that adapter position.
        list.scrollToPosition(position);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Non-breaking spaces are removed and the ends trimmed, so prices and labels compare
        // against plain strings.
        return ((TextView) row.findViewById(id)).getText().toString().replace("\u00a0", "").trim();
    }

    @Test
    public void historyListsTheUsersOrdersNewestFirstWithStateAndTotal() throws Exception {
        // The older order is placed an hour back. The server is expected to report it as
        // completed, while the one placed now is still in process.
        JsonObject completed = placeOrder(System.currentTimeMillis() - 3600000L, PICK_UP);
        placeOrder(System.currentTimeMillis(), PICK_UP);
        RecyclerView list = openHistory(home, 2);

        // Child 0 is the order placed last. Only the completed order offers re-order.
        View newest = list.getChildAt(0);
        assertEquals(home.getString(R.string.in_process), text(newest, R.id.labelOrderStatus));
        assertEquals(View.GONE, newest.findViewById(R.id.buttonRe_Order).getVisibility());
        View older = list.getChildAt(1);
        assertEquals(home.getString(R.string.completed), text(older, R.id.labelOrderStatus));
        assertEquals(View.VISIBLE, older.findViewById(R.id.buttonRe_Order).getVisibility());
        // Item names are joined with ", " in line order, one entry per line, so both burger lines
        // appear.
        assertEquals("Classic Burger, Classic Burger, Lemonade", text(older, R.id.order_history_row_name));
        assertEquals(dollars(completed, "totalAmount"), text(older, R.id.order_history_row_price));
        assertEquals(home.getString(R.string.orderhistory), ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void detailShowsItemsAndTotalsAndARatingIsSentThenLocked() throws Exception {
        JsonObject order = placeOrder(System.currentTimeMillis() - 3600000L, DELIVERY);
        // Clicking the row starts OrderDetailActivity through an intent that carries the order id
        // as "Id". The activity is then built from that same intent.
        openHistory(home, 1).getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(order.get("id").getAsString(), intent.getStringExtra("Id"));
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.orderDetailRecyclerView);
        View burger = row(rows, 0);
        assertEquals("Classic Burger", text(burger, R.id.order_history_row_name));
        // The two identical burger lines show as one row with quantity 2 and price $18.98, twice
        // the 949 in BURGER. The lemonade follows at position 1 and the totals summary at position
        // 2.
        assertEquals("2", text(burger, R.id.labelOrderItemQuantity));
        assertEquals("Wheat bun", text(burger, R.id.labelModifiers));
        assertEquals("$18.98", text(burger, R.id.order_history_row_price));
        assertEquals(order.get("id").getAsString(), text(burger, R.id.labelOrderId));
        assertEquals(detail.getString(R.string.delivery), text(burger, R.id.labelOrderType));
        // The address shows as street, then "city, state", then zip, on three lines; the country
        // is not displayed.
        assertEquals("12 Oak Street\nSpringfield, IL\n62701", text(burger, R.id.labelAddress));
        assertEquals("Lemonade", text(row(rows, 1), R.id.order_history_row_name));
        View summary = row(rows, 2);
        assertEquals(dollars(order, "taxAmount"), text(summary, R.id.textTax));
        assertEquals(dollars(order, "totalAmount"), text(summary, R.id.labelTotalPrice));
        assertEquals("$3.00", text(summary, R.id.tipAmountTexView));
        // The discount label is the discount1 string followed by a space and the amount.
        assertEquals(detail.getString(R.string.discount1) + " $5.00", text(summary, R.id.labelDiscount));

        RippleView submit = (RippleView) detail.findViewById(R.id.buttonSubmitFeedback);
        ((EditText) summary.findViewById(R.id.textFeedBack)).setText("Hot and quick");
        // With feedback text but no rating, submitting shows an alert whose content is
        // please_give_rating.
        AppRun.tap(submit);
        assertEquals(detail.getString(R.string.please_give_rating), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        ((RatingBar) summary.findViewById(R.id.ratingBar)).setRating(4);
        AppRun.tap(submit);
        // The second submit completes asynchronously, and the wait ends as soon as any toast
        // appears.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(detail.getString(R.string.we_appriciat_your_feedback), ShadowToast.getTextOfLatestToast());
        // The summary row is fetched again because the list may have rebound it. The rating and
        // feedback must now show disabled, and the submit button must be hidden.
        summary = row(rows, 2);
        assertEquals(4f, ((RatingBar) summary.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertFalse(summary.findViewById(R.id.ratingBar).isEnabled());
        assertEquals("Hot and quick", text(summary, R.id.textFeedBack));
        assertFalse(summary.findViewById(R.id.textFeedBack).isEnabled());
        assertEquals(View.GONE, submit.getVisibility());
    }

    @Test
    public void reOrderPutsTheOrdersItemsBackInTheCart() throws Exception {
        placeOrder(System.currentTimeMillis() - 3600000L, PICK_UP);
        // Re-order on the completed order shows a toast, starts ShoppingCartActivity and writes
        // the order's lines to the local cart.
        openHistory(home, 1).getChildAt(0).findViewById(R.id.buttonRe_Order).performClick();

        assertEquals(home.getString(R.string.items_added_to_cart), ShadowToast.getTextOfLatestToast());
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        List<ShoppingCartModel> cart = DB.helper.fetchShoppingCartData();
        // The two identical lines merge into one cart row with quantity "2" and price $18.98,
        // keeping the wheat bun modifier id. The lemonade row has no modifiers.
        assertEquals(2, cart.size());
        assertEquals("Classic Burger", cart.get(0).getitemName());
        assertEquals("2", cart.get(0).getitemQuantity());
        assertEquals("$18.98", cart.get(0).getitemPrice());
        assertEquals("MD102", cart.get(0).getModifiersCollection().get(0).getModifiersId());
        assertEquals("Lemonade", cart.get(1).getitemName());
        assertTrue(cart.get(1).getModifiersCollection().isEmpty());
    }
}
