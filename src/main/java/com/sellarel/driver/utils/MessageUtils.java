/*
 * Holds one public string constant; its trailing space separates it from appended text.
 */
package com.sellarel.driver.utils;

public class MessageUtils {

    public static final String CUSTOMER_MESSAGE_PREFIX = "Passenger: ";

}
