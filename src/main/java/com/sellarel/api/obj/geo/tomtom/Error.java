/*
 * Carries one error description string, read and written through a single getter and setter.
 */
package com.sellarel.api.obj.geo.tomtom;

public class Error {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
