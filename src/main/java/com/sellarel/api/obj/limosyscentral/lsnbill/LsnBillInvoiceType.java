/*
 * Gives invoice types fixed numeric ids; only the affiliate type exists, with id 1.
 */
package com.sellarel.api.obj.limosyscentral.lsnbill;

public enum LsnBillInvoiceType {
	AFFILIATE(1);
	
	private int id;
	
	private LsnBillInvoiceType(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
}
