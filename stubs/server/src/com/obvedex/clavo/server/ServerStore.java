// The ordering server's stand-in: its data. The seed (stubs/server/seed.json) is read once; customers,
// pending registrations, addresses, orders and error logs are kept in memory from what was posted.
package com.obvedex.clavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Every answer is built here from the seed and the state. Amounts are strings of cents, as the
 * app's models read them. A failure is thrown as {@link ApiError} (status and message).
 */
class ServerStore {

    /** A non-2xx answer with its message. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A users/register waiting for its code. */
    private static class Pending {
        String phone;
        String firstName;
        String lastName;
        String code;
    }

    private static class Customer {
        JsonObject profile = new JsonObject();
        JsonArray addresses = new JsonArray();
        JsonArray endpoints = new JsonArray();
    }

    private final JsonObject seed;
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> errors = new ArrayList<>();
    private final Random random = new SecureRandom();
    private int lastId = 1000;

    ServerStore(File seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    // ---- registration and the user

    JsonElement register(JsonObject body) {
        String phone = required(body, "phone");
        account(required(body, "accountNumber"));
        Pending registration = new Pending();
        registration.phone = phone;
        registration.firstName = str(body, "firstName");
        registration.lastName = str(body, "lastName");
        registration.code = String.format("%05d", random.nextInt(100000));
        // A new code replaces the one sent before to the same phone.
        pending.values().removeIf(p -> phoneKey(p.phone).equals(phoneKey(phone)));
        String hash = UUID.randomUUID().toString();
        pending.put(hash, registration);
        System.out.println("verification code for " + phone + ": " + registration.code);

        JsonObject answer = new JsonObject();
        answer.addProperty("data", hash);
        return answer;
    }

    String verificationCode(String phone) {
        String code = null;
        for (Pending p : pending.values()) {
            if (phoneKey(p.phone).equals(phoneKey(phone))) {
                code = p.code;
            }
        }
        return code;
    }

    JsonElement verify(JsonObject body) {
        Pending registration = pending.get(required(body, "hash"));
        if (registration == null) {
            throw new ApiError(404, "No registration is waiting for this code; ask for a new one");
        }
        String code = str(body, "code");
        if (code == null || !code.trim().equals(registration.code)) {
            throw new ApiError(401, "Wrong verification code");
        }
        pending.values().remove(registration);

        Customer customer = customers.get(phoneKey(registration.phone));
        if (customer == null) {
            customer = new Customer();
            customer.profile.addProperty("_id", "U" + nextId());
            customer.profile.addProperty("phone", registration.phone);
            customer.profile.add("email", JsonNull.INSTANCE);
            customer.profile.addProperty("emailNotification", "false");
            customer.profile.addProperty("pushNotification", "false");
            customers.put(phoneKey(registration.phone), customer);
        }
        customer.profile.addProperty("firstName", registration.firstName);
        customer.profile.addProperty("lastName", registration.lastName);

        JsonObject answer = new JsonObject();
        answer.add("custProfileInfo", customer.profile);
        answer.add("address", customer.addresses);
        return answer;
    }

    JsonElement updateUser(String userId, JsonObject body) {
        Customer customer = customerById(userId);
        customer.profile.addProperty("firstName", required(body, "firstName"));
        customer.profile.addProperty("lastName", required(body, "lastName"));
        String email = str(body, "email");
        customer.profile.addProperty("email", email == null || email.isEmpty() ? null : email);
        return customer.profile;
    }

    JsonElement updateNotifications(String userId, JsonObject body) {
        Customer customer = customerById(userId);
        for (String flag : new String[]{"emailNotification", "pushNotification"}) {
            if (str(body, flag) != null) {
                customer.profile.addProperty(flag, String.valueOf(Boolean.parseBoolean(str(body, flag))));
            }
        }
        return customer.profile;
    }

    JsonElement registerEndpoint(String userId, JsonObject body) {
        Customer customer = customerById(userId);
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("userId", userId);
        endpoint.addProperty("token", required(body, "token"));
        endpoint.addProperty("deviceId", str(body, "deviceId"));
        endpoint.addProperty("deviceType", str(body, "deviceType"));
        // One endpoint per device: a new token replaces the device's old one.
        for (int i = customer.endpoints.size() - 1; i >= 0; i--) {
            if (String.valueOf(endpoint.get("deviceId")).equals(String.valueOf(customer.endpoints.get(i).getAsJsonObject().get("deviceId")))) {
                customer.endpoints.remove(i);
            }
        }
        customer.endpoints.add(endpoint);
        return endpoint;
    }

    JsonElement logError(JsonObject body) {
        JsonObject entry = body.deepCopy();
        entry.addProperty("id", "E" + nextId());
        entry.addProperty("time", String.valueOf(System.currentTimeMillis()));
        errors.add(entry);
        System.out.println("error log from the app: " + str(body, "message") + " | " + str(body, "error"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", str(entry, "id"));
        return answer;
    }

    // ---- addresses (customerId = the phone)

    JsonElement addAddress(String customerId, JsonObject body) {
        Customer customer = customerByPhone(customerId);
        JsonObject address = new JsonObject();
        fillAddress(customer, address, body);
        address.addProperty("id", "A" + nextId());
        customer.addresses.add(address);
        return addressAnswer(address);
    }

    JsonElement updateAddress(String customerId, String addressId, JsonObject body) {
        Customer customer = customerByPhone(customerId);
        JsonObject address = findById(customer.addresses, addressId);
        if (address == null) {
            throw new ApiError(404, "Unknown address " + addressId);
        }
        fillAddress(customer, address, body);
        return addressAnswer(address);
    }

    JsonElement deleteAddress(String customerId, String addressId) {
        Customer customer = customerByPhone(customerId);
        JsonObject address = findById(customer.addresses, addressId);
        if (address == null) {
            throw new ApiError(404, "Unknown address " + addressId);
        }
        customer.addresses.remove(address);
        return addressAnswer(address);
    }

    private void fillAddress(Customer customer, JsonObject address, JsonObject body) {
        JsonObject posted = obj(body, "address");
        for (String key : new String[]{"address1", "city", "state", "zip"}) {
            String value = str(posted, key);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(400, "The address needs its " + key);
            }
        }
        boolean isDefault = Boolean.parseBoolean(str(body, "isDefault"));
        if (isDefault) {
            // Only one address is the default.
            for (JsonElement other : customer.addresses) {
                other.getAsJsonObject().addProperty("isDefault", "false");
            }
        }
        address.addProperty("accountnumber", str(body, "accountNumber"));
        address.addProperty("addressType", str(body, "addressType"));
        address.add("address", posted.deepCopy());
        address.addProperty("isDefault", String.valueOf(isDefault));
    }

    private JsonElement addressAnswer(JsonObject address) {
        JsonObject answer = new JsonObject();
        answer.addProperty("mongo_Addr_id", str(address, "id"));
        return answer;
    }

    // ---- what the sync reads

    JsonObject account(String accountNumber) {
        for (JsonElement account : arr(seed, "accounts")) {
            JsonObject object = account.getAsJsonObject();
            if (accountNumber.equals(str(object, "id")) || accountNumber.equals(str(obj(object, "jsonData"), "accountNumber"))) {
                return object;
            }
        }
        throw new ApiError(404, "Unknown account " + accountNumber);
    }

    JsonObject merchant(String merchantId) {
        JsonObject merchant = findById(arr(seed, "merchants"), merchantId);
        if (merchant == null) {
            throw new ApiError(404, "Unknown store " + merchantId);
        }
        return merchant;
    }

    /** The seed's list under key for the store: {discountList: ...} for discounts, else {elements: ...}. */
    JsonElement merchantList(String key, String merchantId) {
        merchant(merchantId);
        JsonObject answer = new JsonObject();
        answer.add(key.equals("discounts") ? "discountList" : "elements", seedList(key, merchantId));
        return answer;
    }

    // ---- cart prices, orders and their history

    /** What one cart or order costs, in cents, priced from the store's own data. */
    private static class Priced {
        JsonObject merchant;
        JsonObject orderType;
        JsonArray lines = new JsonArray();
        long subTotal;
        long discount;
        long tax;
        long deliveryFee;
        long tip;
        long grandTotal;
    }

    JsonElement tax(String merchantId, JsonObject body) {
        Priced priced = price(merchantId, body);
        JsonObject totals = new JsonObject();
        totals.addProperty("subTotal", String.valueOf(priced.subTotal));
        totals.addProperty("totalTax", String.valueOf(priced.tax));
        totals.addProperty("totalDiscounts", String.valueOf(priced.discount));
        totals.addProperty("deliveryFee", String.valueOf(priced.deliveryFee));
        totals.addProperty("tipAmount", String.valueOf(priced.tip));
        totals.addProperty("grandTotal", String.valueOf(priced.grandTotal));
        JsonObject answer = new JsonObject();
        answer.add("totals", totals);
        return answer;
    }

    JsonElement placeOrder(String merchantId, JsonObject body) {
        Priced priced = price(merchantId, body);
        String phone = required(body, "phoneNumber");
        long min = cents(priced.orderType.get("minOrderAmount"));
        long max = cents(priced.orderType.get("maxOrderAmount"));
        if (priced.subTotal < min || (max > 0 && priced.subTotal > max)) {
            throw new ApiError(400, String.format("The subtotal must be between $%.2f and $%.2f", min / 100.0, max / 100.0));
        }
        long now = System.currentTimeMillis();
        long orderDateTime = body.has("orderDateTime") ? body.get("orderDateTime").getAsLong() : now;
        boolean delivery = "DELIVERY-TYPE".equals(str(priced.orderType, "systemOrderTypeId"));

        JsonArray lines = priced.lines.deepCopy();
        if (priced.deliveryFee > 0) {
            JsonObject fee = new JsonObject();
            fee.addProperty("name", "Delivery Fee");
            fee.addProperty("price", String.valueOf(priced.deliveryFee));
            lines.add(fee);
        }
        JsonObject lineItems = new JsonObject();
        lineItems.add("elements", lines);

        JsonObject custom = new JsonObject();
        custom.addProperty("merchantId", merchantId);
        custom.add("delAddress", delivery && body.has("address") ? body.get("address").deepCopy() : JsonNull.INSTANCE);
        custom.addProperty("taxAmount", String.valueOf(priced.tax));
        custom.addProperty("totalDiscountAmount", String.valueOf(priced.discount));
        custom.addProperty("tipAmount", String.valueOf(priced.tip));
        custom.addProperty("totalAmount", String.valueOf(priced.grandTotal));
        custom.addProperty("customerRating", (String) null);
        custom.addProperty("feedbackNotes", (String) null);

        JsonObject order = new JsonObject();
        order.addProperty("id", "O" + nextId());
        order.addProperty("createdTime", String.valueOf(now));
        order.addProperty("accountNumber", str(body, "accountNumber"));
        order.addProperty("phoneNumber", phone);
        // Ready, and so "locked" (completed), once the order type's average time has passed.
        long avgMinutes = cents(priced.orderType.get("avgOrderTime"));
        order.addProperty("readyTime", orderDateTime + avgMinutes * 60000L);
        order.add("lineItems", lineItems);
        order.add("vzCustomData", custom);
        orders.add(order);
        System.out.println("order " + str(order, "id") + " at " + str(priced.merchant, "storeName") + " for "
                + phone + ": " + priced.grandTotal + " cents");
        return withState(order);
    }

    JsonElement orderHistory(String customerId, String accountNumber) {
        JsonArray elements = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (phoneKey(str(order, "phoneNumber")).equals(phoneKey(customerId))
                    && (accountNumber == null || accountNumber.equals(str(order, "accountNumber")))) {
                elements.add(withState(order));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("elements", elements);
        return answer;
    }

    JsonElement feedback(String merchantId, String orderId, JsonObject body) {
        for (JsonObject order : orders) {
            JsonObject custom = obj(order, "vzCustomData");
            if (orderId.equals(str(order, "id")) && merchantId.equals(str(custom, "merchantId"))) {
                custom.addProperty("customerRating", required(body, "rating"));
                custom.addProperty("feedbackNotes", str(body, "feedback"));
                return custom;
            }
        }
        throw new ApiError(404, "Unknown order " + orderId + " at store " + merchantId);
    }

    private JsonObject withState(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.addProperty("state", System.currentTimeMillis() >= copy.get("readyTime").getAsLong() ? "locked" : "open");
        return copy;
    }

    /**
     * Checks the order type and every item and modifier against the store's data, then prices the
     * lines (item + modifier prices, one line per unit), the discount of discountCode (ITEM level:
     * each unit of a listed item; ORDER level: the subtotal, an amount only when the subtotal is
     * above it; a percentage wins over an amount), tax at the store's taxRate on the discounted
     * subtotal, the delivery type's deliveryFee and a posted tipAmount.
     */
    private Priced price(String merchantId, JsonObject body) {
        Priced priced = new Priced();
        priced.merchant = merchant(merchantId);
        String storeName = str(priced.merchant, "storeName");

        String orderTypeId = str(obj(body, "orderType"), "id");
        priced.orderType = findById(seedList("orderTypes", merchantId), orderTypeId);
        if (priced.orderType == null) {
            throw new ApiError(400, "Unknown order type " + orderTypeId + " at " + storeName);
        }
        boolean delivery = "DELIVERY-TYPE".equals(str(priced.orderType, "systemOrderTypeId"));
        if ("false".equals(str(priced.merchant, delivery ? "deliveryEnabled" : "pickUpEnabled"))) {
            throw new ApiError(400, storeName + " takes no " + (delivery ? "delivery" : "pick-up") + " orders");
        }

        JsonArray lineItems = arr(body, "lineItems");
        if (lineItems.size() == 0) {
            throw new ApiError(400, "The order has no items");
        }
        JsonArray items = seedList("items", merchantId);
        for (JsonElement element : lineItems) {
            JsonObject mainItem = element.isJsonObject() ? obj(element.getAsJsonObject(), "mainItem") : null;
            String itemId = str(obj(mainItem, "item"), "id");
            JsonObject item = findById(items, itemId);
            if (item == null) {
                throw new ApiError(400, "Unknown item " + itemId + " at " + storeName);
            }
            long unit = cents(item.get("price"));
            JsonArray modifiers = new JsonArray();
            for (JsonElement modification : arr(obj(element.getAsJsonObject(), "modifications"), "elements")) {
                String modifierId = str(obj(modification.getAsJsonObject(), "modifier"), "id");
                JsonObject modifier = findModifier(item, modifierId);
                if (modifier == null) {
                    throw new ApiError(400, "Unknown modifier " + modifierId + " for " + str(item, "name"));
                }
                unit += cents(modifier.get("price"));
                modifiers.add(modifier.deepCopy());
            }
            JsonObject modifications = new JsonObject();
            modifications.add("elements", modifiers);
            JsonObject line = new JsonObject();
            JsonObject lineItem = new JsonObject();
            lineItem.addProperty("id", itemId);
            line.add("item", lineItem);
            line.addProperty("name", str(item, "name"));
            line.addProperty("price", String.valueOf(cents(item.get("price"))));
            line.addProperty("note", str(mainItem, "note"));
            line.add("modifications", modifications);
            priced.lines.add(line);
            priced.subTotal += unit;
        }

        String code = str(body, "discountCode");
        if (code != null && !code.isEmpty()) {
            JsonObject discount = null;
            for (JsonElement candidate : seedList("discounts", merchantId)) {
                if (code.equalsIgnoreCase(str(candidate.getAsJsonObject(), "code"))) {
                    discount = candidate.getAsJsonObject();
                }
            }
            if (discount == null) {
                throw new ApiError(403, "This offer has expired or not valid.");
            }
            double percentage = number(discount.get("percentage"));
            long amount = cents(discount.get("amount"));
            if ("ITEM".equalsIgnoreCase(str(discount, "discountLevel"))) {
                Set<String> offerItems = new HashSet<>();
                for (JsonElement id : arr(discount, "items")) {
                    offerItems.add(id.getAsString());
                }
                for (JsonElement line : priced.lines) {
                    if (offerItems.contains(str(obj(line.getAsJsonObject(), "item"), "id"))) {
                        long unit = cents(line.getAsJsonObject().get("price"));
                        priced.discount += percentage > 0 ? Math.round(unit * percentage / 100) : Math.min(amount, unit);
                    }
                }
            } else if (percentage > 0) {
                priced.discount = Math.round(priced.subTotal * percentage / 100);
            } else if (priced.subTotal > amount) {
                priced.discount = amount;
            }
        }

        long discounted = priced.subTotal - priced.discount;
        priced.tax = Math.round(discounted * number(priced.merchant.get("taxRate")));
        priced.deliveryFee = delivery ? cents(priced.orderType.get("deliveryFee")) : 0;
        priced.tip = cents(body.get("tipAmount"));
        priced.grandTotal = discounted + priced.tax + priced.deliveryFee + priced.tip;
        return priced;
    }

    private JsonObject findModifier(JsonObject item, String modifierId) {
        for (JsonElement group : arr(obj(item, "modifierGroups"), "elements")) {
            JsonObject modifier = findById(arr(obj(group.getAsJsonObject(), "modifiersResponse"), "elements"), modifierId);
            if (modifier != null) {
                return modifier;
            }
        }
        return null;
    }

    // ---- lookups and JSON helpers

    private Customer customerById(String userId) {
        for (Customer customer : customers.values()) {
            if (userId.equals(str(customer.profile, "_id"))) {
                return customer;
            }
        }
        throw new ApiError(404, "Unknown user " + userId);
    }

    private Customer customerByPhone(String phone) {
        Customer customer = customers.get(phoneKey(phone));
        if (customer == null) {
            throw new ApiError(404, "Unknown customer " + phone);
        }
        return customer;
    }

    private JsonArray seedList(String key, String merchantId) {
        return arr(obj(seed, key), merchantId);
    }

    private int nextId() {
        return ++lastId;
    }

    /** Phones are compared without spaces. */
    private static String phoneKey(String phone) {
        return phone == null ? "" : phone.replaceAll("\\s", "");
    }

    private static String required(JsonObject body, String key) {
        String value = str(body, key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, key + " is required");
        }
        return value;
    }

    private static JsonObject findById(JsonArray list, String id) {
        for (JsonElement element : list) {
            if (element.isJsonObject() && id != null && id.equals(str(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject obj(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : null;
    }

    private static JsonArray arr(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static double number(JsonElement value) {
        if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(value.getAsString().trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Not a number: " + value);
        }
    }

    private static long cents(JsonElement value) {
        return Math.round(number(value));
    }
}
