/*
 * Static string helpers: "1"/"true" flag parsing, price formatting that accepts a comma as decimal
 * separator, phone number cleaning and normalizing, app version lookup and password checks by
 * regex. The parsing helpers swallow errors and return a fallback (null, empty string or zero)
 * instead of throwing.
 */
package com.ellerex.voip.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.regex.Pattern;

public class StringUtils {

    public final static String EMPTY = "";
    public final static String ONE_BOOLEAN = "1";
    public final static String ZERO_BOOLEAN = "0";
    public final static String TRUE_BOOLEAN = "true";
    public final static String FALSE_BOOLEAN = "false";
    public final static String DEFAULT_CURRENCY_SYMBOL = "\u20ac";
    public final static String DEFAULT_PRICE = "\u20ac/m";

    private static final String TO_HEX = "%x";

    /**
     * Needs at least one digit, one ASCII letter, no whitespace anywhere and six or more
     * characters, so "abc123" matches while "abc 123" and "abcdef" do not.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("(?=.*?\\d)(?=.*?[a-zA-Z])(?!.*\\s).{6,}");

    /**
     * Same digit, letter and length rules as the password pattern but whitespace is allowed, so
     * "abc 123" matches here.
     */
    private static final Pattern LOGIN_PASSWORD_PATTERN = Pattern.compile("(?=.*?\\d)(?=.*?[a-zA-Z]).{6,}");

    public static boolean isNullOrEmpty(String string) {
        // Null and whitespace-only strings both count as empty, because the value is trimmed
        // before the check.
        return string == null ? true : TextUtils.isEmpty(string.trim());
    }

    public static boolean isOneOrTrue(String string) {
        // "1" must match exactly while "true" is compared ignoring case; null gives false.
        return ONE_BOOLEAN.equals(string) || TRUE_BOOLEAN.equalsIgnoreCase(string);
    }

    public static boolean isOne(String string) {
        return ONE_BOOLEAN.equals(string);
    }
    public static boolean isTrue(String string) {
        return TRUE_BOOLEAN.equalsIgnoreCase(string);
    }


    public static String boolToNumberString(boolean bool) {
        return bool ? ONE_BOOLEAN : ZERO_BOOLEAN;
    }

    public static String toHex(String arg) {
        String result = "";
        try {
            // The string's bytes in the platform charset are read as one signed big-endian
            // integer, so "A" (byte 0x41) gives "41". A first byte of 0x80 or above makes the
            // value negative and the hex gets a minus sign; empty or null input throws inside the
            // try and yields "".
            result = String.format(TO_HEX, new BigInteger(arg.getBytes()));
        } catch (Exception ignored) {}
        return result;
    }

    static public boolean equals(String one, String two) {
        // Two nulls are equal, one null is not, otherwise String.equals decides.
        if (one == null && two == null) {
            return true;
        }

        if ((one == null && two != null) ||
                (one != null && two == null)) {
            return false;
        }
        return one.equals(two);
    }

    public static boolean isZeroStringDouble(String originNumber) {
        // Starts as true, so input that fails to parse is reported as zero; "0,00" parses to 0.0
        // and gives true, "1,5" gives false.
        boolean isZero = true;
        try {
            Double price = Double.parseDouble(originNumber.replace(",", "."));
            if (price != 0.0f)
                isZero = false;
        } catch (Exception e) {
        }
        return isZero;
    }

    public static String stringDoubleRoundedThreeDigits(String originNumber) {
        String result = null;
        try {
            Double price = Double.parseDouble(originNumber.replace(",", "."));
            // The comma becomes a dot for parsing, but String.format uses the default locale, so
            // "1,2345" can come back as "1.235" or "1,235"; unparsable input returns null.
            result = String.format("%.3f", price);
        } catch (NumberFormatException e) {
        }

        return result;
    }


    public static String stringDoubleRoundedTwoDigits(String originNumber) {
        String result = null;
        try {
            Double price = Double.parseDouble(originNumber.replace(",", "."));
            result = String.format("%.2f", price);
        } catch (NumberFormatException e) {}
        return result;
    }

    public static String ThreeCentimsOnly(String originNumber) {
        String result = null;
        try {
            Double price = Double.parseDouble(originNumber.replace(",", ".")) * 100;
            // The price is scaled by 100 before formatting to one decimal, so "0,012" becomes 1.2
            // and gives "1.2".
            result = String.format("%.1f", price);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public static String cleanPhoneNumber(String originalNumber) {
        // Separators are stripped first, then "+" becomes the "00" international prefix, so "+44
        // 20 7946" becomes "0044207946".
        return PhoneNumberUtils.stripSeparators(originalNumber).replace("+", "00");
    }

    public static String removePhoneLeadingZeros(String number) {
        // Only one leading "00" is removed, and only when more characters follow, so "0044" gives
        // "44" while "00" is returned unchanged.
        if (((number.length() <= 2) || (!number.substring(0, 2).equals("00")))) {
            return number;
        }
        return number.substring(2, number.length());
    }

    public static String normalizeNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return EMPTY;
        }
        StringBuilder normalizedNumber = new StringBuilder();
        // Any Unicode decimal digit is appended as its ASCII value; "+" is kept only when nothing
        // has been kept yet; other separators are dropped.
        for (int i = 0, length = number.length(); i < length; i++) {
            char ch = number.charAt(i);
            int digit = Character.digit(ch, 10);
            if (digit != -1) {
                normalizedNumber.append(digit);
            } else if (normalizedNumber.length() == 0 && ch == '+') {
                normalizedNumber.append(ch);
            } else if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
                // Letters are mapped to their keypad digits and the result normalized again
                return normalizeNumber(PhoneNumberUtils.
                        convertKeypadLettersToDigits(number));
            }
        }
        return normalizedNumber.toString();
    }

    public static String getAppVersion(Context context) {
        String app_ver = null;
        try {
            // Reads versionName for this package; a missing package leaves null.
            app_ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return app_ver;
    }


    public static boolean isValidPassword(String pwd) {
        return PASSWORD_PATTERN.matcher(pwd).matches();
    }
    public static boolean isValidLoginPassword(String pwd) {
        return LOGIN_PASSWORD_PATTERN.matcher(pwd).matches();
    }
}
