/*
 * Describes how a job notification is delivered: a method type id plus voice details. It is
 * assembled through a builder that fills one instance and validates it in build.
 */
package com.sellarel.api.obj.jobnotify;

import static java.util.Objects.requireNonNull;

public class JobNotifyMethod {
	private Integer typeId;
	private JobNotifyVoice voice;

	public static Builder builder() {
		return new Builder(new JobNotifyMethod());
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public JobNotifyVoice getVoice() {
		return voice;
	}

	public void setVoice(JobNotifyVoice voice) {
		this.voice = voice;
	}

	public static class Builder {
		private JobNotifyMethod method;

		private Builder(JobNotifyMethod method) {
			this.method = method;
		}

		public Builder setType(JobNotifyMethodType type) {
			method.setTypeId(type.getId());
			return this;
		}

		public Builder setVoice(JobNotifyVoice voice) {
			method.setVoice(voice);
			return this;
		}

		public JobNotifyMethod build() {
			requireNonNull(method.getTypeId());

			// a voice method needs voice details
			if (method.getTypeId() == JobNotifyMethodType.VOICE.getId()) {
				requireNonNull(method.getVoice());
			}

			return method;
		}
	}
}
