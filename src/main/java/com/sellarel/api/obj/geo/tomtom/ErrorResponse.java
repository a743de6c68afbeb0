/*
 * Carries an error reply from the routing service: a format version string, a main error and a
 * detailed error. TomtomException builds its message from the main error's description.
 */
package com.sellarel.api.obj.geo.tomtom;

public class ErrorResponse {
	private String formatVersion;
	private Error error;
	private DetailedError detailedError;

	public String getFormatVersion() {
		return formatVersion;
	}

	public void setFormatVersion(String formatVersion) {
		this.formatVersion = formatVersion;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public DetailedError getDetailedError() {
		return detailedError;
	}

	public void setDetailedError(DetailedError detailedError) {
		this.detailedError = detailedError;
	}
}
