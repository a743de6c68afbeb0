/*
 * Keeps, for each geo service, a list of sources to use.
 */
package com.sellarel.api.redis.entity.admin;

import com.sellarel.driver.utils.Source;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminParams {

    /**
     * Starts as an empty map; setSource replaces it with the caller's map instead of merging the
     * two.
     */
    private Map<GeoService, List<Source>> source = new HashMap<>();

    public Map<GeoService, List<Source>> getSource() {
        return source;
    }

    public void setSource(Map<GeoService, List<Source>> source) {
        this.source = source;
    }
}
