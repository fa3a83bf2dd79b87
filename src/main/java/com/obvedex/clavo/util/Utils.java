/*
 * Shared static state and helpers for the order screens. Public static fields hold the order being
 * built: address choice, future date and time, cart totals as strings, payment type, offer flags
 * and feedback. Any screen reads what another wrote, and each value lasts until it is reassigned.
 * The validators trim their input and return 0, 1 or 2, and the formatters fix Locale.US so output
 * ignores the device language. Error text flows from volleyToJSON through parseToJson into
 * showRequestError. Store hours become minute intervals in ranges; getStartAndEndTime must run
 * before getOpenCloseStatus, which reuses the day and hours it saved.
 */
package com.obvedex.clavo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvedex.clavo.R;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.model.AddressInfoModel;
import com.obvedex.clavo.model.AddressModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.ModifiersGroupsModel;
import com.obvedex.clavo.model.ModifiersModel;
import com.obvedex.clavo.model.OpeningHoursDayModel;
import com.obvedex.clavo.model.OpeningHoursModel;
import com.obvedex.clavo.model.OpeningHoursRangeModel;
import com.obvedex.clavo.model.SelectedModifiersModel;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The state the screens share while an order is built, and the rules they apply: validations
 * (0 valid, 1 empty, 2 invalid), amounts, phone numbers, errors, and store hours.
 */
public class Utils {

    /** The screen shown last (the application until a screen sets it). */
    public static Context context;

    /* Address chosen or edited. */
    public static boolean editFlag;
    public static AddressInfoModel addressInfoModel;
    /** Position of the chosen address, -1 for none. */
    public static int addressFlagNumber = -1;

    /* Future order. */
    public static boolean isFuture;
    /** True when the chosen day lies strictly between today and the last allowed day. */
    public static boolean flagFutureDate;
    public static long orderDateTime;
    public static Calendar orderDateTimeCalendar;
    public static String futureDate = "";
    public static String futureTime = "";
    /**
     * A zone ID string, the form that getDay and getMerchantOpeningClosingStatus take. It starts
     * as the device's zone.
     */
    public static String merchantTimeZone = TimeZone.getDefault().getID();

    /* Cart totals, in cents except tipAmount (dollars). "0" totalAmount means not yet priced. */
    public static String totalAmount = "0";
    /**
     * These amounts are kept as text, so screens must parse them. "0" is each one's reset value.
     */
    public static String subTotals = "0";
    public static String tax = "0";
    public static String discount = "0";
    public static String deliveryCharges = "0";
    public static String tipAmount = "0";
    /** "CARD" or "CASH". */
    public static String paymentType = "CARD";
    /** Minutes until the order is ready; null when unknown. */
    public static String avgOrderTime;

    /* Offers. */
    public static String currentOfferCode;
    public static boolean isDiscountFailed;
    public static boolean itemDiscount;
    public static boolean discountStatus;
    /**
     * Never null, because the setter turns null into an empty set. The getter hands out this live
     * set, so a caller's changes alter the shared one.
     */
    private static Set<String> selectedItemWithOffer = new HashSet<>();

    /* Order feedback. */
    public static String feedback = "";
    public static String rating = "";

    /** One day's opening hours as text, e.g. " 9:00 AM - 5:00 PM"; "" when closed that day. */
    public static String timing = "";
    /**
     * Saved by getStartAndEndTime for getOpenCloseStatus. Before the first call they are null and
     * 0, so every time reads as closed.
     */
    private static OpeningHoursModel timingHours;
    private static int timingDay;

    /**
     * One shared instance used for the round trip in setNAAddressModelIfEmpty.
     */
    private static final Gson gson = new Gson();

    // ---------------------------------------------------------------- validations

