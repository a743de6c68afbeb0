/*
 * Shared base for response objects: an error text, a typed error code and a server message, with
 * success judged from the error text alone.
 */
package com.sellarel.ws.obj;

public class Ws_Base {

    /**
     * Error codes a response can carry; no default is assigned, so errorType stays null until a
     * caller sets it.
     */
    public static enum ErrorType {
        UNKNOWN,
        MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS,
        PHONE_NUMBER_ALREADY_EXIST_AND_ACTIVATED,
        PU_ADDRESS_IS_NOT_IN_SERVICE_AREA,
        ADDRESS_CONFLICT,
        CASH_FORBIDDEN,
        CC_FORBIDDEN,
        CC_FRAUD,
        CH_FORBIDDEN,
        CVV_REQUIRED,
        DESTINATION_REQUIRED,
        TERMINAL_REQUIRED,
        MEET_AND_GREED_OR_CURBSIDE_NOT_SELECTED,
        NO_BUILDING_NUMBER_OR_STREET_NAME,
        NO_CAR_CLASS_SELECTED,
        NO_LUGGAGE_AMOUNT,
        NO_PASSENGER_AMOUNT,
        NO_PAYMENT_SELECTED,
        MISSING_OR_NOT_VALID_PHONE_NUMBER,
        FIRST_NAME,
        LAST_NAME,
        PHONE_NUM,
        USERNAME,
        EMAIL_EMPTY,
        EMAIL_INVALID,
        PASSWORD_EMPTY,
        PASSWORD_TOO_SHORT,
        CONF_PASSWORD,
        CONF_PASSWORD_EMPTY,
        INVALID_CREDIT_CARD,
        FOUND_JOB_IN_PROGRESS,
        BLOCKED_BY_ZONE_JOB_BLOCK,
        TERMS_AND_CONDITIONS_ERROR,
        INCOMPLETE_AIRPORT_INFORMATION,
        ERROR_CALL_BASE,
        DROPOFF_REQUIRED,
        CAN_NOT_MOBIFY_JOB_WITH_DRIVER,
        COULD_NOT_CHANGE_PAYMENT_TO_CREDIT_CARD,
        CONFIRM_PASSENGER_AND_LUGGAGE,
        EXIST_RES_BY_TIME,
        MESSAGE_TO_CUSTOMER_EXCEPTION;
    }

    /**
     * The only field isSuccess reads; errorType and serverMessage do not affect it.
     */
    private String error;
    private ErrorType errorType;
    private String serverMessage;

    public Ws_Base() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    /**
     * True for a null or empty error; a whitespace-only error counts as a failure. A response that
     * has only errorType set still reports success.
     */
    public boolean isSuccess() {
        return error == null || error.isEmpty();
    }
}
