/*
 * Holds a process-wide map from service-level key to the set of car classes in that level. It
 * answers whether two car classes share any level. CarClassKey is a value key whose equals and
 * hashCode cover both company id and car class id, so set lookups match by content rather than
 * identity.
 */
package com.sellarel.jlimomapprototype.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CarClassUtils {


    /**
     * Starts empty, so compareByServiceLevel returns false until a map is set.
     */
    private static Map<String, Set<CarClassKey>> serviceLevelCarClassMap = new HashMap<String, Set<CarClassKey>>();

    /**
     * Replaces the whole map reference; callers must not change the passed map afterwards, since
     * it is used directly.
     */
    public synchronized static void setServiceLevelCarClassMap(Map<String, Set<CarClassKey>> map) {
        serviceLevelCarClassMap = map;
    }

    /**
     * Compares car classes by service level.
     * Returns true, if there is at least one service level that contains
     * both carClassKey1 and carClassKey2.
     */
    public static boolean compareByServiceLevel(CarClassKey carClassKey1, CarClassKey carClassKey2) {
        // Scans every level until one contains both keys. For example, with {"Lux":
        // {[A,1],[A,2]}}, comparing [A,1] with [A,2] gives true, while comparing [A,1] with [B,1]
        // gives false.
        for (String serviceLevelKey:serviceLevelCarClassMap.keySet()) {
            if (serviceLevelCarClassMap.get(serviceLevelKey).contains(carClassKey1) &&
                    serviceLevelCarClassMap.get(serviceLevelKey).contains(carClassKey2)) {
                return true;
            }

        }
        return false;
    }



    public static class CarClassKey {
        private final String compId;
        private final String carClassId;

        public CarClassKey(String compId, String carClassId) {
            this.compId = compId;
            this.carClassId = carClassId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass means instances of a subclass never equal a CarClassKey.
            if (o == null || getClass() != o.getClass()) return false;

            CarClassKey that = (CarClassKey) o;

            // A null field matches only a null field on the other key.
            if (compId != null ? !compId.equals(that.compId) : that.compId != null) return false;
            return carClassId != null ? carClassId.equals(that.carClassId) : that.carClassId == null;

        }

        @Override
        public int hashCode() {
            // Combines both field hashes with the factor 31, matching equals so equal keys land in
            // the same hash bucket.
            int result = compId != null ? compId.hashCode() : 0;
            result = 31 * result + (carClassId != null ? carClassId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // For example, company "A" with car class "1" prints as "[A,1]".
            return "[" + compId + "," + carClassId + "]";
        }
    }

}
