/*
 * Records the outcome of a job notification: the job id, the notification type id, the result type
 * id and the delivery method used. The builder stores the enums' ids rather than the enums
 * themselves. build requires all four values before returning the builder's single instance.
 */
package com.sellarel.api.obj.jobnotify;

import static java.util.Objects.requireNonNull;

/**
 * <h3>JSON Document Example</h3>
 * 
 * <pre>
 * {
 *   "jobId":21092306,
 *   "notifyTypeId":3,
 *   "resultTypeId":4,
 *   "method":{
 *     "typeId":1,
 *     "voice":{
 *       "phoneNum":"",
 *       "extenNum":"",
 *       "dialPrefix":""
 *     }
 *   }
 * }
 * </pre>
 */
public class JobNotifyResult {
	private Integer jobId;
	private Integer notifyTypeId;
	private Integer resultTypeId;

	private JobNotifyMethod method;

	public static Builder builder() {
		return new Builder(new JobNotifyResult());
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public Integer getNotifyTypeId() {
		return notifyTypeId;
	}

	public void setNotifyTypeId(Integer notifyTypeId) {
		this.notifyTypeId = notifyTypeId;
	}

	public Integer getResultTypeId() {
		return resultTypeId;
	}

	public void setResultTypeId(Integer resultTypeId) {
		this.resultTypeId = resultTypeId;
	}

	public JobNotifyMethod getMethod() {
		return method;
	}

	public void setMethod(JobNotifyMethod method) {
		this.method = method;
	}

	public static class Builder {
		private JobNotifyResult result;

		private Builder(JobNotifyResult result) {
			this.result = result;
		}

		public Builder setJobId(int jobId) {
			result.setJobId(jobId);
			return this;
		}

		/**
		 * Stores only the given type's id, under the name notifyTypeId; a null type throws here.
		 */
		public Builder setNotifyType(JobNotifyType type) {
			result.setNotifyTypeId(type.getId());
			return this;
		}

		public Builder setResultType(JobNotifyResultType type) {
			result.setResultTypeId(type.getId());
			return this;
		}

		public Builder setMethod(JobNotifyMethod method) {
			result.setMethod(method);
			return this;
		}

		/**
		 * Checks presence only, throwing for the first null in the order job id, method, notify
		 * type, result type. The method's own fields are not checked again here.
		 */
		public JobNotifyResult build() {
			requireNonNull(result.getJobId());
			requireNonNull(result.getMethod());
			requireNonNull(result.getNotifyTypeId());
			requireNonNull(result.getResultTypeId());

			return result;
		}
	}
}
