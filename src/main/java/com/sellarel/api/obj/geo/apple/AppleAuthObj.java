/*
 * Holds a nested, mutable set of access-key and map-configuration values: a top-level object with
 * getter/setter pairs and four static nested types (AuthInfo, Attribution with its Global entries,
 * Analytics, and Modes with one Mode per map style) that it refers to by field. Nothing here
 * computes or checks values. Every setter stores the given reference and every getter returns that
 * same reference, so lists and nested objects are shared with the caller. Fields never set stay
 * null, except the primitive attributionId, which starts at 0.
 */
package com.sellarel.api.obj.geo.apple;

import java.util.List;

public class AppleAuthObj {

    private String accessKey;
    /**
     * Boxed, so an absent value stays null rather than 0; callers must check for null before
     * unboxing, or the unboxing throws NullPointerException.
     */
    private Long expiresInSeconds;
    /**
     * Token details grouped in their own object, whose fields keep underscore names unlike the
     * camel-case fields here.
     */
    private AuthInfo authInfo;
    private String countryCode;
    private String region;
    private List<Attribution> attributions;
    private String mapEngine;
    private String environment;
    private Analytics analytics;
    private List<String> madabaDomains;
    private String apiBaseUrl;
    private String analyticsBaseUrl;
    private String madabaBaseUrl;
    /**
     * Elements are typed Object, so any entry type is accepted and callers must inspect or cast
     * each element themselves.
     */
    private List<Object> tileSources;
    private Modes modes;
    /**
     * Both flags are Boolean rather than boolean, giving three states: true, false, and null when
     * never set; unboxing a null in a condition throws.
     */
    private Boolean disableCsr;
    private Boolean showWordmarkLogo;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public Long getExpiresInSeconds() {
        return expiresInSeconds;
    }

    public void setExpiresInSeconds(Long expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<Attribution> getAttributions() {
        return attributions;
    }

    public void setAttributions(List<Attribution> attributions) {
        this.attributions = attributions;
    }

    public String getMapEngine() {
        return mapEngine;
    }

    public void setMapEngine(String mapEngine) {
        this.mapEngine = mapEngine;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    public List<String> getMadabaDomains() {
        return madabaDomains;
    }

    public void setMadabaDomains(List<String> madabaDomains) {
        this.madabaDomains = madabaDomains;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public String getAnalyticsBaseUrl() {
        return analyticsBaseUrl;
    }

    public void setAnalyticsBaseUrl(String analyticsBaseUrl) {
        this.analyticsBaseUrl = analyticsBaseUrl;
    }

    public String getMadabaBaseUrl() {
        return madabaBaseUrl;
    }

    public void setMadabaBaseUrl(String madabaBaseUrl) {
        this.madabaBaseUrl = madabaBaseUrl;
    }

    public List<Object> getTileSources() {
        return tileSources;
    }

    public void setTileSources(List<Object> tileSources) {
        this.tileSources = tileSources;
    }

    public Modes getModes() {
        return modes;
    }

    public void setModes(Modes modes) {
        this.modes = modes;
    }

    public Boolean getDisableCsr() {
        return disableCsr;
    }

    public void setDisableCsr(Boolean disableCsr) {
        this.disableCsr = disableCsr;
    }

    public Boolean getShowWordmarkLogo() {
        return showWordmarkLogo;
    }

    public void setShowWordmarkLogo(Boolean showWordmarkLogo) {
        this.showWordmarkLogo = showWordmarkLogo;
    }


    /**
     * Because the getters and setters keep the underscore spelling, the JavaBeans property names
     * are access_token, expires_in and team_id.
     */
    public static class AuthInfo {

        private String access_token;
        /**
         * Boxed like expiresInSeconds, so it may be null; the two expiry fields are set
         * independently and nothing here keeps them equal.
         */
        private Long expires_in;
        private String team_id;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public Long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(Long expires_in) {
            this.expires_in = expires_in;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }
    }

    public static class Attribution {

        /**
         * Primitive long, so an unset id reads as 0 and cannot be told apart from a real id of 0.
         */
        private long attributionId;
        private List<Global> global;
        /**
         * Untyped like tileSources; unlike global, its elements have no shape defined here.
         */
        private List<Object> regional;

        public long getAttributionId() {
            return attributionId;
        }

        public void setAttributionId(long attributionId) {
            this.attributionId = attributionId;
        }

        public List<Global> getGlobal() {
            return global;
        }

        public void setGlobal(List<Global> global) {
            this.global = global;
        }

        public List<Object> getRegional() {
            return regional;
        }

        public void setRegional(List<Object> regional) {
            this.regional = regional;
        }

        /**
         * Name and URL pair; either may be null, since nothing checks them.
         */
        public static class Global {

            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

    }

    public static class Analytics {

        private String analyticsUrl;
        private String errorUrl;

        public String getAnalyticsUrl() {
            return analyticsUrl;
        }

        public void setAnalyticsUrl(String analyticsUrl) {
            this.analyticsUrl = analyticsUrl;
        }

        public String getErrorUrl() {
            return errorUrl;
        }

        public void setErrorUrl(String errorUrl) {
            this.errorUrl = errorUrl;
        }
    }

    /**
     * One Mode slot per map style; each of the three may be null on its own if never set.
     */
    public static class Modes {

        private Mode hybrid;
        private Mode satellite;
        private Mode standard;

        public Mode getHybrid() {
            return hybrid;
        }

        public void setHybrid(Mode hybrid) {
            this.hybrid = hybrid;
        }

        public Mode getSatellite() {
            return satellite;
        }

        public void setSatellite(Mode satellite) {
            this.satellite = satellite;
        }

        public Mode getStandard() {
            return standard;
        }

        public void setStandard(Mode standard) {
            this.standard = standard;
        }

        public static class Mode {

            /**
             * Layer entries are untyped Objects; an empty list and a null list are distinct states
             * here.
             */
            private List<Object> layers;

            public List<Object> getLayers() {
                return layers;
            }

            public void setLayers(List<Object> layers) {
                this.layers = layers;
            }

        }

    }

}
