/*
 * Declares an empty public class carrying no state and no methods.
 */
package com.sellarel.api.obj.curb;

public class CurbLocation {
}
