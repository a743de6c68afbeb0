package com.sellarel.api.redis.entity.admin;

/**
 * source of geo info
 */

public enum GeoService {
    /**
     * Used as the key of AdminParams' source map, which holds one Source list per service.
     */
    ETA,
    ETA_BID,
    PLACES,
    DIRECTIONS,
    GEOCODE,
    HEATMAP
}
