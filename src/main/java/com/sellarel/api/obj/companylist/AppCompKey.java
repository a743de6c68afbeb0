/*
 * Declares an empty public class with no fields or methods defined.
 */
package com.sellarel.api.obj.companylist;

public class AppCompKey {
}
