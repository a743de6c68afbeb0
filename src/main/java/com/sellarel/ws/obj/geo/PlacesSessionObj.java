/*
 * Carries one autocomplete session's log values: the session id, keystroke and character counts,
 * start time, chosen address, place id and street number. The constructor sets them once, and
 * there are no getters or setters. The presenter sends it through logAutocompleteOnServer.
 */
package com.sellarel.ws.obj.geo;

public class PlacesSessionObj {

    private String sessionId;
    private int keyStrokeCount;
    private int totalCharacterCount;
    private long startLoggingDtm;
    private String address;
    private String placeId;
    private String streetNum;

    public PlacesSessionObj(String sessionId, int keyStrokeCount, int totalCharacterCount, long startLoggingDtm,
                            String address, String placeId, String streetNum) {
        this.sessionId = sessionId;
        this.keyStrokeCount = keyStrokeCount;
        this.totalCharacterCount = totalCharacterCount;
        this.startLoggingDtm = startLoggingDtm;
        this.address = address;
        this.placeId = placeId;
        this.streetNum = streetNum;
    }
}
