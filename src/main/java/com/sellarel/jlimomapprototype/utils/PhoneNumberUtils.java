/*
 * Turns free-form phone input into a national number and a country code using libphonenumber, and
 * checks whether such a pair forms a valid number.
 */
package com.sellarel.jlimomapprototype.utils;

import androidx.core.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumberUtils {

  /**
   * Returns pair of (national phone number, country code) from source
   * string.  If Google libPhoneNumber failed to parse number, an empty number and country code 1
   * will be returned.
   */
  public static Pair<String, Integer> getPhoneNumber(PhoneNumberUtil phoneUtil, String num) {
    // Every character except digits is dropped, so "(555) 010-0199" becomes "5550100199"; a null
    // num throws here.
    num = num.replaceAll("[^0-9]", "");
    String textForParse;
    // Ten digits are read as a North American number, so "5550100199" is parsed as "+15550100199".
    // Other lengths are assumed to start with their country code.
    if (num.length() == 10 && StringUtils.isNumeric(num)) {
      textForParse = "+1" + num;
    } else if (num.length() == 11 && StringUtils.isNumeric(num) && StringUtils.startsWith(num, "1")) {
      textForParse = "+" + num;
    } else {
      textForParse = "+" + num;
    }

    long nt = System.currentTimeMillis();

    try {
      // Because the default region is null, parsing needs the leading "+" and the country code
      // added above.
      Phonenumber.PhoneNumber res = phoneUtil.parseAndKeepRawInput(textForParse, null);
      if (res != null) {
        return new Pair<>(Long.toString(res.getNationalNumber()), res.getCountryCode());
      }
    } catch (NumberParseException e) {
    }

    return new Pair<>("", 1);
  }

  public static boolean isValidPhoneNumber(PhoneNumberUtil phoneUtil, String phoneNumberNational, int countryCode) {
    String num = "+" + countryCode + phoneNumberNational;

    Phonenumber.PhoneNumber res = null;
    try {
      res = phoneUtil.parseAndKeepRawInput(num, null);
    } catch (NumberParseException e) {
    }

    // A number must pass both the length-based possibility check and the full validity check; a
    // parse failure gives false.
    return res == null ? false : phoneUtil.isPossibleNumber(res) && phoneUtil.isValidNumber(res);
  }
}
