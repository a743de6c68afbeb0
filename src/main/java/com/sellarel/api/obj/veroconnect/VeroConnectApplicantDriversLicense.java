/*
 * Holds a driver's license number and state, set through plain setters or a nested Builder that
 * fills one instance in place. build() runs a null check before returning that same instance. The
 * number is a primitive int, so a number that was never set reads as 0.
 */
package com.sellarel.api.obj.veroconnect;

import java.util.Objects;

public class VeroConnectApplicantDriversLicense {
	private int dlNumber;
	private String dlState;
	
	public static Builder newBuilder() {
		return new Builder(new VeroConnectApplicantDriversLicense());
	}
	
	public int getDlNumber() { return dlNumber; };
	public void setDlNumber(int dlNumber) { this.dlNumber = dlNumber; };

	public String getDlState() { return dlState; };
	public void setDlState(String dlState) { this.dlState = dlState; };

	public static class Builder {
		private VeroConnectApplicantDriversLicense driversLicense;
		
		public Builder(VeroConnectApplicantDriversLicense value) {
			this.driversLicense = value;
		}

		public Builder setDlNumber(int dlNumber) {
			driversLicense.dlNumber = dlNumber;
			return this;
		}

		public Builder setDlState(String dlState) {
			driversLicense.dlState = dlState;
			return this;
		}

		private void validate() {
			Objects.requireNonNull(driversLicense.dlNumber);
			Objects.requireNonNull(driversLicense.dlState);
		}

		/**
		 * A null dlState makes this throw a NullPointerException.
		 */
		public VeroConnectApplicantDriversLicense build() {
			validate();
			return driversLicense;
		}
	}
}
