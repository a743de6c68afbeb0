/*
 * Declares no members of its own, so an instance carries only what it inherits from Ws_Base.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_SavePaymentResult extends Ws_Base {
}
