/*
 * Enumerates five places lookup sources, listed in declaration order.
 */
package com.sellarel.api.redis.entity;

public enum PlacesApi {
    GOOGLE,
    LS_API,
    JLIMO_API,
    WS_JSON,
    APPLE
}
