/*
 * Context kinds; AFFILIATE is the only constant defined.
 */
package com.sellarel.api.obj.gnet;

public enum GNetContextType {
	AFFILIATE
}
