/*
 * Pins down the rules in ValidationUtils by example. An email needs a non-empty local part, an @
 * and a dotted domain, with no spaces, and null or empty input fails. Passwords match only when
 * exactly equal, case included, and two nulls do not count as a match.
 */
package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationUtilsTest {

    @Test
    public void acceptsOrdinaryEmails() {
        assertTrue(ValidationUtils.isEmailValid("john.smith@example.com"));
        assertTrue(ValidationUtils.isEmailValid("j+limo_1@mail.example.co.uk"));
    }

    @Test
    public void rejectsMalformedEmails() {
        assertFalse(ValidationUtils.isEmailValid(null));
        assertFalse(ValidationUtils.isEmailValid(""));
        assertFalse(ValidationUtils.isEmailValid("john.smith"));
        assertFalse(ValidationUtils.isEmailValid("john@localhost"));
        assertFalse(ValidationUtils.isEmailValid("john smith@example.com"));
        assertFalse(ValidationUtils.isEmailValid("@example.com"));
    }

    @Test
    public void passwordsMustMatchExactly() {
        assertTrue(ValidationUtils.isPasswordMatching("Secret1", "Secret1"));
        assertFalse(ValidationUtils.isPasswordMatching("Secret1", "secret1"));
        assertFalse(ValidationUtils.isPasswordMatching(null, null));
    }

    @Test
    public void phoneNumbersAreCheckedAsUsUnlessInternational() {
        assertTrue(ValidationUtils.isPhoneNumberValid("2125551234"));
        assertTrue(ValidationUtils.isPhoneNumberValid("+442079460123"));
        assertFalse(ValidationUtils.isPhoneNumberValid("12345"));
        // Ten digits alone are not enough: this number is rejected while 2125551234 passes. A
        // number starting with + and a country code is accepted.
        assertFalse(ValidationUtils.isPhoneNumberValid("1115551234"));
        assertFalse(ValidationUtils.isPhoneNumberValid(""));
    }
}
