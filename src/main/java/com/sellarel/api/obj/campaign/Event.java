/*
 * Campaign event kinds CLICK, VIEW and CALL, which InvoiceReqObj uses as price keys.
 */
package com.sellarel.api.obj.campaign;

public enum Event {
	CLICK,
	VIEW,
	CALL
}
