/*
 * Names six training event kinds, each carrying a fixed integer id from 1 to 6 that getId()
 * returns.
 */
package com.sellarel.api.obj.drivertraining;

public enum DriverTrainingEventType {
	STARTED(1),
	PAUSED(2),
	RESUMED(3),
	CANCELED(4),
	PASSED(5),
	FAILED(6)
	;
	
	private int	id;
	private DriverTrainingEventType(int id){
		this.id = id;
	}
	public int getId() {
		return id;
	}
	
}
