/*
 * Holds one applicant reference as six string fields, with no format rules on any of them. Fields
 * are set through plain setters or through the nested Builder, which writes into a single
 * instance. Unlike the applicant, driver's license and order builders in this package, this
 * build() runs no validation, so any field may be null.
 */
package com.sellarel.api.obj.veroconnect;

public class VeroConnectApplicantReference {
	/**
	 * Stored as a String, so no numeric parsing or range check happens here.
	 */
	private String relationshipLength;
	private String refEmail;
	private String refPhone;
	private String refName;
	private String referenceType;
	private String refRelationship;
	
	public static Builder newBuilder() {
		return new Builder(new VeroConnectApplicantReference());
	}
	
	public String getRelationshipLength() { return relationshipLength;}
	public void setRelationshipLength(String relationshipLength){ this.relationshipLength = relationshipLength;}

	public String getRefEmail() { return refEmail;}
	public void setRefEmail(String refEmail){ this.refEmail = refEmail;}

	public String getRefPhone(){ return refPhone;}
	public void setRefPhone(String refPhone){ this.refPhone = refPhone;}

	public String getRefName(){ return refName;}
	public void setRefName(String refName){ this.refName = refName;}

	public String getReferenceType(){ return referenceType;}
	public void setReferenceType(String referenceType){ this.referenceType = referenceType;}

	public String getRefRelationship(){ return refRelationship;}
	public void setRefRelationship(String refRelationship){ this.refRelationship = refRelationship;}

	public static class Builder {
		private VeroConnectApplicantReference reference;
		
		/**
		 * All builder setters write into this instance. The builder keeps no copy of its own.
		 */
		public Builder(VeroConnectApplicantReference value) {
			this.reference = value;
		}

		public Builder setRelationshipLength(String relationshipLength) {
			reference.relationshipLength = relationshipLength;
			return this;
		}

		public Builder setRefEmail(String refEmail) {
			reference.refEmail = refEmail;
			return this;
		}

		public Builder setRefPhone(String refPhone) {
			reference.refPhone = refPhone;
			return this;
		}

		public Builder setRefName(String refName) {
			reference.refName = refName;
			return this;
		}

		public Builder setReferenceType(String referenceType) {
			reference.referenceType = referenceType;
			return this;
		}

		public Builder setRefRelationship(String refRelationship) {
			reference.refRelationship = refRelationship;
			return this;
		}

		/**
		 * Returns the builder's own instance, so later builder calls keep changing the object
		 * already returned.
		 */
		public VeroConnectApplicantReference build() {
			return reference;
		}
	}
}
