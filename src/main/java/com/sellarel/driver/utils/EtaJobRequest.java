/*
 * Converts a job ETA request to and from a single "@"-separated string of pickup address, job id,
 * latest time in seconds, share marker and drop-off address. Example: address "1 Main@St|A", job
 * "J1", 90500 ms, shared, no drop-off becomes "1 Main St A@J1@90@S@". Parsing that back gives
 * 90000 ms and a null drop-off.
 */
package com.sellarel.driver.utils;

public class EtaJobRequest {
    
    /**
     * Field delimiter; toDetailsString replaces it inside addrStr with a space so that the address
     * does not split into extra fields.
     */
    private static final String SEPARATOR = "@";

    private String jobId;
    private String addrStr;
    private String doAddrStr;
    /** milliseconds */
    private Long latestDtm;
    private boolean shareRide;

    public EtaJobRequest() {
    }

    public EtaJobRequest(String jobId, String addrStr, String doAddrStr, Long latestDtm, boolean shareRide) {
        this.jobId = jobId;
        this.addrStr = addrStr;
        this.doAddrStr = doAddrStr;
        // Stores the value through the setter, so the constructor and setLatestDtm take
        // milliseconds the same way.
        setLatestDtm(latestDtm);
        this.shareRide = shareRide;
    }

    /**
     * addrStr must be non-null, or replace throws. Integer division truncates the milliseconds, so
     * 90500 is written as 90. An empty latest field, share marker or drop-off leaves empty slots
     * between separators.
     */
    public String toDetailsString() {
        return addrStr.replace(SEPARATOR, " ").replace("|", " ") + SEPARATOR
                + jobId + SEPARATOR
                // seconds instead of millis
                + (latestDtm == null ? "" : latestDtm / 1000)  + SEPARATOR
                + (shareRide ? "S" : "")  + SEPARATOR
                + (doAddrStr != null ? doAddrStr : "");
    }

    /**
     * split drops trailing empty strings, so a missing drop-off shortens the array. Each length
     * check leaves later fields at their defaults: null, or false for shareRide.
     */
    public static EtaJobRequest fromDetailsString(final String str) {
        EtaJobRequest res = new EtaJobRequest();
        final String[] temp = str.split("@");
        res.addrStr = temp[0];
        if (temp.length >= 2)
            res.jobId = temp[1];
        if (temp.length >= 3) {
            // An empty or non-numeric field, such as "", throws and is swallowed, leaving
            // latestDtm null.
            try {
                // seconds to millis
                res.latestDtm = Long.parseLong(temp[2].trim()) * 1000;
            }
            catch (Throwable t) { }
        }
        if (temp.length >= 4) {
            res.shareRide = "S".equals(temp[3]);
        }
        if (temp.length >= 5) {
            // Maps an empty drop-off field back to null, matching what toDetailsString writes for
            // a null drop-off.
            res.doAddrStr = temp[4].isEmpty() ? null : temp[4];
        }
        return res;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public Long getLatestDtm() {
        return latestDtm;
    }

    public void setLatestDtm(Long latestDtmInMillis) {
        this.latestDtm = latestDtmInMillis;
    }

    public boolean isShareRide() {
        return shareRide;
    }

    public void setShareRide(boolean shareRide) {
        this.shareRide = shareRide;
    }

    public String getDoAddrStr() {
        return doAddrStr;
    }

    public void setDoAddrStr(String doAddrStr) {
        this.doAddrStr = doAddrStr;
    }
}
