/*
 * Carries address lookup data (terminal, arrival origin, flight check text) along with a loosely
 * typed response and an error message, exposed through plain getters and setters with no
 * validation.
 */
package com.sellarel.jlimoapi.pojo.json;

public class AddressObj {
    private String terminal;
    private String arrivingFrom;
    private String flightCheckResponse;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    /**
     * Typed as Object, so callers must cast or inspect it before use; it is null until set.
     */
    private Object response;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getFlightCheckResponse() {
        return flightCheckResponse;
    }

    public void setFlightCheckResponse(String flightCheckResponse) {
        this.flightCheckResponse = flightCheckResponse;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getArrivingFrom() {
        return arrivingFrom;
    }

    public void setArrivingFrom(String arrivingFrom) {
        this.arrivingFrom = arrivingFrom;
    }


}
