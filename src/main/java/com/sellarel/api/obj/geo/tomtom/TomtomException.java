/*
 * Checked exception that carries an error response and uses its main error's description as the
 * message.
 */
package com.sellarel.api.obj.geo.tomtom;

public class TomtomException extends Exception {
	private static final long serialVersionUID = -9151456382107819919L;
	
	private ErrorResponse errorResponse;
	
	/**
	 * The response and its error must be non-null, or the constructor throws NullPointerException
	 * before storing anything.
	 */
	public TomtomException(ErrorResponse errorResponse) {
		super(errorResponse.getError().getDescription());
		this.errorResponse = errorResponse;
	}
	
	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}
}
