/*
 * All the work runs on the IntentService worker thread, so get blocks there and the requests go
 * strictly one after another: the account, the other stores, the current store, its order types,
 * categories and items. Each answer is stored as raw JSON text and deleted before it is saved, so
 * each key keeps one row. Events reach the Bus only through post.
 */
package com.obvedex.clavo.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvedex.clavo.R;
import com.obvedex.clavo.database.Account;
import com.obvedex.clavo.database.Category;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.Item;
import com.obvedex.clavo.database.Merchant;
import com.obvedex.clavo.database.OrderType;
import com.obvedex.clavo.event.SendItemSyncEvent;
import com.obvedex.clavo.event.SendMerchantSyncEvent;
import com.obvedex.clavo.response.AccountResponse;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Copies the server's data into the database: the account with its stores, then, for the store in
 * the "MerchantId" extra, its order types, categories and items. Each answer replaces the rows
 * it covers; a failed request leaves them as they were. When the store and its order types are
 * done, SendMerchantSyncEvent is posted on the Bus, and SendItemSyncEvent after the menu, both on
 * the main thread because their subscribers touch views.
 */
public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null when the extra is missing; in that case the account step still runs, then the early
        // return below ends the sync.
        String merchantId = intent.getStringExtra("MerchantId");
        String accountNumber = new SharedPreference(this).getaccountId();

        /*Account with its stores*/
        String account = get("accounts/" + Uri.encode(accountNumber));
        // A failed account request skips this block, leaving the stored account and stores as they
        // were.
        if (account != null) {
            // The whole table is cleared, so only one Account row remains.
            Delete.table(Account.class);
            Account accountDB = new Account();
            accountDB.setAccountObject(account);
            accountDB.save();

            // The same text is mapped again to read the store ids; jsonData and its id list must
            // be present, or this throws NullPointerException.
            AccountResponse accountResponse = DB.gson.fromJson(account, AccountResponse.class);
            ArrayList<String> merchantIds = accountResponse.getJsonData().getMerchantIds();
            for (int i = 0; i < merchantIds.size(); i++) {
                // The current store is skipped here because it is saved below. With ids [a, b, c]
                // and merchantId b, stores a and c are saved now and b comes later.
                if (!merchantIds.get(i).equals(merchantId)) {
                    saveMerchant(merchantIds.get(i));
                }
            }
        }

        // Without a store id, only the account and stores are synced. Both events are still
        // posted, and SendItemSyncEvent carries the same null or empty id.
        if (merchantId == null || merchantId.equals("")) {
            post(new SendMerchantSyncEvent());
            post(new SendItemSyncEvent(merchantId));
            return;
        }

        /*The current store and its order types*/
        saveMerchant(merchantId);
        String orderTypes = get("merchants/" + Uri.encode(merchantId) + "/ordertypes");
        if (orderTypes != null) {
            // Only this store's rows are removed, replaced by one row that holds the whole order
            // types answer.
            Delete.table(OrderType.class, Condition.column("merchantId").is(merchantId));
            OrderType orderTypeDB = new OrderType();
            orderTypeDB.setMerchantId(merchantId);
            orderTypeDB.setOrderTypeObject(orderTypes);
            orderTypeDB.save();
        }
        // Posted whether or not the store and order type requests succeeded; the event alone does
        // not tell which.
        post(new SendMerchantSyncEvent());

        /*Its menu: one row per category, one row per item*/
        String categories = get("merchants/" + Uri.encode(merchantId) + "/categories");
        if (categories != null) {
            Delete.table(Category.class, Condition.column("merchantId").is(merchantId));
            // An answer without an elements key has already cleared this store's categories and
            // then saves none.
            for (JsonElement category : elements(categories)) {
                Category categoryDB = new Category();
                categoryDB.setMerchantId(merchantId);
                categoryDB.setCategoryObject(category.toString());
                categoryDB.save();
            }
        }
        String items = get("merchants/" + Uri.encode(merchantId) + "/items");
        if (items != null) {
            for (JsonElement item : elements(items)) {
                // Items are replaced one id at a time, by itemId alone, so an item absent from the
                // answer keeps its old row. An element with no id throws here.
                String itemId = item.getAsJsonObject().get("id").getAsString();
                Delete.table(Item.class, Condition.column("itemId").is(itemId));
                Item itemDB = new Item();
                itemDB.setItemId(itemId);
                itemDB.setItemObject(item.toString());
                itemDB.save();
            }
        }
        post(new SendItemSyncEvent(merchantId));
    }

    /*Replaces the stored store with the server's*/
    private void saveMerchant(String merchantId) {
        String merchant = get("merchants/" + Uri.encode(merchantId));
        if (merchant != null) {
            // Deleting before saving means a failed GET leaves the old row, and a success leaves
            // exactly one row.
            Delete.table(Merchant.class, Condition.column("merchantId").is(merchantId));
            Merchant merchantDB = new Merchant();
            merchantDB.setMerchantId(merchantId);
            merchantDB.setMerchantObject(merchant);
            merchantDB.save();
        }
    }

    /*The "elements" array of a list answer*/
    private JsonArray elements(String json) {
        // Throws when the text is not a JSON object, for example a top-level array.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        return object.has("elements") ? object.getAsJsonArray("elements") : new JsonArray();
    }

    /*Blocking GET of base url + path; the body, or null on any failure*/
    private String get(String path) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getString(R.string.clavo_base_url) + path);
            connection = (HttpURLConnection) url.openConnection();
            // A connect or read timeout raises an IOException, which is caught below and yields
            // null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as failure, other 2xx codes included; this call is
            // what sends the request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                System.out.println("sync failed " + path + " " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            System.out.println("sync failed " + path + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /*Posts on the Bus from the main thread*/
    private void post(final Object event) {
        // All events pass through the main looper's single queue, so subscribers see them in the
        // order post was called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bus.post(event);
            }
        });
    }
}
