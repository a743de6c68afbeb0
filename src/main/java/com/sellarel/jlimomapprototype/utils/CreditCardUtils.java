/*
 * Checks payment card input offline with a Luhn checksum, a card brand guess from the leading
 * digits, a minimum length per brand and parsing of a month/year expiry string. The brand codes
 * returned by predictCCType are the same keys that getMinCcNumberLength accepts.
 */
package com.sellarel.jlimomapprototype.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreditCardUtils {
    /**
     * Prefix lists are built on the first predictCCType call that reaches them, then reused: 808
     * Discover prefixes and 50,005 Mastercard prefixes.
     */
    private static List<String> discoverPref;
    private static List<String> mcPref;

    private CreditCardUtils() {

    }

    public static boolean isCCNumberValid(String ccType, String ccNum) {
        if (ccNum == null || "".equals(ccNum.trim())) {
            return false;
        }

        if (!StringUtils.isNumeric(ccNum))
            return false;

        // luhn10: digits are stored starting from the rightmost one,
        // every second digit from the right is doubled
        int length = ccNum.length();
        int[] digits = new int[length];
        for (int i = 0; i < ccNum.length(); i++) {
            // The digits are stored reversed, so index 0 holds the rightmost digit.
            digits[ccNum.length() - i - 1] = Integer.parseInt(ccNum.substring(i, i + 1));
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            // Because the array is reversed, odd indices are the second, fourth and later digits
            // counting from the right.
            if ((i + 1) % 2 == 0) {
                digits[i] *= 2;
                if (digits[i] > 9) {
                    // A doubled digit from 10 to 18 is replaced by the sum of its digits; for
                    // example 7 doubles to 14, then 4 + 1 = 5.
                    digits[i] = digits[i] % 10 + 1;
                }
            }
            sum += digits[i];
        }
        // For "79927398713" the sum is 70, so the number passes.
        return sum % 10 == 0;
    }

    public static String predictCCType(String ccNum) {
        if (ccNum == null || "".equals(ccNum.trim())) {
            return null;
        }

        ccNum = ccNum.trim();

        if (!StringUtils.isNumeric(ccNum)) {
            return null;
        }

        // Brands are tried in this order and the first matching prefix wins; prefixes are compared
        // as text, so "6221265..." matches "622126".
        if (StringUtils.startsWith(ccNum, "4")) {
            return "VI";
        } else if (StringUtils.startsWithAny(ccNum, "300", "301", "302", "303", "304", "305", "309", "36", "38", "39")) {
            return "DC";
        } else if (StringUtils.startsWithAny(ccNum, "34", "37")) {
            return "AE";
        } else {
            // The Discover and Mastercard prefixes are reached only when the number is not Visa,
            // Diners or Amex.
            if (discoverPref == null) {
                discoverPref = new ArrayList<String>(Arrays.asList("6011", "65"));

                for (int i = 644; i <= 649; i++) {
                    discoverPref.add(String.valueOf(i));
                }
                for (int i = 622126; i <= 622925; i++) {
                    discoverPref.add(String.valueOf(i));
                }
            }
            if (StringUtils.startsWithAny(ccNum, discoverPref.toArray(new String[discoverPref.size()]))) {
                return "DS";
            } else {
                if (mcPref == null) {
                    mcPref = new ArrayList<String>();

                    // Every six-digit value from 222100 to 272099 is listed, so any number in that
                    // range matches by a plain prefix test.
                    for (int i = 222100; i <= 272099; i++) {
                        mcPref.add(String.valueOf(i));
                    }

                    for (int i = 51; i <= 55; i++) {
                        mcPref.add(String.valueOf(i));
                    }
                }
                if (StringUtils.startsWithAny(ccNum, mcPref.toArray(new String[mcPref.size()]))) {
                    return "MC";
                }
            }
        }

        // An unmatched number, such as one starting with "1", gets null.
        return null;
    }

    public static int getMinCcNumberLength(String ccType) {
        int minCcNumberLength = 0;

        // Unknown or null types give 0.
        if ("AE".equals(ccType)) {
            minCcNumberLength = 15;
        } else if ("DC".equals(ccType)) {
            minCcNumberLength = 14;
        } else if ("DS".equals(ccType)) {
            minCcNumberLength = 16;
        } else if ("MC".equals(ccType)) {
            minCcNumberLength = 16;
        } else if ("VI".equals(ccType)) {
            minCcNumberLength = 15;
        }

        return minCcNumberLength;
    }

    // parses "month/year" into {month, year}, null if it can't be parsed
    public static int[] getMonthYear(String ccDate) {
        int[] result = null;

        // For "12/25" this gives {12, 25}; "12/", "1/2/3" and "ab/25" give null, and so do null
        // and empty input.
        if (ccDate != null && !ccDate.isEmpty()) {
            String[] monthYear = ccDate.split("/");

            if (monthYear.length != 2) {
                return null;
            }

            try {
                result = new int[]{Integer.parseInt(monthYear[0]), Integer.parseInt(monthYear[1])};
            } catch (NumberFormatException e) {
                result = null;
            }
        }

        return result;
    }

}
