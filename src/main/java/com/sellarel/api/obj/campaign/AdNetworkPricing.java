/*
 * Declares an empty public class that holds no data and no behavior.
 */
package com.sellarel.api.obj.campaign;

public class AdNetworkPricing {
}
