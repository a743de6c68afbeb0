/*
 * Lists the analytics events the client can report, each constant paired with a fixed readable
 * label; Ws_InitParam carries a list of these constants.
 */
package com.sellarel.ws.obj;

public enum EventType {
    APP_START("App start"),
    PROFILE_SIGN_IN("Profile sign in"),
    PROFILE_SIGN_OUT("Profile sign out"),
    PROFILE_SIGN_UP("Profile sign up"),
    ADD_COMPANY_ACCOUNT("Add company account"),
    ADD_CREDIT_CARD("Add credit card"),
    CREATE_RIDE("Create ride"),
    UPDATE_RIDE("Update ride"),
    CANCEL_RIDE("Cancel ride"),
    SET_PICK_UP("Set pick up"),
    SET_DROP_OFF("Set drop off"),
    SET_STOP("Set stop"),
    CLICK_CAR_CLASS("Click car class"),
    CHANGE_CAR_CLASS("Change car class"),
    CLICK_DATE("Click date"),
    CHANGE_DATE("Change date"),
    CLICK_PAYMENT("Click payment"),
    CHANGE_PAYMENT("Change payment"),
    CLICK_SETTINGS("Click settings"),
    SELECT_MAP_TAB("Select map tab"),
    SELECT_AIRPORT_TAB("Select airport tab"),
    LS_API_PLACE("LS API place"),
    LS_API_GEOCODE("LS API geocode"),
    OSM_NO_DETAILS("OSM no details");

    /**
     * Label given by each constant's declaration and set once in the constructor; no method here
     * reassigns it, so getEventName returns the same text for the life of the program.
     */
    private String eventName;

    private EventType(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Returns the readable label, for example "Set drop off" for SET_DROP_OFF, rather than the
     * constant's own name.
     */
    public String getEventName() {
        return eventName;
    }
}
