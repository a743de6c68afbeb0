/*
 * An exception for JSON-RPC calls that carries a numeric code and, optionally, the remote method
 * name. Every constructor chains into the four-argument one, leaving methodName or cause null when
 * they are not given. JsonRpcJavaClient fills the code from the server's error value, or with
 * negative codes of its own (-1, -3, -4) for failures that happen before a reply is read.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

public class JsonRpcException extends Exception {
    private int httpCode;
    private String methodName;

    public JsonRpcException(int httpCode, String methodName, String message, Throwable cause) {
        super(message, cause);
        this.httpCode = httpCode;
        this.methodName = methodName;
    }

    public JsonRpcException(int httpCode, String methodName, String message) {
        this(httpCode, methodName, message, null);
    }

    public JsonRpcException(int httpCode, String message, Throwable cause) {
        this(httpCode, null, message, cause);
    }
    public JsonRpcException(int httpCode, String message) {
        this(httpCode,  null, message, null);
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
