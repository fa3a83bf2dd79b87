/*
 * Wraps one private SharedPreferences file in typed get and put pairs, with one string key per
 * setting. Every value is stored as text, so numbers such as the launch count or the tip are
 * parsed by callers, and an unset key reads as "". Writes go through apply and reads go straight
 * to the preferences object, so a value put through one instance is visible at once through
 * another. getaccountId alone reads an app resource instead of the file.
 */
package com.obvedex.clavo.util;

import android.content.Context;

import com.obvedex.clavo.R;

/**
 * The app's stored settings and session values. Every String getter returns "" when nothing is
 * stored. Some names are misspelt on purpose: the screens call them that way.
 */
public class SharedPreference {

    /**
     * This is the file name on the device. Changing it starts from an empty file and leaves the
     * old values unread.
     */
    private static final String PREFERENCE_NAME = "ClavoPreference";

    /**
     * These strings are the keys actually stored. Renaming one makes its saved value unreachable,
     * and two constants with the same text would share one value.
     */
    private static final String MERCHANT_ID = "MerchantId";
    private static final String MERCHANT_NAME = "MerchantName";
    private static final String MERCHANT_STATUS = "MerchantStatus";
    private static final String CURRENT_THEME = "CurrentTheme";
    private static final String USER_ID = "UserId";
    private static final String USER_NAME = "UserName";
    private static final String MONGO_USER_ID = "MongoUserId";
    private static final String CUSTOMER_EMAIL_ID = "CustomerEmailId";
    private static final String ORDER_TYPE = "OrderType";
    private static final String CURRENT_ORDER_TYPE_IN_CART = "CurrentOrderTypeInCart";
    private static final String TAKE_OUT_ID = "TakeOutId";
    private static final String DELIVERY_ID = "DeliveryId";
    private static final String OFFER_OBJECT = "OfferObject";
    private static final String CURRENT_TIP = "CurrentTip";
    private static final String RT_ORD = "RtOrd";
    private static final String ORDER_ITEMS = "OrderItems";
    private static final String ORDER_FEEDBACK_TIMER = "OrderFeedBackTimer";
    private static final String RATE_OPENING_STATUS = "RateOpeningStatus";
    private static final String LAUNCH_COUNT = "LaunchCount";
    private static final String CAUSE = "Cause";
    private static final String ERROR_OCCURED_IN = "ErrorOccuredIn";

    /**
     * Kept only so getaccountId can read its resource.
     */
    private final Context context;
    private final android.content.SharedPreferences preferences;

    public SharedPreference(Context context) {
        this.context = context;
        // Android returns the same SharedPreferences object for the same name within the process,
        // so every instance of this class works on one shared store.
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // The "" default is what makes every getter return "" for a key that was never put.
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value. Putting null removes the key.
        preferences.edit().putString(key, value).apply();
    }

    public String getMerchantId() {
        return get(MERCHANT_ID);
    }

    public void putMerchantId(String merchantId) {
        put(MERCHANT_ID, merchantId);
    }

    public String getMerchantName() {
        return get(MERCHANT_NAME);
    }

    public void putMerchantName(String merchantName) {
        put(MERCHANT_NAME, merchantName);
    }

    public String getMerchantStatus() {
        return get(MERCHANT_STATUS);
    }

    public void putMerchantStatus(String merchantStatus) {
        put(MERCHANT_STATUS, merchantStatus);
    }

    public String getCurrentTheme() {
        return get(CURRENT_THEME);
    }

    /**
     * The account the app belongs to: the app's own setting.
     */
    public String getaccountId() {
        // Not affected by any put or by clearing the file; it changes only with the app's
        // resources.
        return context.getString(R.string.account_id);
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public void putUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getUserName() {
        return get(USER_NAME);
    }

    public void putUserName(String userName) {
        put(USER_NAME, userName);
    }

    public String getMongoUserIde() {
        return get(MONGO_USER_ID);
    }

    public void putMongoUserId(String mongoUserId) {
        put(MONGO_USER_ID, mongoUserId);
    }

    public String getCustomerEmailId() {
        return get(CUSTOMER_EMAIL_ID);
    }

    public void putCustomerEmailId(String emailId) {
        put(CUSTOMER_EMAIL_ID, emailId);
    }

    public String getOrderType() {
        return get(ORDER_TYPE);
    }

    public void putOrderType(String orderType) {
        put(ORDER_TYPE, orderType);
    }

    public String getCurrentOrderTypeInCart() {
        // RestUtils compares this exactly with the delivery label; "" or any other text selects
        // the take-out id.
        return get(CURRENT_ORDER_TYPE_IN_CART);
    }

    public void putCurrentOrderTypeInCart(String orderType) {
        put(CURRENT_ORDER_TYPE_IN_CART, orderType);
    }

    public String getTakeOutId() {
        return get(TAKE_OUT_ID);
    }

    public void putTakeOutId(String takeOutId) {
        put(TAKE_OUT_ID, takeOutId);
    }

    public String getDeliveryId() {
        return get(DELIVERY_ID);
    }

    public void putDeliveryId(String deliveryId) {
        put(DELIVERY_ID, deliveryId);
    }

    /**
     * The applied offer as JSON; "" when none (a stored null reads as "").
     */
    public String getOfferObject() {
        return get(OFFER_OBJECT);
    }

    public void putOfferObject(String offerObject) {
        put(OFFER_OBJECT, offerObject);
    }

    public String getCurrentTip() {
        // Held as text; callers parse it and must handle "" before any tip is stored.
        return get(CURRENT_TIP);
    }

    public void putCurrentTip(String tip) {
        put(CURRENT_TIP, tip);
    }

    /**
     * The id of the order awaiting feedback.
     */
    public String getRtOrd() {
        return get(RT_ORD);
    }

    public void putRtOrd(String orderId) {
        put(RT_ORD, orderId);
    }

    public void putOrderItems(String orderItems) {
        put(ORDER_ITEMS, orderItems);
    }

    /**
     * When the feedback prompt is due, as "yyyy-MM-dd HH:mm:ss".
     */
    public String geOrderFeedBackTimer() {
        return get(ORDER_FEEDBACK_TIMER);
    }

    public void putOrderFeedBackTimeer(String time) {
        put(ORDER_FEEDBACK_TIMER, time);
    }

    /**
     * "yes" while the rate-us prompt may still be shown; it starts as "yes" and "Rate now" stores
     * "no" for good.
     */
    public String getRateOpeningStatus() {
        return get(RATE_OPENING_STATUS);
    }

    public void putRateOpeningStatus(String status) {
        put(RATE_OPENING_STATUS, status);
    }

    public String getLaunchCount() {
        // Also text. Before the first put it is "", which Integer.parseInt rejects.
        return get(LAUNCH_COUNT);
    }

    public void putLaunchCount(String launchCount) {
        put(LAUNCH_COUNT, launchCount);
    }

    public String getCause() {
        return get(CAUSE);
    }

    public String getErrorOccuredIn() {
        return get(ERROR_OCCURED_IN);
    }
}
