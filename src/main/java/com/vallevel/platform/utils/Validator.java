package com.vallevel.platform.utils;

import java.math.BigDecimal;

/** Input checks of the login screens and small text helpers. */
public class Validator {

    private static final String USER_NAME_CHARS = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";

    /** A user name (4-16 of Chinese, underscore, letters, digits) or a phone number. */
    public static boolean isLoginUser(String user) {
        return user != null && isUserNameLength(user) && isUserNameCheck(user);
    }

    /** Digits only. */
    public static boolean isUserNameNumber(String name) {
        return name != null && name.matches("^[0-9]+$");
    }

    /** 4 to 16 characters. */
    public static boolean isUserNameLength(String name) {
        return name != null && name.length() >= 4 && name.length() <= 16;
    }

    /** Only Chinese, underscore, letters and digits. */
    public static boolean isUserNameCheck(String name) {
        return name != null && name.matches(USER_NAME_CHARS);
    }

    /** The text cut to length characters, "..." marking a cut. */
    public static String cutString(String text, int length) {
        if (text == null) {
            return "";
        }
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }

    /** A price without trailing zeros, e.g. "169.0" gives "169". */
    public static String getRealPrice(String price) {
        return new BigDecimal(price).stripTrailingZeros().toPlainString();
    }
}
