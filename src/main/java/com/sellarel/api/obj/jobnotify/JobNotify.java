/*
 * Describes a notification to send for a job: the job id, a notification type id, the delivery
 * method, optional cancel details and an expiry instant. Instances come from newBuilder, whose
 * setters write straight into one held instance, and build checks that the required fields are
 * present before handing that same instance back.
 */
package com.sellarel.api.obj.jobnotify;

import static java.util.Objects.requireNonNull;

import java.time.Instant;

public class JobNotify {
	private Integer jobId;
	private Integer typeId;
	private JobNotifyMethod method;
	private JobCancelNotify jobCancel;
	private Instant expireTime;

	/**
	 * Each call starts from a fresh, empty instance, so separate builders never share state.
	 */
	public static Builder newBuilder() {
		return new Builder(new JobNotify());
	}
	
	public JobNotifyMethod getMethod() {
		return method;
	}

	public void setMethod(JobNotifyMethod method) {
		this.method = method;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public JobCancelNotify getJobCancel() {
		return jobCancel;
	}

	public void setJobCancel(JobCancelNotify jobCancel) {
		this.jobCancel = jobCancel;
	}

	public Instant getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Instant expireTime) {
		this.expireTime = expireTime;
	}

	public static class Builder {
		private JobNotify jobNotify;

		private Builder(JobNotify jobNotify) {
			this.jobNotify = jobNotify;
		}

		public Builder setMethod(JobNotifyMethod method) {
			jobNotify.setMethod(method);
			return this;
		}

		/**
		 * Takes a primitive int, which is boxed on store, so the builder cannot set a null job id.
		 */
		public Builder setJobId(int jobId) {
			jobNotify.setJobId(jobId);
			return this;
		}

		/**
		 * Stores only the enum's numeric id, so getTypeId later returns that Integer and not the
		 * enum; a null type throws here.
		 */
		public Builder setType(JobNotifyType type) {
			jobNotify.setTypeId(type.getId());
			return this;
		}

		public Builder setExpireTime(Instant expireTime) {
			jobNotify.setExpireTime(expireTime);
			return this;
		}

		public Builder setJobCancel(JobCancelNotify jobCancel) {
			jobNotify.setJobCancel(jobCancel);
			return this;
		}

		/**
		 * Throws NullPointerException for the first missing field, checked in the order job id,
		 * type, method, expire time; cancel details may stay null. Setter calls made after build
		 * still change the returned object.
		 */
		public JobNotify build() {
			requireNonNull(jobNotify.getJobId());
			requireNonNull(jobNotify.getTypeId());
			requireNonNull(jobNotify.getMethod());
			requireNonNull(jobNotify.getExpireTime());

			return jobNotify;
		}
	}
}
