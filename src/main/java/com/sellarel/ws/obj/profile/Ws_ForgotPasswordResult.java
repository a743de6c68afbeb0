/*
 * A result type that adds no fields of its own to Ws_Base.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ForgotPasswordResult extends Ws_Base {
}
