/*
 * Holds a month/day/year date pattern, visible only inside this package.
 */
package com.sellarel.api.obj.veroconnect;

class Constants {
	public static final String DATE_FORMAT_PATTERN = "MM/dd/yyyy";
}
