package com.obvedex.clavo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.response.AccountResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void cartRowIsSavedMergedAndDeleted() {
        ShoppingCartModel line = new ShoppingCartModel();
        line.setItemId("I1");
        line.setitemQuantity("1");
        ShoppingCart row = new ShoppingCart();
        row.setItemId("I1");
        row.setShoppingCartModel(DB.gson.toJson(line));
        row.save();

        String rowId = DB.helper.dataExistWithRowId("I1").get(0).getId() + "";
        line.setitemQuantity("3");
        DB.helper.updateQuantityWithRowId(rowId, DB.gson.toJson(line));
        assertEquals(1, DB.helper.fetchShoppingCartData().size());
        assertEquals("3", DB.helper.fetchShoppingCartData().get(0).getitemQuantity());

        DB.helper.deleteFromShoppingCart(rowId);
        assertNull(DB.helper.fetchShoppingCartData());
        assertTrue(DB.helper.dataExistWithRowId("I1").isEmpty());
    }

    @Test
    public void storedServerJsonReadsBackAsTheScreensModels() throws Exception {
        JsonObject seed = JsonParser.parseReader(new FileReader("stubs/server/seed.json")).getAsJsonObject();
        Account account = new Account();
        account.setAccountObject(seed.getAsJsonArray("accounts").get(0).toString());
        account.save();
        Merchant merchant = new Merchant();
        merchant.setMerchantId("M1001");
        merchant.setMerchantObject(seed.getAsJsonArray("merchants").get(0).toString());
        merchant.save();
        OrderType orderType = new OrderType();
        orderType.setMerchantId("M1001");
        orderType.setOrderTypeObject("{\"elements\":" + seed.getAsJsonObject("orderTypes").get("M1001") + "}");
        orderType.save();
        Discount discount = new Discount();
        discount.setDiscountObject("{\"discountList\":" + seed.getAsJsonObject("discounts").get("M1001") + "}");
        discount.save();

        AccountResponse stored = DB.helper.fetchAccountResponce();
        assertEquals("+1", stored.getJsonData().getCountryCode());
        assertEquals(Color.parseColor("#C62828"), stored.getJsonData().getTheme().getBaseColor().getHexColor());
        assertEquals("Main Street Kitchen", DB.helper.fetchMerchantDataById("M1001").getStoreName());
        assertNull(DB.helper.fetchMerchantDataById("M1002"));
        assertEquals("PICK-UP-TYPE", DB.helper.fetchOrderTypeData("M1001").getElements().get(0).getSystemOrderTypeId());
        assertEquals(seed.getAsJsonObject("discounts").getAsJsonArray("M1001").size(),
                DB.helper.getDiscount().getDiscountList().size());
    }

    @Test
    public void discountsOfAnEmptyTableAreAnEmptyList() {
        assertTrue(DB.helper.getDiscount().getDiscountList().isEmpty());
    }
}
