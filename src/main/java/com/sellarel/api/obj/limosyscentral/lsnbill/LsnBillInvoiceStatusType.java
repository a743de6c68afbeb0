/*
 * Gives invoice statuses fixed numeric ids: active is 1 and void is 2.
 */
package com.sellarel.api.obj.limosyscentral.lsnbill;

public enum LsnBillInvoiceStatusType {

	ACTIVE(1), VOID(2);

	private int id;

	private LsnBillInvoiceStatusType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
