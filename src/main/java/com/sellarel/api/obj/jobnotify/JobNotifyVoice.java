/*
 * Holds the phone details for placing a voice notification: number, extension and dial prefix. A
 * builder fills one instance, and its build requires only the phone number.
 */
package com.sellarel.api.obj.jobnotify;

import static java.util.Objects.requireNonNull;

/**
 * <h3>JSON Document Example</h3>
 *
 * <pre>
 * {
 *   "phoneNum": "",
 *   "extenNum": "",
 *   "dialPrefix": ""
 * }
 * </pre>
 */
public class JobNotifyVoice {
	private String phoneNum;
	private String extenNum;
	private String dialPrefix;

	public static Builder builder() {
		return new Builder(new JobNotifyVoice());
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getExtenNum() {
		return extenNum;
	}

	public void setExtenNum(String extenNum) {
		this.extenNum = extenNum;
	}

	public String getDialPrefix() {
		return dialPrefix;
	}

	public void setDialPrefix(String dialPrefix) {
		this.dialPrefix = dialPrefix;
	}

	public static class Builder {
		private JobNotifyVoice voice;

		/**
		 * Unlike the other builders, this constructor is public, so a caller can wrap an existing
		 * instance and the builder then changes that object in place.
		 */
		public Builder(JobNotifyVoice voice) {
			this.voice = voice;
		}

		public Builder setPhoneNum(String phoneNum) {
			voice.setPhoneNum(phoneNum);
			return this;
		}

		public Builder setExtenNum(String extenNum) {
			voice.setExtenNum(extenNum);
			return this;
		}

		public Builder setDialPrefix(String dialPrefix) {
			voice.setDialPrefix(dialPrefix);
			return this;
		}

		/**
		 * Only a null phone number fails; an empty string passes, and the extension and prefix may
		 * stay null.
		 */
		public JobNotifyVoice build() {
			requireNonNull(voice.getPhoneNum());

			return voice;
		}
	}
}
