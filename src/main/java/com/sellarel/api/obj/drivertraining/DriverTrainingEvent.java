/*
 * Holds one training event for a driver: the driver id, the training id, when it happened and an
 * integer event type. builder() wraps a fresh empty event, and each Builder setter writes straight
 * into that same instance and returns the builder for chaining. build() checks that all four
 * values are set and returns that instance itself, so later calls on the same builder still change
 * the returned event.
 */
package com.sellarel.api.obj.drivertraining;

import com.sellarel.api.obj.driverdrugtest.DrugTestDriverId;

import java.time.Instant;
import java.util.Objects;

public class DriverTrainingEvent {
	//-----------------------------------------------------
	private DrugTestDriverId 	driverId;
	private String 						trainingId;
	private Instant 					eventTime;
	/**
	 * A plain Integer; nothing in this class ties it to the ids in DriverTrainingEventType.
	 */
	private Integer						eventType;
	//-----------------------------------------------------

	public static Builder builder(){
		// Each call starts from a new empty event, so separate builders never share state.
		return new DriverTrainingEvent.Builder(new DriverTrainingEvent());
	}
	//------------------------------------------------
	public DrugTestDriverId getDriverId() {
		return driverId;
	}
	public void setDriverId(DrugTestDriverId driverId) {
		this.driverId = driverId;
	}
	public String getTrainingId() {
		return trainingId;
	}
	public void setTrainingId(String trainingId) {
		this.trainingId = trainingId;
	}
	public Instant getEventTime() {
		return eventTime;
	}
	public void setEventTime(Instant eventTime) {
		this.eventTime = eventTime;
	}
	public Integer getEventType() {
		return eventType;
	}
	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}	
	//-----------------------------------------------------------------------------------------------------------------
	public static class Builder {
		private DriverTrainingEvent event;
		private Builder(DriverTrainingEvent event){
			this.event = event;
		}
		public Builder setDriverId(DrugTestDriverId driverId) {
			event.setDriverId(driverId);
			return this;
		}
		public Builder setTrainingId(String trainingId) {
			event.setTrainingId(trainingId);
			return this;
		}
		public Builder setEventTime(Instant eventTime) {
			event.setEventTime(eventTime);
			return this;
		}			
		public Builder setEventType(Integer eventType) {
			event.setEventType(eventType);
			return this;
		}					
		/**
		 * Throws NullPointerException at the first null it finds, checked in the order time, type,
		 * driver, training; the event's own setters skip this check.
		 */
		public DriverTrainingEvent build(){
			Objects.requireNonNull(event.getEventTime());
			Objects.requireNonNull(event.getEventType());
			Objects.requireNonNull(event.getDriverId());
			Objects.requireNonNull(event.getTrainingId());
			return event;
		}
	}
	
}
