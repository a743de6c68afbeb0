/*
 * Holds route results: a three-level nested list of LatLng points and a list of AppleRoute
 * entries, each with a name, a list of integer step indexes and duration and distance totals; all
 * members are plain getters and setters.
 */
package com.sellarel.api.obj.geo.apple;

import java.util.List;

public class AppleDirectionResult {

    /**
     * Three levels of List around each LatLng; the setter stores the given list as is, so the
     * nested lists are shared, not copied.
     */
    private List<List<List<AppleAddressResult.LatLng>>> stepPaths;


    private List<AppleRoute> routes;

    public List<List<List<AppleAddressResult.LatLng>>> getStepPaths() {
        return stepPaths;
    }

    public void setStepPaths(List<List<List<AppleAddressResult.LatLng>>> stepPaths) {
        this.stepPaths = stepPaths;
    }

    public List<AppleRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(List<AppleRoute> routes) {
        this.routes = routes;
    }

    public static class AppleRoute {

        private String name;
        private List<Integer> stepIndexes;
        /**
         * Primitive longs default to 0, so a route whose values were never set reports zero
         * seconds and zero metres rather than null.
         */
        private long staticDurationSeconds;
        private long durationSeconds;
        private long distanceMeters;

        public String getName() {
            return name;
        }

        public List<Integer> getStepIndexes() {
            return stepIndexes;
        }

        public void setStepIndexes(List<Integer> stepIndexes) {
            this.stepIndexes = stepIndexes;
        }

        public long getStaticDurationSeconds() {
            return staticDurationSeconds;
        }

        public void setStaticDurationSeconds(long staticDurationSeconds) {
            this.staticDurationSeconds = staticDurationSeconds;
        }

        public long getDurationSeconds() {
            return durationSeconds;
        }

        public void setDurationSeconds(long durationSeconds) {
            this.durationSeconds = durationSeconds;
        }

        public long getDistanceMeters() {
            return distanceMeters;
        }

        public void setDistanceMeters(long distanceMeters) {
            this.distanceMeters = distanceMeters;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
