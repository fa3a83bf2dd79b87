/*
 * Reads the cart row count from the database on every call, so it must be called again after the
 * cart changes.
 */
package com.obvedex.clavo.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.obvedex.clavo.R;
import com.obvedex.clavo.database.DB;

/**
 * The cart's row count on the cart menu item.
 */
public class BadgeUtil {

    /**
     * Shows the number of cart rows in the title of R.id.item_cart, e.g. "Cart (2)"; an empty
     * cart shows the bare title. A null menu (not created yet) is ignored.
     */
    public static void setBadgeCounter(Menu menu, Context context) {
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(R.id.item_cart);
        if (item == null) {
            return;
        }
        int count = DB.helper.fetchShoppingCartDataWithRowId().size();
        // A trailing " (n)" from an earlier call is stripped first so counts do not pile up: "Cart
        // (2)" becomes "Cart", then "Cart (3)".
        String title = item.getTitle() == null ? "" : item.getTitle().toString().replaceAll(" \\(\\d+\\)$", "");
        item.setTitle(count > 0 ? title + " (" + count + ")" : title);
    }
}
