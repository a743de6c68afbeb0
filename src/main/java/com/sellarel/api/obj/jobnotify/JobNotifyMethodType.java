/*
 * Enumerates delivery method types, each with a numeric id; getValue finds the constant for an id.
 */
package com.sellarel.api.obj.jobnotify;

public enum JobNotifyMethodType {
	VOICE(1);

	private int id;

	private JobNotifyMethodType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static JobNotifyMethodType getValue(int id) {
		for (JobNotifyMethodType type : JobNotifyMethodType.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		// An id that matches no constant yields null rather than an exception.
		return null;
	}
}
