/*
 * Payment kinds, each paired with a fixed integer id that getId returns.
 */
package com.sellarel.api.obj.lsnetwork;

public enum LSNPaymentType {
	CASH(1), VOUCHER(2), CREDIT_CARD(3);
	
	private int id;
	
	private LSNPaymentType(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
}
