/*
 * A result type that adds no fields of its own to Ws_Base.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_AddAccountWithEmailVerificationResult extends Ws_Base {
}
