/*
 * Declares a single no-argument recycle operation with no return value.
 */
package com.sellarel.jlimomapprototype;

public interface IRecyclable {
    void recycle();
}
