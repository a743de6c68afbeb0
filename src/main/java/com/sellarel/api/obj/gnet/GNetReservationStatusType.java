package com.sellarel.api.obj.gnet;

/**
 * Also used as the code of a GNetVehicleLocation, so a new constant affects both reservation
 * statuses and vehicle-location codes.
 */
public enum GNetReservationStatusType {
	// States that are applicable when an affiliate is making a request to another company
	QUOTE,
	BOOKING_REQUEST,

	// States that are applicable when the status of the request is being return to the caller
	ACKNOWLEDGED,

	// States that are applicable internally to (or communicated from the internal system) to global
	// network.
	CONFIRMED,
	ASSIGNED,
	EN_ROUTE,
	ON_LOCATION,
	PASSENGER_ON_BOARD,
	STOP,
	CLOSE,
	COMPLETE,

	// Status types of declined reservations.
	CANCEL,
	REJECT,
	NO_SHOW,
	FAILED
}