    private static final String NAME_PATTERN = "[\\p{L}][\\p{L} .'-]*";
    /**
     * Requires at least one letter or digit among the allowed punctuation: "12B Main St., Apt #4"
     * passes and "--" gives 2. NAME_PATTERN, used for names, city and state, needs a letter first
     * and then letters, spaces, . ' and -: "Mary-Jane O'Neil" passes and "J0hn Smith" gives 2.
     */
    private static final String ADDRESS_PATTERN = "[\\p{L}\\p{N} ,.#/&()'-]*[\\p{L}\\p{N}][\\p{L}\\p{N} ,.#/&()'-]*";

    /**
     * A full name: at least a first and a last name (1 otherwise), of letters, spaces, dots,
     * apostrophes and hyphens (2 otherwise).
     */
    public static int nameValidation(String name) {
        String value = name == null ? "" : name.trim();
        // Fewer than two whitespace-separated words counts as empty (1), not invalid. "Ann" gives
        // 1, while "Ann Lee" goes on to the pattern.
        if (value.isEmpty() || value.split("\\s+").length < 2) {
            return 1;
        }
        return value.matches(NAME_PATTERN) ? 0 : 2;
    }

    public static int firstNameValidation(String name) {
        return singleNameValidation(name);
    }

    public static int lastNameValidation(String name) {
        return singleNameValidation(name);
    }

    /** One word: the profile splits the stored full name on its spaces. */
    private static int singleNameValidation(String name) {
        String value = name == null ? "" : name.trim();
        if (value.isEmpty()) {
            return 1;
        }
        // NAME_PATTERN allows spaces, so the extra check rejects them: "Ann Marie" gives 2 and
        // "O'Neil" gives 0.
        return value.matches(NAME_PATTERN) && !value.contains(" ") ? 0 : 2;
    }

