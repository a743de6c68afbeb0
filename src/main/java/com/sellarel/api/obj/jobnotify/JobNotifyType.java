/*
 * Enumerates job notification types, each with a numeric id; JOB_CANCEL carries id 1.
 */
package com.sellarel.api.obj.jobnotify;

public enum JobNotifyType {
	JOB_CANCEL(1);

	private int id;

	private JobNotifyType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
