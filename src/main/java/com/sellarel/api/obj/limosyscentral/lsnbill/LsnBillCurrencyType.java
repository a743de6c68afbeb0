/*
 * Gives each supported currency a fixed numeric id; only US dollars, with id 1, is defined.
 */
package com.sellarel.api.obj.limosyscentral.lsnbill;

public enum LsnBillCurrencyType {

	US_DOLLAR(1);
	
	private int id;
	
	private LsnBillCurrencyType(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
}