    public static int emailValidation(String email) {
        String value = email == null ? "" : email.trim();
        if (value.isEmpty()) {
            return 1;
        }
        return value.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}") ? 0 : 2;
    }

    /**
     * A ten-digit phone number; "(", ")", "-" and spaces may separate the digits.
     */
    public static int phoneValidation(String phone) {
        String value = phone == null ? "" : phone.trim();
        if (value.isEmpty()) {
            return 1;
        }
        // A leading "+" or any letter fails here. "(555) 123-4567" then has ten digits and gives
        // 0, while "1-555-123-4567" has eleven and gives 2.
        if (!value.matches("[0-9() -]+")) {
            return 2;
        }
        return value.replaceAll("\\D", "").length() == 10 ? 0 : 2;
    }

    public static int addressValidation(String address) {
        String value = address == null ? "" : address.trim();
        if (value.isEmpty()) {
            return 1;
        }
        return value.matches(ADDRESS_PATTERN) ? 0 : 2;
    }

    public static int cityValidation(String city) {
        return placeNameValidation(city);
    }

    public static int stateValidation(String state) {
        return placeNameValidation(state);
    }

    private static int placeNameValidation(String place) {
        String value = place == null ? "" : place.trim();
        if (value.isEmpty()) {
            return 1;
        }
        return value.matches(NAME_PATTERN) ? 0 : 2;
    }

    /**
     * A US zip code: five digits, optionally followed by "-" and four more.
     */
    public static int zipcodeValidation(String zip) {
        String value = zip == null ? "" : zip.trim();
        if (value.isEmpty()) {
            return 1;
        }
        // "12345" and "12345-6789" give 0; "1234" or a space inside gives 2.
        return value.matches("\\d{5}(-\\d{4})?") ? 0 : 2;
    }

    /**
     * Exactly requiredLength digits.
     */
    public static int cvvValidation(String cvv, int requiredLength) {
        String value = cvv == null ? "" : cvv.trim();
        if (value.isEmpty()) {
            return 1;
        }
        // requiredLength goes straight into the pattern. With 3, "1234" gives 2; with 0, every
        // non-empty value gives 2.
        return value.matches("\\d{" + requiredLength + "}") ? 0 : 2;
    }

    /**
     * A card expiry as "M/yyyy" (month 1-12) that has not passed yet.
     */
    public static int dateValidation(String date) {
        String value = date == null ? "" : date.trim();
        if (value.isEmpty()) {
            return 1;
        }
        // One or two month digits are accepted, so "3/..." and "03/..." read the same.
        if (!value.matches("\\d{1,2}/\\d{4}")) {
            return 2;
        }
        String[] parts = value.split("/");
        int month = Integer.parseInt(parts[0]);
        int year = Integer.parseInt(parts[1]);
        if (month < 1 || month > 12) {
            return 2;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // Only month and year are compared. An expiry in the current month still gives 0, while
        // the month before gives 2.
        if (year < currentYear || (year == currentYear && month < currentMonth)) {
            return 2;
        }
        return 0;
    }

    /**
     * A card number as typed (dashes and spaces are ignored): 12 to 19 digits that pass the Luhn
     * check.
     */
    public static int cardValidation(String cardNumber) {
        String value = cardNumber == null ? "" : cardNumber.replaceAll("[\\s-]", "");
        if (value.isEmpty()) {
            return 1;
        }
        // Spaces and dashes were stripped above, so only digits count toward the 12 to 19
        // required.
        if (!value.matches("\\d{12,19}")) {
            return 2;
        }
        int sum = 0;
        boolean doubled = false;
        // Luhn sum: starting from the rightmost digit, every second digit is doubled and 9 is
        // taken off results above 9, so 7 becomes 14 and then 5. The number passes when the sum is
        // a multiple of ten.
        for (int i = value.length() - 1; i >= 0; i--) {
            int digit = value.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0 ? 0 : 2;
    }

    // ---------------------------------------------------------------- formatting

    /**
     * Two decimals with a '.' and no grouping, e.g. 1234.5 gives "1234.50".
     */
    public static String formatDecimal(double value) {
        // Locale.US keeps the '.' on devices whose language writes a comma; %.2f rounds to the
        // nearest hundredth, so 3.456 gives "3.46".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The last ten digits as "(555) 123-4567", after "+1 " when a country code precedes them, e.g.
     * "+1-5551234567" gives "+1 (555) 123-4567". Shorter numbers are returned as given.
     */
    public static CharSequence formatMobileNumber(String number) {
        if (number == null) {
            return "";
        }
        // Only digits count. "+91 555 123 4567" keeps 915551234567: its last ten become "(555)
        // 123-4567" and the leading "91" becomes "+91 ". Fewer than ten digits returns the input
        // unchanged, formatting and all.
        String digits = number.replaceAll("\\D", "");
        if (digits.length() < 10) {
            return number;
        }
        String local = digits.substring(digits.length() - 10);
        String country = digits.substring(0, digits.length() - 10);
        String formatted = "(" + local.substring(0, 3) + ") " + local.substring(3, 6) + "-" + local.substring(6);
        return country.isEmpty() ? formatted : "+" + country + " " + formatted;
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // Formats in the device's time zone, not merchantTimeZone. A bad pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(dateFormat, Locale.US).format(new Date(milliSeconds));
    }

    /**
     * Seconds as "HH:MM", e.g. 5400 gives "01:30".
     */
    public static String ConvertSecondToHHMMString(int seconds) {
        // Hours are not wrapped and leftover seconds are dropped: 90000 gives "25:00" and 59 gives
        // "00:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds % 3600) / 60);
    }

    /**
     * The same colour at half opacity.
     */
    public static int changeColorOpacityTo50Percentage(int color) {
        // Alpha 128 out of 255 is about half. Any alpha the input had is replaced, not halved.
        return Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * An address that is safe to show: a missing one becomes an empty address, and missing texts
     * and coordinates become "".
     */
    public static AddressModel setNAAddressModelIfEmpty(AddressModel addressModel) {
        // The Gson tree round trip returns a new AddressModel, never the one passed in.
        JsonObject json = addressModel == null ? new JsonObject() : gson.toJsonTree(addressModel).getAsJsonObject();
        // These names must match AddressModel's serialised field names; any field not listed keeps
        // its null.
        String[] texts = {"address1", "address2", "address3", "city", "state", "country", "zip", "phoneNumber", "latitude", "longitude"};
        for (String name : texts) {
            if (!json.has(name) || json.get(name).isJsonNull()) {
                json.addProperty(name, "");
            }
        }
        return gson.fromJson(json, AddressModel.class);
    }

    // ---------------------------------------------------------------- cart and offers

    /**
     * The selected modifiers' prices in cents, read from the item's current modifiers when found
     * there, else as stored with the selection.
     */
    public static Double getModifiersPrice(ArrayList<SelectedModifiersModel> selectedModifiers, ItemModel itemModel) {
        double total = 0;
        if (selectedModifiers == null) {
            return total;
        }
        for (SelectedModifiersModel selected : selectedModifiers) {
            // Worked case: modifier A priced "150" in the item, plus modifier B missing there but
            // stored with "50", gives 200.0. A missing or empty price adds nothing, and a
            // non-numeric price throws NumberFormatException.
            String price = findModifierPrice(itemModel, selected.getModifiersId());
            if (price == null) {
                price = selected.getModifiersPrice();
            }
            if (price != null && !price.isEmpty()) {
                total += Double.parseDouble(price);
            }
        }
        return total;
    }

    private static String findModifierPrice(ItemModel itemModel, String modifierId) {
        ModifiersGroupsModel group = findModifierGroup(itemModel, modifierId);
        if (group != null) {
            // findModifierGroup returns only a group whose non-null list holds this id, so this
            // loop always finds it.
            for (ModifiersModel modifier : group.getModifiersResponse().getElements()) {
                if (modifierId.equals(modifier.getId())) {
                    return modifier.getPrice();
                }
            }
        }
        return null;
    }

    /**
     * The item's modifier group that holds the modifier with this id, or null.
     */
    public static ModifiersGroupsModel findModifierGroup(ItemModel itemModel, String modifierId) {
        if (itemModel == null || modifierId == null || itemModel.getModifierGroups() == null
                || itemModel.getModifierGroups().getElements() == null) {
            return null;
        }
        // When several groups hold the same id, the first one wins.
        for (ModifiersGroupsModel group : itemModel.getModifierGroups().getElements()) {
            if (group.getModifiersResponse() == null || group.getModifiersResponse().getElements() == null) {
                continue;
            }
            for (ModifiersModel modifier : group.getModifiersResponse().getElements()) {
                if (modifierId.equals(modifier.getId())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * The cart's item ids that the applied item-level offer covers.
     */
    public static Set<String> getSelectedItemWithOffer() {
        return selectedItemWithOffer;
    }

    public static void setSelectedItemWithOffer(Set<String> itemIds) {
        selectedItemWithOffer = itemIds == null ? new HashSet<String>() : itemIds;
    }

    // ---------------------------------------------------------------- errors

    /**
     * A request error as text: exactly R.string.no_data_connection when no answer came from the
     * server (no connection, refused, timed out); otherwise the server's JSON answer with its
     * "statusCode" added, e.g. {"message":"...","statusCode":403}.
     */
    public static String volleyToJSON(VolleyError error) {
        // A ParseError is handled before the response is checked, so it yields only {"message":
        // ...}, without statusCode, even when a response arrived.
        if (error instanceof ParseError) {
            JsonObject json = new JsonObject();
            json.addProperty("message", String.valueOf(error.getMessage()));
            return json.toString();
        }
        // A null error also reads as no connection. The text comes through the static context.
        if (error == null || error.networkResponse == null) {
            return context.getString(R.string.no_data_connection);
        }
        int statusCode = error.networkResponse.statusCode;
        String body = error.networkResponse.data == null ? ""
                : new String(error.networkResponse.data, Charset.forName("UTF-8"));
        JsonObject json = null;
        try {
            // A body that is not a JSON object is wrapped below, whether it is plain text, an
            // array or broken JSON. A 502 with "Bad Gateway" gives {"message":"Bad
            // Gateway","statusCode":502}, and an empty 500 gives {"message":"Error
            // 500","statusCode":500}.
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                json = element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null) {
            json = new JsonObject();
            json.addProperty("message", body.trim().isEmpty() ? "Error " + statusCode : body.trim());
        }
        // A statusCode the server sent itself is kept.
        if (!json.has("statusCode")) {
            json.addProperty("statusCode", statusCode);
        }
        return json.toString();
    }

    /**
     * The message to show for an error text: the "message" of a JSON answer, else the text itself.
     */
    public static String parseToJson(String error) {
        if (error == null) {
            return "";
        }
        try {
            JsonElement element = JsonParser.parseString(error);
            // If "message" is not a string or number, getAsString throws and the catch returns the
            // raw text.
            if (element.isJsonObject() && element.getAsJsonObject().has("message")) {
                return element.getAsJsonObject().get("message").getAsString();
            }
        } catch (RuntimeException e) {
            return error;
        }
        // Plain text, such as the no-connection string, reaches here unchanged.
        return error;
    }

    // ---------------------------------------------------------------- store hours

    /**
     * Today's day of the week in the given time zone, 0 Sunday to 6 Saturday.
     */
    public static int getDay(String timeZone) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
        return Calendar.getInstance(zone(timeZone)).get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Fills timing with the hours of a day (0 Sunday to 6 Saturday), e.g. " 9:00 AM - 5:00 PM",
     * several ranges joined by ", "; "" when the store is closed all that day. The day is kept for
     * getOpenCloseStatus.
     */
    public static void getStartAndEndTime(int day, OpeningHoursModel openingHoursModel) {
        timingHours = openingHoursModel;
        timingDay = day;
        StringBuilder text = new StringBuilder();
        // Worked case: ranges 0900-1200 and 1300-1730 give " 9:00 AM - 12:00 PM, 1:00 PM - 5:30
        // PM". The first range gets a leading space, each later one ", ".
        for (int[] range : ranges(openingHoursModel, day)) {
            text.append(text.length() == 0 ? " " : ", ");
            text.append(clockTime(range[0])).append(" - ").append(clockTime(range[1]));
        }
        timing = text.toString();
    }

    /**
     * Whether the store is open at a time ("H.MM", hours 0-23) of the day last given to
     * getStartAndEndTime: "0" open, "1" closed.
     */
    public static String getOpenCloseStatus(String time) {
        // The part after the dot is read as whole minutes: "13.30" is 810, "13.3" is 783 and "9"
        // is 540. A non-numeric part throws NumberFormatException.
        String[] parts = time.split("\\.");
        int minutes = Integer.parseInt(parts[0].trim()) * 60
                + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        return isOpen(timingHours, timingDay, minutes) ? "0" : "1";
    }

    /**
     * Whether the store is open now in its time zone: "0" open, "1" closed. day -1 means today;
     * another day (0 Sunday to 6 Saturday) is checked at the current time of day.
     */
    public static String getMerchantOpeningClosingStatus(OpeningHoursModel openingHoursModel, String timeZone, int day) {
        Calendar now = Calendar.getInstance(zone(timeZone));
        if (day == -1) {
            // Any other day keeps today's clock time, so the answer is whether the store would be
            // open that day at this hour.
            day = now.get(Calendar.DAY_OF_WEEK) - 1;
        }
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return isOpen(openingHoursModel, day, minutes) ? "0" : "1";
    }

    private static TimeZone zone(String timeZone) {
        // null or "" falls back to the device zone, and TimeZone.getTimeZone gives GMT for an
        // unknown ID.
        return timeZone == null || timeZone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
    }

    private static boolean isOpen(OpeningHoursModel openingHoursModel, int day, int minutes) {
        for (int[] range : ranges(openingHoursModel, day)) {
            // Ranges are half-open, so at the end minute (1020 for "1700") the store reads as
            // closed.
            if (minutes >= range[0] && minutes < range[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The day's ranges as {start, end} in minutes after midnight.
     */
    private static List<int[]> ranges(OpeningHoursModel openingHoursModel, int day) {
        List<int[]> result = new ArrayList<>();
        if (openingHoursModel == null) {
            return result;
        }
        OpeningHoursDayModel dayModel;
        // A day outside 0-6 gets no ranges, so it reads as closed.
        switch (day) {
            case 0: dayModel = openingHoursModel.getSunday(); break;
            case 1: dayModel = openingHoursModel.getMonday(); break;
            case 2: dayModel = openingHoursModel.getTuesday(); break;
            case 3: dayModel = openingHoursModel.getWednesday(); break;
            case 4: dayModel = openingHoursModel.getThursday(); break;
            case 5: dayModel = openingHoursModel.getFriday(); break;
            case 6: dayModel = openingHoursModel.getSaturday(); break;
            default: dayModel = null;
        }
        if (dayModel == null || dayModel.getElements() == null) {
            return result;
        }
        for (OpeningHoursRangeModel range : dayModel.getElements()) {
            int start = minutesOf(range.getStart());
            int end = minutesOf(range.getEnd());
            // If either end is unreadable, the whole range is dropped.
            if (start >= 0 && end >= 0) {
                result.add(new int[]{start, end});
            }
        }
        return result;
    }

    /**
     * A clock time "HHMM" ("0930", "2400") as minutes after midnight; -1 if unreadable.
     */
    private static int minutesOf(String time) {
        if (time == null) {
            return -1;
        }
        try {
            int number = Integer.parseInt(time.trim());
            // Worked: "0930" gives 9*60+30 = 570, "2400" gives 1440, and "930" also gives 570.
            return (number / 100) * 60 + number % 100;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Minutes after midnight as "9:30 AM"; 1440 (end of day) gives "12:00 AM".
     */
    private static String clockTime(int minutes) {
        // The % 24 maps 1440 back to hour 0. So 0 gives "12:00 AM", 720 gives "12:00 PM" and 1050
        // gives "5:30 PM".
        int hour = (minutes / 60) % 24;
        int minute = minutes % 60;
        return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    // ---------------------------------------------------------------- device

    /**
     * The dialog of a failed request: the network message when there is no connection, otherwise
     * the server's message, which is also posted to the error log with the given message.
     */
    public static void showRequestError(Activity activity, String error, ErrorLogPostController errorLogPostController, String message) {
        // Matches volleyToJSON's no-connection text exactly; any other string is treated as a
        // server answer.
        boolean noConnection = error.equals(activity.getString(R.string.no_data_connection));
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(activity.getString(R.string.error))
                .setContentText(noConnection ? activity.getString(R.string.network_error) : parseToJson(error))
                .setConfirmText(activity.getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
        // Only server errors are logged. The dialog is shown first, and show does not block.
        if (!noConnection) {
            // Logs the parsed message with the caller's message, the level string, the stored
            // merchant id, and the app's id and name.
            errorLogPostController.errorLogPlace(parseToJson(error), message, activity.getString(R.string.level),
                    new SharedPreference(activity).getMerchantId(), activity.getString(R.string.app_id), activity.getString(R.string.app_name));
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Behaves the same as UserInputUtils.hideKeyboard, including returning early for a null
        // activity.
        UserInputUtils.hideKeyboard(activity);
    }

    /**
     * Opens the app's page in the store app; nothing happens when no store app is installed.
     */
    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task, otherwise
            // Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
