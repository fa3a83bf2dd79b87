/*
 * Reads the tables of the "Inventory" database and turns the JSON kept in each row into models
 * with DB.gson. All reads go through select, which queries one table, optionally filtered on one
 * column, in ascending id order. The single-object lookups then take the last row through last, so
 * the highest id wins. Updates go through update, which rewrites one column of the row with a
 * given id. The cart methods let callers find, rewrite and delete rows by their id.
 */
package com.obvedex.clavo.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.CategoryModel;
import com.obvedex.clavo.model.CustomerModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.MerchantModel;
import com.obvedex.clavo.model.OrderHistoryModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.response.AccountResponse;
import com.obvedex.clavo.response.DiscountResponse;
import com.obvedex.clavo.response.OrderTypeResponse;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of the "Inventory" database and maps the JSON they hold with DB.gson. Where a
 * table holds several rows for the same thing, the newest (highest id) wins, except for the user
 * profile, which the callers address as row "1".
 */
public class DatabaseHelper {

    /**
     * Parsed in getDiscount to build a DiscountResponse with an empty list.
     */
    private static final String NO_DISCOUNTS = "{\"discountList\":[]}";

    public DatabaseHelper() {
    }

    /**
     * The stored account, or null when none is stored.
     */
    public AccountResponse fetchAccountResponce() {
        // With rows of id 1 and 3, last returns the row with id 3.
        Account account = last(select(Account.class, null, null));
        return account == null ? null : DB.gson.fromJson(account.getAccountObject(), AccountResponse.class);
    }

    /**
     * The stored store with this id, or null.
     */
    public MerchantModel fetchMerchantDataById(String merchantId) {
        // The same merchantId may appear in several rows; the highest id is used.
        Merchant merchant = last(select(Merchant.class, "merchantId", merchantId));
        return merchant == null ? null : DB.gson.fromJson(merchant.getMerchantObject(), MerchantModel.class);
    }

    /**
     * The address of the stored store with this id, or null.
     */
    public AddressModel fetchMerchantAddressData(String merchantId) {
        MerchantModel merchant = fetchMerchantDataById(merchantId);
        // Returns null both when no store row exists and when its parsed JSON has no jsonData.
        if (merchant == null || merchant.getJsonData() == null) {
            return null;
        }
        return merchant.getJsonData().getAddress();
    }

    /**
     * The order types of the store with this id, or null.
     */
    public OrderTypeResponse fetchOrderTypeData(String merchantId) {
        OrderType orderType = last(select(OrderType.class, "merchantId", merchantId));
        return orderType == null ? null : DB.gson.fromJson(orderType.getOrderTypeObject(), OrderTypeResponse.class);
    }

    /**
     * The menu categories of the store with this id in the order they were stored; never null.
     */
    public List<CategoryModel> fetchCategoryData(String merchantId) {
        List<CategoryModel> categories = new ArrayList<>();
        // One row per category. The list is empty rather than null when the store has none.
        for (Category category : select(Category.class, "merchantId", merchantId)) {
            categories.add(DB.gson.fromJson(category.getCategoryObject(), CategoryModel.class));
        }
        return categories;
    }

    /**
     * The item with this id, or null.
     */
    public ItemModel fetchItemData(String itemId) {
        Item item = last(select(Item.class, "itemId", itemId));
        return item == null ? null : DB.gson.fromJson(item.getItemObject(), ItemModel.class);
    }

    /**
     * The signed-in customer's profile (row 1 once a user is stored), or null.
     */
    public CustomerModel fetchUserProfileData() {
        // Takes the first row, with the lowest id, unlike the other lookups. With rows of id 1 and
        // 2, row 1 is returned.
        List<User> users = select(User.class, null, null);
        return users.isEmpty() ? null : DB.gson.fromJson(users.get(0).getUserObject(), CustomerModel.class);
    }

    /**
     * Replaces the profile JSON of the user row with this id.
     */
    public void updateUserProfile(String id, String userObject) {
        // The id is bound as a where argument. If no row has it, nothing changes.
        update(User.class, "userObject", userObject, id);
    }

    /**
     * The stored push token, or null.
     */
    public String fetchToken() {
        Token token = last(select(Token.class, null, null));
        return token == null ? null : token.getToken();
    }

    /**
     * The stored past order with this id, or null.
     */
    public OrderHistoryModel fetchOrderHistoryByOrderId(String orderId) {
        // A repeated orderId resolves to the newest row.
        OrderHistory orderHistory = last(select(OrderHistory.class, "orderId", orderId));
        return orderHistory == null ? null : DB.gson.fromJson(orderHistory.getOrderHistory(), OrderHistoryModel.class);
    }

