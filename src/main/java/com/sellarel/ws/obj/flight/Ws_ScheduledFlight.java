/*
 * Holds one scheduled flight's number, departure and arrival airport codes and terminals, and the
 * operating carrier code kept in a nested Operator object. Readers reach the carrier code through
 * getOperator().getCarrierFsCode(), which throws a NullPointerException if operator was never set.
 */
package com.sellarel.ws.obj.flight;

public class Ws_ScheduledFlight {

    private String flightNumber;
    private String departureAirportFsCode;
    /**
     * Terminals are plain strings and stay null when not supplied.
     */
    private String departureTerminal;
    private String arrivalAirportFsCode;
    private String arrivalTerminal;
    private Operator operator;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepartureAirportFsCode() {
        return departureAirportFsCode;
    }

    public void setDepartureAirportFsCode(String departureAirportFsCode) {
        this.departureAirportFsCode = departureAirportFsCode;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public String getArrivalAirportFsCode() {
        return arrivalAirportFsCode;
    }

    public void setArrivalAirportFsCode(String arrivalAirportFsCode) {
        this.arrivalAirportFsCode = arrivalAirportFsCode;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    /**
     * Declared static so it can be created on its own, without an enclosing Ws_ScheduledFlight
     * instance.
     */
    public static class Operator {

        private String carrierFsCode;

        public String getCarrierFsCode() {
            return carrierFsCode;
        }

        public void setCarrierFsCode(String carrierFsCode) {
            this.carrierFsCode = carrierFsCode;
        }
    }
}
