package com.sellarel.api.redis.entity;

/**
 * Holds one code string; nothing here links it to PlacesApi constants.
 */
public class PlacesApiPrefs {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
