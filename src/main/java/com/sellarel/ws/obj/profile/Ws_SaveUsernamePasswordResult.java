/*
 * Declares a Ws_Base subclass with no members of its own.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_SaveUsernamePasswordResult extends Ws_Base {
}
