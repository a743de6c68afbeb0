/*
 * Declares an empty public class with no fields or behavior.
 */
package com.sellarel.driver.utils;

public class MatrixRes {
}
