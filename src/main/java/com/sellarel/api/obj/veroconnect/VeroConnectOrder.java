/*
 * Describes an order as mutable fields. It carries a user, an applicant and an array of search
 * strings, along with several id strings and a webhook URL. The nested Builder from newBuilder()
 * fills one instance in place. build() requires the package id, location id, user and applicant to
 * be non-null, then returns that instance. The applicant's own contents are not checked here; that
 * happens only inside the applicant's builder, so the applicant should be built first.
 */
package com.sellarel.api.obj.veroconnect;

import java.util.Objects;

public class VeroConnectOrder {
	private String webhookURL;
	private String packageId;
	private String locationId;
	private String refId;
	private String billingRefId;
	private String applicationRefId;
	private VeroConnectUser user;
	/**
	 * Held by reference. The setter and the builder store the caller's array, so later changes to
	 * that array show through here.
	 */
	private String[] searches;
	private VeroConnectApplicant applicant;
			
	public static Builder newBuilder() {
		return new Builder(new VeroConnectOrder());
	}
			
	public String getWebhookURL(){ return webhookURL;}
	public void setWebhookURL(String webhookURL){ this.webhookURL = webhookURL;}

	public String getPackageId(){ return packageId;}
	public void setPackageId(String packageId){ this.packageId = packageId;}

	public String getLocationId(){ return locationId;}
	public void setLocationId(String locationId){ this.locationId = locationId;}

	public String getRefId(){ return refId;}
	public void setRefId(String refId){ this.refId = refId;}

	public String getBillingRefId(){ return billingRefId;}
	public void setBillingRefId(String billingRefId){ this.billingRefId = billingRefId;}

	public String getApplicationRefId(){ return applicationRefId;}
	public void setApplicationRefId(String applicationRefId){ this.applicationRefId = applicationRefId;}

	public VeroConnectUser getUser(){ return user;}
	public void setUser(VeroConnectUser user){ this.user = user;}

	public String[] getSearches(){ return searches;}
	public void setSearches(String[] searches){ this.searches = searches;}

	public VeroConnectApplicant getApplicant(){ return applicant;}
	public void setApplicant(VeroConnectApplicant applicant){ this.applicant = applicant;}

	public static class Builder {
		private VeroConnectOrder order;
		
		public Builder(VeroConnectOrder value) {
			this.order = value;
		}

		public Builder setWebhookURL(String webhookURL) {
			order.webhookURL = webhookURL;
			return this;
		}

		public Builder setPackageId(String packageId) {
			order.packageId = packageId;
			return this;
		}

		public Builder setLocationId(String locationId) {
			order.locationId = locationId;
			return this;
		}

		public Builder setRefId(String refId) {
			order.refId = refId;
			return this;
		}

		public Builder setBillingRefId(String billingRefId) {
			order.billingRefId = billingRefId;
			return this;
		}

		public Builder setApplicationRefId(String applicationRefId) {
			order.applicationRefId = applicationRefId;
			return this;
		}

		public Builder setUser(VeroConnectUser user) {
			order.user = user;
			return this;
		}

		public Builder setSearches(String[] searches) {
			order.searches = searches;
			return this;
		}

		public Builder setApplicant(VeroConnectApplicant applicant) {
			order.applicant = applicant;
			return this;
		}
		
		/**
		 * Checks the fields in order and stops at the first null with a NullPointerException that
		 * carries no message. webhookURL, refId, billingRefId, applicationRefId and searches may
		 * all stay null.
		 */
		private void validate () {
			Objects.requireNonNull(order.packageId);
			Objects.requireNonNull(order.locationId);
			Objects.requireNonNull(order.user);
			Objects.requireNonNull(order.applicant);
		}

		/**
		 * Returns the builder's own instance rather than a copy.
		 */
		public VeroConnectOrder build() {
			validate();
			return order;
		}
	}
}
