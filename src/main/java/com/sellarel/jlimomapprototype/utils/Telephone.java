/*
 * Parses a phone string into a Telephone whose num holds either a "+" number as written or ten
 * plain digits, and throws ParseException for anything else. compileTelephone picks one layout
 * from the string's first characters, checks that layout exactly and strips its separators.
 * toString prints plain numbers back in dotted form. Static helpers also check a spaced number's
 * length against a rule that depends on its prefix, and reformat loose input into dotted form when
 * it has ten digits.
 */
package com.sellarel.jlimomapprototype.utils;

import java.text.ParseException;

public class Telephone {
    /**
     * Holds ten digits for a plain number, or the whole trimmed string for one starting with "+".
     */
    private String num;

    public static Telephone getTelephone(String tel) throws ParseException {
        return compileTelephone(tel);
    }

    /**
     * Only a "+" at index 0 counts, so "1+2" is not treated as international.
     */
    private boolean isInternational(String tel) {
        int plus_index = tel.indexOf("+");
        if (plus_index == 0) {
            return true;
        }
        return false;
    }

    private static Telephone compileTelephone(String tel)
            throws ParseException {
        String parseHoldD = null;
        String parseHold_ox = null;
        if (tel == null || tel.trim().length() == 0) {
            throw new ParseException("No Telephone Provided", -1);
        }

        tel = tel.trim();

        // The 20-character limit applies after trimming, so surrounding spaces don't count.
        if (tel.length() > 20) {
            throw new ParseException("Telephone Length is Greater than Maximum Length ["
                    + 20 + "]", -1);
        }

        Telephone result = new Telephone();

        if (result.isInternational(tel)) {
            if (!result.validateInternational(tel)) {
                throw new ParseException("Invalid International Phone Number Format",-1);
            }
            // A "+" number is stored exactly as typed, so toString returns it unchanged.
            result.num = tel;
            return result;
        }

        // Any dot after the first character selects the dotted layout, whose full 12-character
        // check then has to pass. A leading dot falls through to the other branches.
        if (tel.indexOf(".") > 0) {
            if (!result.validateDottedNumber(tel)) {
                throw new ParseException("Invalid Telephone [" + tel + "].", -1);
            }

            parseHoldD = result.parseDottedNumber(tel);
            if (parseHoldD == null) {
                throw new ParseException("Invalid Telephone [" + tel + "].", -1);
            }
            result.num = parseHoldD;
        } else if (tel.indexOf("(") == 0) {
            if (!result.validateParenNumber(tel)) {
                throw new ParseException("Invalid Telephone [" + tel + "].", -1);
            }

            parseHold_ox = result.parseParenNumber(tel);
            if (parseHold_ox == null) {
                throw new ParseException("Invalid Telephone [" + tel + "].", -1);
            }
            result.num = parseHold_ox;
        } else {
            // Any other input has to be exactly ten characters that parse as a number.
            if (!result.validateOnlyNumber(tel)) {
                throw new ParseException("Invalid Telephone [" + tel + "].", -1);
            }
            result.num = tel;
        }

        return result;
    }

    /**
     * Drops the two dots that validateDottedNumber checked. "555.123.4567" loses index 3 and
     * becomes "555123.4567", whose second dot has moved to index 6, which gives "5551234567".
     */
    private String parseDottedNumber(String tel) {
        StringBuffer outBuffer = new StringBuffer(tel);
        outBuffer.deleteCharAt(3);
        outBuffer.deleteCharAt(6);

        if (!isNumber(outBuffer.toString())) {
            return null;
        }

        return outBuffer.toString();
    }

    /**
     * Each deletion index is counted after the deletion before it: "(555)-123-4567" →
     * "555)-123-4567" → "555-123-4567" → "555123-4567" → "5551234567".
     */
    private String parseParenNumber(String tel) {
        StringBuffer outBuffer = new StringBuffer(tel);
        outBuffer.deleteCharAt(0);
        outBuffer.deleteCharAt(3);
        outBuffer.deleteCharAt(3);
        outBuffer.deleteCharAt(6);

        if (!isNumber(outBuffer.toString())) {
            return null;
        }

        return outBuffer.toString();
    }

    /**
     * Only the length and the dot positions are checked here. The digits are checked after
     * parsing.
     */
    private boolean validateDottedNumber(String tel) {
        if (tel.length() != 12) {
            return false;
        }

        StringBuffer inBuffer = new StringBuffer(tel);

        if ((inBuffer.charAt(3) != '.') || (inBuffer.charAt(7) != '.')) {
            return false;
        }
        return true;
    }

