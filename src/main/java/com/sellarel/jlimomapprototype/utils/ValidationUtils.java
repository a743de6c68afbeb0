/*
 * Static checks for sign-up input: email syntax, matching passwords, and phone numbers validated
 * with libphonenumber.
 */
package com.sellarel.jlimomapprototype.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * The local part allows 1 to 256 allowed characters. The domain needs a label starting with a
     * letter or digit and at least one further dot-separated label.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private ValidationUtils() {
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPasswordMatching(String password, String confirmPassword) {
        // A null password is rejected, and a null confirmation fails equals.
        return password != null && password.equals(confirmPassword);
    }

    /** A number without a country code is read as a US number. */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Null, empty and whitespace-only input is rejected before parsing.
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) return false;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // A number starting with "+" keeps its own country code. Input that can't be parsed
            // returns false.
            return util.isValidNumber(util.parse(phoneNumber, "US"));
        } catch (NumberParseException e) {
            return false;
        }
    }
}
