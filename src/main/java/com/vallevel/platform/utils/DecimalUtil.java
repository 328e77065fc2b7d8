/*
 * Singleton formatting helpers for money, percentages, counts and masked id and card numbers. Most
 * price methods pass their string to formatPrice, which puts it into the money_string resource
 * unrounded, with "0" for empty or "null" input. Only formatDecimalPriceTwo cuts the value to two
 * decimals first. Grouped formats use DecimalFormat patterns built fresh on each call.
 */
package com.vallevel.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.Format;

public class DecimalUtil {

    private DecimalUtil() {
    }

    public String format(String formatt, Double value) {
        DecimalFormat decimalFormat = new DecimalFormat(formatt);
        return decimalFormat.format(value);//format 返回的是字符串
    }

    /**
     * Returns null for empty input, negative lengths, or a start plus end longer than the text.
     * Otherwise the middle is masked: "ABCDEFGH" with 2 and 2 gives n=4 and "AB****GH". When start
     * plus end equals the length, \w+ cannot match, so the text comes back unchanged.
     */
    public String formatIdcard(String name, int startLen, int endLength) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int all =startLen+endLength;
        if (all > name.length()) {
            return null;
        }
        if (startLen < 0 || endLength < 0) {
            return null;
        }
        int n = name.length()  -all;
        StringBuffer changeName = new StringBuffer();
        for (int i = 0; i < n; i++) {
            changeName.append("*");
        }
        String reg = "(\\w{" + String.valueOf(startLen) + "})(\\w+)(\\w{" + String.valueOf(endLength) + "})";
        String re = "$1" + changeName + "$3";
        String replace = name.replaceAll(reg, re);
        return replace;
    }

    /**
     * Positions 4 to length-5 become asterisks, every character is followed by a space, and two
     * more spaces follow every fourth character. A 16-digit number shows its first and last four
     * digits.
     */
    public String forBankNumber(String s) {
        StringBuilder sb = new StringBuilder();
        for (int a = 0; a < s.length(); a++) {
            char c = s.charAt(a);
            if (a >= 4 && a <= (s.length() - 5)) {
                sb.append("*");
            } else {
                sb.append(c);
            }
            sb.append(" ");
            if ((a + 1) % 4 == 0) {
                sb.append("  ");
            }
        }
        return sb.toString();
    }

    public static DecimalUtil getInstance() {
        return instance;
    }

    private static DecimalUtil instance = new DecimalUtil();

    public String forDecimal(Double s) {
        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
        return df.format(s);
    }

    public String forDecimal(String s) {
        Format df = new DecimalFormat("###,###,###,##0.00");
        // Empty or literal "null" input formats as 0.00; for example "1234.5" gives "1,234.50".
        String str = (StringUtils.isEmpty(s) || s.equals("null")) ? df.format(0) : df.format(Double.valueOf(s));
        return str;
    }

    public String formatDecimal(Context context, String s) {
        return formatPrice(context, s);
    }

    public String formatDecimalPrice(Context context, String price) {
        return formatPrice(context, price);
    }

    /**
     * Truncates rather than rounds: "12.349" gives "12.34" and "5" gives "5.00", because the
     * scale-2 BigDecimal keeps its trailing zeros. Input that does not parse falls back to "0.00".
     */
    public String formatDecimalPriceTwo(Context context, String price) {
        String string;
        if (StringUtils.isEmpty(price) || price.equals("null")) {
            string = "0.00";
        } else {
            try {
                BigDecimal big = new BigDecimal(price);
                string = big.setScale(2, RoundingMode.DOWN).toString();
            } catch (NumberFormatException e) {
                string = "0.00";
            }
        }
        return context.getString(R.string.money_string, string);
    }

    public String formatDecimalNotPrice(Context context, String s) {
        return formatPrice(context, s);
    }

    public String formatOneDecimalPrice(Context context, String price) {
        return formatPrice(context, price);
    }

    private String formatPrice(Context context, String price) {
        String str = (StringUtils.isEmpty(price) || price.equals("null")) ? "0" : price;
        return context.getString(R.string.money_string, str);
    }

    public String doubleForRate(Double s) {
        // The percent pattern multiplies by 100, so 0.1234 gives "12.34%".
        DecimalFormat df = new DecimalFormat("##0.00%");
        return df.format(s);
    }

    public String forDecimalInteger(Integer i) {
        DecimalFormat df = new DecimalFormat("###,###,###,##0");
        return df.format(i);
    }


    /**
     * Trims only when a dot appears after the first character, so "100" stays "100". "12.500"
     * becomes "12.5" and "3.00" becomes "3".
     */
    public String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public String formatDouble(String format, Double value) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(value);//format 返回的是字符串
    }

    /**
     * Counts below 10000 are printed as is; larger ones are divided by 10000 and printed with two
     * decimals and a "w" suffix, so 123456 gives "12.35w".
     */
    public String formatNumberUnit(int count) {
        String formatUnit;
        if (count < 10000) {
            formatUnit = String.valueOf(count);
        } else if (count < 100000) {
            float f = count / (10000f);
            formatUnit = (String.format("%.2f", f) + "w");
        } else {
            float f = count / (10000f);
            formatUnit = String.format("%.2f", f) + "w";
        }
        return formatUnit;
    }

}
