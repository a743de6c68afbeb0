/*
 * Describes an applicant as mutable fields, filled either through setters or through the nested
 * Builder returned by newBuilder(). The Builder writes straight into one applicant instance.
 * build() requires basic information and an address to be non-null, then returns that same object.
 * All other fields, including the three arrays, may stay null. Arrays are stored by reference, not
 * copied.
 */
package com.sellarel.api.obj.veroconnect;

import java.util.Objects;

public class VeroConnectApplicant {
	private String refId;
	/**
	 * Boxed, so it can stay null when never set, where a primitive boolean would silently default
	 * to false.
	 */
	private Boolean sendReportCopy;
	private VeroConnectApplicantBasicInformation basicInformation;
	private VeroConnectApplicantAddress address;
	private VeroConnectApplicantEmployment[] employment;
	private VeroConnectApplicantReference[] references;
	private VeroConnectApplicantProfessionalLicense[] professionalLicenses;
	private VeroConnectApplicantDriversLicense driversLicense;
			
	public static Builder newBuilder() {
		return new Builder(new VeroConnectApplicant());
	}
			
	public String getRefId() { return refId;}
	public void setRefId(String refId) { this.refId = refId;}

	public Boolean getSendReportCopy() { return sendReportCopy;}
	public void setSendReportCopy(Boolean sendReportCopy) { this.sendReportCopy = sendReportCopy;}

	public VeroConnectApplicantBasicInformation getBasicInformation() { return basicInformation;}
	public void setBasicInformation(VeroConnectApplicantBasicInformation basicInformation) { this.basicInformation = basicInformation;}

	public VeroConnectApplicantAddress getAddress() { return address;}
	public void setAddress(VeroConnectApplicantAddress address) { this.address = address;}

	public VeroConnectApplicantEmployment[] getEmployment() { return employment;}
	public void setEmployment(VeroConnectApplicantEmployment[] employment) { this.employment = employment;}

	public VeroConnectApplicantReference[] getReferences() { return references;}
	public void setReferences(VeroConnectApplicantReference[] references) { this.references = references;}

	public VeroConnectApplicantProfessionalLicense[] getProfessionalLicenses() { return professionalLicenses;}
	public void setProfessionalLicenses(VeroConnectApplicantProfessionalLicense[] professionalLicenses) { this.professionalLicenses = professionalLicenses;}

	public VeroConnectApplicantDriversLicense getDriversLicense() { return driversLicense;}
	public void setDriversLicense(VeroConnectApplicantDriversLicense driversLicense) { this.driversLicense = driversLicense;}

	public static class Builder {
		private VeroConnectApplicant applicant;
		
		/**
		 * The builder changes the given instance in place. If an existing applicant is passed in,
		 * its fields get overwritten, and build() hands back that very object.
		 */
		public Builder(VeroConnectApplicant value) {
			this.applicant = value;
		}

		public Builder setRefId(String refId) {
			applicant.refId = refId;
			return this;
		}

		public Builder setSendReportCopy(Boolean sendReportCopy) {
			applicant.sendReportCopy = sendReportCopy;
			return this;
		}

		public Builder setBasicInformation(VeroConnectApplicantBasicInformation basicInformation) {
			applicant.basicInformation = basicInformation;
			return this;
		}

		public Builder setAddress(VeroConnectApplicantAddress address) {
			applicant.address = address;
			return this;
		}

		public Builder setEmployment(VeroConnectApplicantEmployment[] employment) {
			applicant.employment = employment;
			return this;
		}

		public Builder setReferences(VeroConnectApplicantReference[] references) {
			applicant.references = references;
			return this;
		}

		public Builder setProfessionalLicenses(VeroConnectApplicantProfessionalLicense[] professionalLicenses) {
			applicant.professionalLicenses = professionalLicenses;
			return this;
		}

		public Builder setDriversLicense(VeroConnectApplicantDriversLicense driversLicense) {
			applicant.driversLicense = driversLicense;
			return this;
		}
	
		/**
		 * Objects.requireNonNull throws a NullPointerException with no message at the first
		 * missing field. Basic information is checked before address.
		 */
		private void validate() {
			Objects.requireNonNull(applicant.basicInformation);
			Objects.requireNonNull(applicant.address);
		};
		
		/**
		 * Returns the instance itself, not a copy. Builder setters called after build() still
		 * change the applicant already returned, and a second build() returns the same reference.
		 */
		public VeroConnectApplicant build() {
			validate();
			return applicant;
		}

	}
}
