/*
 * Names the kinds of call a proxy parameter can request; PLACES_AUTOCOMPLETE is its only constant.
 */
package com.sellarel.ws.obj.geo;

public enum ApiType {
    PLACES_AUTOCOMPLETE
}
