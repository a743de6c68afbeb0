package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.translator.impl.TranslationManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Static string, date and number helpers; not instantiable.
 */
public class StringUtils {

    private StringUtils() {
        // private default constructor
    }

    /**
     * Checks if a String contains only numbers
     * @param str String to check
     * @return Whether str contains only numbers
     */
    public static boolean isNumeric(String str) {
        // check for null
        if (str == null) {
            return false;
        }
        // Requires at least one ASCII digit, so "" returns false.
        return str.matches("[0-9]+");
    }

    public static boolean startsWith(String str, String prefix) {
        // An empty prefix returns false here, although String.startsWith("") would return true.
        if (prefix == null || prefix.isEmpty() || str == null) {
            return false;
        } else {
            return str.startsWith(prefix);
        }
    }

    public static boolean startsWithAny(String str, String... prefixes) {
        if (str == null
                || prefixes == null || prefixes.length == 0) {
            return false;
        }

        for (int i = 0; i < prefixes.length; i++) {
            // Unlike startsWith above, an empty prefix in the array matches any string.
            if (str.startsWith(prefixes[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Indexes 0–25 are lower case, 26–51 upper case and 52–61 digits; the ranges below depend on
     * this order.
     */
    private static String randomStringData = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Generates random string of some particular {@code length}. Available content types are letters
     * (lower- and upper-case) and/or digits.
     * @param length length of generated string
     * @param upperCaseChars whether letters are allowed in random string
     * @param digits whether digits are allowed in random string
     * @return generated string
     */
    public static String randomString(int length, boolean upperCaseChars, boolean digits) {
        // Because of this guard, the branch below that sets end to 0 is never reached. nextInt(0)
        // would throw.
        if (length <= 0 || !(upperCaseChars || digits)) {
            return "";
        }

        Random r = new Random();

        int chLen = randomStringData.length();

        int rand;
        int begin = 0;
        int end = 52;
        if (upperCaseChars == false) {
            begin = 52;
            end = chLen;
        }

        if (upperCaseChars && digits) {
            begin = 0;
            end = chLen;
        } else if (upperCaseChars && !digits) {
            begin = 0;
            end = 52;
        } else if (!upperCaseChars && digits) {
            begin = 52;
            end = chLen;
        } else {
            // Chars are not allowed - initialized out of range to avoid
            // wrong usage
            begin = 0;
            end = 0;
        }

        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            // The index lies in begin..end-1. For example, digits only gives 52 + 0..9, which is
            // '0'–'9'.
            rand = begin + r.nextInt(end - begin);
            buf[i] = randomStringData.charAt(rand);
        }

        return String.valueOf(buf);
    }

    /**
     * Removes from sourceStr right string which coincide with valueToRemove whether sourceStr ends with valueToRemove.
     * Returns this particular sourceStr otherwise
     * @param sourceStr source string
     * @param valueToRemove string to remove
     * @return new filtered string
     */
    public static String removeEnd(String sourceStr, String valueToRemove) {
        // Only one trailing occurrence is removed. For example, removeEnd("abcc", "c") returns
        // "abc".
        if (sourceStr == null) {
            return null;
        } else {
            if (valueToRemove == null || valueToRemove.isEmpty()) {
                return sourceStr;
            } else {
                if (sourceStr.endsWith(valueToRemove)) {
                    sourceStr = sourceStr.substring(0, sourceStr.length() - valueToRemove.length());
                }
            }
            return sourceStr;
        }
    }

    private static final String MEDIUM_STRING_DATE = "dd MMM yyyy";

    /**
     * Returns particular string date or date and time depending on day shift, for example: 28 Mar 2015 or
     * Today 12:23 PM
     */
    public static String date2StringFull(Context context, Date date) {
        // A null context returns null; a null date returns "".
        if (context == null) {
            return null;
        }

        String result = "";

        if (date != null) {
            // Combines the fixed day-month-year pattern with the device's 12/24-hour time pattern,
            // for example "28 Mar 2015 12:23 PM".
            String datePattern = new SimpleDateFormat(MEDIUM_STRING_DATE).toLocalizedPattern();
            String timePattern = ((SimpleDateFormat) DateFormat.getTimeFormat(context)).toLocalizedPattern();
            SimpleDateFormat dateAndTimeFormat = new SimpleDateFormat(datePattern + " " + timePattern);

            Calendar currentDayDate = Calendar.getInstance(context.getResources().getConfiguration().locale);
            Calendar compareDate = Calendar.getInstance(context.getResources().getConfiguration().locale);
            currentDayDate.setTimeInMillis(System.currentTimeMillis());
            compareDate.setTime(date);

            int currentDayInYear = currentDayDate.get(Calendar.DAY_OF_YEAR);
            int compareDayInYear = compareDate.get(Calendar.DAY_OF_YEAR);

            // "Same day" means equal year and day of year in the device locale's calendar.
            if (currentDayInYear == compareDayInYear
                    && currentDayDate.get(Calendar.YEAR) == compareDate.get(Calendar.YEAR)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern);
                String today = "Today";
                result = today;

                boolean isEnglishTranslate = "EN".equals(AppState.getCurrentLangCode(context));
                if(!isEnglishTranslate){
                    today = new TranslationManagerImpl(context).getTranslation(AppState.getCurrentLangCode(context), today);
                }
                // If the translation is null, the result is just "Today", without the time.
                if (today != null) {
                    result = today + " " + timeFormat.format(date);
                }
            } else {
                result = dateAndTimeFormat.format(date);
            }
        }

        return result;
    }

    public static String date2StringDate(Context context, Date date) {
        String result = "";

        if (date != null) {
            String datePattern      = ((SimpleDateFormat) DateFormat.getDateFormat(context)).toLocalizedPattern();
            SimpleDateFormat format = new SimpleDateFormat(datePattern);
            result                  = format.format(date);
        }

        return result;
    }


    public static String date2StringDateLongVersion(Context context, Date date) {
        String result = "";

        if (date != null) {
            String datePattern      = new SimpleDateFormat(MEDIUM_STRING_DATE).toLocalizedPattern();
            SimpleDateFormat format = new SimpleDateFormat(datePattern);
            result                  = format.format(date);
        }

        return result;
    }

    public static String date2StringTime(Context context, Date date) {
        String result = "";

        if (date != null) {
            String timePattern      = ((SimpleDateFormat) DateFormat.getTimeFormat(context)).toLocalizedPattern();
            SimpleDateFormat format = new SimpleDateFormat(timePattern);
            result                  = format.format(date);
        }

        return result;
    }

    public static boolean isNullOrEmpty(String str) {
        // A string of only whitespace counts as empty.
        return str == null || str.trim().isEmpty();
    }

    /**
     * Null input returns null. Entries that are not integers stay 0, and spaces are not trimmed:
     * "1,x,3" gives [1,0,3] and "1, 2" gives [1,0]. split drops trailing empties, so "1,2," gives
     * [1,2].
     */
    public static int[] stringWithIntValuesListedByCommaToIntArray(String stringWithIntvalues) {
        int[] result = null;

        if (stringWithIntvalues != null) {
            String[] resultSrc = stringWithIntvalues.split(",");
            if (resultSrc != null && resultSrc.length > 0) {
                result = new int[resultSrc.length];

                for (int i = 0; i < resultSrc.length; i++) {
                    if (isInteger(resultSrc[i])) {
                        result[i] = Integer.parseInt(resultSrc[i]);
                    }
                }
            }
        }
        return result;
    }

    private static boolean isInteger(String resultSrc) {
        try {
            Integer.parseInt(resultSrc);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    public static boolean containsDigits(String name) {
        if (name == null) {
            return false;
        }

        // True if a digit appears anywhere in the string.
        return name.matches(".*\\d+.*");
    }

    /**
     * Capitalises the first character and lower-cases the rest: "hELLO" becomes "Hello".
     */
    public static String makeFirstWord(String field) {
        String result = field;
        if (field != null && !field.isEmpty()) {
            String header = field.substring(0, 1).toUpperCase();
            String body = field.length() > 1 ? field.substring(1, field.length()).toLowerCase() : "";
            result = header + body;
        }
        return result;
    }

    /**
     * Replace first {@param numOfSymbols} chars to {@param replaceChar}
     *
     * @param replaceChar - chars which replace first n chars of {@param origValue}
     * @param numOfSymbols - number of chars for replacement
     * @param origValue - string for replacement
     * @return string with the first chars replaced
     */
    public static String replaceFromStart(String origValue, char replaceChar, int numOfSymbols) {
        // The count is capped at the string length; a negative count replaces nothing. For
        // example, ("12345678", '*', 4) gives "****5678".
        if (numOfSymbols > origValue.length()){//if param numOfSymbols higher then overall num of chars in string origValue is
            numOfSymbols = origValue.length();
        }
        char[] chars = origValue.toCharArray();
        for (int i = 0; i < numOfSymbols; i++){
            chars[i] = replaceChar;
        }
        return new String(chars);
    }

    public static String getTranslation(Context context, String text, Object... objects){
        return TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(context), text, objects);
    }

    public static String getFirstNumOfSymbols(String origValue, int numOfFirstChars) {
        // Returns the last numOfFirstChars characters, or the whole string if it is shorter. For
        // example, ("12345678", 4) gives "5678".
        return origValue.substring(Math.max(0, origValue.length() - numOfFirstChars), origValue.length());
    }
}
