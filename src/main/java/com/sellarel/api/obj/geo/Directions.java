/*
 * Declares an empty public class with no fields or methods yet.
 */
package com.sellarel.api.obj.geo;

public class Directions {
}
