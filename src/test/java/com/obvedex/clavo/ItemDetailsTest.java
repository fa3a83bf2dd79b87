/*
 * Tests of the item screen: required and maximum modifier counts, the running total, editing cart
 * rows, and when added rows merge, each checked against the cart as stored. Every test starts a
 * run and signs in. The helpers build ItemDetailsActivity from the same extras the menu or the
 * cart's edit button sends, tap modifier rows by their checkbox label, and read the stored cart
 * back as strings of the form "id xQty price modifierIds 'note'". After a screen is built or a row
 * is tapped, the main looper idles 50 ms so that the next frame runs before the next action.
 */
package com.obvedex.clavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.gson.JsonParser;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.ShoppingCart;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        AppRun.signIn("ann lee", "4155550100");
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** The item screen as the menu opens it. */
    static ItemDetailsActivity open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class);
        intent.putExtra("Id", itemId);
        intent.putExtra("comingFrom", "category");
        return shown(intent);
    }

    /** A burger row opened as the cart's edit button opens it: its row, note and key. */
    static ItemDetailsActivity edit(String rowId, String note, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class);
        intent.putExtra("Id", "I101");
        intent.putExtra("rowId", rowId);
        intent.putExtra("specIns", note);
        intent.putExtra("modifiersIdesCollection", key);
        return shown(intent);
    }

    /** The screen once its window is up (the first frame attaches its views). */
    static ItemDetailsActivity shown(Intent intent) {
        ItemDetailsActivity screen = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return screen;
    }

    /** Ticks or unticks a modifier by tapping its row. */
    static void tapModifier(ItemDetailsActivity screen, String name) {
        // Matches on label text across every group and taps the first hit, so a name offered in
        // two groups needs the overload that takes a group; it throws AssertionError when no row
        // matches.
        LinearLayout list = (LinearLayout) screen.findViewById(R.id.modifiersList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.modifierRow);
            if (row != null && ((CheckBox) row.findViewById(R.id.checkBoxModifiersName)).getText().toString().equals(name)) {
                row.performClick();
                // The row takes its next tap only after the next frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
        }
        throw new AssertionError("no modifier " + name);
    }

    /** Ticks or unticks the modifier of that name in the named group. */
    static void tapModifier(ItemDetailsActivity screen, String group, String name) {
        // Children come in order: each group header sets the current group, and the rows after it
        // belong to that group until the next header. Rows before any header are passed over,
        // because group.equals(null) is false.
        LinearLayout list = (LinearLayout) screen.findViewById(R.id.modifiersList);
        String shownGroup = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = (TextView) list.getChildAt(i).findViewById(R.id.labelModifiersGroupName);
            if (header != null) {
                shownGroup = header.getText().toString();
            } else if (group.equals(shownGroup)) {
                View row = list.getChildAt(i).findViewById(R.id.modifierRow);
                if (((CheckBox) row.findViewById(R.id.checkBoxModifiersName)).getText().toString().equals(name)) {
                    row.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return;
                }
            }
        }
        throw new AssertionError("no modifier " + name + " in " + group);
    }

    /**
     * The total as displayed, with its currency sign, for example "$8.99".
     */
    static String total(ItemDetailsActivity screen) {
        return ((TextView) screen.findViewById(R.id.labelTotalPrice)).getText().toString();
    }

    static void addToCart(ItemDetailsActivity screen) {
        AppRun.tap((RippleView) screen.findViewById(R.id.buttonAddToCartLayout));
    }

    /** The cart's rows: item id, quantity, price, modifier ids and note. */
    static List<String> cart() {
        List<String> rows = new ArrayList<>();
        for (ShoppingCart row : DB.helper.fetchShoppingCartDataWithRowId()) {
            ShoppingCartModel model = DB.gson.fromJson(row.getShoppingCartModel(), ShoppingCartModel.class);
            StringBuilder text = new StringBuilder(model.getItemId() + " x" + model.getitemQuantity() + " " + model.getitemPrice());
            for (SelectedModifiersModel modifier : model.getModifiersCollection()) {
                text.append(" ").append(modifier.getModifiersId());
            }
            rows.add(text.append(" '").append(model.getItemSpecialInstruction()).append("'").toString());
        }
        return rows;
    }

    /**
     * Reads the content text of the latest dialog through SweetAlert's own view id; this throws if
     * no dialog has been shown.
     */
    static String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    @Test
    public void aRequiredBunIsAskedForThenTheBurgerLandsInTheCart() {
        ItemDetailsActivity burger = open("I101");
        assertEquals("Classic Burger", ((TextView) burger.findViewById(R.id.labelItemName)).getText().toString());
        assertEquals("$8.99", total(burger));

        // With no bun ticked, the add is refused by a dialog, nothing is stored and the screen
        // stays open.
        addToCart(burger);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Please select at least 1 'Bun'.", alertText());
        assertTrue(cart().isEmpty());
        assertFalse(burger.isFinishing());

        tapModifier(burger, "Wheat bun");
        // The Wheat bun raises $8.99 to $9.49, so it adds $0.50.
        assertEquals("$9.49", total(burger));
        addToCart(burger);
        assertTrue(burger.isFinishing());
        assertEquals("[I101 x1 $9.49 MD102 '']", cart().toString());
    }

    @Test
    public void editingACartRowChangesItsQuantityAndBun() {
        ItemDetailsActivity burger = open("I101");
        tapModifier(burger, "Wheat bun");
        addToCart(burger);

        ItemDetailsActivity edit = edit("1", "", "Classic BurgerMD102");
        assertEquals("1", ((EditText) edit.findViewById(R.id.textFieldTotalQuantity)).getText().toString());
        assertEquals("$9.49", total(edit));

        // Quantity 2 with the White bun instead of Wheat gives 2 × $8.99 = $17.98, so White adds
        // nothing; the edited row is replaced rather than added.
        AppRun.tap((RippleView) edit.findViewById(R.id.buttonIncrease));
        tapModifier(edit, "Wheat bun");
        tapModifier(edit, "White bun");
        assertEquals("$17.98", total(edit));
        addToCart(edit);
        assertTrue(edit.isFinishing());
        assertEquals("[I101 x2 $17.98 MD101 '']", cart().toString());
    }

    /** Two rows that differ only in their bun share a note: the second is edited as it stands. */
    @Test
    public void editingTheSecondOfTwoRowsWithOneNoteShowsAndSavesItsOwnQuantity() {
        // Stored first is Wheat x2 at $18.98, then White x1 at $8.99, both with the note "no
        // onion"; the edit opens row "2".
        for (String bun : new String[]{"Wheat bun", "White bun"}) {
            ItemDetailsActivity burger = open("I101");
            tapModifier(burger, bun);
            if (bun.equals("Wheat bun")) {
                AppRun.tap((RippleView) burger.findViewById(R.id.buttonIncrease));
            }
            ((EditText) burger.findViewById(R.id.textFieldSpecialInstructions)).setText("no onion");
            addToCart(burger);
        }
        ItemDetailsActivity edit = edit("2", "no onion", "Classic BurgerMD101no onion");
        assertEquals("1", ((EditText) edit.findViewById(R.id.textFieldTotalQuantity)).getText().toString());
        assertEquals("no onion", ((EditText) edit.findViewById(R.id.textFieldSpecialInstructions)).getText().toString());
        // Saving unchanged leaves both rows as they were, each keeping its own quantity.
        addToCart(edit);
        assertEquals("[I101 x2 $18.98 MD102 'no onion', I101 x1 $8.99 MD101 'no onion']", cart().toString());
    }

    @Test
    public void toppingsStopAtTheirMaximumAndAnUntickedBunNoLongerCounts() {
        ItemDetailsActivity fries = open("I102");
        tapModifier(fries, "Cheese");
        tapModifier(fries, "Bacon");
        // Chili would be a third topping where two is the maximum, so it is refused with an alert
        // and the total stays at Cheese plus Bacon.
        tapModifier(fries, "Chili");
        assertEquals("Maximum selection of Toppings is 2.", alertText());
        assertEquals("$5.49", total(fries));
        addToCart(fries);
        assertEquals("[I102 x1 $5.49 MD103 MD104 '']", cart().toString());

        // A refused second bun does not count once the first is unticked.
        ItemDetailsActivity burger = open("I101");
        tapModifier(burger, "White bun");
        tapModifier(burger, "Wheat bun");
        assertEquals("Maximum selection of Bun is 1.", alertText());
        // Unticking White leaves no bun at all, since the refused Wheat was never counted, so the
        // add below is refused and only the fries row is stored.
        tapModifier(burger, "White bun");
        addToCart(burger);
        assertEquals("Please select at least 1 'Bun'.", alertText());
        assertFalse(burger.isFinishing());
        assertEquals(1, cart().size());
    }

    @Test
    public void aTypedQuantityPricesTheRow() {
        ItemDetailsActivity fries = open("I102");
        tapModifier(fries, "Cheese");
        ((EditText) fries.findViewById(R.id.textFieldTotalQuantity)).setText("3");
        assertEquals("$12.72", total(fries));
        addToCart(fries);
        assertEquals("[I102 x3 $12.72 MD103 '']", cart().toString());
    }

    /** Two groups both offer Cheese: unticking one keeps the other. */
    @Test
    public void untickingAModifierKeepsTheSameNameInAnotherGroup() throws Exception {
        // The seed is edited before the start, so the run is stopped first and started again with
        // a Sauce group that also offers a Cheese priced "50".
        AppRun.stop();
        AppRun.start(seed -> seed.getAsJsonObject("items").getAsJsonArray("M1001").get(1).getAsJsonObject()
                .getAsJsonObject("modifierGroups").getAsJsonArray("elements").add(JsonParser.parseString(
                        "{\"id\":\"G103\",\"name\":\"Sauce\",\"maxAllowed\":\"1\",\"modifiersResponse\":{\"elements\":"
                                + "[{\"id\":\"MD106\",\"name\":\"Cheese\",\"price\":\"50\"}]}}")));
        // The app started again syncs the changed menu.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The synced menu is only in place once the splash has finished.
        AppRun.waitFor(splash::isFinishing);

        ItemDetailsActivity fries = open("I102");
        tapModifier(fries, "Toppings", "Cheese");
        tapModifier(fries, "Sauce", "Cheese");
        // $4.24 with the topping Cheese, plus $0.50 for the sauce Cheese, gives $4.74; unticking
        // the sauce one takes it back to $4.24 and leaves MD103 ticked.
        assertEquals("$4.74", total(fries));
        tapModifier(fries, "Sauce", "Cheese");
        assertEquals("$4.24", total(fries));
        addToCart(fries);
        assertEquals("[I102 x1 $4.24 MD103 '']", cart().toString());
    }

    @Test
    public void theSameChoiceTwiceMergesAnotherChoiceOrNoteIsARowOfItsOwn() {
        for (String bun : new String[]{"Wheat bun", "Wheat bun", "White bun"}) {
            ItemDetailsActivity burger = open("I101");
            tapModifier(burger, bun);
            addToCart(burger);
        }
        for (String note : new String[]{"", "", "no ice"}) {
            ItemDetailsActivity lemonade = open("I103");
            ((EditText) lemonade.findViewById(R.id.textFieldSpecialInstructions)).setText(note);
            addToCart(lemonade);
        }
        // The same bun twice merges into one x2 row; a different bun is a row of its own. Lemonade
        // follows the same rule for notes: two empty notes merge, and "no ice" is stored apart.
        assertEquals("[I101 x2 $9.49 MD102 '', I101 x1 $8.99 MD101 '', I103 x2 $2.49 '', I103 x1 $2.49 'no ice']",
                cart().toString());
    }
}
