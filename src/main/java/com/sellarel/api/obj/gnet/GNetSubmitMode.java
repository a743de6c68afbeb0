package com.sellarel.api.obj.gnet;

/**
 * Only WAIT is defined, so submitMode is either WAIT or null.
 */
public enum GNetSubmitMode {
	WAIT
}
