/*
 * Actions an affiliate reservation can carry in its action field.
 */
package com.sellarel.api.obj.gnet;

public enum GNetAffiliateReservationActionType {
	NEW,
	UPDATE,
	CANCEL
}