    /**
     * The stored past orders in the order they were stored.
     */
    public List<OrderHistoryModel> fetchOrderHistoryData() {
        List<OrderHistoryModel> orders = new ArrayList<>();
        // Gives an empty list, not null, when nothing is stored.
        for (OrderHistory orderHistory : select(OrderHistory.class, null, null)) {
            orders.add(DB.gson.fromJson(orderHistory.getOrderHistory(), OrderHistoryModel.class));
        }
        return orders;
    }

    /**
     * The stored discounts; with none stored, a response with an empty list.
     */
    public DiscountResponse getDiscount() {
        Discount discount = last(select(Discount.class, null, null));
        DiscountResponse response = discount == null ? null
                : DB.gson.fromJson(discount.getDiscountObject(), DiscountResponse.class);
        // Falls back both when no row exists and when the stored JSON has no discountList.
        if (response == null || response.getDiscountList() == null) {
            response = DB.gson.fromJson(NO_DISCOUNTS, DiscountResponse.class);
        }
        return response;
    }

    /**
     * The cart lines in the order they were added, or null when the cart is empty (the cart screen
     * shows its empty text only for null).
     */
    public List<ShoppingCartModel> fetchShoppingCartData() {
        List<ShoppingCart> rows = select(ShoppingCart.class, null, null);
        // An empty cart gives null here, while the other list readers give an empty list.
        if (rows.isEmpty()) {
            return null;
        }
        ArrayList<ShoppingCartModel> cart = new ArrayList<>();
        for (ShoppingCart row : rows) {
            cart.add(DB.gson.fromJson(row.getShoppingCartModel(), ShoppingCartModel.class));
        }
        return cart;
    }

    /**
     * The cart rows in the same order as fetchShoppingCartData.
     */
    public List<ShoppingCart> fetchShoppingCartDataWithRowId() {
        // Returns the row objects themselves, so callers can pass their ids to
        // updateQuantityWithRowId or deleteFromShoppingCart.
        return select(ShoppingCart.class, null, null);
    }

    /**
     * The cart rows of this item; never null.
     */
    public List<ShoppingCart> dataExistWithRowId(String itemId) {
        // An empty list means the item is not in the cart. Several rows can exist for one itemId.
        return select(ShoppingCart.class, "itemId", itemId);
    }

    /**
     * Replaces the cart line JSON of the cart row with this id.
     */
    public void updateQuantityWithRowId(String rowId, String shoppingCartModel) {
        update(ShoppingCart.class, "shoppingCartModel", shoppingCartModel, rowId);
    }

    public void deleteFromShoppingCart(String rowId) {
        // Deletes every ShoppingCart row whose id equals rowId. A rowId that matches nothing
        // deletes nothing.
        Delete.table(ShoppingCart.class, Condition.column("id").is(rowId));
    }

    /**
     * The rows of the table, by id, where the column equals the value (all rows when column is
     * null).
     */
    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> select(Class<T> table, String column, String value) {
        // The adapter supplies the quoted table name and fills each row object from the cursor.
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        // Builds WHERE "column" = ? with the value as a bound argument, selects all columns and
        // orders by "id" ascending. For example, select(Item.class, "itemId", "42") matches itemId
        // "42" in id order. A null column drops the WHERE clause.
        Cursor cursor = FlowManager.getDatabaseForTable(table).getWritableDatabase().query(
                adapter.getQuotedTableName(), null,
                column == null ? null : "\"" + column + "\" = ?", column == null ? null : new String[]{value},
                null, null, "\"id\"");
        List<T> rows = new ArrayList<>();
        // The finally block closes the cursor even if loading a row throws.
        try {
            while (cursor.moveToNext()) {
                T row = adapter.newInstance();
                adapter.loadFromCursor(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Returns null for an empty list, which the fetch methods turn into their null result.
     */
    private static <T> T last(List<T> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private void update(Class<? extends Model> table, String column, String value, String id) {
        // Sets only the one named column. The WHERE "id" = ? clause limits the change to the row
        // with that id.
        ContentValues values = new ContentValues();
        values.put(column, value);
        FlowManager.getDatabaseForTable(table).getWritableDatabase().update(
                FlowManager.getModelAdapter(table).getQuotedTableName(), values, "\"id\" = ?", new String[]{id});
    }
}
