/*
 * Brands are plain int codes. The order of the tests settles overlapping prefixes, so 6011 is
 * Discover while a 62 prefix outside Discover's range falls to UnionPay.
 */
package com.obvedex.clavo.util;

/**
 * Card brand detection from the leading digits of the number.
 */
public class PaymentUtil {

    public static final int VISA = 0;
    public static final int MASTERCARD = 1;
    public static final int AMEX = 2;
    public static final int DISCOVER = 3;
    public static final int DINERS = 4;
    public static final int JCB = 5;
    public static final int MAESTRO = 6;
    public static final int DANKORT = 7;
    public static final int UNIONPAY = 8;
    public static final int INSTAPAYMENT = 9;
    public static final int BCGLOBAL = 10;
    public static final int UNKNOWN = -1;

    /**
     * The brand of a card number as typed (dashes and spaces are ignored): 0 Visa, 1 MasterCard,
     * 2 American Express, 3 Discover, 4 Diners Club, 5 JCB, 6 Maestro, 7 Dankort, 8 UnionPay,
     * 9 InstaPayment, 10 BCGlobal, -1 unknown. The more specific prefixes are tested first.
     */
    public static int detectCardType(String cardNumber) {
        // "4111-1111 1111" becomes "411111111111"; a null number is treated as empty and returns
        // unknown.
        String number = cardNumber == null ? "" : cardNumber.replaceAll("[\\s-]", "");
        // Anything other than two or more digits is unknown, so a single digit or any letter
        // returns -1 before parsing.
        if (!number.matches("\\d{2,}")) {
            return UNKNOWN;
        }
        int two = Integer.parseInt(number.substring(0, 2));
        int three = number.length() >= 3 ? Integer.parseInt(number.substring(0, 3)) : -1;
        int four = number.length() >= 4 ? Integer.parseInt(number.substring(0, 4)) : -1;
        // A prefix longer than the number stays -1, which lies outside every range below. At most
        // six digits are parsed, so parseInt cannot overflow.
        int six = number.length() >= 6 ? Integer.parseInt(number.substring(0, 6)) : -1;

        if (number.startsWith("4")) {
            return VISA;
        }
        if (two == 34 || two == 37) {
            return AMEX;
        }
        // 3056 gives three = 305, so it is Diners; 36 alone also is.
        if ((three >= 300 && three <= 305) || two == 36 || two == 38 || two == 39 || three == 309) {
            return DINERS;
        }
        if ((four >= 3528 && four <= 3589) || four == 2131 || four == 1800) {
            return JCB;
        }
        // Tested before Maestro, whose 50 prefix would otherwise take 5019.
        if (four == 5019) {
            return DANKORT;
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        }
        // Tested before Discover, whose 65 prefix would otherwise take 6556.
        if (four == 6541 || four == 6556) {
            return BCGLOBAL;
        }
        // Numbers from 622126 to 622925 count as Discover and never reach the UnionPay test, while
        // 622000 falls through to UnionPay.
        if (four == 6011 || (three >= 644 && three <= 649) || two == 65
                || (six >= 622126 && six <= 622925)) {
            return DISCOVER;
        }
        if (three >= 637 && three <= 639) {
            return INSTAPAYMENT;
        }
        if (two == 62) {
            return UNIONPAY;
        }
        // Takes what is left of 50 and of 56 to 69; 6304, for example, passes every earlier test
        // and lands here.
        if (two == 50 || (two >= 56 && two <= 69)) {
            return MAESTRO;
        }
        return UNKNOWN;
    }
}
