/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.sellarel.api.obj.adepttripevent;

public class AdeptTripEventLocation {
}
