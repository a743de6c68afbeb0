/*
 * Wraps whatever data a finished batch produces, returned as a plain Object.
 */
package com.sellarel.jlimomapprototype.utils.loader;

public interface BatchResult {

    public Object getData();
}
