/*
 * Phone kinds used by GNetPhone, in lowercase as the constants are written.
 */
package com.sellarel.api.obj.gnet;

public enum GNetPhoneType {
	mobile,
	landline
}