    private boolean validateParenNumber(String tel) {
        if (tel.length() != 14) {
            return false;
        }
        StringBuffer inBuffer = new StringBuffer(tel);
        if ((inBuffer.charAt(0) != '(') || (inBuffer.charAt(4) != ')')
                || (inBuffer.charAt(5) != '-') || (inBuffer.charAt(9) != '-')) {
            return false;
        }
        return true;
    }

    /**
     * Accepts whatever Double.parseDouble can parse. An empty string fails.
     */
    private boolean isNumber(String number) {
        try {
            Double.parseDouble(number);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        if (this.num == null) {
            return null;
        }
        if (isInternational(this.num)) {
            return this.num;
        }

        return getFormatedNumber();
    }

    /**
     * The second insert index counts the first dot: "5551234567" → "555.1234567" → "555.123.4567".
     */
    private String getFormatedNumber() {
        StringBuffer strb = new StringBuffer(this.num);

        strb.insert(3, '.');
        strb.insert(7, '.');

        return strb.toString();
    }

    private boolean validateOnlyNumber(String tel) {
        if (tel.length() != 10) {
            return false;
        }
        if (!isNumber(tel)){
            return false;
        }

        return true;
    }

    /**
     * Whatever follows the "+" has to parse as a number, so a lone "+" fails.
     */
    private boolean validateInternational(String tel) {
        int plus_index = tel.indexOf("+");
        if (plus_index < 0) {
            return false;
        }
        if (!isNumber(tel.substring(1, tel.length()))) {
            return false;
        }
        return true;
    }

    /**
     * A space at index 3 or 4 splits off a 3- or 4-character prefix. The rest then has to be 8 or
     * 7 characters long, or 9 when there is no prefix, plus 3 when it starts with "15". Example:
     * "011 12345678" and "011 15123456789" pass, while "011 1512345678" has a 10-character rest
     * against 11 and fails.
     */
    public static boolean validateAR_CF(String tel_num) {
        // Country code
        String cc;
        if ((tel_num.length() >= 4) && (tel_num.charAt(3) == ' ')) {
            cc = tel_num.substring(0, 3);
            tel_num = tel_num.substring(4);
        } else if (tel_num.length() >= 5 && (tel_num.charAt(4) == ' '))  {
            cc = tel_num.substring(0, 4);
            tel_num = tel_num.substring(5);
        } else {
            cc = "";
        }

        int len = 0;
        // digits for AR
        len += (cc.length() == 3) ? 8 : ((cc.length() == 4) ? 7 : 9);

        // mobile prefix
        len += tel_num.startsWith("15") ? 3 : 0;

        if (tel_num.length() == len) {
            return true;
        }

        return false;
    }

    /**
     * Example: "(555) 123-4567" keeps "5551234567" and becomes "555.123.4567", and "555-12"
     * becomes "55512". "555x" contains a disallowed character and is returned unchanged. A null
     * txt throws in getDigitsOnly.
     */
    public static String formatMobileNumber(String txt) {
        String res = txt;

        String onlyDigits = getDigitsOnly(txt, "() +-[].");

        if (onlyDigits == null) {
            return txt;
        }

        if (onlyDigits.isEmpty()) {
            return "";
        } else {
            res = formatMobileNumber_US(onlyDigits);
        }

        return res;
    }

    /**
     * Returns null as soon as a character is neither a digit nor listed in validSymbols. Otherwise
     * it returns the digits in their original order.
     */
    private static String getDigitsOnly(String txt, String validSymbols) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < txt.length(); i++) {
            char curChar = txt.charAt(i);
            if (Character.isDigit(curChar)) {
                sb.append(curChar);
            } else {
                if (validSymbols.indexOf(curChar) < 0) {
                    return null;
                }
            }
        }

        return sb.toString();
    }

    private static String formatMobileNumber_US(String onlyDigits) {
        String result = onlyDigits;

        // Only exactly ten digits are dotted, and any other length comes back as bare digits.
        if (onlyDigits.length() == 10) {
            result = onlyDigits.substring(0, 3)
                    +"."
                    +onlyDigits.substring(3, 6)
                    +"."
                    +onlyDigits.substring(6);

        }
        return result;
    }
}
