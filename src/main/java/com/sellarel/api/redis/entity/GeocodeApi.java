/*
 * Enumerates two geocoding sources: GOOGLE and LS_API.
 */
package com.sellarel.api.redis.entity;

public enum GeocodeApi {
    GOOGLE,
    LS_API
}
