/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellarel.api.obj.geo.tomtom;

public class MatrixSummary {
}
