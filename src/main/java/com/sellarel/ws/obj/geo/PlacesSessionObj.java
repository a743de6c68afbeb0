/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.sellarel.ws.obj.geo;

public class PlacesSessionObj {
}
