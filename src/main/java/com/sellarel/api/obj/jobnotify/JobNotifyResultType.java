/*
 * Enumerates the outcomes a notification can have, each with a numeric id and display text, and
 * looks them up by id.
 */
package com.sellarel.api.obj.jobnotify;

public enum JobNotifyResultType {
	NOTIFIED(1, "Notified"), NO_ANSWER(2, "No answer"), FAILED(3, "Failed"), EXPIRED(4, "Expired"),
	DRVR_INITIATED(5, "Driver Initiated"), PSNGR_INITIATED(6, "Passenger Initiated");

	private int id;
	private String desc;

	private JobNotifyResultType(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}

	public int getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Scans the six constants in order; for example, id 4 returns EXPIRED, and an id such as 7
	 * returns null.
	 */
	public static JobNotifyResultType getValue(int id) {
		for (JobNotifyResultType type : JobNotifyResultType.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}
}
